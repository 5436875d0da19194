/*
 * Draws a white disc with a soft dark halo: a circle filled with a radial gradient from black at
 * the center to transparent at its rim, covered by a white circle 5 pixels smaller, so only the
 * outer ring of the gradient shows.
 */
package com.android.jietian.seaeasily.View.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RadialShadowDrawable extends Drawable {

    private int width;
    private int height;
    private int radius;
    private Paint shadowPaint;
    private Paint circlePaint;

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawCircle(width/2, height/2, radius, shadowPaint);
        canvas.drawCircle(width/2, height/2, radius - 5, circlePaint);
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
        // The radius is half the shorter side, centered in the bounds; e.g. 100x80 gives center
        // (50,40), radius 40 and a white disc of radius 35, leaving a 5 pixel ring near the faint
        // end of the gradient.
        radius = Math.min(width,height)/2;

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        RadialGradient radialGradient = new RadialGradient(width/2, height/2, radius,
                new int[]{Color.BLACK,Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        shadowPaint.setShader(radialGradient);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
    }
}
