/*
 * Binds the back image, title and content views of the news detail screen into
 * NewsDetailActivity's fields. unbind() nulls them again. Binding throws if any id is missing, and
 * a second unbind throws because target is already null.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    @UiThread
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
        this.target = target;

        // Each id must exist in the layout with the stated view type, or binding stops with an
        // exception that names the field.
        target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind fails at the null check above instead of nulling the
        // fields twice.
        this.target = null;

        target.leftImg = null;
        target.tvTitle = null;
        target.tvContent = null;
    }
}
