/*
 * Finds the back_ll row of a PayNetFlowActivity in a given root view, stores it in backLl, and
 * nulls it again on unbind. The constructor has to run first, and unbind works only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class PayNetFlowActivity_ViewBinding implements Unbinder {
  private PayNetFlowActivity target;

  @UiThread
  public PayNetFlowActivity_ViewBinding(PayNetFlowActivity target, View source) {
    this.target = target;

    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayNetFlowActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLl = null;
  }
}
