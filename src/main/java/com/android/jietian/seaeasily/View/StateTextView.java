/*
 * A text view that switches between a checked and an unchecked look, each with its own optional
 * top drawable and text color read from XML attributes. Every constructor goes through initAttrs,
 * which reads the attributes and then applies the initial state, and setChecked can switch the
 * look again at any later time.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.zallavia.android.ehh.fishery.R;

public class StateTextView extends AppCompatTextView {

    private boolean checked;

    /**
     * Drawable resource ids for each state; -1 means that state has no drawable.
     */
    private int uncheckedDrawableRes;
    private int checkedDrawableRes;
    private int checkedTextColor;
    private int uncheckedTextColor;

    public StateTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public StateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public StateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Values are read by raw index from the StateTextView styleable. A resource id of -1 means no
     * drawable is set, and colors default to blue when checked and black when unchecked.
     */
    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.StateTextView);
        uncheckedDrawableRes = ta.getResourceId(1,-1);
        checkedDrawableRes = ta.getResourceId(0,-1);
        checkedTextColor = ta.getColor(3,context.getResources().getColor(R.color.title_bg_blue));
        uncheckedTextColor = ta.getColor(4,context.getResources().getColor(R.color.black));
        checked = ta.getBoolean(2,false);
        ta.recycle();

        // Applies the state read from XML right away, so the view starts out with the configured
        // drawable and color.
        setChecked(checked);
    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * Stores the flag, then restyles the view: the state's drawable, if it has one, replaces the
     * top compound drawable, and the state's color is always set. If the new state has no drawable
     * (-1), the drawable already shown stays in place.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        if (checked){
            if (checkedDrawableRes != -1){
                Drawable drawable = getResources().getDrawable(checkedDrawableRes);
                // setCompoundDrawables uses the bounds as given, so the drawable is sized to its
                // minimum dimensions first; without bounds it would not be sized for display.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(null, drawable, null, null);
            }
            setTextColor(checkedTextColor);
        } else {
            if (uncheckedDrawableRes != -1){
                Drawable drawable = getResources().getDrawable(uncheckedDrawableRes);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(null, drawable, null, null);
            }
            setTextColor(uncheckedTextColor);
        }
    }

}
