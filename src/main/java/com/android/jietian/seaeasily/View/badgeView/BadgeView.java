/*
 * Overlays a badge on another view by reshaping the view tree. bind takes the target's slot in its
 * parent and puts a new FrameLayout there with the target's own layout params. It adds the target
 * filling the frame, then this badge on top at the stored gravity and margins; unbind reverses the
 * swap. bind reads the gravity and margins stored by setBadge, so they apply only to binds made
 * after that call.
 */
package com.android.jietian.seaeasily.View.badgeView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge drawn over a target view: the target is wrapped in a FrameLayout that also holds
 * the badge, and {@link #unbind} puts the target back.
 */
public class BadgeView extends TextView {
    private int gravity;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private View target;

    public BadgeView(Context context) {
        super(context);
    }

    void setBadge(int backgroundColor, int shape, int gravity, int left, int top, int right, int bottom) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(shape == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor);
        setBackground(background);
        this.gravity = gravity;
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public void bind(View target) {
        // Binding the same target again while attached does nothing; any other target first
        // releases the current one.
        if (this.target == target && getParent() != null) {
            return;
        }
        unbind();
        ViewParent parent = target.getParent();
        // A target with no ViewGroup parent, such as one not yet added to a layout, gets no badge,
        // and target stays null.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and params are read before removal so the frame takes the target's exact position
        // and size.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        badgeParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        container.addView(this, badgeParams);
        this.target = target;
    }

    public void unbind() {
        if (target == null) {
            return;
        }
        ViewParent parent = getParent();
        // If the badge is no longer inside a frame within a parent, the tree is left alone and
        // only the reference is dropped.
        if (parent instanceof FrameLayout && ((FrameLayout) parent).getParent() instanceof ViewGroup) {
            FrameLayout container = (FrameLayout) parent;
            ViewGroup group = (ViewGroup) container.getParent();
            int index = group.indexOfChild(container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Detaches both target and badge from the frame so the target can be added back to the
            // parent.
            container.removeAllViews();
            group.removeView(container);
            group.addView(target, index, params);
        }
        target = null;
    }
}
