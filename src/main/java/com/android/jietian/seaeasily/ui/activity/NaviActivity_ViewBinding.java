/*
 * Binds the activity's views, taking each widget in the inflated layout by resource id and storing
 * it in a field of the given NaviActivity, then releases those references again when unbound. The
 * constructor does all the lookups in one pass over a root view, and each required lookup fails at
 * once with an exception naming the field when its id is absent or the view has the wrong class.
 * unbind() walks the same field list in the same order and sets every field to null. The target
 * reference is the only state, and it orders the calls: binding sets it, the first unbind clears
 * it, and any later unbind throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.CollectionView;
import com.android.jietian.seaeasily.View.FeedbackView;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.GestureLayout;
import com.android.jietian.seaeasily.View.MyView;
import com.android.jietian.seaeasily.View.NaviPointView;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.NewsDetailView;
import com.android.jietian.seaeasily.View.PointEditView;
import com.android.jietian.seaeasily.View.QueryView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SOSReportView;
import com.android.jietian.seaeasily.View.SafeDegreeView;
import com.android.jietian.seaeasily.View.SafeDistanceView;
import com.android.jietian.seaeasily.View.SafeRadiusView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.ShipDetailView;
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.ShipViewDetail;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.TBSHtmlView;
import com.android.jietian.seaeasily.View.tipview.TipView;

/**
 * Carries out the Unbinder contract of the Butter Knife library for one NaviActivity: the
 * constructor fills the activity's view fields and unbind() empties them. Every field assigned in
 * the constructor has a matching null assignment in unbind(), so a field added to or removed from
 * the activity must be changed in both places, at the same position, to keep the two lists
 * aligned.
 */
