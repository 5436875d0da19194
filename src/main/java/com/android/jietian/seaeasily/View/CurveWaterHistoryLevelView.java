/*
 * Draws a fixed-size line chart of three water-level series per record (getSw, getZrgc, getZrdc)
 * against a five-row value ruler on the left and a date axis along the bottom. The four-argument
 * constructor does all layout work up front, in a required order: calculateRuler finds the value
 * range, initRulerPoints turns it into five ruler rows, buildTimePoints splits the width into one
 * column per record, and buildCurvePoints maps each value to pixels using all three results.
 * onDraw only reads those precomputed CurvePoint lists and paints them. It skips everything until
 * initialized is set.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.jietian.seaeasily.bean.WaterStation;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史水情过程线
 */
public class CurveWaterHistoryLevelView extends View {

    // 画刻度线条的画笔
    private Paint linePaint;
    // 画刻度值文本的画笔
    private Paint textPaint;
    // 画曲线的画笔
    private Paint curvePaint;
    // 画点的画笔
    private Paint dotPaint;

    /**
     * Records plotted in list order, one column each. Only the four-argument constructor sets
     * this, so views built any other way never draw a chart.
     */
    private List<WaterStation> stations;
    /**
     * Width and height come from the caller, not from measurement, so the chart geometry stays
     * fixed even if the view is laid out at another size.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Tag passed to FileLogger when the ruler range is logged.
     */
    private String tag = "sWater";// 用于打印测试

    // 标尺距离View底部的距离
    private int bottomMargin;
    // 标尺距离View左侧的距离
    private int leftMargin;
    // 标尺高度
    private int chartHeight;
    // 标尺宽度
    private int chartWidth;
    // 标尺上最大值
    private float maxRuler;
    // 标尺上最小值
    private float minRuler;
    // 标尺上相邻刻度的差值
    private float rulerStep;
    // 标尺上标记的高度
    private int tickWidth;
    // 存储刻度点对应的CurvePoint对象
    private List<CurvePoint> rulerPoints;
    // 存储时间点对应的CurvePoint对象
    private List<CurvePoint> timePoints;
    // 存储计算后的曲线上的点对应的CurvePoint对象
    private List<CurvePoint> swPoints = new ArrayList<>();
    /**
     * Pixel points for the getZrgc values, one per record, drawn as the second series.
     */
    private List<CurvePoint> zrgcPoints = new ArrayList<>();
    /**
     * Pixel points for the getZrdc values, one per record, drawn as the third and topmost series.
     */
    private List<CurvePoint> zrdcPoints = new ArrayList<>();
    // 画布中每个时间点所占的宽度
    private int columnWidth;
    // 曲线上点的半径
    private int pointRadius = 15;

    // 控制再onDraw方法中的绘图操作
    private boolean initialized = false;

    /**
     * Formats the bottom date labels. It is created only in the four-argument constructor.
     */
    private SimpleDateFormat sdf;
    // 刻度间距的一半
    private int halfTick;
    /**
     * 1dp in pixels. It is used for the thin ruler lines and as the offset unit for the X-axis
     * ticks.
     */
    private int strokeWidth;

    private int lineColor;
    private int textColor;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CurveWaterHistoryLevelView(Context context) {
        // Uses fixed line and text colors and leaves stations null and initialized false, so
        // onDraw returns at once.
        this(context, 0xFFD5EEEC, 0xFF5E68A6);
        this.setWillNotDraw(false);
    }

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param stationList    测站列表
     * @param viewWidth      宽度
     * @param viewHeight     高度
     */
    public CurveWaterHistoryLevelView(Context context, List<WaterStation> stationList, int viewWidth, int viewHeight) {
        this(context, 0xFFD5EEEC, 0xFF5E68A6);
        this.stations = stationList;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // The margins leave room for date labels below and value labels to the left, and the chart
        // gets what remains. E.g. a 600x400 px view with margins of 150 and 90 px gives
        // chartHeight 250 and chartWidth 510.
        bottomMargin = DensityUtil.dip2px(50.0, AppContext.getContext());
        leftMargin = DensityUtil.dip2px(30.0, AppContext.getContext());
        chartHeight = viewHeight - bottomMargin;
        chartWidth = viewWidth - leftMargin;
        sdf = new SimpleDateFormat("MM.dd");

        // Order matters: initRulerPoints needs minRuler and rulerStep, buildTimePoints needs
        // tickWidth, and buildCurvePoints needs tickWidth and columnWidth. If these calls are
        // reordered, a later step reads fields that are still zero.
        calculateRuler();

        initRulerPoints();

        buildTimePoints();

        buildCurvePoints();

        // Set last, so onDraw never paints a partly built chart.
        initialized = true;
    }

