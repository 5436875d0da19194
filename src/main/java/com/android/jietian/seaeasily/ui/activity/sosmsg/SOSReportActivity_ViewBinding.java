/*
 * Binds the four views of SOSReportActivity's layout into its fields through ButterKnife's
 * Unbinder and clears them on unbind. A missing view makes the constructor throw, and a second
 * unbind throws IllegalStateException because target is already null.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SOSReportActivity_ViewBinding implements Unbinder {
  private SOSReportActivity target;

  @UiThread
  public SOSReportActivity_ViewBinding(SOSReportActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.etReportContent = Utils.findRequiredViewAsType(source, R.id.et_report_content, "field 'etReportContent'", EditText.class);
    target.etReportPhone = Utils.findRequiredViewAsType(source, R.id.et_report_phone, "field 'etReportPhone'", EditText.class);
    target.tvReportSubmit = Utils.findRequiredViewAsType(source, R.id.tv_report_submit, "field 'tvReportSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SOSReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so that a repeat call fails at the check above.
    this.target = null;

    target.leftImg = null;
    target.etReportContent = null;
    target.etReportPhone = null;
    target.tvReportSubmit = null;
  }
}
