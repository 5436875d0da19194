/*
 * Connects CyvaRixActivity's annotated view fields to the views in its layout, and later clears
 * them. The constructor looks up each field's view by id under a root view and writes it straight
 * into the activity's fields, so those fields must not be private. unbind() sets the same fields
 * back to null and can run only once. Construction must happen after the activity's layout is set,
 * or the required lookups fail.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;

public class CyvaRixActivity_ViewBinding implements Unbinder {
  private CyvaRixActivity target;

  @UiThread
  public CyvaRixActivity_ViewBinding(CyvaRixActivity target) {
    // Without an explicit root, the window's decor view is searched, which contains the content
    // view the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyvaRixActivity_ViewBinding(CyvaRixActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mapView'", MapView.class);
    target.bottomFragmentContent = Utils.findRequiredViewAsType(source, R.id.bottom_fragment_content, "field 'bottomFragmentContent'", RelativeLayout.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_time_tv, "field 'dateTimeTv'", TextView.class);
    target.progressBarLl = Utils.findRequiredViewAsType(source, R.id.progressBar_ll, "field 'progressBarLl'", LinearLayout.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.update_time_tv, "field 'updateTimeTv'", TextView.class);
    // seaAreaView is declared as a plain View, so it is fetched without a type check or cast.
    target.seaAreaView = Utils.findRequiredView(source, R.id.sea_area_view, "field 'seaAreaView'");
    target.specialtyRb = Utils.findRequiredViewAsType(source, R.id.specialty_rb, "field 'specialtyRb'", RadioButton.class);
    target.simpleRb = Utils.findRequiredViewAsType(source, R.id.simple_rb, "field 'simpleRb'", RadioButton.class);
    target.modeRg = Utils.findRequiredViewAsType(source, R.id.mode_rg, "field 'modeRg'", RadioGroup.class);
    target.copyRightTv = Utils.findRequiredViewAsType(source, R.id.copy_right_tv, "field 'copyRightTv'", TextView.class);
    target.weatherSituationTv = Utils.findRequiredViewAsType(source, R.id.weather_situation_Tv, "field 'weatherSituationTv'", TextView.class);
    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CyvaRixActivity target = this.target;
    // Clearing target before the fields makes a second unbind() throw here rather than silently do
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released even while the activity object is
    // still referenced.
    target.leftImg = null;
    target.titleTv = null;
    target.rightImg = null;
    target.mapView = null;
    target.bottomFragmentContent = null;
    target.dateTimeTv = null;
    target.progressBarLl = null;
    target.updateTimeTv = null;
    target.seaAreaView = null;
    target.specialtyRb = null;
    target.simpleRb = null;
    target.modeRg = null;
    target.copyRightTv = null;
    target.weatherSituationTv = null;
    target.modeTv = null;
  }
}