    /**
     * Builds the paints only. strokeWidth and pointRadius are converted from dp here, which
     * replaces the field's default radius.
     */
    public CurveWaterHistoryLevelView(Context context, int lineColor, int textColor) {
        super(context);
        this.lineColor = lineColor;
        this.textColor = textColor;

        strokeWidth = DensityUtil.dip2px(1.0, AppContext.getContext());
        pointRadius = DensityUtil.dip2px(5.0, AppContext.getContext());

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(this.lineColor);
        linePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(this.textColor);
        textPaint.setTextSize(DensityUtil.dip2px(14.0, AppContext.getContext()));

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(0xFF212121);
        curvePaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);// 设置画笔为实心
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Also covers views made with the one-argument constructor, where rulerPoints stays null.
        if (!initialized || (rulerPoints == null || rulerPoints.isEmpty()))
            return;

        // 画标尺 Y 轴上的刻度文本

        for (int i = 0; i < rulerPoints.size(); i++) {
            // 画刻度线
            canvas.drawLine(leftMargin, rulerPoints.get(i).y - strokeWidth, viewWidth , rulerPoints.get(i).y, linePaint);

            // 刻度值保留两位小数
            float priceFloat = rulerPoints.get(i).value;
            // Rounds half up to two places, then doubleValue drops trailing zeros. So 2.5 is
            // labelled "2.5" and 1.2345 becomes "1.23".
            String priceString = "" + new BigDecimal(priceFloat).setScale(2, RoundingMode.HALF_UP).doubleValue();
            // The label box spans textWidth to the left of leftMargin. Centring the text in it
            // puts the text's right edge at the ruler's start.
            int textWidth = (int) textPaint.measureText(priceString);

            //刻度文本
            Rect rulerValueRect1 = new Rect(leftMargin -textWidth, (int) (rulerPoints.get(i).y - tickWidth / 2),
                    leftMargin, (int) (rulerPoints.get(i).y + tickWidth / 2));

            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Baseline that centres the text vertically in the box. E.g. box top 450, bottom 550,
            // font top -30, bottom 8 gives (550+450+30-8)/2 = 511.
            int baseline1 = (rulerValueRect1.bottom + rulerValueRect1.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;

            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(priceString, rulerValueRect1.centerX(), baseline1, textPaint);
        }

        // 画标尺底部X轴上的时间
        if (DensityUtil.getScreenWidth(AppContext.getContext()) < 600) {
            // This text size persists in textPaint. On narrow screens, later redraws also draw the
            // ruler labels at this smaller size.
            textPaint.setTextSize(DensityUtil.sp2px(12.0F, AppContext.getContext().getResources().getDisplayMetrics().scaledDensity));
        }
        // Indexes timePoints by record; buildTimePoints gave it exactly stations.size() entries.
        for (int i = 0; i < stations.size(); i++)
        {
            // The date label box starts on the lowest ruler row, spans one column and is 10 px
            // taller than the font.
            int timeTextHeight = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) + 10;
            Rect fourRect = new Rect((int) timePoints.get(i).x, (int) timePoints.get(i).y, (int) (timePoints.get(i).x + columnWidth),
                    (int) (timePoints.get(i).y + timeTextHeight));

            Paint.FontMetricsInt fontMetricsInt1 = textPaint.getFontMetricsInt();
            int baseline1 = (fourRect.bottom + fourRect.top - fontMetricsInt1.bottom - fontMetricsInt1.top) / 2;

            textPaint.setTextAlign(Paint.Align.CENTER);
            // getSj is passed to Date, which reads it as milliseconds since the epoch, and the
            // date is shown as month.day.
            canvas.drawText(sdf.format(new Date(stations.get(i).getSj())), fourRect.centerX(), baseline1, textPaint);
            // 画X轴上的刻度
            canvas.drawLine(timePoints.get(i).x + columnWidth / 2 - strokeWidth / 2, timePoints.get(i).y - strokeWidth * 3,
                    timePoints.get(i).x + columnWidth / 2 - strokeWidth / 2, timePoints.get(i).y - strokeWidth, linePaint);
        }

