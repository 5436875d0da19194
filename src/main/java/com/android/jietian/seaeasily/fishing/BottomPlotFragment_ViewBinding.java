/*
 * Implements the ButterKnife binding for BottomPlotFragment: it assigns plotView and switchTv from
 * the inflated view, failing if either id is missing or has the wrong type, and clears both on
 * unbind.
 */
package com.android.jietian.seaeasily.fishing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.androidplot.xy.XYPlot;

public class BottomPlotFragment_ViewBinding implements Unbinder {
  private BottomPlotFragment target;

  @UiThread
  public BottomPlotFragment_ViewBinding(BottomPlotFragment target, View source) {
    this.target = target;

    target.plotView = Utils.findRequiredViewAsType(source, R.id.plot_view, "field 'plotView'", XYPlot.class);
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switchTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPlotFragment target = this.target;
    // Clearing target on the first unbind makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plotView = null;
    target.switchTv = null;
  }
}
