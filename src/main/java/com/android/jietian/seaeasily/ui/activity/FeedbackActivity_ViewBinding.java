/*
 * Copies the eight views of the feedback screen from a source view onto fields of the activity,
 * and sets them to null on unbind. Each view is looked up by id and checked against its field's
 * type, so a bad layout fails in the constructor. Call unbind at most once; after the first call
 * the target is gone, and a repeat throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.llFeedbackType = Utils.findRequiredViewAsType(source, R.id.ll_feedback_type, "field 'llFeedbackType'", LinearLayout.class);
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'tvFeedbackType'", TextView.class);
    target.ivFeedbackType = Utils.findRequiredViewAsType(source, R.id.iv_feedback_type, "field 'ivFeedbackType'", ImageView.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.tvFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.tv_feedback_submit, "field 'tvFeedbackSubmit'", TextView.class);
    target.pbFeedbackLoading = Utils.findRequiredViewAsType(source, R.id.pb_feedback_loading, "field 'pbFeedbackLoading'", ProgressBar.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass with nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.leftImg = null;
    target.llFeedbackType = null;
    target.tvFeedbackType = null;
    target.ivFeedbackType = null;
    target.etFeedbackContent = null;
    target.tvFeedbackSubmit = null;
    target.pbFeedbackLoading = null;
    target.lvList = null;
  }
}
