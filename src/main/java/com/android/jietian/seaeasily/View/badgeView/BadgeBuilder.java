/*
 * Collects badge styling through chainable setters that each return the builder. bind then creates
 * a new BadgeView, copies text colour, size and padding onto it, passes background, shape, gravity
 * and margins to setBadge, and wraps the target with it. Each bind call yields a separate badge,
 * so one builder can decorate several views.
 */
package com.android.jietian.seaeasily.View.badgeView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

/**
 * Fluent set-up of a {@link BadgeView}; {@link #bind} puts the badge over its target view.
 */
public class BadgeBuilder {
    private final Context context;
    /**
     * Defaults are white text on red with text size 10, pinned to the top right corner with no
     * margins.
     */
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.RED;
    private float textSize = 10;
    private int paddingHorizontal;
    private int paddingVertical;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    /**
     * Left at 0, which setBadge draws as a rectangle.
     */
    private int shape;
    private int marginLeft, marginTop, marginRight, marginBottom;

    private BadgeBuilder(Context context) {
        this.context = context;
    }

    public static BadgeBuilder create(Context context) {
        return new BadgeBuilder(context);
    }

    public BadgeBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public BadgeBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public BadgeBuilder setTextSize(float size) {
        this.textSize = size;
        return this;
    }

    public BadgeBuilder setPadding(int horizontal, int vertical) {
        this.paddingHorizontal = horizontal;
        this.paddingVertical = vertical;
        return this;
    }

    public BadgeBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** 0 = rectangle, 1 = circle (oval). */
    public BadgeBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public BadgeBuilder setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    public BadgeView bind(android.view.View target) {
        BadgeView badge = new BadgeView(context);
        badge.setTextColor(textColor);
        badge.setTextSize(textSize);
        // Horizontal padding goes on both left and right, and vertical padding on both top and
        // bottom.
        badge.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        badge.setBadge(backgroundColor, shape, gravity, marginLeft, marginTop, marginRight, marginBottom);
        badge.bind(target);
        return badge;
    }
}
