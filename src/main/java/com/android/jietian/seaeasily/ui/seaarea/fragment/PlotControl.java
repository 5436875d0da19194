/*
 * Styles an androidplot XYPlot once and then fills it with forecast values from an
 * AreaData.PlotData list: wave height, wind level or visibility, plotted against the list index.
 * The constructor runs initPlotView, which sets fonts, padding and dashed grid lines. showCurve
 * and initTempPlot draw a point-and-line series over a background split into a normal band and a
 * warning band. initRainPlot draws bars, each of which MyBarRenderer colours red once it crosses
 * the warning value. Each draw call writes the shared unit and warningValue fields, which the
 * label helpers, the axis formatters and the bar renderer read later, and the x-axis labels map
 * each index back to the hour of that item's forecast time.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.Toast;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.CurveType;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.androidplot.Plot;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.RectRegion;
import com.android.jietian.seaeasily.fishing.PointStyleXYSeries;
import com.android.jietian.seaeasily.fishing.ShadedLineAndPointFormatter;
import com.androidplot.xy.XYRegionFormatter;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wraps the one XYPlot given to the constructor. The unit and warningValue fields keep the state
 * of the latest draw call, and the non-static inner classes read them back when the plot renders.
 */
public class PlotControl {
    // 状态变量 控制排比点单位
    private String unit = null;
    // 预警值
    private String warningValue;
    /**
     * The chart every method configures; each draw call starts by clearing its series.
     */
    private XYPlot mySimpleXYPlot;
    /**
     * Taken from the plot view and used for resources, asset files, dp conversion and the toast.
     */
    private Context context;
    // 格式化
    private MyBarFormatter selectionFormatter;

    private String tempString;



    /**
     * Styling runs once here, so later draw calls only swap data, bounds, steps and value formats
     * on a plot that is already styled.
     */
    public PlotControl(XYPlot mySimpleXYPlot) {
        this.mySimpleXYPlot = mySimpleXYPlot;
        context = mySimpleXYPlot.getContext();
        initPlotView();
    }

