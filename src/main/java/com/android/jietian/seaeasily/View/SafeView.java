/*
 * Draws a fixed diagram: an outer border circle, a solid ring and a dashed inner ring whose radii
 * come from factors over a divisor, two dashed radial lines, a filled sector that starts at 12
 * o'clock, and the text labels θ, R3, R2 and R1. onMeasure stores the smaller clamped side in
 * measuredSize, and onDraw reads it for every coordinate. The public setters only change the
 * factors and the angle, which take effect on the next onDraw.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;

public class SafeView extends View {
    /**
     * 图形最小默认长宽
     */
    private static final int defaultSize = DensityUtil.dpToPx(100.0, AppContext.getContext());
    /**
     * 最终保存的图形边长，取长宽中较小者
     */
    private int measuredSize = defaultSize;

    /**
     * 绘制比例的分母系数
     */
    private float scaleDivisor = 5f;

    /**
     * 整个图形最大的画圈系数
     */
    private float outerRingFactor = 3f;
    /**
     * 重点扇形区域的显示画圈系数
     */
    private float innerRingFactor = 1.5f;
    /**
     * 重点扇形区域的扇形角度
     */
    private int sweepAngle = 60;

    /**
     * 用于绘制边界与填充
     */
    private Paint fillPaint;
    /**
     * 用于绘制虚线
     */
    private Paint dashedPaint;

    /**
     * Each constructor calls initPaints, so both paints exist before any onDraw.
     */
    public SafeView(Context context) {
        super(context);
        initPaints();
    }

    public SafeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SafeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering for this view on API 11 and above.
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(4);
        fillPaint.setAntiAlias(true);
        dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(4);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.parseColor("#9B9B9B"));
        //设置虚线
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{5,5},0));
    }

    /**
     * 设置绘制系数
     * @param div 分格
     * @param outR 外圆比
     * @param inR 内圆比
     */
    public void setRatios(float div,float outR,float inR) {
        // Nothing here requests a redraw, and the divisor appears in every ring radius.
        scaleDivisor = div;
        outerRingFactor = outR;
        innerRingFactor = inR;
    }

    /**
     * 设置扇形角度
     * @param sweep 扇形角度
     */
    public void setSweepAngle(int sweep) {
        sweepAngle = sweep;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //尺寸变化时不做处理
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置View大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and EXACTLY both raise the size to at least defaultSize, while UNSPECIFIED
        // always uses defaultSize.
        if (heightMode == MeasureSpec.AT_MOST) {        //对应布局文件中的wrap_content,对应match_parent和具体的尺寸是EXACTLY
            if (heightSize < defaultSize) {
                heightSize = defaultSize;
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            if (heightSize < defaultSize) {
                heightSize = defaultSize;
            }
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = defaultSize;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            if (widthSize < defaultSize) {
                widthSize = defaultSize;
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            if (widthSize < defaultSize) {
                widthSize = defaultSize;
            }
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = defaultSize;
        }
        // For example, width 400 and height 300 give 300. The reported width stays the raw spec
        // width, while the height is measuredSize, so the drawing fills a measuredSize square at
        // the left.
        measuredSize = (widthSize > heightSize) ? heightSize : widthSize;   //控件最终按照长宽中较小者为正圆
        //指定View大小
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FileLogger.debug("sMap", "绘制图形区域大小:" + measuredSize);
        int radius = measuredSize / 2;

        //最外面大圆边线
        fillPaint.setColor(Color.parseColor("#9B9B9B"));
        fillPaint.setPathEffect(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        // The border circle is centred in the measuredSize square with radius size/2, so it
        // touches all four sides.
        canvas.drawCircle(measuredSize / 2, measuredSize / 2, measuredSize / 2, fillPaint);     //正方形嵌圆

        //实线外层圆
        int firstCircleRadius = (int) (outerRingFactor * measuredSize / (2 * scaleDivisor));
        // For example, size 300, divisor 5 and outer factor 3 give 3*300/10 = 90 px, truncated to
        // int. With inner factor 1.5 the dashed ring below gets 45 px.
        fillPaint.setPathEffect(null);
        canvas.drawCircle(measuredSize / 2, measuredSize / 2, firstCircleRadius, fillPaint);

        //最里层虚线圆
        int thirdCircleRadius = (int) (innerRingFactor * measuredSize / (2 * scaleDivisor));
        // The dashed inner ring also bounds the filled sector drawn later.
        canvas.drawCircle(measuredSize / 2, measuredSize / 2, thirdCircleRadius, dashedPaint);

        //虚线区域
        //虚线横线
        canvas.drawLine(0,measuredSize / 2,measuredSize / 2,measuredSize / 2, dashedPaint);
        //斜线45度的，要通过三角函数计算
        float slash45 = (float) (Math.sin(Math.PI / 4) * firstCircleRadius);
        // The diagonal runs from the centre towards the lower right and ends on the solid ring,
        // because sin 45° times the radius is each axis offset. For 90 px that is about 63.6 px.
        canvas.drawLine(measuredSize / 2, measuredSize / 2, measuredSize / 2 + slash45, measuredSize / 2 + slash45, dashedPaint);

        //内层的扇形区域
        fillPaint.setColor(Color.parseColor("#53c8ff"));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setPathEffect(null);
        // The sector starts at -90 degrees (straight up) and sweeps clockwise by sweepAngle.
        // useCenter true closes it into a wedge.
        canvas.drawArc(new RectF(measuredSize / 2 - thirdCircleRadius, measuredSize / 2 - thirdCircleRadius, measuredSize / 2 + thirdCircleRadius, measuredSize / 2 + thirdCircleRadius), -90, sweepAngle, true, fillPaint);

        //各个文字标识
        //扇形的角度文字
        fillPaint.setTextSize(DensityUtil.spToPx(12f, AppContext.getContext().getResources().getDisplayMetrics().scaledDensity));
        // This changes the shared fillPaint for every later text call, so each label is stroked
        // rather than filled.
        fillPaint.setStrokeWidth(2);
        fillPaint.setStyle(Paint.Style.STROKE);
        Rect textRect = new Rect();
        fillPaint.getTextBounds("θ", 0, 1, textRect);
        // The label sits on the bisector of the sector at half of sweepAngle. For 60 degrees that
        // is 30 degrees: about 22.5 px right of centre and 39 px above it for a 45 px ring, then
        // shifted up by twice the text height minus 10.
        canvas.drawText("θ", (float) (measuredSize / 2 + Math.sin(Math.PI * (sweepAngle) / 360) * thirdCircleRadius), (float) (measuredSize / 2 - Math.cos(Math.PI * (sweepAngle) / 360) * thirdCircleRadius - 2 * textRect.height() + 10), fillPaint);
        //R3
        fillPaint.setTextSize(DensityUtil.spToPx(14f, AppContext.getContext().getResources().getDisplayMetrics().scaledDensity));
        // Bounds are taken from only the first character, 'R', and all three R labels share this
        // 14sp size.
        fillPaint.getTextBounds("R3", 0, 1, textRect);
        // R3 is centred over the midpoint of the horizontal dashed line and raised one text height
        // above it.
        canvas.drawText("R3", measuredSize / 4 - textRect.width() / 2, measuredSize / 2 - textRect.height(), fillPaint);
        //R2
        fillPaint.getTextBounds("R2",0,1,textRect);
        // R2 sits halfway along the 45-degree diagonal, using the same solid-ring radius
        // recomputed inline.
        canvas.drawText("R2",measuredSize / 2 + (float)(Math.sin(Math.PI / 4) * (int) (outerRingFactor * measuredSize / (2 * scaleDivisor))) / 2,measuredSize / 2 + (float)(Math.sin(Math.PI / 4) * (int) (outerRingFactor * measuredSize / (2 * scaleDivisor))) / 2 - textRect.height(),fillPaint);
        //R1
        fillPaint.getTextBounds("R1",0,1,textRect);
        // R1 is placed left of centre by twice the measured width plus 10, with a vertical offset
        // derived from the inner ring radius.
        canvas.drawText("R1",measuredSize / 2 - textRect.width() * 2 - 10,measuredSize / 2 - (float)(Math.sin(45.0) * (int) (innerRingFactor * measuredSize / (2 * scaleDivisor)) - textRect.height()) / 2,fillPaint);
    }

}
