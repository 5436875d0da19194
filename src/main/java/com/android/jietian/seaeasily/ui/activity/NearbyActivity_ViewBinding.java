/*
 * Looks up the views of the nearby screen by resource id in the given root view and assigns them
 * to the activity's fields. These include the map view, the title bar items, a recycler list and
 * two custom bottom panels. Each lookup is required and type-checked, so a layout lacking one of
 * these ids fails at bind time. unbind clears the same fields and may run only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.poi.PoiBottomDetailView;
import com.android.jietian.seaeasily.View.poi.PoiBottomViewGroup;

public class NearbyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private NearbyActivity target;

  @UiThread
  public NearbyActivity_ViewBinding(NearbyActivity target, View source) {
    this.target = target;

    // MapView is looked up like any other view; this binding only assigns the reference.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // The custom panel classes must match the classes declared in the layout, or the typed lookup
    // throws.
    target.poiBottomDetailLayout = Utils.findRequiredViewAsType(source, R.id.poi_bottom_detail_layout, "field 'poiBottomDetailLayout'", PoiBottomDetailView.class);
    target.bottomRv = Utils.findRequiredViewAsType(source, R.id.bottom_rv, "field 'bottomRv'", RecyclerView.class);
    target.poiBottomListVg = Utils.findRequiredViewAsType(source, R.id.poi_bottom_list_vg, "field 'poiBottomListVg'", PoiBottomViewGroup.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyActivity target = this.target;
    // Guards against a double unbind, which would otherwise null already-null fields without any
    // signal.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvMap = null;
    target.leftImg = null;
    target.leftLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.poiBottomDetailLayout = null;
    target.bottomRv = null;
    target.poiBottomListVg = null;
    target.imgRight = null;
  }
}
