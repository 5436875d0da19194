/*
 * Base for xUtils string-response callbacks that links a request to a page such as an Activity,
 * Fragment or Context through a weak reference.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import org.xutils.common.Callback;

/**
 * String回调
 *
 */

public abstract class XutilStringCallBack implements Callback.Cancelable, Callback.CommonCallback<String> {
    private boolean cancelled = false;
    private final WeakReference<Object> pageRef;

    public XutilStringCallBack(Object object) {
        this.pageRef = new WeakReference(object);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        Object page = this.pageRef.get();
        // Reports cancelled after cancel(), after the page is garbage-collected, while an Activity
        // page is finishing or once a support Fragment page is detached.
        return this.cancelled || page == null || page instanceof Activity && ((Activity) page).isFinishing() || page instanceof Fragment && ((Fragment) page).isDetached();
    }
}
