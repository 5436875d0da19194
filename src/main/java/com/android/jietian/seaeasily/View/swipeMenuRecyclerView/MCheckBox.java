/*
 * A check box that exposes its left and right margins as properties. The left margin is written to
 * and read from the view's MarginLayoutParams when it has them, and a stored copy is used
 * otherwise. The right margin is only stored.
 */
package com.android.jietian.seaeasily.View.swipeMenuRecyclerView;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MCheckBox extends AppCompatCheckBox {

    public MCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MCheckBox(Context context) {
        super(context);
    }

    public MCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int marginLeft;
    private int marginRight;

    /**
     * Before layout params exist, or when they carry no margins, this returns the last value
     * passed to setMarginLeft, which is 0 by default.
     */
    public int getMarginLeft() {
        int margin = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            margin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        } else {
            margin = marginLeft;
        }

        return margin;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        // 设置margin属性
        ViewGroup.LayoutParams layoutParams= getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int marginRight = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            int topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            int bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(marginLeft, topMargin, marginRight, bottomMargin);
        }
    }

    public int getMarginRight() {
        return marginRight;
    }

    /**
     * Stores the value only; the layout params' right margin is left as it is.
     */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
