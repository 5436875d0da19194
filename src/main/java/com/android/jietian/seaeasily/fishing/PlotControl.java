/*
 * Wraps one androidplot XYPlot and draws forecast values for wave height, wind level or visibility
 * from a list of AreaData.PlotData. The constructor styles the plot once. After that, showCurve
 * and initTempPlot draw a labelled line over a normal band and a warning band, and initRainPlot
 * draws bars. Each drawing call clears the plot, reads one value per item into a
 * PointStyleXYSeries at x = index, and sets the shared unit and warningValue fields. The point
 * labelers, PlotRangeFormat and MyBarRenderer read those fields later, while the plot redraws.
 * PlotDomainFormat turns each index back into an hour label taken from that item's forecast date.
 */
package com.android.jietian.seaeasily.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.Toast;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.androidplot.Plot;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.RectRegion;
import com.android.jietian.seaeasily.fishing.PointStyleXYSeries;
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

public class PlotControl {


    /**
     * The plot that every drawing method clears and refills; its Context is also used for color
     * resources, the wind-direction assets and the no-data toast.
     */
    private XYPlot mySimpleXYPlot;
    /**
     * Unit of the type drawn last ("m", "级" or "km"). The labelers, PlotRangeFormat and
     * MyBarRenderer compare against it at redraw time, and it stays null until a drawing method
     * has read at least one item.
     */
    private String unit = null;
    private Context context;
    /**
     * Threshold for the current type, kept as text and parsed where it is used: 7.5 for wave, 7.4
     * for wind and 1 for visibility.
     */
    private String warningValue;
    private String tempString;
    /**
     * Red-filled bar formatter that MyBarRenderer hands back for any bar on the warning side of
     * warningValue.
     */
    private MyBarFormatter selectionFormatter;

    /**
     * Takes the Context from the plot view and applies the fixed styling once, so the drawing
     * methods only have to set data, bounds and formats.
     */
    public PlotControl(XYPlot mySimpleXYPlot) {

        this.mySimpleXYPlot = mySimpleXYPlot;
        context = mySimpleXYPlot.getContext();

        initPlotView();
    }

