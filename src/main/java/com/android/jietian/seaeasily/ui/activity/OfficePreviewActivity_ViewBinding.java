/*
 * Binds the back image and the holder layout of the document preview screen into
 * OfficePreviewActivity's fields. unbind() nulls them again. Binding throws if either id is
 * missing, and calling unbind twice throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class OfficePreviewActivity_ViewBinding implements Unbinder {
    private OfficePreviewActivity target;

    @UiThread
    public OfficePreviewActivity_ViewBinding(OfficePreviewActivity target, View source) {
        this.target = target;

        target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
        // rlHolder must be a RelativeLayout, because the activity adds the reader view to it with
        // RelativeLayout parameters.
        target.rlHolder = Utils.findRequiredViewAsType(source, R.id.rl_holder, "field 'rlHolder'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficePreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImg = null;
        target.rlHolder = null;
    }
}
