/*
 * Paints a filled circle, optionally ringed and labelled, whose colour currentColor picks at each
 * draw. Each setter stores its value and calls invalidate, so onDraw reads the latest state. The
 * colour is chosen by priority: the tip inner colour when the tip is visible, then a detection
 * level, then the danger level while navigating, else grey.
 */
package com.android.jietian.seaeasily.View.tipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round warning lamp of the main chart screen. Levels 1..4 run from danger (red) to safe (green);
 * the danger level comes from navigation, the detection level from collision detection. Off the
 * route the lamp is grey unless a detection level is set.
 */
public class TipView extends View {
    /**
     * Indexed by level minus one, so level 1 maps to the first entry and level 4 to the last.
     */
    private static final int[] LEVEL_COLORS = {0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF34C759};
    private static final int IDLE_COLOR = 0xFFB0B0B0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean navigating;
    private int dangerousLevel = 4;
    private int detectionLevel = 0;
    private String tipText;
    /**
     * Zero counts as unset, so a fully transparent colour cannot be used for the tip.
     */
    private int innerColor = 0;
    private int outerColor = 0;
    private boolean tipVisible = false;

    public TipView(Context context) {
        super(context);
        init();
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Back to the idle lamp: no detection level, danger level safe. */
    public void reset() {
        detectionLevel = 0;
        // Leaves navigating and the tip fields as they were.
        dangerousLevel = 4;
        invalidate();
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
        invalidate();
    }

    public void setDangerousLevel(int level) {
        this.dangerousLevel = level;
        invalidate();
    }

    public void setDetectionLevel(int level) {
        this.detectionLevel = level;
        invalidate();
    }

    public void setTipText(String text) {
        this.tipText = text;
        invalidate();
    }

    public void setColors(int innerColor, int outerColor) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        invalidate();
    }

    public void setTipVisible(boolean visible) {
        this.tipVisible = visible;
        invalidate();
    }

    private int currentColor() {
        if (tipVisible && innerColor != 0) {
            return innerColor;
        }
        // A detection level outside 1..4, such as the default 0, falls through to the danger
        // level.
        if (detectionLevel >= 1 && detectionLevel <= 4) {
            return LEVEL_COLORS[detectionLevel - 1];
        }
        if (navigating && dangerousLevel >= 1 && dangerousLevel <= 4) {
            return LEVEL_COLORS[dangerousLevel - 1];
        }
        return IDLE_COLOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side; a 100 by 80 view gives centre (50, 40) and radius
        // 40.
        float r = Math.min(cx, cy);
        // Skips drawing before the view has a size.
        if (r <= 0) {
            return;
        }
        if (tipVisible && outerColor != 0) {
            paint.setColor(outerColor);
            canvas.drawCircle(cx, cy, r, paint);
            // The inner circle shrinks to 80% so the outer colour shows as a ring; radius 40
            // leaves 32 inside.
            r = r * 0.8f;
        }
        paint.setColor(currentColor());
        canvas.drawCircle(cx, cy, r, paint);
        if (tipVisible && tipText != null) {
            textPaint.setTextSize(r * 0.6f);
            // Shifting the baseline by half of descent plus ascent centres the text vertically.
            // The text size is 60% of the inner radius, giving 19.2 for radius 32.
            canvas.drawText(tipText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