    /**
     * Styling that lasts for the plot's life: 10dp black labels, transparent grid background and
     * domain lines, and light gray range grid lines.
     */
    private void initPlotView() {
        /* 设置选择的柱子的颜色 */
        selectionFormatter = new MyBarFormatter(Color.RED, Color.WHITE);

        /*  设置字体大小 */
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setTextSize(DensityUtil.dpToPx(10, AppContext.getInstance()));
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setTextSize(DensityUtil.dpToPx(10, AppContext.getInstance()));

        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
        // Only every second range tick gets a label, while every domain tick gets one.
        mySimpleXYPlot.getGraphWidget().setTicksPerRangeLabel(2);
        mySimpleXYPlot.getGraphWidget().setTicksPerDomainLabel(1);
        mySimpleXYPlot.getTitleWidget().setAnchor(com.androidplot.ui.AnchorPosition.LEFT_TOP);
        mySimpleXYPlot.getDomainLabelWidget().setVisible(false);
        mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
        float paddingLeft = PixelUtils.dpToPix(12);
        mySimpleXYPlot.getGraphWidget().setDomainLabelOrientation(0);

        float paddingTop = PixelUtils.dpToPix(15);
        // Grid padding is 12dp on the left and right and 15dp on top, with none at the bottom.
        mySimpleXYPlot.getGraphWidget().setGridPadding(paddingLeft, paddingTop, paddingLeft, 0);

        mySimpleXYPlot.getGraphWidget().setRangeLabelWidth(PixelUtils.dpToPix(30));
        mySimpleXYPlot.getGraphWidget().setDomainLabelWidth(PixelUtils.dpToPix(15));
        mySimpleXYPlot.getRangeLabelWidget().setVisible(false);
        mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
        mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.TRANSPARENT);
        mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);

        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.LTGRAY);

        float dashesPlotLength = PixelUtils.dpToPix(3);

        float dashesGapLength = PixelUtils.dpToPix(3);


        // Dash pattern of 3dp drawn and 3dp gap with no phase offset, applied only to the range
        // grid lines.
        DashPathEffect effect = new DashPathEffect(new float[]{dashesPlotLength, dashesGapLength}, 0);
        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(effect);
        // Whole-number range labels, which stay until a drawing method replaces them with
        // PlotRangeFormat.
        mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new DecimalFormat("#####"));

        mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        mySimpleXYPlot.redraw();


    }

    /**
     * Draws one forecast type as a labelled line over two colored bands split at warningValue. The
     * range runs from the lowest value (never above 0) to the highest, and the domain runs from
     * index 0 to the last index.
     */
    public void showCurve(final List<AreaData.PlotData> list, CurveType type) {
        // Clearing and redrawing before the empty check means an empty or null list leaves a blank
        // plot rather than the previous curve.
        mySimpleXYPlot.clear();
        mySimpleXYPlot.redraw();

        if (list == null || list.size() == 0) {
            return;
        }
        // A single item is appended to the caller's own list a second time, so the line has two
        // points and the domain 0..1 has width; the labeler and PlotDomainFormat then read the
        // enlarged list.
        if (list.size() == 1) {
            list.add(list.get(0));
        }

        int strokeColor = context.getResources().getColor(R.color.curve_blue_point);
        int bgColor = context.getResources().getColor(R.color.transparent);

        PointStyleXYSeries series1 = new PointStyleXYSeries("");

        ShadedLineAndPointFormatter series =
                new ShadedLineAndPointFormatter(0, null, null,
                        new PointLabelFormatter(Color.BLACK
                        ));

        // Labels show each item's original text plus its unit through getFormatString(PlotData),
        // not the parsed float that is plotted.
        PointLabeler pointLabel = new PointLabeler() {

            @Override
            public String getLabel(XYSeries series, int index) {
                return getFormatString(list.get(index));
            }
        };
        series.setPointLabeler(pointLabel);
        series.getLinePaint().setStrokeWidth(5);
        series.getLinePaint()
                .setStrokeJoin(Paint.Join.ROUND);

        // max starts at Float.MIN_VALUE, the smallest positive float, and min starts at 0, so the
        // range always spans 0 whether the values are all positive or all negative.
        Float max = Float.MIN_VALUE;
        Float min = Float.valueOf(0);

        Float v = null;
        for (int i = 0; i < list.size(); i++) {

            // Each item picks one field by type, and a null field plots as 0; unit and
            // warningValue are rewritten on every pass but depend only on type.
            switch (type) {
                case WAVE:
                    v = Float.parseFloat(list.get(i).getWave() == null ? "0" : list.get(i).getWave());
                    unit = "m";
                    warningValue = "7.5";
                    break;
                case WIND:
                    v = Float.parseFloat(list.get(i).getWindLevel() == null ? "0" : list.get(i).getWindLevel());
                    unit = "级";
                    warningValue = "7.4";
                    break;
                case VIS:
                    v = Float.parseFloat(list.get(i).getVisibility() == null ? "0" : list.get(i).getVisibility());
                    unit = "km";
                    warningValue = "1";
                    break;
            }


            max = v > max ? v : max;
            min = v < min ? v : min;

            // Wind items that have a direction get an arrow icon from assets at
            // wind_direction/<direction number>.png. If opening fails, the stream stays null,
            // decodeStream returns null, and the point is added with that null bitmap.
            if (list.get(i).getWindDirection() != null && type == CurveType.WIND) {
                String windDirectionNum = list.get(i).getWindDirectionNum();
                InputStream open = null;
                try {
                    open = context.getAssets().open("wind_direction/" + windDirectionNum + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                series1.addPoint(i, v, strokeColor, bitmap);
            } else {
                series1.addPoint(i, v, strokeColor);

            }
        }


        int blue = context.getResources().getColor(R.color.bottom_curve_blue_bg);
        int red = context.getResources().getColor(R.color.bottom_curve_red_bg);

        // Visibility warns at low values, so red covers the band below warningValue (under 1 km)
        // and blue covers the band above it. The other types warn at high values, so the colors
        // swap; for example, wind is red above level 7.4.
        if (type == CurveType.VIS) {
            XYRegionFormatter afa = new XYRegionFormatter(red);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.NEGATIVE_INFINITY,
                            Double.parseDouble(warningValue),
                            "预警值"), afa
            );

            XYRegionFormatter afa1 = new XYRegionFormatter(blue);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.parseDouble(warningValue),
                            Double.POSITIVE_INFINITY,
                            "正常值"), afa1
            );

        } else {
            XYRegionFormatter afa1 = new XYRegionFormatter(blue);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,

                            Double.NEGATIVE_INFINITY,

                            Double.parseDouble(warningValue),
                            "正常值"), afa1
            );

            XYRegionFormatter afa = new XYRegionFormatter(red);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.parseDouble(warningValue),

                            Double.POSITIVE_INFINITY,
                            "预警值"), afa

            );
        }


        // The range tick step is half the ceiling of a fifth of the span. Values from 0 to 7.3
        // give ceil(1.46) = 2, so a step of 1.0, and any span up to 5 gives 0.5.
        float increaseSize = (float) Math.ceil((max - min) / 5.0) / 2.0F;


        mySimpleXYPlot.setRangeBoundaries(min, max, BoundaryMode.FIXED);
        mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, increaseSize);
        mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
        // Domain bounds are list indices, which match the points because each point was added at x
        // = i.
        mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);


        // These formats are set after the loop so they capture the final unit and the list, which
        // may have been enlarged above.
        mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new PlotRangeFormat(unit));
        mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));

        Paint p = new Paint();
        p.setColor(bgColor);

        Paint p2 = new Paint();
        p2.setColor(strokeColor);
        // Line paint takes the bgColor resource and vertex paint takes the curve color. These new
        // Paint objects replace the ones configured earlier, including the stroke width of 5 and
        // the round joins.
        series.setLinePaint(p);
        series.setVertexPaint(p2);
        // series1 carries the points, while series supplies the line, vertex, label and region
        // styling.
        mySimpleXYPlot.addSeries(series1, series);

        mySimpleXYPlot.redraw();
    }

    /**
     * Reads data and builds warning bands the same way as showCurve, but with white lines and
     * labels, shading enabled, labels taken from the plotted float, and a range padded by 10%
     * instead of a fixed tick step.
     */
    public void initTempPlot(final List<AreaData.PlotData> list, CurveType type) {

        mySimpleXYPlot.clear();
        mySimpleXYPlot.redraw();
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.size() == 1) {
            list.add(list.get(0));
        }

        ShadedLineAndPointFormatter series =
                new ShadedLineAndPointFormatter(Color.argb(255, 255, 255, 255),
                        Color.WHITE,
                        null,
                        new PointLabelFormatter(Color.WHITE));
        PointLabeler pointLabel = new PointLabeler() {

            @Override
            public String getLabel(XYSeries series, int index) {
                // Labels use the parsed value through getFormatString(float), so a visibility of
                // 2.8 is shown as 2km.
                return "" + getFormatString((float) series.getY(index));
            }
        };
        series.setPointLabeler(pointLabel);
        series.setShader(true);

        PointStyleXYSeries series1 =
                new PointStyleXYSeries("");
        series.setPointLabeler(pointLabel);
        series.getLinePaint().setStrokeWidth(5);
        series.getLinePaint()
                .setStrokeJoin(Paint.Join.ROUND);

        Float max = Float.MIN_VALUE;
        Float min = Float.valueOf(0);

        Float v = null;
        for (int i = 0; i < list.size(); i++) {
            switch (type) {
                case WAVE:
                    v = Float.parseFloat(list.get(i).getWave() == null ? "0" : list.get(i).getWave());
                    unit = "m";
                    warningValue = "7.5";
                    break;
                case WIND:
                    v = Float.parseFloat(list.get(i).getWindLevel() == null ? "0" : list.get(i).getWindLevel());
                    unit = "级";
                    warningValue = "7.4";
                    break;
                case VIS:
                    v = Float.parseFloat(list.get(i).getVisibility() == null ? "0" : list.get(i).getVisibility());
                    unit = "km";
                    warningValue = "1";
                    break;
            }

            max = v > max ? v : max;
            min = v < min ? v : min;

            if (list.get(i).getWindDirection() != null && type == CurveType.WIND) {
                String windDirectionNum = list.get(i).getWindDirectionNum();
                InputStream open = null;
                try {
                    open = context.getAssets().open("wind_direction/" + windDirectionNum + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                series1.addPoint(i, v, context.getResources().getColor(R.color.curve_blue_point), bitmap);
            } else {
                series1.addPoint(i, v, context.getResources().getColor(R.color.curve_blue_point));
            }
        }


        int blue = context.getResources().getColor(R.color.bottom_curve_blue_bg);
        int red = context.getResources().getColor(R.color.bottom_curve_red_bg);

        if (type == CurveType.VIS) {
            XYRegionFormatter afa = new XYRegionFormatter(red);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.NEGATIVE_INFINITY,
                            Double.parseDouble(warningValue),
                            "预警值"), afa
            );

            XYRegionFormatter afa1 = new XYRegionFormatter(blue);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.parseDouble(warningValue),
                            Double.POSITIVE_INFINITY,
                            "正常值"), afa1
            );

        } else {
            XYRegionFormatter afa1 = new XYRegionFormatter(blue);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,

                            Double.NEGATIVE_INFINITY,

                            Double.parseDouble(warningValue),
                            "正常值"), afa1
            );

            XYRegionFormatter afa = new XYRegionFormatter(red);
            series.addRegion(
                    new RectRegion(
                            0,
                            Double.POSITIVE_INFINITY,
                            Double.parseDouble(warningValue),

                            Double.POSITIVE_INFINITY,
                            "预警值"), afa

            );
        }


        float increaseSize = (float) Math.ceil((max - min) / 5.0) / 2.0F;

        // Each bound is padded by 10% of itself. With min 0 and max 8, the range is 0 to 8.8; a
        // zero min stays at 0.
        double v1 = min * 0.1;
        double min1 = min - v1;
        double max1 = max + max * 0.1;
        mySimpleXYPlot.setRangeBoundaries(min1, max1, BoundaryMode.FIXED);

        mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
        mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);

        mySimpleXYPlot.getGraphWidget().setRangeValueFormat(new PlotRangeFormat(unit));
        mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));

        mySimpleXYPlot.addSeries(series1, series);

        mySimpleXYPlot.redraw();
    }

    //缩放图片
    private static Bitmap zoomBitmap(Bitmap bitmap, float width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = width;
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizeBitmap;
    }

    /**
     * Draws the values as bars with MyBarFormatter, whose renderer turns bars red past
     * warningValue. A null or empty list shows a short no-data toast, and the cleared plot is not
     * redrawn. Unlike the line methods, a single item is not duplicated and no bands are added.
     */
    public void initRainPlot(final List<AreaData.PlotData> list, CurveType type) {

        mySimpleXYPlot.clear();
        if (list == null || list.size() == 0) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }


        PointStyleXYSeries series =
                new PointStyleXYSeries("");


        int color = context.getResources().getColor(R.color.login_btn_bg);
        MyBarFormatter bf = new MyBarFormatter(color, Color.LTGRAY);

        Float max = Float.MIN_VALUE;
        Float min = Float.valueOf(0);
        Float v = null;

        for (int i = 0; i < list.size(); i++) {
            switch (type) {
                case WAVE:
                    v = Float.parseFloat(list.get(i).getWave() == null ? "0" : list.get(i).getWave());
                    unit = "m";
                    warningValue = "7.5";
                    break;
                case WIND:
                    v = Float.parseFloat(list.get(i).getWindLevel() == null ? "0" : list.get(i).getWindLevel());
                    unit = "级";
                    warningValue = "7.4";
                    break;


                case VIS:
                    v = Float.parseFloat(list.get(i).getVisibility() == null ? "0" : list.get(i).getVisibility());
                    unit = "km";
                    warningValue = "1";
                    break;


            }
            if (v > max) {
                max = v;
            }
            if (v < min) {
                min = v;
            }

            series.addPoint(i, v, R.color.time_point_text_color);
        }
        // Bars with a value of zero get no label; the others use getFormatString(float).
        bf.setPointLabeler(
                new PointLabeler() {

                    @Override
                    public String getLabel(XYSeries series, int index) {
                        if (series.getY(index).floatValue() == 0) {
                            return "";
                        }
                        return getFormatString((float) series.getY(index));


                    }
                });

        if (max == 0) {
            max = 10f;
        }

        mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
        // A very small maximum gets a fixed range of 0 to 1. For max 0.4, 0.4 + 0.4 + 0.04 = 0.84
        // < 1, so the range is 0 to 1; for max 7, the range is 0 to 7.7. The lower bound is 0 in
        // both cases.
        if (max + max + (max / 10) < 1) {

            mySimpleXYPlot.setRangeBoundaries(0, 1, BoundaryMode.FIXED);
        } else {
            mySimpleXYPlot.setRangeBoundaries(0, max + (max / 10), BoundaryMode.FIXED);
        }

        // Uses the same tick step rule as showCurve; values from 0 to 12 give ceil(2.4) = 3 and a
        // step of 1.5.
        float increaseSize = (float) Math.ceil((max - min) / 5.0) / 2.0F;
        mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, increaseSize);
        mySimpleXYPlot.getGraphWidget().setDomainValueFormat(new PlotDomainFormat(list));
        mySimpleXYPlot.setRangeValueFormat(new PlotRangeFormat(unit));
        mySimpleXYPlot.setDomainBoundaries(0, list.size() - 1, BoundaryMode.FIXED);
        mySimpleXYPlot.calculateMinMaxVals();

        // The bar heights come from series, and the formatter picks each bar's color through
        // MyBarRenderer.
        mySimpleXYPlot.addSeries(series, bf);
        mySimpleXYPlot.redraw();
    }


    /**
     * Turns a domain tick, which is a list index, into an hour label from that item's
     * forecast_date, read with the pattern yyyy-MM-dd HH:mm.
     */
    class PlotDomainFormat extends NumberFormat {
        // for formatting time ticks:
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<AreaData.PlotData> plotItems;


        public PlotDomainFormat(List<AreaData.PlotData> plotItems) {
            super();
            this.plotItems = plotItems;
        }


        @Override
        public StringBuffer format(double mills, StringBuffer stringBuffer, FieldPosition field) {

            StringBuffer result = new StringBuffer();
            // Truncating the double selects the item; with a domain step of 1, every tick falls on
            // a whole index.
            int mInt = (int) mills;
            if (mInt >= plotItems.size()) {
                return result;
            }

            AreaData.PlotData plotData1 = plotItems.get(mInt);
            try {
                Date d = dateFormat.parse(plotData1.getForecast_date());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);

                int aInt = calendar.get(Calendar.HOUR_OF_DAY);
                if (aInt == 0) {
                    result.append(calendar.get(Calendar.DATE)).append("日");
                }
                result.append(aInt).append("时");
            } catch (Exception e) {
                e.printStackTrace();

            }


            return result;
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

    /**
     * Range axis label format keyed on the unit that was current when the plot was drawn.
     */
    class PlotRangeFormat extends Format {


        private String code = "";

        public PlotRangeFormat(String unit) {
            this.code = unit;
        }

        @Override
        public StringBuffer format(Object o, StringBuffer stringBuffer, FieldPosition fieldPosition) {

            StringBuffer sb = stringBuffer;
            Float aFloat = Float.valueOf(o.toString());
            if (code.equals("级")) {//级
                sb.append(aFloat.intValue()).append(code);
            } else if (code.equals("km")) {//能见度
                sb.append(aFloat.intValue()).append(code);
            } else if (code.equals("m")) {//波浪
                sb.append(aFloat).append(code);
            }
            return sb;
        }

        @Override
        public Object parseObject(String s, ParsePosition parsePosition) {
            return null;
        }
    }


    /**
     * Unlike PlotRangeFormat, wind keeps its fraction here (7.5 gives 7.5级) and only visibility is
     * truncated (2.8 gives 2km); an unknown unit returns the bare number.
     */
    private String getFormatString(float f) {
        if (unit.equals("级")) {//级
            return f + "级";
        } else if (unit.equals("km")) {//能见度
            return (int) f + "km";
        } else if (unit.equals("m")) {//波浪
            return f + "m";
        }
        return f + "";
    }

    /**
     * Uses the item's own text: getWindLevelStr for wind rather than getWindLevel, and the raw
     * visibility and wave strings. An unknown unit gives an empty label.
     */
    private String getFormatString(AreaData.PlotData plotData) {
        if (unit.equals("级")) {//级
            return plotData.getWindLevelStr() + "级";
        } else if (unit.equals("km")) {//能见度

            return plotData.getVisibility() + "km";
        } else if (unit.equals("m")) {//波浪
            return plotData.getWave() + "m";
        }
        return "";
    }


    /**
     * Bar renderer with bars 20 wide that swaps in selectionFormatter bar by bar.
     */
    class MyBarRenderer extends BarRenderer<MyBarFormatter> {

        public MyBarRenderer(XYPlot plot) {
            super(plot);
            setBarWidth(20);
        }

        @Override
        public MyBarFormatter getFormatter(int index, XYSeries series) {

            if (unit.equals("km")) {
                if ((float) series.getY(index) <= Float.parseFloat(warningValue)) {
                    return selectionFormatter;
                }
                return getFormatter(series);
            } else {
                if ((float) series.getY(index) > Float.parseFloat(warningValue)) {
                    return selectionFormatter;
                }
                return getFormatter(series);
            }
        }
    }

    /**
     * Bar formatter that names MyBarRenderer as both its renderer class and its renderer instance,
     * so any series added with it is drawn through that renderer.
     */
    class MyBarFormatter extends com.androidplot.xy.BarFormatter {

        public MyBarFormatter(int fillColor, int borderColor) {
            super(fillColor, borderColor);
        }

        @Override
        public Class<? extends com.androidplot.ui.SeriesRenderer> getRendererClass() {
            return MyBarRenderer.class;
        }

        @Override
        public com.androidplot.ui.SeriesRenderer getRendererInstance(XYPlot plot) {
            return new MyBarRenderer(plot);
        }
    }

    /**
     * Compact number text. Values above 1000 are shown in thousands with k (1200 gives 1k), and 0
     * is shown as 0. Values below 1, negatives included, get two decimals (0.25 gives 0.25), and
     * all others get one decimal (3.14 gives 3.1).
     */
    private String formatFloat(float f) {
        StringBuffer sb = new StringBuffer();
        if (f > 1000) {
            sb.append(String.format("%.0f", f / 1000)).append("k");
        } else if (f == 0) {
            sb.append(String.format("%.0f", f));
        } else if (f < 0.5) {
            sb.append(String.format("%.2f", f));
        } else if (f < 1) {
            sb.append(String.format("%.2f", f));
        } else {
            sb.append(String.format("%.1f", f));
        }
        return sb.toString();
    }
}
