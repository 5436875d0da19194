/*
 * Looks up the search screen's views by resource id inside the given root view, stores each one in
 * the matching field of SearchKeyActivity, and clears those fields again on unbind. The
 * constructor must run after the layout holding these ids is inflated, and unbind may succeed
 * once, since a second call throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.pullView.PullToRefreshLayout;

public class SearchKeyActivity_ViewBinding implements Unbinder {
  private SearchKeyActivity target;

  /**
   * Each lookup throws when the id is absent under source or the view is not of the stated class,
   * and the quoted field name goes into that message, so a missing tv_query_near reports field
   * 'tvQueryNear'.
   */
  @UiThread
  public SearchKeyActivity_ViewBinding(SearchKeyActivity target, View source) {
    this.target = target;

    target.llQueryBack = Utils.findRequiredViewAsType(source, R.id.ll_query_back, "field 'llQueryBack'", LinearLayout.class);
    target.etQueryKey = Utils.findRequiredViewAsType(source, R.id.et_query_key, "field 'etQueryKey'", EditText.class);
    target.tvQuerySearch = Utils.findRequiredViewAsType(source, R.id.tv_query_search, "field 'tvQuerySearch'", TextView.class);
    target.pbQueryLoading = Utils.findRequiredViewAsType(source, R.id.pb_query_loading, "field 'pbQueryLoading'", ProgressBar.class);
    target.llQueryTypeHolder = Utils.findRequiredViewAsType(source, R.id.ll_query_type_holder, "field 'llQueryTypeHolder'", LinearLayout.class);
    target.hvType = Utils.findRequiredViewAsType(source, R.id.hv_type, "field 'hvType'", HorizontalScrollView.class);
    target.llQueryLn = Utils.findRequiredViewAsType(source, R.id.ll_query_ln, "field 'llQueryLn'", LinearLayout.class);
    target.tvQueryLatLon = Utils.findRequiredViewAsType(source, R.id.tv_query_lat_lon, "field 'tvQueryLatLon'", TextView.class);
    target.tvQueryNear = Utils.findRequiredViewAsType(source, R.id.tv_query_near, "field 'tvQueryNear'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pl_query_refresh, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    // The list uses the id pl_query_content while the refresh layout above uses pl_query_refresh;
    // field names do not have to match ids, and only the id decides which view is found.
    target.lvQuery = Utils.findRequiredViewAsType(source, R.id.pl_query_content, "field 'lvQuery'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQueryBack = null;
    target.etQueryKey = null;
    target.tvQuerySearch = null;
    target.pbQueryLoading = null;
    target.llQueryTypeHolder = null;
    target.hvType = null;
    target.llQueryLn = null;
    target.tvQueryLatLon = null;
    target.tvQueryNear = null;
    target.mRefreshLayout = null;
    target.lvQuery = null;
  }
}
