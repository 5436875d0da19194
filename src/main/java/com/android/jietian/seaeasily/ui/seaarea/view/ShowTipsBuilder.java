/*
 * Creates one ShowTipsView in its constructor and forwards each setter straight to it. Each setter
 * returns the builder itself, so calls can be chained.
 */
package com.android.jietian.seaeasily.ui.seaarea.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Fluent set-up of a {@link ShowTipsView}. */
public class ShowTipsBuilder {
    /**
     * final, so the builder always configures the view made in the constructor.
     */
    private final ShowTipsView showTipsView;

    public ShowTipsBuilder(Context context) {
        showTipsView = new ShowTipsView(context);
    }

    public ShowTipsBuilder setTarget(View target) {
        showTipsView.setTarget(target);
        return this;
    }

    public ShowTipsBuilder setBackgroundAlpha(int alpha) {
        showTipsView.setBackgroundAlpha(alpha);
        return this;
    }

    public ShowTipsBuilder setTitle(String title) {
        showTipsView.setTitle(title);
        return this;
    }

    public ShowTipsBuilder setDescription(String description) {
        showTipsView.setDescription(description);
        return this;
    }

    public ShowTipsBuilder setDescriptionColor(int color) {
        showTipsView.setDescriptionColor(color);
        return this;
    }

    public ShowTipsBuilder setButtonBackground(Drawable drawable) {
        showTipsView.setButtonBackground(drawable);
        return this;
    }

    public ShowTipsBuilder setCloseButtonTextColor(int color) {
        showTipsView.setCloseButtonTextColor(color);
        return this;
    }

    public ShowTipsBuilder setButtonText(String text) {
        showTipsView.setButtonText(text);
        return this;
    }

    public ShowTipsBuilder setDelay(int delay) {
        showTipsView.setDelay(delay);
        return this;
    }

    /**
     * Returns that same instance without checks; calling build twice gives the same view, and
     * setters used after build still change it.
     */
    public ShowTipsView build() {
        return showTipsView;
    }
}