public class NaviActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until the first unbind(); a null value is how
   * unbind() knows the bindings were already cleared.
   */
  private NaviActivity target;

  /**
   * Must run on the UI thread, as the annotation states, after the layout containing all these ids
   * has been inflated under source. Lookups run top to bottom, so if one id is missing the
   * exception stops the pass and the fields assigned before it stay set on the activity, while
   * those after it are left untouched.
   */
  @UiThread
  public NaviActivity_ViewBinding(NaviActivity target, View source) {
    // The target is stored before any lookup, so the later unbind() can reach the activity whose
    // fields are filled below.
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the result to the
    // given class; the quoted text, such as "field 'seaChartView'", only appears in the error
    // message thrown when the view is missing or has another type.
    target.seaChartView = Utils.findRequiredViewAsType(source, R.id.seaChartView, "field 'seaChartView'", SeaChartView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.tipImg = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'tipImg'", ImageView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    // The same StateTextView class is bound again for tagTv further down, under a different id, so
    // the two fields refer to separate views.
    target.hydrologyLayerTv = Utils.findRequiredViewAsType(source, R.id.hydrology_layer_tv, "field 'hydrologyLayerTv'", StateTextView.class);
    target.weatherLayerSelectLayout = Utils.findRequiredViewAsType(source, R.id.weather_layer_select_layout, "field 'weatherLayerSelectLayout'", LinearLayout.class);
    target.locationBtn = Utils.findRequiredViewAsType(source, R.id.location_btn, "field 'locationBtn'", ImageView.class);
    // tipView and helpTipView, near the end, are both TipView instances, told apart only by their
    // ids tip_view and help_tipView.
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TipView.class);
    target.exitNagivationImg = Utils.findRequiredViewAsType(source, R.id.exit_nagivation_img, "field 'exitNagivationImg'", ImageView.class);
    target.naviOverLine = Utils.findRequiredViewAsType(source, R.id.navi_over_line, "field 'naviOverLine'", ImageView.class);
    target.rightSwitchImg = Utils.findRequiredViewAsType(source, R.id.right_switch_img, "field 'rightSwitchImg'", ImageView.class);
    target.leftSwitchImg = Utils.findRequiredViewAsType(source, R.id.left_switch_img, "field 'leftSwitchImg'", ImageView.class);
    target.windDatetimeTv = Utils.findRequiredViewAsType(source, R.id.wind_datetime_tv, "field 'windDatetimeTv'", TextView.class);
    target.timeSwitchLl = Utils.findRequiredViewAsType(source, R.id.time_switch_ll, "field 'timeSwitchLl'", LinearLayout.class);
    // svShip (ShipView) and svShipDetail (ShipViewDetail) are different classes; swapping their
    // ids would fail the type check at bind time.
    target.svShip = Utils.findRequiredViewAsType(source, R.id.sv_ship, "field 'svShip'", ShipView.class);
    target.shipMsgLl = Utils.findRequiredViewAsType(source, R.id.ship_msg_ll, "field 'shipMsgLl'", LinearLayout.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvBottomLocation = Utils.findRequiredViewAsType(source, R.id.tv_bottom_location, "field 'tvBottomLocation'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", StateTextView.class);
    target.llFishingMode = Utils.findRequiredViewAsType(source, R.id.ll_fishing_mode, "field 'llFishingMode'", LinearLayout.class);
    target.ivFishingMode = Utils.findRequiredViewAsType(source, R.id.iv_fishing_mode, "field 'ivFishingMode'", ImageView.class);
    target.llFleetManage = Utils.findRequiredViewAsType(source, R.id.ll_fleet_manage, "field 'llFleetManage'", LinearLayout.class);
    target.leftMenuLl = Utils.findRequiredViewAsType(source, R.id.left_menu_ll, "field 'leftMenuLl'", LinearLayout.class);
    // Field and id names differ here: llDistance, ivDistance and tvDistance read the ids with the
    // left_ prefix, so searching the layout needs the id spelling, not the field name.
    target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_left_distance, "field 'llDistance'", LinearLayout.class);
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_left_distance, "field 'ivDistance'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_left_distance, "field 'tvDistance'", TextView.class);
    target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_left_track, "field 'llTrack'", LinearLayout.class);
    target.ivTrack = Utils.findRequiredViewAsType(source, R.id.iv_left_track, "field 'ivTrack'", ImageView.class);
    target.tvTrack = Utils.findRequiredViewAsType(source, R.id.tv_left_track, "field 'tvTrack'", TextView.class);
    target.shipMsgLonTv = Utils.findRequiredViewAsType(source, R.id.ship_msg_lon_tv, "field 'shipMsgLonTv'", TextView.class);
    target.shipMsgLatTv = Utils.findRequiredViewAsType(source, R.id.ship_msg_lat_tv, "field 'shipMsgLatTv'", TextView.class);
    target.shipMsgLonLatLl = Utils.findRequiredViewAsType(source, R.id.ship_msg_lon_lat_ll, "field 'shipMsgLonLatLl'", LinearLayout.class);
    target.headingTvNow = Utils.findRequiredViewAsType(source, R.id.heading_tv_now, "field 'headingTvNow'", TextView.class);
    target.speedTvNew = Utils.findRequiredViewAsType(source, R.id.speed_tv_new, "field 'speedTvNew'", TextView.class);
    target.lonTvNew = Utils.findRequiredViewAsType(source, R.id.lon_tv_new, "field 'lonTvNew'", TextView.class);
    target.latTvNew = Utils.findRequiredViewAsType(source, R.id.lat_tv_new, "field 'latTvNew'", TextView.class);
    target.dateTimeNow = Utils.findRequiredViewAsType(source, R.id.date_time_now, "field 'dateTimeNow'", TextView.class);
    target.datetimeTv = Utils.findRequiredViewAsType(source, R.id.datetime_tv, "field 'datetimeTv'", TextView.class);
    target.svShipDetail = Utils.findRequiredViewAsType(source, R.id.sv_ship_detail, "field 'svShipDetail'", ShipViewDetail.class);
    target.fishingSelectTv = Utils.findRequiredViewAsType(source, R.id.fishing_select_tv, "field 'fishingSelectTv'", TextView.class);
    // The two EditText fields are bound as EditText, so a layout that swaps them for a plain
    // TextView makes the cast check throw during binding.
    target.fishingNumber1Et = Utils.findRequiredViewAsType(source, R.id.fishing_number1_et, "field 'fishingNumber1Et'", EditText.class);
    target.fishingNumber2Et = Utils.findRequiredViewAsType(source, R.id.fishing_number2_et, "field 'fishingNumber2Et'", EditText.class);
    target.fishInfo = Utils.findRequiredViewAsType(source, R.id.fish_info, "field 'fishInfo'", FishInfoView.class);
    target.newsDetail = Utils.findRequiredViewAsType(source, R.id.news_detail, "field 'newsDetail'", NewsDetailView.class);
    target.llLeftFisheries = Utils.findRequiredViewAsType(source, R.id.ll_left_fisheries, "field 'llLeftFisheries'", LinearLayout.class);
    target.ivWorkMode = Utils.findRequiredViewAsType(source, R.id.iv_work_mode, "field 'ivWorkMode'", ImageView.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
    target.llWorkMode = Utils.findRequiredViewAsType(source, R.id.ll_work_mode, "field 'llWorkMode'", LinearLayout.class);
    target.endWork = Utils.findRequiredViewAsType(source, R.id.end_work, "field 'endWork'", ImageView.class);
    // Same pattern as the distance group: the ids carry left_ while the fields llSearch, ivSearch
    // and tvSearch do not.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_left_search, "field 'llSearch'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_left_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_left_search, "field 'tvSearch'", TextView.class);
    // findRequiredView skips the class check and returns a plain View, so any widget type under
    // search_blank_v is accepted.
    target.searchBlankV = Utils.findRequiredView(source, R.id.search_blank_v, "field 'searchBlankV'");
    target.searchSv = Utils.findRequiredViewAsType(source, R.id.search_sv, "field 'searchSv'", SearchView.class);
    // titleId is also bound without a type check; only its presence under source is required.
    target.titleId = Utils.findRequiredView(source, R.id.title_id, "field 'titleId'");
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'ivSignal'", ImageView.class);
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tv_signal, "field 'tvSignal'", TextView.class);
    target.ownShipMsgLayoutId = Utils.findRequiredViewAsType(source, R.id.own_ship_msg_layout_id, "field 'ownShipMsgLayoutId'", RelativeLayout.class);
    // The id is spelled seachart_tip_id while the field is searchartTipId; the id spelling must
    // match the layout exactly or binding throws.
    target.searchartTipId = Utils.findRequiredViewAsType(source, R.id.seachart_tip_id, "field 'searchartTipId'", RelativeLayout.class);
    target.llNaviScale = Utils.findRequiredViewAsType(source, R.id.ll_navi_scale, "field 'llNaviScale'", LinearLayout.class);
    target.llNaviScaleAdd = Utils.findRequiredViewAsType(source, R.id.ll_navi_scale_add, "field 'llNaviScaleAdd'", LinearLayout.class);
    target.llNaviScaleSub = Utils.findRequiredViewAsType(source, R.id.ll_navi_scale_sub, "field 'llNaviScaleSub'", LinearLayout.class);
    target.npvPoint = Utils.findRequiredViewAsType(source, R.id.npv_point, "field 'npvPoint'", NaviPointView.class);
    target.pevEdit = Utils.findRequiredViewAsType(source, R.id.pev_edit, "field 'pevEdit'", PointEditView.class);
    // vMask is bound as a plain View, so the layout may use any view class for v_mask.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.nsvSetting = Utils.findRequiredViewAsType(source, R.id.nsv_setting, "field 'nsvSetting'", NaviShowView.class);
    target.svDistance = Utils.findRequiredViewAsType(source, R.id.sv_distance, "field 'svDistance'", SafeDistanceView.class);
    target.svRadius = Utils.findRequiredViewAsType(source, R.id.sv_radius, "field 'svRadius'", SafeRadiusView.class);
    target.svDegree = Utils.findRequiredViewAsType(source, R.id.sv_degree, "field 'svDegree'", SafeDegreeView.class);
    target.amAis = Utils.findRequiredViewAsType(source, R.id.am_ais, "field 'amAis'", AisModeView.class);
    target.tvAisAlarm = Utils.findRequiredViewAsType(source, R.id.tv_ais_alarm, "field 'tvAisAlarm'", TextView.class);
    // The id is ll_query_n, not ll_query, and is stored in llQuery.
    target.llQuery = Utils.findRequiredViewAsType(source, R.id.ll_query_n, "field 'llQuery'", LinearLayout.class);
    target.llNavi = Utils.findRequiredViewAsType(source, R.id.ll_navi, "field 'llNavi'", LinearLayout.class);
    target.llMy = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'llMy'", LinearLayout.class);
    // The three CheckBoxes, then the three TextViews and the layouts above, are bound as separate
    // fields; none is linked to another here, so any link between them is set up by the activity
    // itself.
    target.cbQuery = Utils.findRequiredViewAsType(source, R.id.cb_query, "field 'cbQuery'", CheckBox.class);
    target.cbNavi = Utils.findRequiredViewAsType(source, R.id.cb_navi, "field 'cbNavi'", CheckBox.class);
    target.cbMy = Utils.findRequiredViewAsType(source, R.id.cb_my, "field 'cbMy'", CheckBox.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
    target.tvNavi = Utils.findRequiredViewAsType(source, R.id.tv_navi, "field 'tvNavi'", TextView.class);
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    // From here to svReport, each lookup casts to a custom view class from the View package; a
    // layout entry with the same id but another class fails binding.
    target.mvMy = Utils.findRequiredViewAsType(source, R.id.mv_my, "field 'mvMy'", MyView.class);
    target.cvCollcetion = Utils.findRequiredViewAsType(source, R.id.cv_collcetion, "field 'cvCollcetion'", CollectionView.class);
    target.qvQuery = Utils.findRequiredViewAsType(source, R.id.qv_query, "field 'qvQuery'", QueryView.class);
    target.fvFeedback = Utils.findRequiredViewAsType(source, R.id.fv_feedback, "field 'fvFeedback'", FeedbackView.class);
    target.hvHtml = Utils.findRequiredViewAsType(source, R.id.hv_html, "field 'hvHtml'", TBSHtmlView.class);
    target.sdvShip = Utils.findRequiredViewAsType(source, R.id.sdv_ship, "field 'sdvShip'", ShipDetailView.class);
    target.svSos = Utils.findRequiredViewAsType(source, R.id.sv_sos, "field 'svSos'", SOSMessageView.class);
    target.svReport = Utils.findRequiredViewAsType(source, R.id.sv_report, "field 'svReport'", SOSReportView.class);
    target.llFishingArea = Utils.findRequiredViewAsType(source, R.id.ll_fishing_area, "field 'llFishingArea'", LinearLayout.class);
    target.llLeftAvoid = Utils.findRequiredViewAsType(source, R.id.ll_left_avoid, "field 'llLeftAvoid'", LinearLayout.class);
    target.ivLeftAvoid = Utils.findRequiredViewAsType(source, R.id.iv_left_avoid, "field 'ivLeftAvoid'", ImageView.class);
    target.tvLeftAvoid = Utils.findRequiredViewAsType(source, R.id.tv_left_avoid, "field 'tvLeftAvoid'", TextView.class);
    target.llLeftDrag = Utils.findRequiredViewAsType(source, R.id.ll_left_drag, "field 'llLeftDrag'", LinearLayout.class);
    target.ivLeftDrag = Utils.findRequiredViewAsType(source, R.id.iv_left_drag, "field 'ivLeftDrag'", ImageView.class);
    target.tvLeftDrag = Utils.findRequiredViewAsType(source, R.id.tv_left_drag, "field 'tvLeftDrag'", TextView.class);
    target.llLeftNet = Utils.findRequiredViewAsType(source, R.id.ll_left_net, "field 'llLeftNet'", LinearLayout.class);
    target.ivLeftNet = Utils.findRequiredViewAsType(source, R.id.iv_left_net, "field 'ivLeftNet'", ImageView.class);
    target.tvLeftNet = Utils.findRequiredViewAsType(source, R.id.tv_left_net, "field 'tvLeftNet'", TextView.class);
    target.rlObstacle = Utils.findRequiredViewAsType(source, R.id.rl_obstacle, "field 'rlObstacle'", RelativeLayout.class);
    target.ivRoute = Utils.findRequiredViewAsType(source, R.id.iv_route, "field 'ivRoute'", ImageView.class);
    target.ivAnalog = Utils.findRequiredViewAsType(source, R.id.iv_analog, "field 'ivAnalog'", ImageView.class);
    target.rlCompress = Utils.findRequiredViewAsType(source, R.id.rl_compress, "field 'rlCompress'", RelativeLayout.class);
    target.ivCompress = Utils.findRequiredViewAsType(source, R.id.iv_compress, "field 'ivCompress'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.llFishing = Utils.findRequiredViewAsType(source, R.id.ll_fishing, "field 'llFishing'", LinearLayout.class);
    target.ivFishingClose = Utils.findRequiredViewAsType(source, R.id.iv_fishing_close, "field 'ivFishingClose'", ImageView.class);
    // Only the lookup happens here; this class does not call any lifecycle method on the MapView,
    // so the activity must drive it itself.
    target.mvFishingMap = Utils.findRequiredViewAsType(source, R.id.mv_fishing_map, "field 'mvFishingMap'", MapView.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_time_tv, "field 'dateTimeTv'", TextView.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.update_time_tv, "field 'updateTimeTv'", TextView.class);
    target.copyRightTv = Utils.findRequiredViewAsType(source, R.id.copy_right_tv, "field 'copyRightTv'", TextView.class);
    // The two RadioButtons and their RadioGroup are bound as three independent fields; grouping or
    // checked state comes from the layout or the activity, not from this code.
    target.specialtyRb = Utils.findRequiredViewAsType(source, R.id.specialty_rb, "field 'specialtyRb'", RadioButton.class);
    target.simpleRb = Utils.findRequiredViewAsType(source, R.id.simple_rb, "field 'simpleRb'", RadioButton.class);
    target.modeRg = Utils.findRequiredViewAsType(source, R.id.mode_rg, "field 'modeRg'", RadioGroup.class);
    target.timelineLv = Utils.findRequiredViewAsType(source, R.id.timeline_lv, "field 'timelineLv'", ListView.class);
    target.timeAxisRl = Utils.findRequiredViewAsType(source, R.id.time_axis_rl, "field 'timeAxisRl'", RelativeLayout.class);
    target.btnCenterImg = Utils.findRequiredViewAsType(source, R.id.btn_center_img, "field 'btnCenterImg'", ImageView.class);
    target.timelineBtn = Utils.findRequiredViewAsType(source, R.id.timeline_btn, "field 'timelineBtn'", LinearLayout.class);
    // The id weather_situation_Tv has an upper-case T and must be matched exactly as written.
    target.weatherSituationTv = Utils.findRequiredViewAsType(source, R.id.weather_situation_Tv, "field 'weatherSituationTv'", TextView.class);
    target.bottomFragmentContent = Utils.findRequiredViewAsType(source, R.id.bottom_fragment_content, "field 'bottomFragmentContent'", RelativeLayout.class);
    target.progressBarLl = Utils.findRequiredViewAsType(source, R.id.progressBar_ll, "field 'progressBarLl'", LinearLayout.class);
    // fishingAreaView is a third plain-View binding, with no class check.
    target.fishingAreaView = Utils.findRequiredView(source, R.id.fishing_area_view, "field 'fishingAreaView'");
    // timelineLl is typed as GestureLayout, not LinearLayout, despite the Ll suffix in its name;
    // the cast follows the class argument.
    target.timelineLl = Utils.findRequiredViewAsType(source, R.id.timeline_ll, "field 'timelineLl'", GestureLayout.class);
    // The id is ll_help_messages (plural) while the field is llHelpMessage, and the next line
    // binds tv_help_go into tvHelpRescue, so field names don't reveal the ids.
    target.llHelpMessage = Utils.findRequiredViewAsType(source, R.id.ll_help_messages, "field 'llHelpMessage'", LinearLayout.class);
    target.tvHelpMessage = Utils.findRequiredViewAsType(source, R.id.tv_help_message, "field 'tvHelpMessage'", TextView.class);
    target.tvHelpRescue = Utils.findRequiredViewAsType(source, R.id.tv_help_go, "field 'tvHelpRescue'", TextView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.helpTipView = Utils.findRequiredViewAsType(source, R.id.help_tipView, "field 'helpTipView'", TipView.class);
    target.llHelpTip = Utils.findRequiredViewAsType(source, R.id.ll_help_tip, "field 'llHelpTip'", LinearLayout.class);
    // Last lookup; a successful run ends with every listed field of the activity non-null.
    target.tvHelpSuccessMessage = Utils.findRequiredViewAsType(source, R.id.tv_help_success_message, "field 'tvHelpSuccessMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared first while the fields of the activity are
    // still reachable.
    NaviActivity target = this.target;
    // A second call, or one made after the target was cleared, throws IllegalStateException
    // instead of silently doing nothing, so double unbinding shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the guard hold for any later call, and drops
    // this object's own reference to the activity.
    this.target = null;

    // From here on each view field set by the constructor is set back to null in the same order,
    // so the activity no longer keeps these views after unbinding, and any later use of a field
    // meets a null instead of a stale view.
    target.seaChartView = null;
    target.tipTv = null;
    target.tipImg = null;
    target.voiceImg = null;
    target.hydrologyLayerTv = null;
    target.weatherLayerSelectLayout = null;
    target.locationBtn = null;
    target.tipView = null;
    target.exitNagivationImg = null;
    target.naviOverLine = null;
    target.rightSwitchImg = null;
    target.leftSwitchImg = null;
    target.windDatetimeTv = null;
    target.timeSwitchLl = null;
    target.svShip = null;
    target.shipMsgLl = null;
    target.llUpdate = null;
    target.tvUpdateTime = null;
    target.tvBottomLocation = null;
    target.tagTv = null;
    target.llFishingMode = null;
    target.ivFishingMode = null;
    target.llFleetManage = null;
    target.leftMenuLl = null;
    target.llDistance = null;
    target.ivDistance = null;
    target.tvDistance = null;
    target.llTrack = null;
    target.ivTrack = null;
    target.tvTrack = null;
    target.shipMsgLonTv = null;
    target.shipMsgLatTv = null;
    target.shipMsgLonLatLl = null;
    target.headingTvNow = null;
    target.speedTvNew = null;
    target.lonTvNew = null;
    target.latTvNew = null;
    target.dateTimeNow = null;
    target.datetimeTv = null;
    target.svShipDetail = null;
    target.fishingSelectTv = null;
    target.fishingNumber1Et = null;
    target.fishingNumber2Et = null;
    target.fishInfo = null;
    target.newsDetail = null;
    target.llLeftFisheries = null;
    target.ivWorkMode = null;
    target.tvWorkMode = null;
    target.llWorkMode = null;
    target.endWork = null;
    target.llSearch = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.searchBlankV = null;
    target.searchSv = null;
    target.titleId = null;
    target.ivSignal = null;
    target.tvSignal = null;
    target.ownShipMsgLayoutId = null;
    target.searchartTipId = null;
    target.llNaviScale = null;
    target.llNaviScaleAdd = null;
    target.llNaviScaleSub = null;
    target.npvPoint = null;
    target.pevEdit = null;
    target.vMask = null;
    target.nsvSetting = null;
    target.svDistance = null;
    target.svRadius = null;
    target.svDegree = null;
    target.amAis = null;
    target.tvAisAlarm = null;
    target.llQuery = null;
    target.llNavi = null;
    target.llMy = null;
    target.cbQuery = null;
    target.cbNavi = null;
    target.cbMy = null;
    target.tvQuery = null;
    target.tvNavi = null;
    target.tvMy = null;
    target.mvMy = null;
    target.cvCollcetion = null;
    target.qvQuery = null;
    target.fvFeedback = null;
    target.hvHtml = null;
    target.sdvShip = null;
    target.svSos = null;
    target.svReport = null;
    target.llFishingArea = null;
    target.llLeftAvoid = null;
    target.ivLeftAvoid = null;
    target.tvLeftAvoid = null;
    target.llLeftDrag = null;
    target.ivLeftDrag = null;
    target.tvLeftDrag = null;
    target.llLeftNet = null;
    target.ivLeftNet = null;
    target.tvLeftNet = null;
    target.rlObstacle = null;
    target.ivRoute = null;
    target.ivAnalog = null;
    target.rlCompress = null;
    target.ivCompress = null;
    target.rlSetting = null;
    target.llFishing = null;
    target.ivFishingClose = null;
    // The map view reference is only cleared here; nothing is called on it before it is dropped.
    target.mvFishingMap = null;
    target.dateTimeTv = null;
    target.updateTimeTv = null;
    target.copyRightTv = null;
    target.specialtyRb = null;
    target.simpleRb = null;
    target.modeRg = null;
    target.timelineLv = null;
    target.timeAxisRl = null;
    target.btnCenterImg = null;
    target.timelineBtn = null;
    target.weatherSituationTv = null;
    target.bottomFragmentContent = null;
    target.progressBarLl = null;
    target.fishingAreaView = null;
    target.timelineLl = null;
    target.llHelpMessage = null;
    target.tvHelpMessage = null;
    target.tvHelpRescue = null;
    target.ivHelp = null;
    target.helpTipView = null;
    target.llHelpTip = null;
    // Final clear; after this line none of the fields filled in the constructor holds a view, and
    // this binding object cannot be reused because its target is null.
    target.tvHelpSuccessMessage = null;
  }
}
