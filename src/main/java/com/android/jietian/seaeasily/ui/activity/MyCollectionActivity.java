/*
 * Shows the user's saved routes, tracks, search points and ships in one RecyclerView, and a
 * four-button RadioGroup picks which of them is shown. Checking a tab asks the presenter to query
 * the matching local store. The presenter answers through one of the four load callbacks, which
 * keep the loaded list and install a fresh adapter. Row taps come back through onItemClick3, which
 * returns a point to the caller, shows a ship dialog, or hands a track or route to
 * SelectRouteActivity. The row menu goes through onMoreClick and then onItemSelected, and the
 * currentTab code and selectedPosition carry state between these steps.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.di.component.DaggerMyCollectionComponent;
import com.android.jietian.seaeasily.di.network.EmptyApiModule;
import com.android.jietian.seaeasily.dialog.BottomMenuDialog;
import com.android.jietian.seaeasily.presenter.CollectionPresenter;
import com.android.jietian.seaeasily.presenter.contract.TrackRouteContract;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.ItemClickListener;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.RoutePointAdapter;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.SearchPointAdapter;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.SearchShipAdapter;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.TrackAdapter;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity<CollectionPresenter>
    implements BottomMenuDialog.OnItemSelectedListener, TrackRouteContract.View2, ItemClickListener {
    @BindView(R.id.collection_recyclerview)
    RecyclerView collectionRecyclerview;
    @BindView(R.id.menu_gp)
    RadioGroup menuGp;
    @BindView(R.id.left_tv)
    TextView leftTv;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.route_rb)
    RadioButton routeRb;
    @BindView(R.id.search_point_rb)
    RadioButton searchPointRb;
    @BindView(R.id.search_ship_rb)
    RadioButton searchShipRb;
    @BindView(R.id.trail_rb)
    RadioButton trailRb;
    /**
     * One bottom menu is reused for every row: it is created once during initData and refilled
     * with items on each onMoreClick.
     */
    private BottomMenuDialog actionDialog;
    private SearchPointDao searchPointDao;
    private SearchShipDao shipDao;
    /**
     * A single store serves both the track tab and the route tab, for queries as well as the
     * per-point updates done on removal.
     */
    private RouteStore trackDao;
    /**
     * Row index recorded by onMoreClick and read by onItemSelected once the menu choice arrives,
     * so it always refers to the row whose menu was opened last.
     */
    private int selectedPosition;
    /**
     * Lists last delivered by the load callbacks; adapter positions are used directly as indexes
     * into these, so a list and its adapter must come from the same load.
     */
    private List<SearchShip> searchShips;
    private List<SearchPoint> searchPoints;
    /**
     * Tracks and routes are grouped lists, one inner list of points per saved line, flattened from
     * the map the presenter delivers.
     */
    private List<List<TrackPoint>> trackPointLists;
    private List<List<RoutePoint>> routePointLists;

    @Override
    protected String getPageKey() {
        return "store";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_activity_layout;
    }

    @Override
    protected void initViews() {
        // Builds the Dagger component with an EmptyApiModule and injects this activity.
        DaggerMyCollectionComponent.builder()
            .emptyApiModule(new EmptyApiModule())
            .build()
            .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the menu dialog, layout manager and stores are created and the tab
        // listener attached before the route tab is checked, because the listener uses the stores
        // and later row clicks use the dialog.
        setupFullScreen();
        showPermissionDialog();
        openAppSettings();
        registerPushReceiver();
        setupSystemBars();
    }

    private void setupFullScreen() {
        actionDialog = new BottomMenuDialog(this);
    }

    private void setupSystemBars() {
        // Selects the route tab, matching currentTab's initial value of 4; the listener is already
        // registered at this point, so the check change can reach it and start the first route
        // query.
        routeRb.setChecked(true);
    }

    private void showPermissionDialog() {
        // Vertical list; setHasFixedSize lets RecyclerView skip resizing the view itself when
        // adapter contents change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecyclerview.setLayoutManager(layoutManager);
        collectionRecyclerview.setHasFixedSize(true);
    }

    private void openAppSettings() {
        // Obtains the three stores through getInstance; they must exist before the tab listener
        // can fire.
        trackDao = RouteStore.getInstance(this);
        searchPointDao = SearchPointDao.getInstance(this);
        shipDao = SearchShipDao.getInstance(this);
    }

    private void registerPushReceiver() {
        menuGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tab starts a presenter query and records its code in currentTab: 1 search
                // points, 2 ships, 3 tracks, 4 routes. The result arrives later through a load
                // callback, so currentTab changes before the new list appears.
                switch (checkedId) {
                    case R.id.route_rb:
                        presenter.queryRouteCollections(trackDao);
                        currentTab = 4;
                        break;
                    case R.id.trail_rb:
                        presenter.queryTrackCollections(trackDao);
                        currentTab = 3;
                        break;
                    case R.id.search_point_rb:
                        presenter.querySearchPoints(searchPointDao);
                        currentTab = 1;
                        break;
                    case R.id.search_ship_rb:
                        presenter.queryShipCollections(shipDao);
                        currentTab = 2;
                        break;
                }
            }
        });
        // Both the title text and the title image close the screen.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.this.finish();
            }
        });
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.this.finish();
            }
        });

    }

    @Override
    public void onTracksLoaded(Map<String, List<TrackPoint>> maps) {

        // Flattens the map into a list of lines, keeping only non-empty point lists; order follows
        // the map's key iteration, and row positions in TrackAdapter match indexes in
        // trackPointLists. Example: {a:[p1,p2], b:[], c:null} gives one row.
        List<List<TrackPoint>> s = new ArrayList<>();
        if (maps != null && maps.size() > 0) {
            for (String key : maps.keySet()) {
                List<TrackPoint> trackPoints = maps.get(key);
                if (trackPoints != null && trackPoints.size() > 0) {
                    s.add(trackPoints);
                }
            }
            trackPointLists = s;
            TrackAdapter trackAdapter = new TrackAdapter(s, this, 0);
            trackAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(trackAdapter);
        } else {
            // With nothing to show, an empty adapter still replaces whatever the previous tab
            // displayed.
            List<List<TrackPoint>> ss = new ArrayList<>();
            TrackAdapter trackAdapter = new TrackAdapter(ss, this, 0);
            trackAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(trackAdapter);
        }
    }

    @Override
    public void onRoutesLoaded(Map<String, List<RoutePoint>> maps) {
        // Same flattening as the track callback, applied to routes and stored in routePointLists.
        List<List<RoutePoint>> s = new ArrayList<>();
        if (maps != null && maps.size() > 0) {
            for (String key : maps.keySet()) {
                List<RoutePoint> trackPoints = maps.get(key);
                if (trackPoints != null && trackPoints.size() > 0) {
                    s.add(trackPoints);
                }
            }
            routePointLists = s;
            RoutePointAdapter routeAdapter = new RoutePointAdapter(s, this, 0);
            routeAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(routeAdapter);
        } else {
            List<List<RoutePoint>> ss = new ArrayList<>();
            RoutePointAdapter routeAdapter = new RoutePointAdapter(ss, this, 0);
            routeAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(routeAdapter);
        }
    }

    @Override
    public void onSearchPointsLoaded(List<SearchPoint> searchPoints) {
        // Keeps the list exactly as given, even null, because onItemClick3 and onItemSelected
        // index it later. A null or empty result gets a new empty list, so the adapter never
        // receives null.
        this.searchPoints = searchPoints;
        if (searchPoints == null || searchPoints.size() == 0) {
            List<SearchPoint> ss = new ArrayList<>();
            SearchPointAdapter searchPointAdapter = new SearchPointAdapter(ss, this, 1);
            searchPointAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(searchPointAdapter);
        } else {
            SearchPointAdapter searchPointAdapter = new SearchPointAdapter(searchPoints, this, 1);
            searchPointAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(searchPointAdapter);
        }
    }

    @Override
    public void onSearchShipsLoaded(List<SearchShip> searchShips) {
        // As with search points, the raw list is kept and the adapter gets an empty list when it
        // is null or empty; the log line records which case occurred and the count.
        this.searchShips = searchShips;
        if (searchShips == null || searchShips.isEmpty()) {
            FileLogger.debug("sMap", "收藏船记录为空");
            List<SearchShip> ss = new ArrayList<>();
            SearchShipAdapter searchShipAdapter = new SearchShipAdapter(ss, this, 0);
            searchShipAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(searchShipAdapter);
        } else {
            FileLogger.debug("sMap", "显示收藏船记录:"+searchShips.size());
            SearchShipAdapter searchShipAdapter = new SearchShipAdapter(searchShips, this, 0);
            searchShipAdapter.setItemClickListener(this);
            collectionRecyclerview.setAdapter(searchShipAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMoreClick(int position) {
        // Clicks that arrive while the activity is finishing are dropped, so no dialog is shown on
        // a closing screen.
        if (isFinishing()) {
            return;
        }
        // Remembered for onItemSelected, which runs only after the user picks a menu entry.
        selectedPosition = position;
        List<String> dataLists = new ArrayList<>();
        // Menu items depend on the tab: search points (1) get two report types, tracks (3) and
        // routes (4) get an error report, and ships (2) get none. Every tab then gets the escaped
        // label and cancel, so tab 1 shows four entries and tab 2 shows two.
        switch (currentTab) {
            case 1:
                dataLists.add("事故上报");
                dataLists.add("碍航物上报");
                break;
            case 3:
                dataLists.add("错误上报");
                break;
            case 4:
                dataLists.add("错误上报");
                break;
        }
        dataLists.add("\u522a\u9664");
        dataLists.add("取消");
        // The listener is attached on every open, and the items are set after show.
        actionDialog.setOnSelectListener(this);
        actionDialog.show();
        actionDialog.setItems(dataLists);
    }

    @Override
    public void onItemClick3(int position) {
        // Opens the tapped row according to currentTab; position indexes the list stored by the
        // matching load callback.
        switch (currentTab) {
            case 1:
                // Search point: its coordinates, type and name go back to the caller with result
                // code 223 and extra type 1, and this screen closes.
                if (searchPoints != null && !searchPoints.isEmpty()) {
                    SearchPoint sp = searchPoints.get(position);
                    if (sp == null) {
                        ToastUtil.showShortToast(this, "历史点数据不存在");
                        return;
                    }
                    double lat = sp.getLat();
                    double lon = sp.getLon();
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("point_lat", lat);
                    intent.putExtra("point_lon", lon);
                    intent.putExtra("point_type", sp.getType());
                    intent.putExtra("point_name", sp.getName());
                    FileLogger.debug("sMap", "收藏点的经纬度:(" + sp.getLat() + "," + sp.getLon() + ")");
                    setResult(223, intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(this, "历史点数据不存在");
                }
                break;
            case 2:
                // Ship: its details appear in a dialog and this screen stays open.
                if (searchShips != null && !searchShips.isEmpty()) {
                    SearchShip searchShip = searchShips.get(position);
                    if (searchShip == null) {
                        ToastUtil.showShortToast(this, "船数据不存在");
                        return;
                    }
                    showShipInfoDialog(searchShip);
                } else {
                    ToastUtil.showShortToast(this, "船数据不存在");
                }
                break;
            case 3:
                if (trackPointLists != null && !trackPointLists.isEmpty()) {
                    List<TrackPoint> trackPoints = trackPointLists.get(position);
                    if (trackPoints == null || trackPoints.isEmpty()) {
                        ToastUtil.showShortToast(this, "轨迹数据不存在");
                        return;
                    }
                    // Validates the track before handing it on. Null points are skipped, any point
                    // outside latitude -90..90 or longitude -180..180 aborts with a toast, and at
                    // least two non-null points are required. Example: [p1, null, p2] counts 2 and
                    // opens SelectRouteActivity; [p1, null] counts 1 and only shows a toast.
                    int count = 0;
                    List<String> latS = new ArrayList<>();
                    List<String> lonS = new ArrayList<>();
                    try {
                        for (TrackPoint point : trackPoints) {
                            if (point != null) {
                                count++;
                                double lat = point.getLat();
                                double lon = point.getLon();
                                if (lat > 90 || lat < -90 || lon > 180 || lon < -180) {
                                    ToastUtil.showShortToast(this, "轨迹数据错误");
                                    return;
                                }
                                // Coordinates travel as strings in two parallel lists, so index i
                                // of lats and index i of lons describe the same point.
                                latS.add(lat + "");
                                lonS.add(lon + "");
                            }
                        }
                        if (count >= 2) {
                            Intent intent = new Intent(this, SelectRouteActivity.class);
                            intent.putExtra("is_save_path", true);
                            // The casts hold because both lists were created as ArrayList.
                            intent.putStringArrayListExtra("lats", (ArrayList<String>)latS);
                            intent.putStringArrayListExtra("lons", (ArrayList<String>)lonS);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast(this, "轨迹数据错误");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(this, "轨迹数据错误");
                    }
                } else {
                    ToastUtil.showShortToast(this, "轨迹数据不存在");
                }
                break;
            case 4:
                if (routePointLists != null && !routePointLists.isEmpty()) {
                    List<RoutePoint> routePoints = routePointLists.get(position);
                    if (routePoints == null || routePoints.isEmpty()) {
                        ToastUtil.showShortToast(this, "航线数据不存在");
                        return;
                    }
                    // Same checks as the track case, with more specific toasts and a log line
                    // naming the out-of-range point.
                    int count = 0;
                    List<String> latS = new ArrayList<>();
                    List<String> lonS = new ArrayList<>();
                    try {
                        for (RoutePoint point : routePoints) {

                            if (point != null) {
                                count++;
                                double lat = point.getLat();
                                double lon = point.getLon();
                                if (lat > 90 || lat < -90 || lon > 180 || lon < -180) {
                                    FileLogger.debug("sMap", "航线经纬度点超过范围:(" + lat + "," + lon + ")");
                                    ToastUtil.showShortToast(this, "航线数据错误:航线点经纬度超出范围");
                                    return;
                                }
                                latS.add(lat + "");
                                lonS.add(lon + "");
                            }
                        }
                        if (count >= 2) {
                            Intent intent = new Intent(this, SelectRouteActivity.class);
                            intent.putExtra("is_save_path", true);
                            intent.putStringArrayListExtra("lats", (ArrayList<String>)latS);
                            intent.putStringArrayListExtra("lons", (ArrayList<String>)lonS);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast(this, "航线数据错误:航线点少于2个");

                        }
                    } catch (Exception e) {
                        FileLogger.debug("sMap", "航线数据错误:" + e.getMessage());
                        ToastUtil.showShortToast(this, "航线数据错误:");
                    }
                } else {
                    ToastUtil.showShortToast(this, "航线数据不存在");
                }
                break;
        }
    }

    @Override
    public void onItemSelected(String item) {
        // Each report choice builds a point string and opens FeedbackActivity, with type 3 for
        // error reports and type 2 for obstacle and accident reports. The points are chosen by
        // which radio button is checked, not by currentTab.
        if (item.equals("错误上报")) {
            String feedbackPoint = null;
            if (routeRb.isChecked()) {
                List<RoutePoint> routePoints = routePointLists.get(selectedPosition);
                if (routePoints != null) {
                    // Encodes every non-null point as lon,lat,-999 joined by ';', then drops the
                    // trailing ';'. Example: (lat 30.2, lon 120.1) and (lat 31, lon 121) give
                    // "120.1,30.2,-999;121.0,31.0,-999".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (RoutePoint point : routePoints) {
                        if (point != null) {
                            stringBuilder.append(point.getLon()).append(",").append(point.getLat()).append(",")
                                .append(-999).append(";");
                        }
                    }
                    String points = "";
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    points = stringBuilder.toString();
                    feedbackPoint = points;
                }
            } else if (trailRb.isChecked()) {
                List<TrackPoint> routePoints = trackPointLists.get(selectedPosition);
                if (routePoints != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (TrackPoint point : routePoints) {
                        if (point != null) {
                            stringBuilder.append(point.getLon()).append(",").append(point.getLat()).append(",")
                                .append(-999).append(";");
                        }
                    }
                    String points = "";
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    points = stringBuilder.toString();
                    feedbackPoint = points;
                }
            }
            // If no matching tab is checked or the selected list is null, type_point is sent as
            // null.
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("type_name", "错误上报");
            intent.putExtra("type_point", feedbackPoint);
            startActivity(intent);
        } else if (item.equals("碍航物上报")) {
            String feedbackPoint = null;
            if (searchPointRb.isChecked()) {
                SearchPoint searchPoint = searchPoints.get(selectedPosition);
                if (searchPoint != null) {
                    // Single-point form of the same encoding, with no separator at the end.
                    feedbackPoint = searchPoint.getLon() + "," + searchPoint.getLat() + "," + -999;
                }
            }
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("type_name", "碍航物上报");
            intent.putExtra("type_point", feedbackPoint);
            startActivity(intent);
        } else if (item.equals("事故上报")) {
            String feedbackPoint = null;
            if (searchPointRb.isChecked()) {
                SearchPoint searchPoint = searchPoints.get(selectedPosition);
                if (searchPoint != null) {
                    feedbackPoint = searchPoint.getLon() + "," + searchPoint.getLat() + "," + -999;
                }
            } else if (searchShipRb.isChecked()) {
                // Accident reports take either a search point or a ship position, depending on the
                // checked tab.
                SearchShip searchPoint = searchShips.get(selectedPosition);
                if (searchPoint != null) {
                    feedbackPoint = searchPoint.getLon() + "," + searchPoint.getLat() + "," + -999;
                }
            }
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("type_name", "事故上报");
            intent.putExtra("type_point", feedbackPoint);
            startActivity(intent);
        } else if (item.equals("取消")) {
            actionDialog.dismiss();
        } else if (item.equals("\u522a\u9664")) {

            // The escaped label removes the selected entry. The four checks are separate ifs, but
            // a RadioGroup keeps only one button checked, so only one branch runs.
            if (searchPointRb.isChecked()) {
                SearchPoint sp = searchPoints.get(selectedPosition);

                // A collection value of 2 becomes 0 and any other value becomes -1. The point is
                // then written back rather than deleted, and the list is queried again so the
                // adapter shows the new state.
                int isCollected = sp.getCollection() == 2 ? 0 : -1;
                sp.setCollection(isCollected);
                removeSearchPoint(sp);
                presenter.querySearchPoints(searchPointDao);
                // Only points with a positive server id are deleted remotely. Both callbacks only
                // log, so a failed server delete leaves the local change in place.
                if (sp.getServerId() > 0) {
                    StoreRequest.getInstance().deletePoint(sp.getServerId() + "", new StringCallback() {
                        @Override
                        public void onSuccess(int s, String ma, String dataObject) {
                            handleSuccess(s, ma, (String) dataObject);
                        }

                        public void handleSuccess(int s, String ma, String dataObject) {
                            FileLogger.debug("sMap", "收藏点删除成功");
                        }

                        @Override
                        public void onFailed(int resultCode, String msg) {
                            FileLogger.debug("sMap", "收藏点删除失败");
                        }
                    });
                }
            }
            if (searchShipRb.isChecked()) {
                FileLogger.debug("sMap", "删除船");
                SearchShip ss = searchShips.get(selectedPosition);
                if (ss == null) {
                    ToastUtil.showShortToast(this, "船信息为空");
                    return;
                }
                // A ship collection value of 2 becomes 0 and 1 becomes -1, each followed by a
                // write and a fresh query. Other values change nothing locally, yet the server
                // delete below still runs when the ship has a server id.
                int isCollected = ss.getCollection();
                FileLogger.debug("sMap", "收藏的船的collection:" + isCollected);
                if (isCollected == 2) {
                    ss.setCollection(0);
                    shipDao.updateShip(ss);
                    presenter.queryShipCollections(shipDao);
                } else if (isCollected == 1) {
                    ss.setCollection(-1);
                    shipDao.updateShip(ss);
                    presenter.queryShipCollections(shipDao);
                }
                if (ss.getServerId() > 0) {
                    StoreRequest.getInstance().deleteShip(ss.getServerId() + "", new StringCallback() {
                        @Override
                        public void onSuccess(int s, String ma, String dataObject) {
                            handleSuccess(s, ma, (String) dataObject);
                        }

                        public void handleSuccess(int s, String ma, String dataObject) {
                            FileLogger.debug("sMap", "收藏船删除成功");
                        }

                        @Override
                        public void onFailed(int resultCode, String msg) {
                            FileLogger.debug("sMap", "收藏船删除失败");
                        }
                    });
                }
            }
            if (trailRb.isChecked()) {

                // Every point of the selected track is passed to updateTrackPoint and the tracks
                // are queried again. The server delete uses the first point's server id for the
                // whole line.
                List<TrackPoint> trackPoints = trackPointLists.get(selectedPosition);
                for (int i = 0; i < trackPoints.size(); i++) {
                    trackDao.updateTrackPoint(trackPoints.get(i));
                }
                presenter.queryTrackCollections(trackDao);
                if (trackPoints.get(0).getServerId() > 0) {
                    StoreRequest.getInstance().deleteLine(trackPoints.get(0).getServerId() + "", new StringCallback() {
                        @Override
                        public void onSuccess(int s, String ma, String dataObject) {
                            handleSuccess(s, ma, (String) dataObject);
                        }

                        public void handleSuccess(int s, String ma, String dataObject) {
                            FileLogger.debug("sMap", "收藏轨迹删除成功");
                        }

                        @Override
                        public void onFailed(int resultCode, String msg) {
                            FileLogger.debug("sMap", "收藏轨迹删除失败");
                        }
                    });
                }
            }
            if (routeRb.isChecked()) {

                // Mirrors the track branch through updateRoutePoint and the route query, and also
                // deletes the line remotely through deleteLine.
                List<RoutePoint> routePoints = routePointLists.get(selectedPosition);
                for (int i = 0; i < routePoints.size(); i++) {
                    trackDao.updateRoutePoint(routePoints.get(i));
                }
                presenter.queryRouteCollections(trackDao);
                if (routePoints.get(0).getServerId() > 0) {
                    StoreRequest.getInstance().deleteLine(routePoints.get(0).getServerId() + "", new StringCallback() {
                        @Override
                        public void onSuccess(int s, String ma, String dataObject) {
                            handleSuccess(s, ma, (String) dataObject);
                        }

                        public void handleSuccess(int s, String ma, String dataObject) {
                            FileLogger.debug("sMap", "收藏航线删除成功");
                        }

                        @Override
                        public void onFailed(int resultCode, String msg) {
                            FileLogger.debug("sMap", "收藏航线删除失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Writes the point's new collection state through updatePoint and confirms with a toast. The toast
     * shows before any server reply.
     */
    private void removeSearchPoint(SearchPoint searchPoint) {
        searchPointDao.updatePoint(searchPoint);
        ToastUtil.showShortToast(this, "已删除");
    }

    private void showShipInfoDialog(SearchShip searchShip) {
        if (isFinishing()) {
            return;
        }
        final Dialog dialog;
        // Builds a one-off dialog from the ship layout and fills empty text fields with
        // placeholders: 未知 for name and nation, - for call sign, IMO, length and width, and 未知类型
        // for type.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ship, null);
        TextView cancelTv = view.findViewById(R.id.tv_ship_cancel);
        TextView nameTv = view.findViewById(R.id.tv_ship_name);
        TextView nationTv = view.findViewById(R.id.tv_ship_nation);
        TextView mmsiTv = view.findViewById(R.id.tv_ship_mmsi);
        TextView callTv = view.findViewById(R.id.tv_ship_call_sign);
        TextView imoTv = view.findViewById(R.id.tv_ship_imo);
        TextView typeTv = view.findViewById(R.id.tv_ship_type);
        TextView wlTv = view.findViewById(R.id.tv_ship_lw);
        String name = searchShip.getName();
        nameTv.setText(TextUtils.isEmpty(name) ? "未知" : name);
        String nation = searchShip.getNation();
        nationTv.setText(TextUtils.isEmpty(nation) ? "未知" : nation);
        // The MMSI is written through string concatenation and has no placeholder.
        mmsiTv.setText(searchShip.getMmsi() + "");
        String callSign = searchShip.getCallSign();
        callTv.setText(TextUtils.isEmpty(callSign) ? "-" : callSign);
        String imo = searchShip.getImo();
        imoTv.setText(TextUtils.isEmpty(imo) ? "-" : imo);
        String type = searchShip.getType();
        typeTv.setText(TextUtils.isEmpty(type) ? "未知类型" : type);
        String length = searchShip.getLength();
        if (TextUtils.isEmpty(length)) {
            length = "-";
        }
        String width = searchShip.getWidth();
        if (TextUtils.isEmpty(width)) {
            width = "-";
        }
        String draught = searchShip.getDraught();
        if (TextUtils.isEmpty(draught)) {
        }
        // Length and width share one field as length/width, for example "-/12" when only the width
        // is known.
        wlTv.setText(length + "/" + width);
        LinearLayout ll_holder = view.findViewById(R.id.ll_holder);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)ll_holder.getLayoutParams();
        // Sets the content holder to the screen width minus 20dp, converted to pixels for this
        // device.
        layout.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this); // 设置宽度
        ll_holder.setLayoutParams(layout);
        dialog = new Dialog(this, R.style.exit_style);
        dialog.setContentView(view);
        // Cancelable, so the back key closes the dialog as well as the cancel text.
        dialog.setCancelable(true);
        dialog.show();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts at 4, the route tab, to match the button checked in initData, so a menu opened before
     * any tab change treats rows as routes.
     */
    private int currentTab=4;
}