    private void initPlotView() {

        // 预警色格式化
        this.selectionFormatter = new MyBarFormatter(Color.RED, Color.WHITE);

        /**
         * 纵坐标
         */
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setTextSize(DensityUtil.dip2px(10.0, context));
        /**
         * 横坐标
         */
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setTextSize(DensityUtil.dip2px(10.0, context));
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
        // Two ticks per range label means only every other horizontal grid line carries a value,
        // while every domain tick gets its own label.
        mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(2);
        mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
        mySimpleXYPlot.getTitleWidget().setAnchor(com.androidplot.ui.AnchorPosition.LEFT_TOP);
        mySimpleXYPlot.getDomainLabelWidget().setVisible(false);
        mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
        // 去除刻度线
        float widthf = PixelUtils.dpToPix(12);
        // Orientation 0 keeps the time labels under the x axis horizontal.
        mySimpleXYPlot.getGraphWidget().setDomainLabelOrientation(0);
        float heightf = PixelUtils.dpToPix(15);
        // Padding of 12dp on the left and right and 15dp at the top, with none at the bottom,
        // keeps the first and last points and the labels above them off the frame.
        mySimpleXYPlot.getGraphWidget().setGridPadding(widthf, heightf, widthf, 0);
        /**
         * 控制曲线x轴左右两边距离
         */
        mySimpleXYPlot.getGraphWidget().setRangeLabelWidth(PixelUtils.dpToPix(30));
        // Fixed widths are reserved for range labels (30dp) and domain labels (15dp), so label
        // length does not shift the grid.
        mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(PixelUtils.dpToPix(15));
        // 纵坐标标签
        mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
        // 关闭网格线
        mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
        mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.TRANSPARENT);
        // 关闭横坐标下面的线
        mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
        // 改变横坐标轴颜色
        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.LTGRAY);
        // The dash pattern draws 3dp, skips 3dp and starts at phase 0, which makes the light grey
        // horizontal grid lines dashed.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{/*起始距离*/PixelUtils.dpToPix(3), /*之后隔*/PixelUtils.dpToPix(3)}/*可以控制显示线条的间距*/, 0);
        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(dashPathEffect);

        // Whole-number range labels apply only until a draw call installs PlotRangeFormat with the
        // unit.
        DecimalFormat numberFormat = new DecimalFormat("#####");
        mySimpleXYPlot.getGraphWidget().setRangeValueFormat(numberFormat);

        mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        mySimpleXYPlot.redraw();
    }


    // 画曲线
    public void showCurve(final List<AreaData.PlotData> list, CurveType curve_type) {
        // Clearing and redrawing first means a null or empty list leaves a blank plot rather than
        // the previous series.
        mySimpleXYPlot.clear();
        mySimpleXYPlot.redraw();
        if (null != list && list.size() != 0) {
            // A lone item is appended a second time, so the domain 0..size-1 spans 0..1 instead of
            // a zero-width range. This adds to the caller's list, so that list must be modifiable.
            if (list.size() == 1) {
                list.add(list.get(0));
            }
            int point_color = context.getResources().getColor(R.color.curve_blue_point);
            int confile_color = context.getResources().getColor(R.color.transparent);

            PointStyleXYSeries series = new PointStyleXYSeries("");
            ShadedLineAndPointFormatter series_format = new ShadedLineAndPointFormatter
                    (Integer.valueOf(0), null, null, new PointLabelFormatter(Color.BLACK));

            // The label index i is also the list index, because points are added in list order.
            // Each point therefore shows its own item's raw value text with the unit appended by
            // getFormatString(PlotData).
            series_format.setPointLabeler(new PointLabeler() {
                @Override
                public String getLabel(XYSeries series, int i) {
                    return getFormatString(list.get(i));
                }
            });

            series_format.getLinePaint().setStrokeWidth(5);//曲线宽度
            series_format.getLinePaint().setStrokeJoin(Paint.Join.ROUND);  // 创建内边圆角

            // 数据的最大值
            Float max = Float.MIN_VALUE;
            // 数据的最小值
            Float min = Float.MAX_VALUE - Float.MAX_VALUE;
            // max starts at the smallest positive float, and min starts at 0 because
            // Float.MAX_VALUE minus itself is 0. So min stays 0 unless a value is negative; for
            // values 2, 5 and 3 the loop ends with min 0 and max 5.
            Float temp_data = null;
            for (int i = 0; i < list.size(); i++) {
                // Each case reads one field, treats null as "0", and sets the unit and threshold
                // for the type: 7.5 m for wave, 7.4 for wind level and 1 km for visibility. A
                // non-numeric string makes parseFloat throw NumberFormatException out of the
                // method. A curve type outside these cases leaves temp_data null on the first
                // item, so the comparison below throws while unboxing.
                switch (curve_type) {
                    case WAVE:
                        String string_wave = list.get(i).getWave();
                        string_wave = string_wave == null ? "0" : string_wave;
                        temp_data = Float.parseFloat(string_wave);//个别地方波浪值会有null
                        unit = "m";
                        warningValue = "7.5";
                        break;
                    case WIND:
                        String string_wind = list.get(i).getWindLevel();
                        string_wind = string_wind == null ? "0" : string_wind;
                        temp_data = Float.parseFloat(string_wind);//个别地方风浪值会有null
                        unit = "级";
                        warningValue = "7.4";
                        break;
                    case VIS:
                        String string_vis = list.get(i).getVisibility();
                        string_vis = string_vis == null ? "0" : string_vis;
                        temp_data = Float.parseFloat(string_vis);//个别地方能见度值会有null
                        unit = "km";
                        warningValue = "1";
                        break;
                }
                max = temp_data > max ? temp_data : max;
                min = temp_data < min ? temp_data : min;

                // Only wind curves, and only items that have a direction, get an icon, read from
                // assets/wind_direction/<getWindDirectionNum()>.png. If opening the file fails,
                // the IOException is printed and decoding still runs on the null stream.
                if (list.get(i).getWindDirection() != null && curve_type == CurveType.WIND) {
                    String wind_num = list.get(i).getWindDirectionNum();
                    Bitmap bmp = null;
                    InputStream fis = null;
                    try {
                        fis = context.getAssets().open("wind_direction/" + wind_num + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bmp = BitmapFactory.decodeStream(fis);
                    series.addPoint(i, temp_data, point_color, bmp);
                } else {
                    series.addPoint(i, temp_data, point_color);
                }
            }

            int bluebg = context.getResources().getColor(R.color.bottom_curve_blue_bg);
            int redbg = context.getResources().getColor(R.color.bottom_curve_red_bg);

            // Two background bands meet at warningValue and stretch without limit along x and
            // outward along y. For visibility the band below the threshold is red, because low
            // visibility is the warning case (under 1 km). For wave and wind the band above it is
            // red, for example wave over 7.5 m.
            if (curve_type == CurveType.VIS) {
                // 预警色
                XYRegionFormatter redFormatter = new XYRegionFormatter(redbg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.NEGATIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)), "预警值"), redFormatter);
                // 正常色
                XYRegionFormatter normalBackground = new XYRegionFormatter(bluebg);

                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)),
                                Double.valueOf(Double.POSITIVE_INFINITY), "正常值"), normalBackground);
            } else {
                XYRegionFormatter normalBackground = new XYRegionFormatter(bluebg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.NEGATIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)), "正常值"), normalBackground);

                // 预警色
                XYRegionFormatter redFormatter = new XYRegionFormatter(redbg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)),
                                Double.valueOf(Double.POSITIVE_INFINITY), "预警值"), redFormatter);
            }

            // ceil(10.3)=11
            // ceil(-10.3)=-10
            float rangeFactor = (float) Math.ceil((max - min) / 5.0) / 2;

            // The grid step is ceil((max - min) / 5) / 2. For max 7.3 and min 0 that is ceil(1.46)
            // = 2, giving 1.0; for max 20 it is ceil(4) = 4, giving 2.0. The bounds are the exact
            // extremes, so the highest point sits on the top edge of the grid.
            mySimpleXYPlot.setRangeBoundaries(min, max, BoundaryMode.FIXED);
            mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, rangeFactor);
            // 区间值
            mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
            // One domain step per item, from 0 to size - 1, gives each item its own x tick,
            // labelled by PlotDomainFormat.
            mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);

            // PlotRangeFormat is built with the unit left by the last loop pass, which is the same
            // for every item of one curve type.
            mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new PlotRangeFormat(unit));
            // 中间格式化
            mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));
            // 线条颜色
            Paint linePaint = new Paint();
            // These paints become the formatter's line and vertex paints. The line takes the
            // colour read from R.color.transparent, and the vertices take the blue point colour
            // used for the series.
            linePaint.setColor(confile_color);
            // 点坐标颜色
            Paint vertexPaint = new Paint();
            vertexPaint.setColor(point_color);
            series_format.setLinePaint(linePaint);
            // 点颜色
            series_format.setVertexPaint(vertexPaint);

            // The series is added only after all regions and paints are on its formatter; the
            // redraw then shows it.
            mySimpleXYPlot.addSeries(series, series_format);
            mySimpleXYPlot.redraw();
        }
    }

    /**
     * Draws the same values as showCurve, but as a white line with shading, and labels points from
     * their plotted y value rather than the item's raw text. Like showCurve, it clears first,
     * blanks the plot on a null or empty list and appends a lone item twice.
     */
    public void initTempPlot(final List<AreaData.PlotData> list,CurveType curve_type) {
        mySimpleXYPlot.clear();
        mySimpleXYPlot.redraw();
        if (null != list && list.size() != 0) {

            if (list.size() == 1) {
                list.add(list.get(0));
            }
            ShadedLineAndPointFormatter series_format = new ShadedLineAndPointFormatter
                    (Integer.valueOf(Color.argb(255, 255, 255, 255)),
                            Integer.valueOf(Color.WHITE),
                            null, new PointLabelFormatter(Color.WHITE));


            PointLabeler format = new PointLabeler() {
                @Override
                public String getLabel(XYSeries series, int i) {
                    // The label comes from the stored Float y value. A wind level of 7 shows as
                    // "7.0级", and visibility is truncated to whole kilometres, so 2.6 shows as
                    // "2km".
                    return "" + getFormatString(((Float) series.getY(i)).floatValue());
                }
            };
            series_format.setPointLabeler(format);

            series_format.setShader(true);

            PointStyleXYSeries series = new PointStyleXYSeries("");

            series_format.setPointLabeler(format);
            series_format.getLinePaint().setStrokeWidth(5);//曲线宽度
            series_format.getLinePaint().setStrokeJoin(Paint.Join.ROUND);  // 创建内边圆角

            // 数据的最大值
            Float max = Float.MIN_VALUE;
            // 数据的最小值
            Float min = Float.MAX_VALUE - Float.MAX_VALUE;
            Float temp_data = null;
            // Same per-type parsing, thresholds and wind-icon loading as showCurve; every point
            // gets the blue point colour.
            for (int i = 0; i < list.size(); i++) {

                switch (curve_type) {
                    case WAVE:
                        String string_wave = list.get(i).getWave();
                        string_wave = string_wave == null ? "0" : string_wave;
                        temp_data = Float.parseFloat(string_wave);//个别地方波浪值会有null
                        unit = "m";
                        warningValue = "7.5";
                        break;
                    case WIND:
                        String string_wind = list.get(i).getWindLevel();
                        string_wind = string_wind == null ? "0" : string_wind;
                        temp_data = Float.parseFloat(string_wind);//个别地方风浪值会有null
                        unit = "级";
                        warningValue = "7.4";
                        break;
                    case VIS:
                        String string_vis = list.get(i).getVisibility();
                        string_vis = string_vis == null ? "0" : string_vis;
                        temp_data = Float.parseFloat(string_vis);//个别地方能见度值会有null
                        unit = "km";
                        warningValue = "1";
                        break;
                }

                max = temp_data > max ? temp_data : max;
                min = temp_data < min ? temp_data : min;

                if (list.get(i).getWindDirection() != null && curve_type == CurveType.WIND) {
                    String wind_num = list.get(i).getWindDirectionNum();
                    Bitmap bmp = null;
                    InputStream fis = null;
                    try {
                        fis = context.getAssets().open("wind_direction/" + wind_num + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bmp = BitmapFactory.decodeStream(fis);
                    series.addPoint(i, temp_data, context.getResources().getColor(R.color.curve_blue_point), bmp);
                } else {
                    series.addPoint(i, temp_data, context.getResources().getColor(R.color.curve_blue_point));
                }
            }

            int bluebg = context.getResources().getColor(R.color.bottom_curve_blue_bg);
            int redbg = context.getResources().getColor(R.color.bottom_curve_red_bg);

            // The same two-band split at warningValue as showCurve: red below the threshold for
            // visibility, red above it for wave and wind.
            if (curve_type == CurveType.VIS) {
                // 预警色
                XYRegionFormatter redFormatter = new XYRegionFormatter(redbg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.NEGATIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)), "预警值"), redFormatter);
                // 正常色
                XYRegionFormatter normalBackground = new XYRegionFormatter(bluebg);

                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)),
                                Double.valueOf(Double.POSITIVE_INFINITY), "正常值"), normalBackground);
            } else {
                XYRegionFormatter normalBackground = new XYRegionFormatter(bluebg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.NEGATIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)), "正常值"), normalBackground);

                // 预警色
                XYRegionFormatter redFormatter = new XYRegionFormatter(redbg);
                series_format.addRegion(
                        new RectRegion(
                                Integer.valueOf(0),
                                Double.valueOf(Double.POSITIVE_INFINITY),
                                Double.valueOf(Double.parseDouble(warningValue)),
                                Double.valueOf(Double.POSITIVE_INFINITY), "预警值"), redFormatter);

            }

            // ceil(10.3)=11
            // ceil(-10.3)=-10
            float rangeFactor = (float) Math.ceil((max - min) / 5.0) / 2;

            // Each bound is padded by 10% of its own extreme, so min 0 and max 8 give 0 to 8.8. No
            // range step is set here, so the step last set on this plot stays in force.
            mySimpleXYPlot.setRangeBoundaries(min - (min * 0.1), max + max * 0.1, BoundaryMode.FIXED);
            // 区间值
            mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
            mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);

            // The unit comes from the last loop pass, as in showCurve.
            mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new PlotRangeFormat(unit));
            // 中间格式化
            mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));

            mySimpleXYPlot.addSeries(series, series_format);
            mySimpleXYPlot.redraw();
        }
    }

    /**
     * 缩放图片
     */
    private static Bitmap zoomBitmap(Bitmap bm, float zoom) {
        Matrix matrix = new Matrix();
        matrix.postScale(zoom, zoom);
        Bitmap resultBitmap = Bitmap.createBitmap(bm, 0, 0,
                bm.getWidth(), bm.getHeight(), matrix, true);
        return resultBitmap;
    }

    // 最近24小时画曲线图
    public void initRainPlot(final List<AreaData.PlotData> list, CurveType curve_type) {
        // Draws the values as bars and starts the y axis at 0. Unlike the line plots, it does not
        // duplicate a lone item, and it shows the "暂无数据" toast for a null or empty list instead of
        // redrawing.
        mySimpleXYPlot.clear();
        if (null != list && list.size() != 0) {

            PointStyleXYSeries series = new PointStyleXYSeries("");
            int rain_color = context.getResources().getColor(R.color.login_btn_bg);
            // Because the formatter is a MyBarFormatter, the plot renders this series through
            // MyBarRenderer, which swaps in the red selectionFormatter bar by bar.
            com.androidplot.xy.BarFormatter barFormatter = new MyBarFormatter(rain_color, Color.LTGRAY);

            // 数据的最大值
            Float max = Float.MIN_VALUE;
            // 数据的最小值
            Float min = Float.MAX_VALUE - Float.MAX_VALUE;
            Float temp_data = null;
            for (int i = 0; i < list.size(); i++) {
                switch (curve_type) {
                    case WAVE:
                        String string_wave = list.get(i).getWave();
                        string_wave = string_wave == null ? "0" : string_wave;
                        temp_data = Float.parseFloat(string_wave);//个别地方波浪值会有null
                        unit = "m";
                        warningValue = "7.5";
                        break;
                    case WIND:
                        String string_wind = list.get(i).getWindLevel();
                        string_wind = string_wind == null ? "0" : string_wind;
                        temp_data = Float.parseFloat(string_wind);//个别地方风浪值会有null
                        unit = "级";
                        warningValue = "7.4";
                        break;
                    case VIS:
                        String string_vis = list.get(i).getVisibility();
                        string_vis = string_vis == null ? "0" : string_vis;
                        temp_data = Float.parseFloat(string_vis);//个别地方能见度值会有null
                        unit = "km";
                        warningValue = "1";
                        break;
                }

                max = temp_data > max ? temp_data : max;
                min = temp_data < min ? temp_data : min;

                // The values are stored as Float objects, which MyBarRenderer relies on when it
                // casts getY back to Float to compare against the threshold.
                series.addPoint(i, (Number) temp_data, R.color.time_point_text_color);
            }
            // 画柱状图的值
            barFormatter.setPointLabeler(new PointLabeler() {
                @Override
                public String getLabel(XYSeries series, int i) {
                    // Zero values get an empty label, so bars of height zero carry no text.
                    float value = series.getY(i).floatValue();
                    return (value == 0.0f ? "" : getFormatString(value));
                }
            });

            if (max == 0.0f) {
                max = 10.0f;
            }
            mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
            // max + max + max / 10 is 2.1 × max. When that is under 1 (max below about 0.476), the
            // axis is fixed at 0..1; otherwise it is 0..1.1 × max, so max 5 gives 0..5.5.
            if ((max + max + max / 10) < 1) {
                mySimpleXYPlot.setRangeBoundaries(0, 1, BoundaryMode.FIXED);
            } else {
                mySimpleXYPlot.setRangeBoundaries(0, max + max / 10, BoundaryMode.FIXED);
            }

            // ceil(10.3)=11
            // ceil(-10.3)=-10
            float rangeFactor = (float) Math.ceil((max - min) / 5.0) / 2;
            // The step follows the same ceil((max - min) / 5) / 2 rule. min stays 0 for
            // non-negative data, so max 5 gives ceil(1) / 2 = 0.5.
            mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, rangeFactor);
            mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));
            mySimpleXYPlot.setRangeValueFormat(new PlotRangeFormat(unit));
            mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);
            mySimpleXYPlot.calculateMinMaxVals();
            mySimpleXYPlot.addSeries(series, barFormatter);
            mySimpleXYPlot.redraw();
        } else {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
        }

    }

    // 返回带单位的格式化
    private String getFormatString(float temp_data) {
        // Appends the current unit. "级" and "m" keep the float text, so 7 becomes "7.0级". "km"
        // truncates toward zero, so 2.9 becomes "2km". Any other unit gives the bare number. A
        // draw call must already have set unit, because equals on a null unit throws
        // NullPointerException.
        String format_data = null;
        if (this.unit.equals("级")) {
            format_data = temp_data + "级";
        } else if (this.unit.equals("km")) {
            format_data = (int) temp_data + "km";
        } else if (this.unit.equals("m")) {
            format_data = temp_data + "m";
        } else {
            format_data = "" + temp_data;
        }
        return format_data;
    }

    /**
     * Builds the label from the item's stored strings rather than the parsed value, so the text
     * repeats the data as given. Wind uses getWindLevelStr here rather than the getWindLevel
     * string that was plotted.
     */
    private String getFormatString(AreaData.PlotData data) {
        String format_data = null;
        if (this.unit.equals("级")) {
            format_data = data.getWindLevelStr() + "级";
        } else if (this.unit.equals("km")) {
            format_data = data.getVisibility() + "km";
        } else if (this.unit.equals("m")) {
            format_data = data.getWave() + "m";
        } else {
            format_data = "";
        }
        return format_data;
    }

    // 数值格式化，大于1000时以k为单位
    private String formatFloat(float value) {
        StringBuffer buffer = new StringBuffer();
        if (value > 1000.0f) {
            buffer.append(String.format("%.0f", value / 1000.0f)).append("k");
        } else if (value == 0.0f) {
            buffer.append(String.format("%.0f", value));
        } else if (value < 0.5) {
            buffer.append(String.format("%.2f", value));
        } else if (value < 1.0f) {
            buffer.append(String.format("%.2f", value));
        } else {
            buffer.append(String.format("%.1f", value));
        }
        return buffer.toString();
    }

    // 主要设置纵坐标的格式化数值
    class PlotRangeFormat extends Format {
        /**
         * The unit this formatter appends is fixed at construction, so each draw call installs a
         * new instance.
         */
        private String code = "";

        public PlotRangeFormat(String code) {
            this.code = code;
        }

        /**
         * Reads the tick value through its string form. "级" and "km" print it truncated to an int,
         * and "m" keeps the float, so 2.5 becomes "2级", "2km" or "2.5m". Any other code appends
         * nothing and returns the buffer unchanged.
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo,
                                   FieldPosition pos) {
            Float dule = Float.valueOf(obj.toString());

            if (code.equals("级")) {
                toAppendTo = toAppendTo.append(dule.intValue()).append(code);
            } else if (code.equals("km")) {
                toAppendTo = toAppendTo.append(dule.intValue()).append(code);
            } else if (code.equals("m")) {
                toAppendTo = toAppendTo.append(dule).append(code);
            }

            return toAppendTo;
        }

        /**
         * Parsing returns null; this format is only used to produce axis text.
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    }

    // 格式化中间的时间部分
    // NumberFormat 恰好充当时间坐标轴的作用
    class PlotDomainFormat extends NumberFormat {

        /**
         * Keeps the same list the series was built from, so tick index i maps to plotItems.get(i),
         * including a duplicated lone item.
         */
        public PlotDomainFormat(List<AreaData.PlotData> list) {
            this.plotItems = list;
        }

        /**
         * The pattern must match the getForecast_date text; a mismatch throws a ParseException
         * that is caught in format.
         */
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<AreaData.PlotData> plotItems;

        /**
         * Truncates the tick value to an index and labels it with that item's hour, adding the day
         * of the month at midnight. Hour 14 gives "14时"; hour 0 on day 5 gives "5日0时". An index
         * past the list, or an unparsable date, gives an empty label. The result is a new buffer,
         * not the one passed in.
         */
        @Override
        public StringBuffer format(double v, StringBuffer stringBuffer, FieldPosition fieldPosition) {
            StringBuffer buffer = new StringBuffer();
            int i = (int) v;
            if (i < plotItems.size()) {
                AreaData.PlotData data = plotItems.get(i);
                try {
                    Date x_date = dateFormat.parse(data.getForecast_date());
                    Calendar ca_x = Calendar.getInstance();
                    ca_x.setTime(x_date);
                    int x_hour = ca_x.get(Calendar.HOUR_OF_DAY);
                    if (x_hour == 0) {
                        buffer.append(ca_x.get(Calendar.DAY_OF_MONTH)).append("日");
                    }
                    buffer.append(x_hour).append("时");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return buffer;
        }

        @Override
        public StringBuffer format(long l, StringBuffer stringBuffer, FieldPosition fieldPosition) {
            return null;
        }

        @Override
        public Number parse(String s, ParsePosition parsePosition) {
            return null;
        }
    }


    // 格式化
    class MyBarFormatter extends com.androidplot.xy.BarFormatter {
        /**
         * Fill and border colours go straight to BarFormatter: initRainPlot passes the login
         * button colour with light grey, and initPlotView passes red with white for the warning
         * state.
         */
        public MyBarFormatter(int fillColor, int borderColor) {
            super(fillColor, borderColor);
        }

        /**
         * Both overrides point the plot at MyBarRenderer, so any series added with this formatter
         * is drawn as bars with per-bar warning colours.
         */
        @Override
        public Class<? extends com.androidplot.ui.SeriesRenderer> getRendererClass() {
            return MyBarRenderer.class;
        }

        @Override
        public com.androidplot.ui.SeriesRenderer getRendererInstance(XYPlot plot) {
            return new MyBarRenderer(plot);
        }
    }

    // 数据渲染
    class MyBarRenderer extends BarRenderer<MyBarFormatter> {
        /**
         * Each renderer fixes its bar width at 20 when it is built.
         */
        public MyBarRenderer(XYPlot plot) {
            super(plot);
            setBarWidth(20);
        }

        /**
         * Picks a formatter per bar by comparing its Float value with the warningValue from the
         * latest draw call. For "km", a bar at or below the threshold is red, so 0.8 against 1
         * turns red. For other units, a bar above it is red, so wind level 8 against 7.4 turns
         * red. All other bars fall back to the series' own formatter.
         */
        @Override
        public MyBarFormatter getFormatter(int index, XYSeries series) {
            // 做预警变色处理：能见度不高于预警值时变色，其他高于预警值时变色
            if (unit.equals("km")) {
                if ((Float) series.getY(index) <= Float.parseFloat(warningValue)) {
                    return selectionFormatter;
                }
            } else {
                if ((Float) series.getY(index) > Float.parseFloat(warningValue)) {
                    return selectionFormatter;
                }
            }
            // pull the default formatter from our parent class:
            return getFormatter(series);
        }
    }

}
