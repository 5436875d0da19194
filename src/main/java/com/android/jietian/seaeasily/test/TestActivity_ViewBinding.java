/*
 * ButterKnife binder for TestActivity. The constructor finds the tv_yangtz view in the source and
 * assigns it to the activity's field, failing if that view is missing or is not a TextView. unbind
 * clears the field again.
 */
package com.android.jietian.seaeasily.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        target.tvYangtz = Utils.findRequiredViewAsType(source, R.id.tv_yangtz, "field 'tvYangtz'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYangtz = null;
    }
}
