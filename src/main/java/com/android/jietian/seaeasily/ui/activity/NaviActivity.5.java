package com.android.jietian.seaeasily.ui.activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.NaviPointView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.TBSHtmlView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener,
        BaseLinearLayout.OnItemEventListener, MapHost,
        HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener{

    private final int mapType2;
    private AppConfig appConfig;
    private SearchPointDao alarmManager;
    private SearchShipDao safetyChecker;
    private Location currentLocation;
    private String pendingName;
    private double analogSpeed;
    private int navState;
    private boolean dataReady;
    private String remainingDistanceText;

    private enum VisibilityState {SHOW, HIDE, SHOWING, HIDING}

    @BindView(R.id.seaChart_view)
    SeaChartView seaChartView;
    @BindView(R.id.point_view)
    NaviPointView npvPoint;
    @BindView(R.id.html_view)
    TBSHtmlView hvHtml;
    @BindView(R.id.sos_view)
    SOSMessageView svSos;

    private boolean bannerVisible = false;

    private boolean followOwnShip = false;

    //当前导航类型
    private int navMode = 0;

    private int aisMode = 0;

    private boolean exitPending = false;

    private boolean shipDataLoaded = false;

    int pendingAction;
    int selectedIndex;
    int retryCount;
    int stateFlags;

    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();


    private String sosCode;

    /**
     * 发送SOS消息
     */
    private void refreshModuleAdapter() {
        String token = ConfigPreferences.getInstance(this).getString2("token");

        String memberId = ConfigPreferences.getInstance(this).getString2("member_id");
        long l = System.currentTimeMillis();
        // messageCode joins the send time and member id, e.g. time 1700000000000 with member "42"
        // gives "170000000000042"; resend reuses this code.
        String messageCode = l + memberId;
        POSosMessage message = new POSosMessage();
        message.setName("我");
        message.setMsgType(1);
        message.setSosCode(sosCode);
        message.setSendId(memberId);
        message.setState(1);
        message.setSendTime(l);
        message.setType(0);
        message.setMessageCode(messageCode);
        String msg = svSos.getMessage();
        message.setMsg(msg);
        // 记录消息
        ChatMessageDao.getInstance().insert(message);
        svSos.addMessage(message);
        FileLogger.debug("sSosMessage", "发送消息：" + msg);
        // 发送消息
        presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, "" + l);
    }

    private void resendSosMessage() {
        // 重发SOS消息, 相当于再次发送, 不改变 messageCode
        String token = ConfigPreferences.getInstance(this).getString2("token");
        long l = System.currentTimeMillis();
        String messageCode = svSos.getReMessageCode();
        String msg = svSos.getReMessage();
        // 发送消息
        presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, "" + l);
    }

    private void resetSosView() {
        svSos.setVisibility(View.GONE);
        // Pops the view stack that onKeyDown consults, so a later back press does not try to hide
        // this already-gone view again.
        appConfig.pop();

        // 导航中且会话状态为4时不结束会话
        if (navMode != 1 && navMode != 2 || SosSessionManager.getInstance().getState() != 4) {
            finishSosSession(SosSessionManager.getInstance().getCurrentSession(), false);
        }
    }

    /**
     * 从sos对话框点击进入消息列表页面
     */
    private void showMessageList() {
        hvHtml.setVisibility(View.VISIBLE);
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String url = "https://wap.marine-app.example//hexFish/0.8.0/publish/message.html?token=" + token + "&serverType=1";
        hvHtml.loadPage("信息列表", url);
    }

    private void openMapManager() {
        startActivity(new Intent(this, SeaMapManagerActivity.class));
    }

    /**
     * 通过经纬度显示点标记, 获取标记状态
     *
     * @param lon
     * @param lat
     */
    private void showPointOnChart(double lon, double lat) {

        // Longitude must lie in -180..180 and latitude in -90..90; anything outside only shows a
        // toast and leaves the chart unchanged.
        if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
            ToastUtil.showShortToast("经纬度错误");
            return;
        }

        // 显示点标记
        if (npvPoint.getVisibility() == View.GONE) {
            npvPoint.setVisibility(View.VISIBLE);
        }
        Point point = new Point();
        point.x = lon;
        point.y = lat;
        npvPoint.showPoint(point, null);
        seaChartView.enterSelectedPointMode();

        // 设置标记状态
        int id = SearchPointDao.getInstance(AppContext.getContext()).findIdByLatLon(lon, lat);
        // A negative id means no stored point matches these coordinates, so the red icon is shown;
        // any id of 0 or more shows the gray one.
        if (id <= -1) {
            npvPoint.setStoreState(R.drawable.store_red, id);
        } else {
            npvPoint.setStoreState(R.drawable.store_gray_1, id);
        }
    }

    /**
     * 切换点的收藏状态
     */
    private void toggleCollection(Point storePoint, String name) {
        // 取消收藏点, 未收藏时显示对话框
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(getTestTag(), startTime
                    , "db://search_point", "update OR add", "修改收藏状态");
        }
        // The lookup uses the chart's current store id, not the storePoint argument; storePoint
        // and name are used only when nothing is found.
        SearchPoint point = alarmManager.findById(seaChartView.getStoreId());
        if (point != null) {
            // Collection 2 becomes 0 and 1 becomes -1; any other value is saved back unchanged.
            if (point.getCollection() == 2) {
                point.setCollection(0);
            } else if (point.getCollection() == 1) {
                point.setCollection(-1);
            }
            alarmManager.update(point);
            if (DebugConfig.enabled) {
                TestDataCache.startOperation(getTestTag(), startTime
                        , "db://search_point", JSON.toJSONString(point), "修改收藏状态成功");
            }
            // 删除服务端存储
            if (point.getServerId() > 0) {
                // 调用删除服务器端数据操作
                if (DebugConfig.enabled) {
                    TestDataCache.startRequest(getTestTag(), startTime
                            , ApiEndpoints.deleteCollectionPointUrl);
                }
                // The callbacks only log; the local change is not rolled back when the server
                // delete fails.
                StoreRequest.getInstance().deleteShip("" + point.getServerId(), new StringCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        FileLogger.debug("sMap", "收藏船删除成功");
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(getTestTag(), startTime
                                    , ApiEndpoints.deleteCollectionPointUrl, data, "服务端返回成功");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        FileLogger.debug("sMap", "收藏船删除失败");
                        if (DebugConfig.enabled) {
                            // Turns an empty failure message into "" so the logged text never
                            // contains a null.
                            if (StringUtils.isEmpty(msg))
                                msg = "";
                            TestDataCache.failRequest(getTestTag(), startTime
                                    , ApiEndpoints.deleteCollectionPointUrl, "服务端返回失败:" + msg);
                        }
                    }
                });
            }
            return;
        } else {
            // 显示对话框
            showSignDialog(storePoint.x, storePoint.y, name);
        }
    }

    /**
     * aisMode 0 reads the ship from shipPoints, aisMode 1 from AisShipCache; any other mode saves
     * nothing but still reaches registerNetReceiver.
     */
    private void collectShip(String mmsi) {
        // 收藏该船
        if (aisMode == 0) {
            AisShipMsg.ShipPointsBean shipPointsBean = null;
            // Returning here skips registerNetReceiver, unlike a list that simply has no matching
            // MMSI.
            if (shipPoints == null || shipPoints.isEmpty()) return;
            for (int i = 0; i < shipPoints.size(); i++) {
                // Compared as strings so the numeric MMSI from the list can match the string
                // argument.
                if (mmsi.equalsIgnoreCase("" + shipPoints.get(i).getMmsi())) {
                    shipPointsBean = shipPoints.get(i);
                    break;
                }
            }
            if (shipPointsBean != null) {

                SearchShip ship = new SearchShip();
                ship.setName(shipPointsBean.getName());
                // Integer.parseInt throws for a non-numeric mmsi; it is only reached after the
                // string matched a listed ship.
                ship.setMmsi(Integer.parseInt(mmsi));
                ship.setLat(shipPointsBean.getLat());
                ship.setLon(shipPointsBean.getLon());
                ship.setNation(shipPointsBean.getNantion());
                ship.setType(shipPointsBean.getType());
                ship.setLength("" + shipPointsBean.getLength());
                ship.setWidth("" + shipPointsBean.getWidth());
                ship.setDraught("" + shipPointsBean.getDrought());
                ship.setTime(shipPointsBean.getUpdateDate());
                // Speed and heading come from this device's location, not the collected ship; with
                // no fix they stay unset.
                if (currentLocation != null) {
                    ship.setSpeed("" + currentLocation.getSpeed());
                    ship.setHeading("" + currentLocation.getBearing());
                }
                ship.setDest(shipPointsBean.getDestination());
                ship.setRail("" + shipPointsBean.getCourseOverGround());
                ship.setCollection(0);

                SearchShip search = safetyChecker.findByMmsi(mmsi);
                // A ship already stored with collection 1 or 2 is saved with 2; otherwise the new
                // record keeps 0.
                if (search != null) {
                    if (search.getCollection() == 1) {
                        ship.setCollection(2);
                    } else if (search.getCollection() == 2) {
                        ship.setCollection(2);
                    }
                }
                safetyChecker.save(ship);
            }
        } else if (aisMode == 1) {
            // A missing MMSI in the cache ends here without saving or calling registerNetReceiver.
            AisShip aisShip = AisShipCache.getInstance().getShips().get(mmsi);
            if (aisShip == null) return;

            SearchShip ship = new SearchShip();
            ship.setName(aisShip.getDisplayName());  // 收藏船只名称
            ship.setMmsi(aisShip.getMmsi());
            ship.setLat(aisShip.getLatitude());
            ship.setLon(aisShip.getLongitude());
            ship.setNation(aisShip.getChineseName());     // 国籍
            ship.setCallSign(aisShip.getCargoType());
            ship.setImo(aisShip.getCallSign());
            ship.setType(aisShip.getShortName());           // 船只类型
            ship.setLength(aisShip.getRateFlag() + "");
            ship.setWidth(aisShip.getWidth() + "");
            ship.setDraught(aisShip.getDraft() + "");     //吃水
            ship.setTime(aisShip.getTimestamp() + "");
            ship.setEta(aisShip.getDestination());
            if (currentLocation != null) {
                ship.setSpeed(currentLocation.getSpeed() + ""); // 航速
                ship.setHeading(currentLocation.getBearing() + ""); // 航向
            }
            ship.setStatus("" + aisShip.getNavigationStatus());
            ship.setDest(aisShip.getVoyage());
            ship.setRail("" + aisShip.getCourse());  // 航迹
            ship.setCollection(0);

            SearchShip search = safetyChecker.findByMmsi("" + aisShip.getMmsi());
            if (search != null) {
                if (search.getCollection() == 1) {
                    ship.setCollection(2);
                } else if (search.getCollection() == 2) {
                    ship.setCollection(2);
                }
            }
            safetyChecker.save(ship);
        }
        registerNetReceiver();
    }

    /**
     * Returns at once while the activity is finishing so no dialog is attached to a closing
     * window.
     */
    private void confirmExit() {
        if (this.isFinishing())
            return;

        // Only navMode 1 (navigation) and 2 (simulated navigation) ask for confirmation; other
        // modes close directly.
        if (navMode == 1 || navMode == 2) {
            String tips = "";
            if (navMode == 1) {
                tips = "确定要退出导航?";
            } else {
                tips = "确定要退出模拟导航?";
            }

            View dialogView = LayoutInflater.from(this).inflate(R.layout.widget_dialog, null);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.cancel);
            TextView tvConfirm = (TextView) dialogView.findViewById(R.id.confirm);
            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(tips);
            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.linearLayout2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The dialog spans the screen width minus 20dp.
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(20.0, this);
            linearLayout.setLayoutParams(params);

            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so it is not left attached to the
                    // finishing activity, and navigation is reset first.
                    dialog.dismiss();
                    resetNavigation();
                    finish();
                }
            });
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        FileLogger.info("栈内的数量：" + appConfig.size());
        // While appConfig holds views, back hides and pops the top one instead of leaving; only an
        // empty stack reaches the exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && appConfig.size() > 0) {

            handled = true;
            // Pop runs even when peek returns null, so a null entry still shrinks the stack and
            // cannot block back handling.
            View view = appConfig.peek();
            if (view != null)
                view.setVisibility(View.GONE);
            appConfig.pop();
            FileLogger.info("栈内的数量1：" + appConfig.size());

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 退出页面
            handled = true;
            showExitDialog();
        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

}
