/*
 * Copies six views of the query screen from a source view onto fields of the activity, and sets
 * them back to null on unbind. Each lookup goes by resource id and checks the view against the
 * field's type, so a view that is missing or has the wrong class fails inside the constructor
 * rather than on first use. Call unbind at most once, because a second call finds no target and
 * throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.WrapContentHeightViewPager;

public class ComprehensiveQueryActivity_ViewBinding implements Unbinder {
  private ComprehensiveQueryActivity target;

  @UiThread
  public ComprehensiveQueryActivity_ViewBinding(ComprehensiveQueryActivity target, View source) {
    // Kept so that unbind can later reach the same activity and null its fields.
    this.target = target;

    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.commonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'commonRv'", RecyclerView.class);
    target.typeBtnRg = Utils.findRequiredViewAsType(source, R.id.type_btn_rg, "field 'typeBtnRg'", RadioGroup.class);
    target.svNearby = Utils.findRequiredViewAsType(source, R.id.sv_nearby, "field 'svNearby'", NestedScrollView.class);
    target.typeViewPager = Utils.findRequiredViewAsType(source, R.id.type_view_pager, "field 'typeViewPager'", WrapContentHeightViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveQueryActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so this binding stops holding the activity.
    this.target = null;

    target.backLl = null;
    target.titleTv = null;
    target.commonRv = null;
    target.typeBtnRg = null;
    target.svNearby = null;
    target.typeViewPager = null;
  }
}
