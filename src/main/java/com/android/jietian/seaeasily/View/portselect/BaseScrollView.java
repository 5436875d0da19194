/*
 * Gives a ScrollView subclass the shared build order: each constructor calls init, which inflates
 * getLayout() into this view and then runs initViews, initEvents and initData in sequence.
 * ScrollView accepts a single direct child, so the inflated layout needs one root element.
 * Subclasses supply the hooks and the click handling.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public abstract class BaseScrollView extends ScrollView implements View.OnClickListener {
    protected Context context;
    protected View rootView;

    protected OnViewClickListener viewClickListener;

    /**
     * Declares no methods; the field that holds it cannot dispatch anything through it.
     */
    public interface OnViewClickListener {

    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseScrollView(Context context) {
        super(context);
        init(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs inside the super constructor, so the subclass's hooks execute before its own field
     * initializers.
     */
    protected void init(Context context) {
        this.context = context;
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
