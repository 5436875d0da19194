/*
 * Shrinks the text by one pixel per global layout pass while it wraps past one line. Each
 * setTextSize requests a new layout, which calls onGlobalLayout again, until the text fits on one
 * line. The listener is registered in the shared three-argument constructor and is never removed.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

/**
 * 文字超过一行时逐步缩小字号
 */
public class CustomTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int lineCount = getLineCount();
        if (lineCount > 1 && getTextSize() > 1) {
            // Shrinking stops at 1px, so a text that never fits stops triggering layouts.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() -1);
        }
    }
}
