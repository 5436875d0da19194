package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.AisModeView;
import com.android.jietian.seaeasily.View.CollectionView;
import com.android.jietian.seaeasily.View.FeedbackView;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.MyView;
import com.android.jietian.seaeasily.View.NaviPointView;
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
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.ShipViewDetail;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.TBSHtmlView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.AnalogStep;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.database.PortDao;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LogUtil;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.umeng.analytics.MobclickAgent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import mellerio.skia.OtherVesselCurrentInfo;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener,
		BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback,
		ChartDataListener, VoiceProcessor.VoiceWarningListener {

	// ==================== Views ====================
	@BindView(R.id.ll_fleet_manage)     LinearLayout llFleetManage;
	@BindView(R.id.ll_distance)   		LinearLayout llDistance;
	@BindView(R.id.ll_track)      		LinearLayout llTrack;
	@BindView(R.id.ll_search)           LinearLayout llSearch;
	@BindView(R.id.ll_update)           LinearLayout llUpdate;
	@BindView(R.id.ll_navi_scale_add)   LinearLayout llNaviScaleAdd;
	@BindView(R.id.ll_navi_scale_sub)   LinearLayout llNaviScaleSub;
	@BindView(R.id.ll_query)            LinearLayout llQuery;
	@BindView(R.id.ll_navi)     		LinearLayout llNavi;
	@BindView(R.id.ll_my)               LinearLayout llMy;
	@BindView(R.id.rl_setting)          RelativeLayout rlSetting;
	@BindView(R.id.rl_compress)         RelativeLayout rlCompress;
	@BindView(R.id.tip_tv)              TextView tipTv;
	@BindView(R.id.tip_img)           ImageView tipImg;
	@BindView(R.id.voice_img)            ImageView voiceImg;
	@BindView(2131690196)
	ImageView endWork;
	@BindView(2131690195)
	ImageView exitNagivationImg;
	@BindView(2131690201)
	FishInfoView fishInfo;
	@BindView(2131690040)
	TextView fishingSelectTv;
	@BindView(2131690210)
	FeedbackView fvFeedback;
	@BindView(2131690648)
	StateTextView hydrologyLayerTv;
	@BindView(2131690663)
	ImageView ivAnalog;
	@BindView(2131690184)
	ImageView ivHelp;
	@BindView(2131690662)
	ImageView ivRoute;
	@BindView(2131690458)
	ImageView leftSwitchImg;
	@BindView(2131690501)
	LinearLayout llFishing;
	@BindView(2131690019)
	LinearLayout llFishingArea;
	@BindView(2131690650)
	LinearLayout llFishingMode;
	@BindView(2131690186)
	LinearLayout llHelpTip;
	@BindView(2131690333)
	LinearLayout llLeftAvoid;
	@BindView(2131690339)
	LinearLayout llLeftDrag;
	@BindView(2131690330)
	LinearLayout llLeftFisheries;
	@BindView(2131690342)
	LinearLayout llLeftNet;
	@BindView(2131690336)
	LinearLayout llWorkMode;
	@BindView(2131690183)
	ImageView locationBtn;
	@BindView(2131690197)
	ImageView naviOverLine;
	@BindView(2131690208)
	QueryView qvQuery;
	@BindView(2131690460)
	ImageView rightSwitchImg;
	@BindView(2131690172)
	SeaChartView seaChartView;
	@BindView(2131690202)
	ShipViewDetail svShipDetail;
	@BindView(2131690649)
	StateTextView tagTv;
	@BindView(2131690182)
	TextView tvHelpRescue;
	@BindView(2131690185)
	TextView tvHelpSuccessMessage;
	// ================================================================
	// 公共变量
	// ================================================================
	private float aisRange;

	private int newsRefreshMode;//0默认，1加载更多
	private boolean dataReady;
	private float lastSpeed;
	private int mapMode2;
	int pendingAction;
	private int naviDirection;
	int touchDownX;
	int touchDownY;
	int touchMoveX;
	int touchMoveY;
	int touchUpX;
	int touchUpY;

	// ---- 状态标志 ----
	private boolean hasSelectedPoint = false;
	private boolean hasChartInfo = false;
	private boolean hasPortResult = false;
	private boolean bannerVisible = false;
	private int navMode = 0;
	private int aisMode = 0;
	private Map<Integer, AisShipMsg.ShipPointsBean> shipMap = new HashMap<>();

	private boolean followShip = false;
	private volatile boolean autoRefresh = true;

	private boolean analogRunning;
	private boolean sosActive;
	private volatile boolean timerRunning;
	private int aisSourceType;
	private BaseLinearLayout.OnItemEventListener aisModeListener;
	@BindView(R.id.search_sv)
	SearchView searchSv;
	@BindView(R.id.search_blank_v)
	View searchBlankV;
	@BindView(R.id.se_ship)
	ShipView svShip;                   // 船只弹窗（点击船只图标后显示：名称、MMSI、航速、航向）
	@BindView(R.id.sv_sos)
	SOSMessageView svSos;                 // SOS紧急页
	@BindView(R.id.sv_sos_report)
	SOSReportView svReport;            // SOS报告页
	@BindView(R.id.news_detail)
	NewsDetailView newsDetail;          // 新闻详情
	@BindView(R.id.pev_edit)
	PointEditView pevEdit;                // 点编辑
	@BindView(R.id.npv_point)
	NaviPointView npvPoint;               // 航点长按菜单
	@BindView(R.id.hv_html)
	TBSHtmlView hvHtml;                   // H5页面
	@BindView(R.id.mv_my)
	MyView mvMy;                      // 我的面板
	@BindView(R.id.sv_safe_distance)
	SafeDistanceView svDistance;          // 避碰
	@BindView(R.id.sv_safe_radius)
	SafeRadiusView svRadius;             // 避碰
	@BindView(R.id.sv_safe_degree)
	SafeDegreeView svDegree;             // 避碰
	@BindView(R.id.aisModeView)
	AisModeView amAis;
	// ================================================================
	// 主界面 Tab 与浮层控件
	// ================================================================
	@BindView(R.id.cv_collcetion)
	CollectionView cvCollcetion;            // 收藏地图资源
	private WeakReference<View> sosViewRef;

	private ConfigPreferences prefs;
	private VoiceProcessor voiceManager;
	private final int anchorX, mapType2;

	float mapScale;
	private Location currentLocation;            // 当前经纬
	private double distanceTravelled;

	private List<AnalogStep> analogSteps;
	private String pendingName;
	private String pendingTitle;
	private Dialog promptDialog;
	private Timer refreshTimer;

    private int alarmLevel;

    private AppConfig appConfig;
    private volatile boolean isDataReady = false;

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    // 为主界面各控件注册点击与回调监听
    private void initListeners() {
        locationBtn.setOnClickListener(this);
        tipImg.setOnClickListener(this);
		voiceImg.setOnClickListener(this);
        hydrologyLayerTv.setOnClickListener(this);
        exitNagivationImg.setOnClickListener(this);
        naviOverLine.setOnClickListener(this);
        leftSwitchImg.setOnClickListener(this);
        rightSwitchImg.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        tagTv.setOnClickListener(this);
        llFishingMode.setOnClickListener(this);
        llFleetManage.setOnClickListener(this);
        llDistance.setOnClickListener(this);
        llTrack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        searchBlankV.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        llNaviScaleAdd.setOnClickListener(this);
        llNaviScaleSub.setOnClickListener(this);
        llQuery.setOnClickListener(this);
        llNavi.setOnClickListener(this);
        llMy.setOnClickListener(this);
        seaChartView.setSelectRouteCallBcak(this);
        fishingSelectTv.setOnClickListener(this);
        llLeftAvoid.setOnClickListener(this);
        llLeftDrag.setOnClickListener(this);
        llLeftNet.setOnClickListener(this);
		ivRoute.setOnClickListener(this);
		ivAnalog.setOnClickListener(this);
		rlCompress.setOnClickListener(this);
        llFishingArea.setOnClickListener(this);
		amAis.setOnViewClickListener(aisModeListener);
		llLeftFisheries.setOnClickListener(this);
		llWorkMode.setOnClickListener(this);
		endWork.setOnClickListener(this);
		searchSv.setOnSearchResultListener(new SearchView.SearchResultListener() {
            @Override
            public void onLatLonSearch(double lat, double lon) {
                clearSearchState();
                // 只清除港口，保留航迹
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                int x = (int)(lon * 10000000);
                int y = (int)(lat * 10000000);
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps(x, y, true);
                showSearchMark(lon, lat);
                seaChartView.setSelectedPosition(lon, lat);
                showPointOnChart(lon, lat);
                refreshMapCenter((float) lon, (float) lat);
                tagTv.setChecked(false);
            }

			@Override
			public void onShipSearch(String shipName) {
				clearSearchState();
				// 只清除港口，保留航迹
				if (seaChartView != null && seaChartView.portMode) {
					hasPortResult = false;
					seaChartView.clearPorts();
				}
				try {
					LogUtil.d("sMap", "船搜索关键字:" + shipName);
					LogUtil.d("sMap", "船是否为mmsi:" + shipName.matches("^\\d+$"));
					if (shipName.matches("^\\d+$")) {
						//MMSI搜索
						LogUtil.d("sMap", "根据MMSI开始搜索船时间START:" + System.currentTimeMillis());
						int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(Integer.parseInt(shipName));
						if (num == -1) {
							ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							return;
						}else{
							MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
							OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
							MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
							LogUtil.d("sMap", "根据MMSI搜索船结束时间END:" + System.currentTimeMillis());
							seaChartView.invalidate();
							collectShip(shipName);
						}
					} else {
						if (aisMode == 1) {
							// 本地缓存搜索
							Map<Integer, AisShip> cacheShips = AisShipCache.getInstance().getShips();
							if (cacheShips == null || cacheShips.isEmpty()) {
                                ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
                                return;
							}
							boolean found = false;
							for (AisShip s : cacheShips.values()) {
								if (s != null && shipName.equals(s.getDisplayName())) {
									if (!(s.getLatitude() >= 0.0) || !(s.getLongitude() >= 0.0)) continue;

									int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(s.getMmsi());
									if (num == -1) {
										ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
										return;
									}
									try {
										// 高亮船只
										MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
										// 获取其他船的当前位置信息
										OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
										// 获取和地图中的ID关联的船舶的基本信息，比如MMSI
										MapEngine.getInstance().getPrimaryLib().getOtherVesselBasicInfo(num);
										// 将地图中心移动到指定位置
										MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
										found = true;
										seaChartView.invalidate();
										collectShip(s.getMmsi() + "");
									} catch (Exception e) {
										LogUtil.d("sMap", e.getMessage());
									}
									break;
								}
							}
							if (!found) {
								ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							}
						}else if (aisMode == 0) {
							// 网络搜索
							if (shipMap != null && !shipMap.isEmpty()) {
								boolean found = false;
								LogUtil.d("sMap", "搜索网络船只:" + shipName);
								for (Integer key : shipMap.keySet()) {
									AisShipMsg.ShipPointsBean shipPointsBean = shipMap.get(key);
									if (shipPointsBean == null || shipPointsBean.getMmsi() <= 0) return;
									String netName = shipPointsBean.getName();
									if(!TextUtils.isEmpty(netName)){
										netName = netName.trim();
									}
									String cnName = shipPointsBean.getCnName();
									if(!TextUtils.isEmpty(cnName)){
										cnName = cnName.trim();
									}
									if(!TextUtils.isEmpty(shipName)){
										shipName = shipName.replaceAll("\\s+", "");
									}
									if(!TextUtils.isEmpty(netName)){
										netName = netName.replaceAll("\\s+", "");
									}
									if(!TextUtils.isEmpty(cnName)){
										cnName = cnName.replaceAll("\\s+", "");
									}
									LogUtil.d("sMap", "当前船名和中文名:" + netName+","+cnName);
									if (shipName.trim().equalsIgnoreCase(netName) || shipName.trim().equalsIgnoreCase(cnName)) {
										LogUtil.d("sMap", "搜索网络船只,查找到:" + shipName);
										int num = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(shipPointsBean.getMmsi());
										if (num == -1) {
											ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
											return;
										}
										LogUtil.d("sMap", "搜索网络船只,地图显示:" + shipName);
										try {
											// 高亮船只
											MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(num);
											// 获取其他船的当前位置信息
											OtherVesselCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(num);
											// 获取和地图中的ID关联的船舶的基本信息，比如MMSI
											MapEngine.getInstance().getPrimaryLib().getOtherVesselBasicInfo(num);
											// 将地图中心移动到指定位置
											MapEngine.getInstance().getPrimaryLib().CenterMemMaps(info.currentPoint.x, info.currentPoint.y, true);
											found = true;
											seaChartView.invalidate();
											collectShip(shipPointsBean.getMmsi() + "");
										} catch (Exception e) {
											LogUtil.d("sMap", "船只添加出错:"+e.getMessage());
										}
										break;
									} 
								}
								if (!found) {
									ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
								}
							}else {
								//网络船只为空
								ToastUtil.showShortToast(NaviActivity.this, "未搜索到该船只");
							} 
						}
					}
				} catch (Exception e) {
					LogUtil.d("sMap", "搜索船出错:" + e.getMessage());
				}
			}


			@Override
			public void onPortSearch(String name) {
				clearSearchState();
				if (hasSelectedPoint) {
					ToastUtil.showShortToast(NaviActivity.this, "该功能不能与选择地点同时使用");
					return;
				} 
				if (hasChartInfo) {
					ToastUtil.showShortToast(NaviActivity.this, "该功能不能与海图信息同时使用");
					return;
				}
				try {
					LogUtil.d("sPort", "搜索港口:" + name);
					List ports = PortDao.getInstance().searchPorts(name);
					if (ports != null && !ports.isEmpty()) {
						hasPortResult = true;
						LogUtil.d("sPort", "本地结果:" + ports.size());
						seaChartView.setPorts(ports);
						zoomToPorts(ports);
					} else {
						ToastUtil.showShortToast("无对应港口");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelSearch() {
				clearSearchState();
			}
		});

        searchSv.setOnHandleShoreBaseDataListener(searchListener);
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPanel();
            }
        });

        // 船只弹窗：点击“详情”按钮 → 打开船只详情页；取消 → 关闭弹窗
        svShip.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 1: // 详情
                        int mmsi = svShip.getMMSI();
                        showShipDetail(mmsi);
                        break;
                    case 2: // 取消
                        // 清除高亮效果
                        MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(-1);
                        svShip.setVisibility(View.GONE);
                        seaChartView.postInvalidate();
                        break;
                }
            }
        });

        // 船只详情页事件处理
        svShipDetail.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 1: // 返回
                        svShipDetail.setVisibility(View.GONE);
                        // 详情页关闭后显示船只概要弹窗
                        svShip.setVisibility(View.VISIBLE);
                        appConfig.clearCurrentView();
                        break;
                }
            }
        });

		fishInfo.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
			@Override
			public void onItemSelected(int i) {
				switch (i) {
					case 1: // 返回
						fishInfo.setVisibility(View.GONE);
						seaChartView.clearRoute();
						if (currentLocation != null) {
							centerOnPoint((int)(currentLocation.getLongitude() * 1e7),
									(int)(currentLocation.getLatitude() * 1e7));
						}
						break;
					case 2: // 导航到这里
						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							break;
						}
						fishInfo.setVisibility(View.GONE);
						// 设置为直线导航模式
						navMode = 1;
						prefs.saveInt("navigation_type", 1);
						seaChartView.notifyRouteChanged();      // 更新地图上的航线图标
						startVoiceNavigation();
						break;
					case 3: // 计划
						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							break;
						}
						fishInfo.setVisibility(View.GONE);
						// 设置为计划导航模式
						prefs.saveInt("navigation_type", 2);
						seaChartView.notifyRouteChanged();      // 刷新地图航线显示
						showRouteDialog();
						break;
				}
			}
		});
        // ---- 航点面板 ----
        npvPoint.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                Point p = npvPoint.getPoint();
                if (i != 4) { // 不是编辑
                    npvPoint.setVisibility(View.GONE);
                    seaChartView.exitSelectedPointMode();
                }
                if (p == null) {
                    ToastUtil.showShortToast("点信息错误");
                    return;
                }
                switch (i) { // 0=收藏, 1=事故, 2=周边, 3=导航到点, 4=编辑, 5=取消, 6=障碍, 7=计划
                    case 0:
                        MobclickAgent.onEvent(NaviActivity.this, "EventStore");

                        toggleCollection(p, npvPoint.getPointName());
                        break;
                    case 1:
                        MobclickAgent.onEvent(NaviActivity.this, "EventDangerous");
                        String coord = "" + p.x + "," + p.y + "," + -999; // 高程未知设为-999
                        fvFeedback.setState(2, "事故上报", coord);
                        fvFeedback.setVisibility(View.VISIBLE);
                        break;
                    case 2: // 周边
                        MobclickAgent.onEvent(NaviActivity.this, "EventNear");
                        hideOverlays();
                        searchSv.searchAtLocation(p.x, p.y);
                        break;
                    case 3: // 导航到点
                        if (currentLocation == null) {
                            ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
                            return;
                        }
                        MobclickAgent.onEvent(NaviActivity.this, "EventGoHere");

                        List<Point> goPts = new ArrayList<>();
                        int nowX = (int) (currentLocation.getLongitude() * 10000000);
                        int nowY = (int) (currentLocation.getLatitude() * 10000000);
                        goPts.add(new Point(nowX, nowY));
                        goPts.add(new Point((int) (p.x * 10000000), (int) (p.y * 10000000)));
                        seaChartView.setRoute(goPts);
                        seaChartView.notifyRouteChanged();
                        startVoiceNavigation();
                        break;
                    case 4: // 编辑
                        MobclickAgent.onEvent(NaviActivity.this, "EventEdit");

                        if (pevEdit.getVisibility() == View.GONE) {
                            pevEdit.updateCoordinateVisibility();
                            pevEdit.setVisibility(View.VISIBLE);
                        }
                        pevEdit.setPoint(p);
                        break;
                    case 5: // 取消
                        MobclickAgent.onEvent(NaviActivity.this, "EventClose");
                        npvPoint.setVisibility(View.GONE);
                        seaChartView.exitSelectedPointMode();
                        break;
                    case 6: // 障碍
                        MobclickAgent.onEvent(NaviActivity.this, "EventDangerous");

                        clearSearchState();
                        String obstacleCoord = "" + p.x + "," + p.y + "," + -999;
                        fvFeedback.setState(2, "碍航物上报", obstacleCoord);
                        fvFeedback.setVisibility(View.VISIBLE);
                        break;
					case 7: // 计划

						if (currentLocation == null) {
							ToastUtil.showShortToast(NaviActivity.this, "定位中，请稍后");
							return;
						}
						List<Point> naviPoints = new ArrayList<Point>();
						naviPoints.add(new Point((int) (currentLocation.getLongitude() * 10000000), (int) (currentLocation.getLatitude() * 10000000)));
						naviPoints.add(new Point((int) (p.x * 10000000), (int) (p.y * 10000000)));
						seaChartView.setRoute(naviPoints);
						prefs.saveInt("navigation_type", 2);
						seaChartView.notifyRouteChanged();
						showRouteDialog();
						break;
					default:
						break;
                }
            }
        });

        qvQuery.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 1:
						newsRefreshMode = 1;
                        if (NetworkUtils.isWifiConnected(NaviActivity.this)) {
                            //wifi网络不做处理
						} else {
							mapMode2 = 1;
						}
                        presenter.loadNews(mapMode2);
                        break;
                    case 2:
                        newsRefreshMode = 0;
                        mapMode2 = 1;
						presenter.loadNews(mapMode2);
                        break;
                }
            }
        });
        qvQuery.setBannerOrNewsListener(new QueryView.QueryListener() {
            @Override
            public void onLinkOpen(String title, String link) {
                if (title != null && link != null) {
					hvHtml.setVisibility(View.VISIBLE);
					hvHtml.loadPage(title, link);
                    sosViewRef = new WeakReference<View>(hvHtml);
                    appConfig.setCurrentView(sosViewRef);
                } else {
                    ToastUtil.showLongToast("数据有误");
                }
            }

            @Override
            public void onMenuItemClick(String title, String link) {
                if (title != null && link != null) {
                    hvHtml.setVisibility(View.VISIBLE);
                    hvHtml.loadPage(title, link);
                    sosViewRef = new WeakReference<View>(hvHtml);
                    appConfig.setCurrentView(sosViewRef);
                } else {
                    ToastUtil.showLongToast("数据有误");
                }
            }

            @Override
            public void onNewsItemClicked(int pos) {
				presenter.loadMessageDetail(pos);
            }
        });
        hvHtml.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                LogUtil.d("sMap", "H5回调事件:" + i);
                switch (i) {
                    case 0: // 关闭
                        hvHtml.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: // 打电话
						String telNum = hvHtml.getCallPhone();
						if (!StringUtils.isEmpty(telNum)){
							Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telNum));
							startActivity(callIntent);
						}
                        break;
                    case 10019:
                        // H5 调用原生功能：回到主界面并打开渔场面板
                        LogUtil.d("sMap", "原生功能调用到主界面");
						boolean isLoadGridArea = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_load_grid_area");
                        if (!isLoadGridArea){
                            ToastUtil.showShortToast("海区基础数据下载中，请稍后");
                        } else {
                            hideMainPanels();
                            llFishing.setVisibility(View.VISIBLE);
                            sosViewRef = new WeakReference<View>(llFishing);
                            appConfig.setCurrentView(sosViewRef);
                        }
                        break;
                }
            }
        });

        newsDetail.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0: // 返回新闻
                        hideAllViews();
                        qvQuery.setVisibility(View.VISIBLE);
                        appConfig.clearCurrentView();
                        break;
                }
            }
        });

        pevEdit.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                hideSoftInput();
                switch (id) {
                    case 0: // 取消
                        pevEdit.setVisibility(View.GONE);
                        break;
                    case 1: // 确定
                        pevEdit.setVisibility(View.GONE);
                        Point p = pevEdit.getPoint();
                        showPointOnChart(p.x, p.y);
                        seaChartView.setSelectedPosition(p.x, p.y);
                        locateMapCenter((int) (p.x * 10000000), (int) (p.y * 10000000));
                        break;
                }
            }
        });
        ivHelp.setOnClickListener(this);
        llHelpTip.setOnClickListener(this);
        tvHelpSuccessMessage.setOnClickListener(this);
        tvHelpRescue.setOnClickListener(this);
        mvMy.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
				switch (id) {
					case 1: // 收藏
						sosViewRef = new WeakReference<View>(cvCollcetion);
						appConfig.setCurrentView(sosViewRef);
						showCollectionView();
						break;
					case 2: // 帮助
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						showHelpPage();
						break;
					case 3: // 关于
						openAbout();
						break;
					case 4: // 意见反馈
						sosViewRef = new WeakReference<View>(fvFeedback);
						appConfig.setCurrentView(sosViewRef);
						fvFeedback.setVisibility(View.VISIBLE);
						break;
					case 5: // 检查更新
						mvMy.checkUpdate();
						break;
					case 6: // 分享
						showShareDialog();
						break;
					case 7: // 操作手册
						Calendar cal2 = Calendar.getInstance();
						String url2 = "http://wap.marineinfo.example//hexFish/0.8.0/publish/Eoperation.html?" + cal2.getTimeInMillis();
						url2 += "&token=" + ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
						hvHtml.setVisibility(View.VISIBLE);
						hvHtml.loadPage("操作手册", url2);
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						break;
					case 8: // 服务条款
						Calendar cal3 = Calendar.getInstance();
						String url3 = "http://wap.marineinfo.example/hexFish/0.8.0/publish/Eservice.html?" + cal3.getTimeInMillis();
						url3 += "&token=" + ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
						hvHtml.setVisibility(View.VISIBLE);
						hvHtml.loadPage("服务条款", url3);
						sosViewRef = new WeakReference<View>(hvHtml);
						appConfig.setCurrentView(sosViewRef);
						break;
					case 9: // 退出登录
						showLogoutDialog();
						break;
					case 10: // 退出应用
                        ((SeaEasilyApp) NaviActivity.this.getApplication()).finishAllActivities();
						break;
					case 11: // 安装新版本
						installApk(mvMy.getApkPath());
						break;
				}
            }
        });
        cvCollcetion.setOnPointClickListener(new CollectionView.OnPointClickListener() {
            @Override
            public void onPointSelected(double latitude, double longitude, String name) {
                aisSourceType = 1;
                // 隐藏面板
                hideAllViews();
                appConfig.clearCurrentView();
                updateTabColors();
                // 坐标校验
                if (latitude < -90 || latitude > 90 || longitude > 180 || longitude < -180) {
                    ToastUtil.showShortToast(NaviActivity.this, "点经纬度不正确");
                    return;
                }
                MapEngine.getInstance().getPrimaryLib().CenterMemMaps((int)(longitude * 10000000), (int)(latitude * 10000000), true);
                // 设置并显示航点
                seaChartView.setSelectedPosition(longitude, latitude);
                showPointOnChart(longitude, latitude);
                tagTv.setChecked(false);
            }

            @Override
            public void onBackClick() {
                cvCollcetion.setVisibility(View.GONE);
                appConfig.clearCurrentView();
            }
        });

        fvFeedback.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0: // 取消
                        fvFeedback.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: // 确定
                        String type = fvFeedback.getTypeName();
                        String location = fvFeedback.getPointStr();
                        String content = fvFeedback.getContent();
                        if (StringUtils.isEmpty(content)) {
                            ToastUtil.showShortToast("意见反馈内容不能为空");
                        }else {
                            fvFeedback.showLoading();
                            presenter.submitFeedback(type,location,content);
                        }
                        break;
                }
            }
        });
		AppUpdateManager.getInstance().checkUpdateWithCallback(new AppUpdateManager.UpdateListener() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMyView();
					}
				});
			}

			@Override
			public void onFailed(String error) {
			}
		});
		refreshMyView();
        svSos.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0:
                        svSos.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1:
                        createCommonDialog("即将结束求救，是否确定", "取消", "确定", new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                showLoadingDialog("结束求救中");
                                sendSosMessage3();
                            }
                        });
                        break;
                    case 2:
                        showSosShipMessage();
                        break;
                    case 3:
								createCommonDialog("求救将关闭当前救援并发布求救，是否继续？", "取消", "继续", new RetryCallback() {
									@Override
									public void retry() {

									}
								}, new VoidCallback() {
									@Override
									public void run() {
										closeSos();
									}
								});
                        break;
                    case 4:
                        createCommonDialog("即将结束救援，是否确定", "取消", "确定", new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                showLoadingDialog("结束救援中");
                                sendSosReport();
                            }
                        });
                        break;

                    case 5:
                        svReport.setVisibility(View.VISIBLE);
                        sosViewRef = new WeakReference<View>(svReport);
                        appConfig.setCurrentView(sosViewRef);
                        break;

							case 6:
									showPreviousSosMessage();
									break;

							case 7:
									showNextSosMessage();
									break;
                }
            }
        });
        svReport.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0: // 取消
                        svReport.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1: { // 提交
                        String reason = svReport.getReason();
                        String contact = svReport.getPhone();
                        String token = ConfigPreferences.getInstance(NaviActivity.this).getString2("token");
                        String sosId = SosSessionManager.getInstance().getSosId();
                        svReport.showLoading();
                        presenter.reportSos(token, sosId, reason, contact);
                        break;
                    }
                }
            }
        });
        svDistance.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDistance.setVisibility(View.GONE);
                        break;
                    case 1:
                        sosViewRef = new WeakReference<View>(svRadius);
                        appConfig.setCurrentView(sosViewRef);
                        svRadius.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        sosViewRef = new WeakReference<View>(svDegree);
                        appConfig.setCurrentView(sosViewRef);
                        svDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        svRadius.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDistance.refreshDisplay();
                        svRadius.setVisibility(View.GONE);
                        appConfig.clearCurrentView();
                        break;
                    case 1:
						int selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
                        if (selectedIndex < 0 ) {
                            selectedIndex = 1;
                        }
                        String scaleStr = AppConstants.SCALE_PARAMS[selectedIndex];
                        String[] split = scaleStr.split(",");
                        aisRange = 3;
                        lastSpeed = 1.5f;
                        try {
                            lastSpeed = Float.parseFloat(split[0]);
                            aisRange = Float.parseFloat(split[2]);
                        } catch (Exception e) {
									LogUtil.d("导航-最大圆半径转换错误:" + e.getMessage());
                        }

                        seaChartView.updateSafeRadius();
                        //重绘地图
                        seaChartView.invalidate();

                        break;
                }
            }
        });
        svDegree.setOnViewClickListener(new BaseLinearLayout.OnItemEventListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0:
                        svDegree.setVisibility(View.GONE);
                        break;
                    case 1:
						int selectedIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
                        if (selectedIndex < 0 ) {
                            selectedIndex = 5;
                        }
                        int number = AppConstants.SAFE_DISTANCES[selectedIndex];
                        alarmLevel = number / 2;
                        seaChartView.updateSafeRadius();
                        //重绘地图
                        seaChartView.invalidate();
                        break;
                }
            }
        });
    }

}
