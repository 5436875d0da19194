/*
 * Connects a TimeLineStrAdapter.ViewHolder to the views of one inflated timeline row, and later
 * disconnects them. The constructor finds each view by id inside the row and stores it in the
 * matching holder field. It takes the same views as the plain timeline row plus contentView.
 * unbind clears every field.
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

public class TimeLineStrAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeLineStrAdapter.ViewHolder target;

  @UiThread
  public TimeLineStrAdapter$ViewHolder_ViewBinding(TimeLineStrAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view has another type, so the layout must
    // provide all nine ids.
    target.dateTimeId = Utils.findRequiredViewAsType(source, R.id.date_time_id, "field 'dateTimeId'", TextView.class);
    target.dataTimePoint = Utils.findRequiredViewAsType(source, R.id.data_time_point, "field 'dataTimePoint'", RadioButton.class);
    target.timeAxisView = Utils.findRequiredView(source, R.id.time_axis_view, "field 'timeAxisView'");
    target.timeAxisLl = Utils.findRequiredViewAsType(source, R.id.time_axis_ll, "field 'timeAxisLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_ll, "field 'rightLl'", LinearLayout.class);
    target.rightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
    target.integralPointTv = Utils.findRequiredViewAsType(source, R.id.integral_point_tv, "field 'integralPointTv'", RadioButton.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_time_tv, "field 'dateTimeTv'", TextView.class);
    // contentView is the wrapper whose visibility TimeLineStrAdapter toggles to collapse grouped
    // rows.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a repeated unbind fails on the null check instead of
    // clearing twice.
    TimeLineStrAdapter.ViewHolder target = this.target;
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
    target.contentView = null;
  }
}
