package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.lang.ref.WeakReference;
import java.util.List;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost,
        HomeContract.View2, MapCallback, ChartDataListener,
        VoiceProcessor.VoiceWarningListener {

    private AisVesselManager aisVesselManager;
    private WeakReference<View> viewReference;
    private VoiceProcessor voiceManager;
    private Location lastLocation;
    private Location currentLocation;

    private final int mapType2;

    @BindView(R.id.tv_left_avoid)
    TextView tvLeftAvoid;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkMode;
    @BindView(R.id.iv_left_avoid)
    ImageView ivLeftAvoid;
    @BindView(R.id.iv_work_mode)
    ImageView ivWorkMode;
    @BindView(R.id.iv_compress)
    ImageView ivCompress;
    @BindView(R.id.end_work)
    ImageView endWork;
    @BindView(2131690172)
    SeaChartView seaChartView;

    private int directionMode = 0; // 0：北向上
    private int navMode = 0; // 2：模拟导航
    float mapScale;

    private ConfigPreferences prefs;
    private String lastQueryKeyword;

    private int lastProgress;
    private boolean routeDrawn = false;

    int touchStartX;
    int touchStartY;
    int touchEndX;
    int touchEndY;
    int touchOffsetX;
    int touchOffsetY;

    private enum AnimState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    /**
     * This shows the work-mode picker. lastProgress holds the pending choice: 1 single drag, 2
     * double drag left, 3 double drag right. It is only written to "work_mode" when OK is pressed.
     * Cancel leaves the stored value unchanged but keeps the pending lastProgress.
     */
    public void showWorkModeDialog() {
        // Showing a Dialog on a finishing activity can fail with a window token error, so the
        // dialog is skipped then.
        if (!isFinishing()) {
            lastProgress = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("work_mode");
            View view2 = LayoutInflater.from(NaviActivity.this).inflate(R.layout.sel_workmode_dialog, null);
            TextView tvCancel = (TextView) view2.findViewById(R.id.tv_cancel);
            TextView tvOk = (TextView) view2.findViewById(R.id.tv_ok);
            LinearLayout lDrag = (LinearLayout) view2.findViewById(R.id.l_single_drag);
            ImageView ivSingleDrag = (ImageView) view2.findViewById(R.id.iv_single_drag);
            TextView tvSingleDrag = (TextView) view2.findViewById(R.id.tv_single_drag);
            LinearLayout lDoubleL = (LinearLayout) view2.findViewById(R.id.l_double_l);
            ImageView ivDoubleL = (ImageView) view2.findViewById(R.id.iv_double_l);
            TextView tvDoubleL = (TextView) view2.findViewById(R.id.tv_double_l);
            LinearLayout lDoubleR = (LinearLayout) view2.findViewById(R.id.l_double_r);
            ImageView ivDoubleR = (ImageView) view2.findViewById(R.id.iv_double_r);
            TextView tvDoubleR = (TextView) view2.findViewById(R.id.tv_double_r);
            LinearLayout llSelWorkModeParent = (LinearLayout) view2.findViewById(R.id.ll_sel_workmode_parent);
            LinearLayout.LayoutParams llSelWorkModeParentParams = (LinearLayout.LayoutParams) llSelWorkModeParent.getLayoutParams();
            // The dialog width is the screen width minus 20dp, which leaves 10dp on each side.
            int layout_w10dp = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(20.0, this);
            llSelWorkModeParentParams.width = layout_w10dp;//取当前屏宽-2*10dp间距
            llSelWorkModeParent.setLayoutParams(llSelWorkModeParentParams);
            // Any stored value other than 1 to 3 leaves the layout's default icons, and none of
            // the options is highlighted.
            if (lastProgress == 1) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_selected);
                tvSingleDrag.setTextColor(Color.parseColor("#2AA8FF"));
                ivDoubleL.setImageResource(R.drawable.dragmode_left);
                tvDoubleL.setTextColor(Color.parseColor("#000000"));
                ivDoubleR.setImageResource(R.drawable.dragmode_right);
                tvDoubleR.setTextColor(Color.parseColor("#000000"));
            } else if (lastProgress == 2) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                ivDoubleL.setImageResource(R.drawable.dragmode_ic_selected_l);
                tvDoubleL.setTextColor(Color.parseColor("#2AA8FF"));
                ivDoubleR.setImageResource(R.drawable.dragmode_right);
                tvDoubleR.setTextColor(Color.parseColor("#000000"));
            } else if (lastProgress == 3) {
                ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                ivDoubleL.setImageResource(R.drawable.dragmode_left);
                tvDoubleL.setTextColor(Color.parseColor("#000000"));
                ivDoubleR.setImageResource(R.drawable.dragmode_ic_selected_r);
                tvDoubleR.setTextColor(Color.parseColor("#2AA8FF"));
            }

            final Dialog alertDialog = new Dialog(NaviActivity.this, R.style.DriveScheduleScoreDialog);
            alertDialog.setContentView(view2);
            alertDialog.setCancelable(true);
            alertDialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved value is whatever lastProgress holds. If no option was ever picked
                    // and the stored value was outside 1 to 3, that value is saved again and the
                    // label stays unchanged.
                    ConfigPreferences.getInstance(AppContext.getContext()).saveInt("work_mode", lastProgress);
                    if (lastProgress == 1) {//单拖
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected);
                        tvWorkMode.setText("单拖");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    } else if (lastProgress == 2) {//双拖左
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected_l);
                        tvWorkMode.setText("双拖左");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    } else if (lastProgress == 3) {//双拖右
                        ivWorkMode.setImageResource(R.drawable.dragmode_ic_selected_r);
                        tvWorkMode.setText("双拖右");
                        tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
                    }
                    // The chart is redrawn so it reflects the new work mode, and the end-work
                    // button is shown after any confirmation.
                    seaChartView.invalidate();//重绘
                    endWork.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                }
            });
            lDrag.setOnClickListener(new View.OnClickListener() {//单拖
                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing, which avoids
                    // redundant image reloads.
                    if (lastProgress == 1) {
                        return;
                    }
                    lastProgress = 1;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_selected);
                    tvSingleDrag.setTextColor(Color.parseColor("#2AA8FF"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_left);
                    tvDoubleL.setTextColor(Color.parseColor("#000000"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_right);
                    tvDoubleR.setTextColor(Color.parseColor("#000000"));
                }
            });
            lDoubleL.setOnClickListener(new View.OnClickListener() {//双拖左
                @Override
                public void onClick(View v) {
                    if (lastProgress == 2) {
                        return;
                    }
                    lastProgress = 2;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                    tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_ic_selected_l);
                    tvDoubleL.setTextColor(Color.parseColor("#2AA8FF"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_right);
                    tvDoubleR.setTextColor(Color.parseColor("#000000"));
                }
            });
            lDoubleR.setOnClickListener(new View.OnClickListener() {//双拖右
                @Override
                public void onClick(View v) {
                    if (lastProgress == 3) {
                        return;
                    }
                    lastProgress = 3;
                    ivSingleDrag.setImageResource(R.drawable.dragmode_ic_unselected);
                    tvSingleDrag.setTextColor(Color.parseColor("#000000"));
                    ivDoubleL.setImageResource(R.drawable.dragmode_left);
                    tvDoubleL.setTextColor(Color.parseColor("#000000"));
                    ivDoubleR.setImageResource(R.drawable.dragmode_ic_selected_r);
                    tvDoubleR.setTextColor(Color.parseColor("#2AA8FF"));
                }
            });
        }
    }

    private void resetAvoidIcon() {
        ivLeftAvoid.setImageResource(R.drawable.yhfx_view_ic_n);
        tvLeftAvoid.setTextColor(Color.parseColor("#000000"));
        // Clearing the avoid icon also hides the AIS alarm, so the two stay in step.
        hideAisAlarm();
    }

    private void updateCompass() {
        // Mode 0 keeps north up, so the compass and chart are not rotated. Any other mode follows
        // the heading.
        if (directionMode == 0) {
            ivCompress.setRotation(0);
        } else {
            // In simulated navigation (navMode 2) the heading comes from the last simulated fix
            // instead of the live location service. Without a fix it falls back to 0 degrees.
            if (navMode == 2) {
                if (lastLocation != null) {
                    FileLogger.debug("sDirection", "模拟导航当前角度:" + lastLocation.getBearing());
                    // Bearing is mapped into [0, 360) before subtracting, so the compass icon
                    // turns opposite to the heading. Example: bearing 90 gives 360 - 90 = 270, and
                    // bearing 0 gives 360 - 0 = 360, which is the same as no rotation.
                    ivCompress.setRotation(360 - (360 + lastLocation.getBearing()) % 360);
                    seaChartView.setDirectionDegree(lastLocation.getBearing());
                } else {
                    ivCompress.setRotation(0);
                    seaChartView.setDirectionDegree(0);
                }
            } else {
                Location location = LocationService.getInstance().getCurrentLocation();
                if (location != null) {
                    ivCompress.setRotation(360 - (360 + location.getBearing()) % 360);
                    seaChartView.setDirectionDegree(location.getBearing());
                } else {
                    ivCompress.setRotation(0);
                    seaChartView.setDirectionDegree(0);
                }
            }
        }
        // The direction mode is always pushed to the chart, including in north-up mode, so the
        // chart's state matches the compass.
        seaChartView.setDirectionMode(directionMode);
    }

    /**
     * 调整地图缩放级别, 点到面
     */
    private void fitRouteToScreen(List<Point> points) {
        // A null or empty list leaves the map unchanged. With one point the box has zero size, so
        // both lengths are 0 and the scale is set to 0 times the current scale.
        if (points != null && points.size() > 0) {
            int maxX = (int) points.get(0).x;
            int minX = (int) points.get(0).x;
            int maxY = (int) points.get(0).y;
            int minY = (int) points.get(0).y;
            // The loop starts at index 0 even though the bounds were seeded from it. That is
            // harmless because the first point cannot widen its own box.
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (point.x < minX) {
                    minX = (int) point.x;
                }
                if (point.x > maxX) {
                    maxX = (int) point.x;
                }
                if (point.y < minY) {
                    minY = (int) point.y;
                }
                if (point.y > maxY) {
                    maxY = (int) point.y;
                }
            }
            // The bounding-box midpoint is computed from the int-truncated extremes. Each half is
            // taken separately before adding, so large coordinates do not overflow int. Example:
            // minX 100, maxX 301 gives 50.0 + 150.5 = 200.5, which is then cast to 200 for
            // CenterMemMaps.
            Point center = new Point(minX * 1.0 / 2.0 + maxX * 1.0 / 2.0, minY * 1.0 / 2.0 + maxY * 1.0 / 2.0);
            MapEngine.getInstance().getSecondaryLib().CenterMemMaps((int) center.x, (int) center.y, true);
            double distX;
            double distY;
            distX = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(minX, minY, maxX, minY);//1纬度为60海里
            distY = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(minX, minY, minX, maxY);//1海里=1.852千米
            // The distances come back in nautical miles. They are scaled by 1852 * 1000 before
            // GetScrnLenFromGeoLen, so that call is fed the metre value times 1000. Example: 2 nm
            // becomes 3,704,000.
            float lenX = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (distX * 1852 * 1000));
            float lenY = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (distY * 1852 * 1000));
            float scale1 = MapEngine.getInstance().getSecondaryLib().GetCurrentScale();
            if (lenX > lenY) {
                // Only the longer screen extent decides the new scale. The current scale is
                // multiplied by how many screen widths the route spans, plus a 10% margin.
                // Example: lenX 1600 on a 800 px drawer at scale 50000 gives 2 * 50000 * 1.1 =
                // 110000.
                double factor = lenX * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenWidth();
                MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (factor * scale1 * 1.1));
            } else {
                // This is the same rule using the drawer height when the vertical extent is the
                // larger one. A drawer height of 0 would make the factor infinite.
                double factor = lenY * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenHeight();
                MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (factor * scale1 * 1.1));
            }
        }
    }

    /**
     * The scale is snapped down to the nearest power of ten between 10^4 and 10^9. Example: 3.2e6
     * becomes 1e6, anything from 1e9 upward stays 1e9, and anything below 1e5, including zero or
     * negative values, becomes 10000.
     */
    private float snapScale(float scaleAndRotate) {
        if (scaleAndRotate >= 1e9f) {
            scaleAndRotate = 1e9f;
        } else if (scaleAndRotate >= 1e8f) {
            scaleAndRotate = 1e8f;
        } else if (scaleAndRotate >= 1e7f) {
            scaleAndRotate = 1e7f;
        } else if (scaleAndRotate >= 1e6f) {
            scaleAndRotate = 1e6f;
        } else if (scaleAndRotate >= 1e5f) {
            scaleAndRotate = 1e5f;
        } else {
            scaleAndRotate = 10000f;
        }
        return scaleAndRotate;
    }

    private void startSelectRoute() {
        // The primary chart's scale and its screen-centre geo point are stored in MapEngine before
        // leaving. This must happen before resetNavigation and the activity switch, while
        // seaChartView still has its real width and height.
        MapEngine.getInstance().setZoomLevel(MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
        M_POINT offsetG = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth() / 2, seaChartView.getHeight() / 2);
        MapEngine.getInstance().setOffsetX(offsetG.x);
        MapEngine.getInstance().setOffsetY(offsetG.y);
        resetNavigation();
        // The navigation flag is cleared and queued voice prompts are dropped, so nothing from the
        // old route is announced while a new route is being chosen.
        prefs.saveBoolean("navigation", false);
        if (voiceManager != null) {
            voiceManager.clearAll();
        }
        Intent intent = new Intent();
        // Position extras are only attached when a fix exists. SelectRouteActivity must cope with
        // them being absent.
        if (currentLocation != null) {
            intent.putExtra("lon", currentLocation.getLongitude());
            intent.putExtra("lat", currentLocation.getLatitude());
            intent.putExtra("speed", currentLocation.getSpeed());
            intent.putExtra("bearing", currentLocation.getBearing());
        }
        intent.setClass(NaviActivity.this, SelectRouteActivity.class);
        // Request code 100 is what the result handler must match to get the chosen route back.
        startActivityForResult(intent, 100);
    }

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the intent has no action, getAction() returns null and this comparison throws
            // before the content is read.
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem item = new VoiceItem();
                    // The id is made unique by the receive time, so repeated identical pushes are
                    // queued as separate items.
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(content);
                    // The pushed message gets priority 999 so it is ranked ahead of routine voice
                    // prompts.
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
                }
            }
        }
    }
}
