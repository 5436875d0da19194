/*
 * Binds the route-selection screen: the constructor finds each view by id under the root view
 * passed in, checks it against the declared widget or custom view class, and writes it straight
 * into a field of SelectRouteActivity, so those fields must stay visible to this class in the same
 * package. unbind reverses this by dropping the reference to the activity and nulling every one of
 * those fields. The two calls pair up as one constructor call, then at most one successful unbind.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.SelectRouteView;
import com.android.jietian.seaeasily.View.StateTextView;

public class SelectRouteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private SelectRouteActivity target;

  /**
   * Must run on the main thread with source already holding the inflated layout. A missing id or a
   * view of another class aborts construction, and fields assigned before that point stay set
   * while the rest are untouched.
   */
  @UiThread
  public SelectRouteActivity_ViewBinding(SelectRouteActivity target, View source) {
    this.target = target;

    target.tvBottomLocation = Utils.findRequiredViewAsType(source, R.id.tv_bottom_location, "field 'tvBottomLocation'", TextView.class);
    // Field names and ids can differ: llDistance, ivDistance and tvDistance are looked up under
    // ll_left_distance, iv_left_distance and tv_left_distance, so renaming an id in the layout
    // means changing the constant here, not the field.
    target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_left_distance, "field 'llDistance'", LinearLayout.class);
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_left_distance, "field 'ivDistance'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_left_distance, "field 'tvDistance'", TextView.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.datetimeTv = Utils.findRequiredViewAsType(source, R.id.datetime_tv, "field 'datetimeTv'", TextView.class);
    target.firstRightImg = Utils.findRequiredViewAsType(source, R.id.first_right_img, "field 'firstRightImg'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.drawRouteRb = Utils.findRequiredViewAsType(source, R.id.draw_route_rb, "field 'drawRouteRb'", RadioButton.class);
    target.fishingRouteRb = Utils.findRequiredViewAsType(source, R.id.fishing_route_rb, "field 'fishingRouteRb'", RadioButton.class);
    target.routeRecommendRb = Utils.findRequiredViewAsType(source, R.id.route_recommend_rb, "field 'routeRecommendRb'", RadioButton.class);
    target.backPortRb = Utils.findRequiredViewAsType(source, R.id.back_port_rb, "field 'backPortRb'", RadioButton.class);
    target.menuGp = Utils.findRequiredViewAsType(source, R.id.menu_gp, "field 'menuGp'", RadioGroup.class);
    target.headerLl = Utils.findRequiredViewAsType(source, R.id.header_ll, "field 'headerLl'", LinearLayout.class);
    // SelectRouteView and StateTextView are project view classes, and the lookup checks the found
    // view against them, so the layout must declare these classes or subclasses of them at those
    // ids.
    target.selectRouteView = Utils.findRequiredViewAsType(source, R.id.select_route_view, "field 'selectRouteView'", SelectRouteView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.queryBtn = Utils.findRequiredViewAsType(source, R.id.query_btn, "field 'queryBtn'", Button.class);
    target.routeRecommendQueryLl = Utils.findRequiredViewAsType(source, R.id.route_recommend_query_ll, "field 'routeRecommendQueryLl'", LinearLayout.class);
    target.routeLengthTv = Utils.findRequiredViewAsType(source, R.id.route_length_tv, "field 'routeLengthTv'", TextView.class);
    target.navigationBtn = Utils.findRequiredViewAsType(source, R.id.navigation_btn, "field 'navigationBtn'", Button.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    target.locationBtn = Utils.findRequiredViewAsType(source, R.id.location_btn, "field 'locationBtn'", ImageView.class);
    target.withdrawTv = Utils.findRequiredViewAsType(source, R.id.withdraw_tv, "field 'withdrawTv'", StateTextView.class);
    target.withdrawLl = Utils.findRequiredViewAsType(source, R.id.withdraw_ll, "field 'withdrawLl'", LinearLayout.class);
    target.fishingNumber1Et = Utils.findRequiredViewAsType(source, R.id.fishing_number1_et, "field 'fishingNumber1Et'", EditText.class);
    target.fishingNumber2Et = Utils.findRequiredViewAsType(source, R.id.fishing_number2_et, "field 'fishingNumber2Et'", EditText.class);
    target.fishingSelectTv = Utils.findRequiredViewAsType(source, R.id.fishing_select_tv, "field 'fishingSelectTv'", TextView.class);
    target.fishingSelectLl = Utils.findRequiredViewAsType(source, R.id.fishing_select_ll, "field 'fishingSelectLl'", LinearLayout.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    target.llEnd = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'llEnd'", LinearLayout.class);
    target.llRightEdit = Utils.findRequiredViewAsType(source, R.id.ll_right_edit, "field 'llRightEdit'", LinearLayout.class);
    // This second radio group, gp_out_menu, and its two buttons are bound separately from menu_gp
    // above, so both groups' ids have to be present under the same source view.
    target.gpOutMenu = Utils.findRequiredViewAsType(source, R.id.gp_out_menu, "field 'gpOutMenu'", RadioGroup.class);
    target.rbOutDraw = Utils.findRequiredViewAsType(source, R.id.rb_out_draw, "field 'rbOutDraw'", RadioButton.class);
    target.rbOutLine = Utils.findRequiredViewAsType(source, R.id.rb_out_line, "field 'rbOutLine'", RadioButton.class);
  }

  /**
   * Marked CallSuper so any subclass that overrides it must still call this version, or these
   * fields would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before the fields, so a second
    // call sees null and throws instead of clearing the fields twice.
    SelectRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity release its view objects after teardown; a field added
    // to the constructor needs a matching line here.
    target.tvBottomLocation = null;
    target.llDistance = null;
    target.ivDistance = null;
    target.tvDistance = null;
    target.leftImg = null;
    target.titleTv = null;
    target.datetimeTv = null;
    target.firstRightImg = null;
    target.rightImg = null;
    target.drawRouteRb = null;
    target.fishingRouteRb = null;
    target.routeRecommendRb = null;
    target.backPortRb = null;
    target.menuGp = null;
    target.headerLl = null;
    target.selectRouteView = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.queryBtn = null;
    target.routeRecommendQueryLl = null;
    target.routeLengthTv = null;
    target.navigationBtn = null;
    target.bottomRl = null;
    target.locationBtn = null;
    target.withdrawTv = null;
    target.withdrawLl = null;
    target.fishingNumber1Et = null;
    target.fishingNumber2Et = null;
    target.fishingSelectTv = null;
    target.fishingSelectLl = null;
    target.llStart = null;
    target.llEnd = null;
    target.llRightEdit = null;
    target.gpOutMenu = null;
    target.rbOutDraw = null;
    target.rbOutLine = null;
  }
}
