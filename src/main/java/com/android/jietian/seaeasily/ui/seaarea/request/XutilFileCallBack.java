/*
 * Base for xUtils file-download callbacks that ties a request to a page held by weak reference;
 * subclasses supply the CommonCallback handlers.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.common.Callback;

/**
 * 文件下载回调
 */

public abstract class XutilFileCallBack implements Callback.Cancelable, Callback.CommonCallback<File> {

    private boolean cancelled = false;
    private final WeakReference<Object> pageRef;

    public XutilFileCallBack(Object object) {
        this.pageRef = new WeakReference(object);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        Object page = this.pageRef.get();
        // True once cancel() was called, the page was collected, an Activity page is finishing, or
        // a support Fragment page is detached.
        return this.cancelled || page == null || page instanceof Activity && ((Activity) page).isFinishing() || page instanceof Fragment && ((Fragment) page).isDetached();
    }

}