        // Series are drawn in the order sw, zrgc, zrdc, so later series cover earlier ones where
        // they overlap.
        List<CurvePoint> tempList = new ArrayList<>();
        // 画三条线
        for (int k = 0; k < 3; k++) {
            switch (k) {
                case 0:
                    tempList = swPoints;
                    curvePaint.setColor(0xFF2AA8FF);
                    dotPaint.setColor(0xFF2AA8FF);
                    break;
                case 1:
                    tempList = zrgcPoints;
                    curvePaint.setColor(0xFFFF8F24);
                    dotPaint.setColor(0xFFFF8F24);
                    break;
                case 2:
                    tempList = zrdcPoints;
                    curvePaint.setColor(0xFF212121);
                    dotPaint.setColor(0xFF212121);
                    break;
                default:
                    break;
            }
            // A series with no points is skipped; all three lists are empty when stations is
            // empty.
            if (tempList.isEmpty()) {
                continue;
            }
            for (int i = 0; i < tempList.size(); i++) {
                // Each point except the last gets a segment to the next point, and its dot is
                // drawn after that segment. So every dot sits over the ends of both adjacent
                // segments.
                if (i < (tempList.size() - 1)) {
                    linePaint.setStrokeWidth(4);

                    canvas.drawLine(tempList.get(i).x, tempList.get(i).y,
                            tempList.get(i + 1).x, tempList.get(i + 1).y, curvePaint);
                }

                // 画点
                canvas.drawCircle(tempList.get(i).x, tempList.get(i).y, pointRadius, dotPaint);
            }
        }
    }

    /**
     * 初始化标尺上的刻度标记
     */
    private void initRulerPoints() {

        // Splits the chart height into eleven half-ticks: the rows leave half a tick below the
        // lowest row and a full tick above the highest. E.g. chartHeight 550 gives tickWidth 100
        // and rows at y 500, 400, 300, 200 and 100.
        tickWidth = chartHeight * 2 / 11;
        rulerPoints = new ArrayList<>(5);

        halfTick = tickWidth / 2;

        for (int i = 0; i < 5; i++) {
            // Row i carries the value minRuler + rulerStep * i, so row 0 is the minimum and row 4
            // the maximum. x is not read by onDraw.
            rulerPoints.add(new CurvePoint(chartWidth, chartHeight - tickWidth * i - tickWidth / 2, minRuler + rulerStep * i));
        }
    }

    /**
     * 计算标尺上的数据
     */
    private void calculateRuler() {
        // -1 is the not-yet-set marker checked below; the first record overwrites both.
        float max = -1;
        float min = -1;
        for (int i = 0; i < stations.size(); i++) {
            float minSwZrdcZrgc;
            float maxSwZrdcZrgc;
            // By these comparisons, minSwZrdcZrgc ends up as the record's largest value and
            // maxSwZrdcZrgc as its smallest. E.g. sw 2, zrdc 5, zrgc 3 gives 5 and 2.
            minSwZrdcZrgc = stations.get(i).getSw() > stations.get(i).getZrdc() ? stations.get(i).getSw() : stations.get(i).getZrdc();
            minSwZrdcZrgc = minSwZrdcZrgc > stations.get(i).getZrgc() ? minSwZrdcZrgc : stations.get(i).getZrgc();
            maxSwZrdcZrgc = stations.get(i).getSw() < stations.get(i).getZrdc() ? stations.get(i).getSw() : stations.get(i).getZrdc();
            maxSwZrdcZrgc = maxSwZrdcZrgc < stations.get(i).getZrgc() ? maxSwZrdcZrgc : stations.get(i).getZrgc();
            if (max == -1) {
                max = minSwZrdcZrgc;
            }
            if (min == -1) {
                min = maxSwZrdcZrgc;
            }

            if (minSwZrdcZrgc > max) {
                max = minSwZrdcZrgc;
            }

            if (maxSwZrdcZrgc < min) {
                min = maxSwZrdcZrgc;
            }
        }
        maxRuler = max;
        minRuler = min;
        // Four steps span the five ruler rows. E.g. a range of 1.0 to 3.0 gives a step of 0.5.
        rulerStep = (maxRuler - minRuler) / 4;
        FileLogger.debug(tag, "maxRuler:" + maxRuler + ",minRuler:" + minRuler
                + ",preRuler:" + rulerStep);
    }


    /**
     * 计算真实的曲线实体化成CurvePoint对象
     */
    private void buildCurvePoints() {

        if (stations == null || stations.size() == 0) {
            return;
        }

        for (int i = 0; i < stations.size(); i++) {
            // Spreads the range max - min + step, five steps in all, over chartHeight -
            // tickWidth/2, which equals five tickWidths, so values land on the ruler rows. E.g.
            // chartHeight 550, tickWidth 100, min 0, step 1, max 4: value 4 gives ratio 400 and y
            // 100, the top row.
            float ratio = (stations.get(i).getSw() - minRuler) * (chartHeight - tickWidth / 2) / (maxRuler - minRuler + rulerStep);
            float floatY = chartHeight - tickWidth / 2 - ratio;
            // x is the centre of column i, which lines the point up with the X-axis tick drawn in
            // onDraw.
            swPoints.add(new CurvePoint(leftMargin + columnWidth * i + columnWidth / 2, floatY, stations.get(i).getSw()));

            ratio = (stations.get(i).getZrdc() - minRuler) * (chartHeight - tickWidth / 2) / (maxRuler - minRuler + rulerStep);
            floatY = chartHeight - tickWidth / 2 - ratio;
            zrdcPoints.add(new CurvePoint(leftMargin + columnWidth * i + columnWidth / 2, floatY, stations.get(i).getZrdc()));

            ratio = (stations.get(i).getZrgc() - minRuler) * (chartHeight - tickWidth / 2) / (maxRuler - minRuler + rulerStep);
            floatY = chartHeight - tickWidth / 2 - ratio;
            zrgcPoints.add(new CurvePoint(leftMargin + columnWidth * i + columnWidth / 2, floatY, stations.get(i).getZrgc()));

        }

    }

    /**
     * 计算X轴上各时间点的基准坐标
     */
    private void buildTimePoints() {

        if (stations == null || stations.isEmpty()) {
            return;
        }

        // Integer division, so up to size-1 pixels on the right stay unused. E.g. 510 px over 7
        // records gives 72 px columns and leaves 6 px.
        columnWidth = chartWidth / stations.size();
        timePoints = new ArrayList<>(stations.size());
        for (int i = 0; i < stations.size(); i++) {
            // Each column's origin sits on the lowest ruler row, where its date label box begins.
            // The value 0 is not used.
            timePoints.add(new CurvePoint(leftMargin + columnWidth * i, chartHeight - tickWidth / 2, 0));
        }
    }

    /**
     * 曲线上点实体类
     */
    class CurvePoint {

        /**
         * x and y are pixel positions in view coordinates. value is the data value, which is
         * printed only for ruler rows.
         */
        float x;
        float y;
        float value;

        public CurvePoint(float x, float y, float value) {
            this.x = x;
            this.y = y;
            this.value = value;
        }
    }
}
