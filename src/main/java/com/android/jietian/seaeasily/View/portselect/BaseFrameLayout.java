/*
 * Gives a FrameLayout subclass a fixed build order. Each constructor calls init, which inflates
 * the layout named by getLayout() into this view and then runs the initViews, initEvents and
 * initData hooks in that order. Subclasses fill in the hooks and the click handling.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {
    protected Context context;
    protected View rootView;

    protected OnViewClickListener viewClickListener;

    /**
     * Declares no methods, so a stored listener can be held and replaced but not called through
     * this type.
     */
    public interface OnViewClickListener {

    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * This runs from the super constructor, so a subclass's hooks execute before that subclass's
     * own field initializers and constructor body. Any field set in a hook can be overwritten
     * afterwards by an initializer.
     */
    protected void init(Context context) {
        this.context = context;
        // With a non-null root, View.inflate attaches the layout and returns the root itself, so
        // rootView is this view rather than the layout's top element.
        this.rootView = inflate(this.context, this.getLayout(), this);
        this.initViews();
        this.initEvents();
        this.initData();
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    protected abstract int getLayout();
}
