/*
 * Connects a TimeLineAdapter.ViewHolder to the views of one inflated timeline row, and later
 * disconnects them. The constructor looks up each view by id inside the row and stores it in the
 * matching holder field. unbind clears those fields again. ButterKnife.bind, called in the
 * holder's constructor, is what creates this object, which it finds by the holder's class name.
 */
package com.android.jietian.seaeasily.ui.seaarea.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class TimeLineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.ViewHolder target;

  @UiThread
  public TimeLineAdapter$ViewHolder_ViewBinding(TimeLineAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the
    // layout and these fields must change together. timeAxisView is taken as a plain View because
    // only its background is set.
    target.dateTimeId = Utils.findRequiredViewAsType(source, R.id.date_time_id, "field 'dateTimeId'", TextView.class);
    target.dataTimePoint = Utils.findRequiredViewAsType(source, R.id.data_time_point, "field 'dataTimePoint'", RadioButton.class);
    target.timeAxisView = Utils.findRequiredView(source, R.id.time_axis_view, "field 'timeAxisView'");
    target.timeAxisLl = Utils.findRequiredViewAsType(source, R.id.time_axis_ll, "field 'timeAxisLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_ll, "field 'rightLl'", LinearLayout.class);
    target.rightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
    target.integralPointTv = Utils.findRequiredViewAsType(source, R.id.integral_point_tv, "field 'integralPointTv'", RadioButton.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_time_tv, "field 'dateTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of running twice.
    TimeLineAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTimeId = null;
    target.dataTimePoint = null;
    target.timeAxisView = null;
    target.timeAxisLl = null;
    target.rightLl = null;
    target.rightRl = null;
    target.integralPointTv = null;
    target.dateTimeTv = null;
  }
}
