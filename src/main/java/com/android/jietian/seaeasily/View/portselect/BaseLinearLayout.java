/*
 * Gives a LinearLayout subclass the same fixed build order: each constructor calls init, which
 * inflates getLayout() into this view and then runs initViews, initEvents and initData. It adds a
 * typed findView lookup for the hooks and a single item listener. Subclasses report a chosen index
 * through dispatchItemClick, which forwards it to that listener when one is set.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jietian.seaeasily.util.FileLogger;

public abstract class BaseLinearLayout extends LinearLayout implements View.OnClickListener {
    protected Context context;
    protected View rootView;

    public interface OnItemEventListener {
        void onItemSelected(int p);
    }
    protected OnItemEventListener listener;
    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the super constructor, so subclass hooks run before the subclass's field
     * initializers; a value a hook assigns to a field that has an initializer is replaced later.
     */
    protected void init(Context context) {
        this.context = context;
        this.rootView = inflate(this.context, this.getLayout(), this);
        this.initViews();
        this.initEvents();
        this.initData();
    }

    /**
     * The cast is unchecked: if the requested type does not match the found view, the
     * ClassCastException appears where the result is assigned. A missing id returns null.
     */
    protected <T extends View> T findView(int resId) {
        return (T) this.rootView.findViewById(resId);
    }

    /**
     * Only one listener is kept; each call replaces the previous one, and passing null turns
     * dispatching off.
     */
    public void setOnViewClickListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * When no listener is set, the index is only logged and dropped, not queued.
     */
    protected void dispatchItemClick(int p) {
        if (listener != null) {
            FileLogger.debug("sMap", "调用事件，发布事件:" + p);
            listener.onItemSelected(p);
        } else {
            FileLogger.debug("sMap", "调用事件失败，listener为空");
        }
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    protected abstract int getLayout();
}
