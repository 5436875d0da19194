/*
 * Binds the views of SOSMsgActivity's layout into its fields and clears them again, implementing
 * ButterKnife's Unbinder. The constructor looks up each of the 19 views by id under the given
 * source view and assigns it to the matching field on the target. unbind sets all those fields
 * back to null. The constructor has to run before the activity touches any of these fields, and
 * unbind may run only once per binding.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SOSMsgActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind and null afterwards, which is how a second unbind is
   * detected.
   */
  private SOSMsgActivity target;

  @UiThread
  public SOSMsgActivity_ViewBinding(SOSMsgActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view is not of the given class,
    // ButterKnife throws, and the quoted field description names the field in that error.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.llChartTitleHolder = Utils.findRequiredViewAsType(source, R.id.ll_chart_title_holder, "field 'llChartTitleHolder'", LinearLayout.class);
    target.sosMsgRv = Utils.findRequiredViewAsType(source, R.id.sos_msg_rv, "field 'sosMsgRv'", RecyclerView.class);
    target.rescueTv = Utils.findRequiredViewAsType(source, R.id.rescue_tv, "field 'rescueTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", TextView.class);
    target.tvMsgTop = Utils.findRequiredViewAsType(source, R.id.tv_msg_top, "field 'tvMsgTop'", TextView.class);
    target.llHelpMyCommon = Utils.findRequiredViewAsType(source, R.id.ll_help_my_common, "field 'llHelpMyCommon'", LinearLayout.class);
    target.tvHelpMyC1 = Utils.findRequiredViewAsType(source, R.id.tv_help_my_c1, "field 'tvHelpMyC1'", TextView.class);
    target.tvHelpMyC2 = Utils.findRequiredViewAsType(source, R.id.tv_help_my_c2, "field 'tvHelpMyC2'", TextView.class);
    target.tvHelpMyC3 = Utils.findRequiredViewAsType(source, R.id.tv_help_my_c3, "field 'tvHelpMyC3'", TextView.class);
    target.tvHelpMyC4 = Utils.findRequiredViewAsType(source, R.id.tv_help_my_c4, "field 'tvHelpMyC4'", TextView.class);
    target.tvHelpMyC5 = Utils.findRequiredViewAsType(source, R.id.tv_help_my_c5, "field 'tvHelpMyC5'", TextView.class);
    target.llHelpOtherCommon = Utils.findRequiredViewAsType(source, R.id.ll_help_other_common, "field 'llHelpOtherCommon'", LinearLayout.class);
    target.tvHelpOtherC1 = Utils.findRequiredViewAsType(source, R.id.tv_help_other_c1, "field 'tvHelpOtherC1'", TextView.class);
    target.tvHelpOtherC2 = Utils.findRequiredViewAsType(source, R.id.tv_help_other_c2, "field 'tvHelpOtherC2'", TextView.class);
  }

  /**
   * Annotated CallSuper, so any override must call this method to release the bindings.
   */
  @Override
  @CallSuper
  public void unbind() {
    SOSMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // activity reachable and a repeat call hits the exception above.
    this.target = null;

    // After this the activity must not use these view fields until it is bound again.
    target.leftImg = null;
    target.titleTv = null;
    target.rightImg = null;
    target.rightTv = null;
    target.llChartTitleHolder = null;
    target.sosMsgRv = null;
    target.rescueTv = null;
    target.editText = null;
    target.sendTv = null;
    target.tvMsgTop = null;
    target.llHelpMyCommon = null;
    target.tvHelpMyC1 = null;
    target.tvHelpMyC2 = null;
    target.tvHelpMyC3 = null;
    target.tvHelpMyC4 = null;
    target.tvHelpMyC5 = null;
    target.llHelpOtherCommon = null;
    target.tvHelpOtherC1 = null;
    target.tvHelpOtherC2 = null;
  }
}
