/*
 * Draws a round button: a soft shadow disc, a vertical-gradient disc, an optional icon in the
 * upper half and a text label below the centre. Text and icon come from styled attributes at
 * construction or from setText and setIcon, which request a redraw. The paints are built in
 * onSizeChanged, so drawing depends on a size having been set first. The Context-only constructor
 * reads no attributes.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.zallavia.android.ehh.fishery.R;

public class SeaChartButton extends View {

    private Paint backgroundPaint, textPaint, shadowPaint;
    private int viewWidth, viewHeight, radius, iconResId;
    private String name;
    private Bitmap iconBitmap;

    public SeaChartButton(Context context) {
        super(context);
    }

    public SeaChartButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SeaChartButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SeaChartButton);
        // Attributes are read by position in the styleable array. An icon id of -1 marks no icon,
        // and onDraw checks for it.
        name = attributes.getString(1);
        iconResId = attributes.getResourceId(0, -1);
        attributes.recycle();
    }

    public void setText(String text) {
        name = text;
        postInvalidate();
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // The shadow extends 4 px beyond the disc, and the disc is 5 px inside the shorter side. A
        // 100x80 view gives a disc radius of 35 and a shadow radius of 39.
        radius = Math.min(viewWidth, viewHeight) / 2 - 5;

        int backgroundColor1 = Color.parseColor("#6dece3");
        int backgroundColor2 = Color.parseColor("#C7f6d9");

        backgroundPaint = new Paint();
        // The gradient runs from top to bottom over the full view height, so the disc shades from
        // the first colour to the second.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight, backgroundColor1, backgroundColor2, Shader.TileMode.CLAMP);
        backgroundPaint.setShader(shader);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.textcolor_green));
        textPaint.setTextSize(18);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // A black-to-transparent radial fade, centred 2 px below the disc centre, makes the shadow
        // show mostly under the disc's lower edge.
        RadialGradient shadow = new RadialGradient(viewWidth / 2, viewHeight / 2 + 2, radius + 4, new int[]{Color.BLACK, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shadow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is reloaded on each draw so that setIcon takes effect. An unset icon (-1) is
        // skipped; a non-bitmap drawable fails here.
        if (iconResId != -1) {
            iconBitmap = ((BitmapDrawable) getResources().getDrawable(iconResId)).getBitmap();
        }
        // The shadow is drawn before the disc so the disc covers its centre.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2 + 2, radius + 4, shadowPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, backgroundPaint);

        int offset = viewHeight / 4;
        if (iconResId != -1) {
            // The icon is stretched to half the view width and a quarter of its height, ending at
            // the centre line. A 100x80 view gives the rect (25,20)-(75,40).
            canvas.drawBitmap(iconBitmap, null, new RectF(viewWidth / 2 - viewWidth / 4, viewHeight / 2 - offset, viewWidth / 2 + viewWidth / 4, viewHeight / 2), null);
        }

        Rect textRect = new Rect();
        // Only the first character is measured, so a missing or empty name is skipped. The text
        // starts one character width left of centre.
        if (name != null && !name.isEmpty()) {
            textPaint.getTextBounds(name, 0, 1, textRect);
            int textWidth = textRect.width();
            int textHeight = textRect.height();

            // The text starts one character width left of the centre, with its baseline one
            // character height below the centre, whatever the text length.
            canvas.drawText(name, viewWidth / 2 - textWidth, viewHeight / 2 + textHeight, textPaint);
        }
    }

}
