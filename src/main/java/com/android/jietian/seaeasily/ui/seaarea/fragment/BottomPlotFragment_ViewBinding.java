/*
 * Binds the two views that BottomPlotFragment declares with BindView, looking each one up by id in
 * the inflated layout and failing if it is missing or of the wrong type; unbind clears them again.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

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
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plotView = null;
        target.switchTv = null;
    }
}
