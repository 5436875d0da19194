/*
 * Finds the back button and the angle list in the activity's root view and stores them in its
 * fields, then nulls them on unbind. A missing id fails at construction, and a second unbind
 * throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SafeDegreeActivity_ViewBinding implements Unbinder {
  private SafeDegreeActivity target;

  @UiThread
  public SafeDegreeActivity_ViewBinding(SafeDegreeActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    // Cast to ListView here, so a layout with another widget under this id fails at bind time.
    target.lvSafeDegree = Utils.findRequiredViewAsType(source, R.id.lv_safe_degree, "field 'lvSafeDegree'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeDegreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.lvSafeDegree = null;
  }
}
