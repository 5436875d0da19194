/*
 * Draws a vertical capsule: a translucent green outer shape with a lighter, white-glowing inner
 * capsule inset inside it. Paths and paints are built only in onBoundsChange, so draw works only
 * once bounds have been set.
 */
package com.android.jietian.seaeasily.View.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CapsuleDrawable extends Drawable {

    private int width;
    private int height;
    private int radius;
    private Paint outerPaint;
    private Paint innerPaint;
    private Path outerPath, innerPath;
    private int inset;

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(outerPath, outerPaint);
        // The inner path is drawn into a separate layer covering the bounds and composited back
        // with innerPaint on restore, so its white shadow glow is blended over the outer shape as
        // a unit.
        int count = canvas.saveLayer(0, 0, width, height, innerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(innerPath, innerPaint);
        canvas.restoreToCount(count);
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        width = Math.abs(bounds.width());
        height = Math.abs(bounds.height());
        // The half-width radius makes the rounded ends span the full width; e.g. bounds 60x200
        // give radius 30, a body rectangle from y 30 to 170, and end circles centered at (30,30)
        // and (30,170). For the ends to stay apart, height must be at least width.
        radius = width / 2;

        outerPath = new Path();
        RectF rectF = new RectF(0, radius, width, height - radius);
        outerPath.addRect(rectF, Path.Direction.CCW);
        outerPath.addCircle(width / 2, radius, radius, Path.Direction.CCW);
        outerPath.addCircle(width / 2, height - radius, radius, Path.Direction.CCW);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(Color.argb(200, 171, 226, 193));

        // The inset is a sixth of the width on each side; with width 60 it is 10, so the inner
        // body spans x 10 to 50 and the inner end circles have radius 20.
        inset = width / 6;
        innerPath = new Path();
        RectF rectF1 = new RectF(inset, radius, width - inset, height - radius);
        innerPath.addRect(rectF1, Path.Direction.CCW);
        innerPath.addCircle(width / 2, radius, radius - inset, Path.Direction.CCW);
        innerPath.addCircle(width / 2, height - radius, radius - inset, Path.Direction.CCW);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setDither(true);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(Color.argb(255, 217, 242, 227));
        innerPaint.setShadowLayer(inset, 0, 0, Color.argb(255, 255, 255, 255));

    }
}
