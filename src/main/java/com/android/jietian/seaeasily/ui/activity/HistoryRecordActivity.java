/*
 * Lists the user's locally stored search points, searched ships, recorded tracks and routes in one
 * RecyclerView, and lets the user act on each entry. A radio group picks the list: each choice
 * asks the presenter to load that list from its DAO, and the presenter answers through the
 * on...Loaded callbacks, which keep the list in a field and install a new adapter. searchType and
 * the checked radio button decide what a row tap or a menu action does, and selectedIndex carries
 * the tapped row from onMoreClick to onItemSelected. A row tap returns a point to the caller,
 * shows ship details, or opens SelectRouteActivity with coordinates. Menu actions open
 * FeedbackActivity, change collection flags, delete points, or copy a track or route into
 * routeStore as a named collected route, then reload the list.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.android.jietian.seaeasily.database.RouteHistoryDao;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.di.component.HistoryRecordComponent;
import com.android.jietian.seaeasily.di.network.DefaultApiModule;
import com.android.jietian.seaeasily.dialog.BottomMenuDialog;
import com.android.jietian.seaeasily.presenter.HistoryPresenter;
import com.android.jietian.seaeasily.presenter.contract.RouteTrackContract;
import com.android.jietian.seaeasily.service.StoreUpdateService;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the listener for the bottom menu (onItemSelected), the presenter's load callbacks
 * (RouteTrackContract.View2) and the adapters' row and "more" clicks (ItemClickListener).
 */
public class HistoryRecordActivity extends BaseActivity<HistoryPresenter>implements BottomMenuDialog.OnItemSelectedListener, RouteTrackContract.View2,ItemClickListener {
    /**
     * onMoreClick and onItemClick3 switch on this value, and positions from the adapter are used
     * as indexes into the field for this type, so it must always match the list the adapter is
     * showing. The radio listener keeps the two in step.
     */
    private int searchType = 4;     //当前选中的列表类型，1:搜索点  2:船舶 3:轨迹 4:航线
    /**
     * Read only when the collect dialog confirms. It is passed to saveCollectedPoint as the
     * point's type.
     */
    private int filterType = 1;     //收藏点类型，1:其他 2:船舶 3:渔业

    //弹出菜单
    private BottomMenuDialog listDialog;
    /**
     * Holds the last list the presenter delivered, and may be null. Adapter positions are used
     * directly as indexes into it.
     */
    private List<SearchPoint> searchPoints;

    /**
     * Holds the last delivered ship list, and may be null. Indexed by adapter position, like
     * searchPoints.
     */
    private List<SearchShip> searchShips;

    /**
     * Each inner list holds the points of one route. Only non-empty groups are kept, in map
     * iteration order, so index i matches adapter row i.
     */
    private List<List<RoutePoint>>  routeGroups;

    /**
     * Built like routeGroups: one non-empty list of points per track, in the same order as the
     * adapter rows.
     */
    private List<List<TrackPoint>>  trackGroups;

    /**
     * Set by onMoreClick before the menu opens. onItemSelected uses it to pick the entry to
     * report, delete or collect.
     */
    private int selectedIndex;      //弹出菜单时选中的条目位置


    /**
     * Holds collected routes. saveRoutePoint writes copies here, and isCollected and isNameTaken
     * read its ids and names.
     */
    private RouteStore routeStore;
    /**
     * Obtained by the same RouteStore.getInstance call as routeStore. It is used to load, update
     * and delete track points.
     */
    private RouteStore trackStore;

    /**
     * Backs the route history list: it is loaded, updated and deleted through this DAO. Collected
     * copies go to routeStore instead.
     */
    private RouteHistoryDao routePointStore;

    private SearchPointDao searchPointStore;

    private SearchShipDao shipStore;

    @BindView(R.id.history_recyclerview)
    RecyclerView historyRecyclerview;
    @BindView(R.id.left_tv)
    TextView leftTv;
    /**
     * The checked-change listener on this group is what triggers every list load.
     */
    @BindView(R.id.menu_gp)
    RadioGroup menuGp;

    /**
     * onItemSelected reads the checked state of these four buttons instead of searchType to decide
     * which list an action applies to.
     */
    @BindView(R.id.route_rb)
    RadioButton routeRb;

    @BindView(R.id.search_ship_rb)
    RadioButton searchShipRb;

    @BindView(R.id.search_point_rb)
    RadioButton searchPointRb;


    @BindView(R.id.trail_rb)
    RadioButton trailRb;

    @BindView(R.id.left_img)
    ImageView leftImg;


    @Override
    protected String getPageKey() {
        return "history";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_layout;
    }



    @Override
    protected void initViews() {
        // Builds the HistoryRecordComponent with a DefaultApiModule and injects this activity into
        // it.
        HistoryRecordComponent.builder().defaultApiModule(new DefaultApiModule()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters. The layout manager and the DAO fields must exist before the radio
        // listener is installed. The listener must be installed before setupSystemBars checks a
        // button, because that check is what causes the first load.
        setupFullScreen();
        showPermissionDialog();
        openAppSettings();
        registerPushReceiver();
        setupSystemBars();
    }


    private void setupFullScreen() {


        // Creates the single bottom menu. onMoreClick refills and reuses it for every entry.
        listDialog = new BottomMenuDialog(this);
    }


    private void setupSystemBars() {
        // If the layout did not already check this button, checking it makes the radio listener
        // fire. That loads the track history and sets searchType to 3, so the screen opens on
        // tracks even though the field starts at 4.
        trailRb.setChecked(true);
    }

    private void showPermissionDialog() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Sets up a vertical list. setHasFixedSize tells RecyclerView that the view's own size
        // does not change when the adapter's content changes.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerview.setLayoutManager(layoutManager);
        historyRecyclerview.setHasFixedSize(true);
    }



    private void openAppSettings() {

        // Each DAO comes from its class's getInstance with this activity as context. The rest of
        // the class uses these fields and never calls the factories again.
        routeStore = RouteStore.getInstance(this);
        trackStore = RouteStore.getInstance(this);
        routePointStore = RouteHistoryDao.getInstance(this);

        searchPointStore = SearchPointDao.getInstance(this);

        shipStore = SearchShipDao.getInstance(this);

    }



    private void registerPushReceiver() {


        menuGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // For each button, the matching DAO goes to the presenter, and searchType is set
                // to 1 to 4 on the same pass. The loaded data arrives later through the matching
                // on...Loaded callback.
                switch (checkedId){
                    case R.id.search_point_rb: {

                        presenter.loadLocalSearchPoints(searchPointStore);

                        searchType = 1;

                    }
                    break;

                    case R.id.search_ship_rb: {

                        presenter.loadLocalShips(shipStore);

                        searchType=2;

                    }
                    break;

                    case R.id.trail_rb: {

                        presenter.loadLocalTrackHistory(trackStore);

                        searchType = 3;

                    }
                    break;
                    case R.id.route_rb: {

                        presenter.loadLocalRouteHistory(routePointStore);

                        searchType = 4;

                    }
                    break;
                }
            }
        });


        // The text and the image in the title bar both just close the activity.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onSearchPointsLoaded(List<SearchPoint> data) {


        // The field is assigned before the null check, so it can become null. onItemClick3 checks
        // for null and empty before indexing.
        searchPoints = data;


        // A null or empty result still installs a new, empty adapter. This replaces whatever list
        // type was shown before, so rows from another type can never be tapped against this field.
        if(data!=null&&data.size()!=0) {

            //展示搜索点
            SearchPointAdapter adapter = new SearchPointAdapter(data, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);
        }else {

            List<SearchPoint> dataEmpty = new ArrayList<>();

            //展示搜索点
            SearchPointAdapter adapter = new SearchPointAdapter(dataEmpty, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);

        }

    }

    @Override
    public void onSearchShipsLoaded(List<SearchShip> data) {


        searchShips = data;


        // Logs the count before showing the rows. The else branch logs that the list is empty and
        // installs an empty adapter.
        if(data!=null&&!data.isEmpty()) {

            FileLogger.debug("sMap","显示历史船记录:"+data.size());

            //展示船舶
            SearchShipAdapter adapter = new SearchShipAdapter(data, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);
        }else {
            FileLogger.debug("sMap","历史船记录为空");

            List<SearchShip> dataEmpty = new ArrayList<>();

            //展示船舶
            SearchShipAdapter adapter = new SearchShipAdapter(dataEmpty, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);

        }

    }

    @Override
    public void onRoutesLoaded(LinkedHashMap<String,List<RoutePoint> > data) {

        // Flattens the map into a list of groups. The map's keys are not kept, so a route is later
        // identified by the routeId on its points.
        if(data!=null&&data.size()>0) {

            List<List<RoutePoint>> routes = new ArrayList<>();

            for(String id:data.keySet()){

                List<RoutePoint> item = data.get(id);

                // Null or empty groups are left out of both the field and the adapter, which keeps
                // the indexes of the two aligned.
                if(item!=null&&item.size()>0) {

                    routes.add(item);
                }
            }

            // Assigned only in this branch. The empty branch below installs an empty adapter but
            // does not assign routeGroups.
            routeGroups = routes;


            //展示航线
            RoutePointAdapter adapter = new RoutePointAdapter(routes, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);
        }else {

            List<List<RoutePoint>> routes = new ArrayList<>();
            //展示航线
            RoutePointAdapter adapter = new RoutePointAdapter(routes, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);

        }

    }

    @Override
    public void onTracksLoaded(LinkedHashMap<String,List<TrackPoint> > data) {

        // Same flattening as onRoutesLoaded, applied to track points keyed by id.
        if(data!=null&&data.size()>0) {

            List<List<TrackPoint>> tracks = new ArrayList<>();

            for(String id:data.keySet()){

                List<TrackPoint> item = data.get(id);

                if(item!=null&&item.size()>0) {

                    tracks.add(item);
                }
            }

            // As with routeGroups, this is assigned only when the map has entries.
            trackGroups = tracks;


            //展示轨迹
            TrackAdapter adapter = new TrackAdapter(tracks, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);
        }else {

            List<List<TrackPoint>> tracks = new ArrayList<>();
            //展示轨迹
            TrackAdapter adapter = new TrackAdapter(tracks, this, 0);
            adapter.setItemClickListener( this);
            historyRecyclerview.setAdapter(adapter);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 更多按钮点击，弹出操作菜单
     * @param position
     */
    @Override
    public void onMoreClick(int position) {

        // Returns without doing anything if the activity is finishing, so no menu is shown on a
        // closing window.
        if (isFinishing()) {
            return;
        }

        selectedIndex = position;

        List<String> items = new ArrayList<>();
        // The extra report entries depend on the list shown. Search points (1) get the accident
        // and obstruction reports, tracks (3) and routes (4) get the error report, and ships (2)
        // get none. For example, a search point ends up with five items and a ship with three.
        switch (searchType){
            case 1:
                items.add("事故上报");
                items.add("碍航物上报");
                break;
            case 3:
                items.add("错误上报");
                break;

            case 4:
                items.add("错误上报");
                break;

            default:
                break;
        }

        // Delete, collect and cancel are always appended last. onItemSelected compares against
        // these exact strings, so any change to a label must be made in both places.
        items.add("刪除");
        items.add("收藏");
        items.add("取消");
        // The activity itself receives the selected label in onItemSelected.
        listDialog.setOnSelectListener(this);
        listDialog.show();
        listDialog.setItems(items);
    }



    //根据点击的条目打开对应页面
    @Override
    public void onItemClick3(int position) {

        // Each case indexes the field for the current type with the adapter position. That field
        // was filled by the same callback that built the adapter, so the indexes line up.
        switch (searchType){
            case 1:

                // A null or empty list shows a toast and returns without indexing.
                if(searchPoints==null||searchPoints.isEmpty()){ToastUtil.showShortToast(HistoryRecordActivity.this, "数据不存在");return;}

                SearchPoint point = searchPoints.get(position);

                if(point==null){ToastUtil.showShortToast(HistoryRecordActivity.this, "数据不存在");return;}

                double lat  = point.getLat();
                double lon =  point.getLon();

                Intent intent = new Intent();
                // type 1 together with the point's latitude, longitude and type goes back to the
                // caller in the result intent.
                intent.putExtra("type", 1);
                intent.putExtra("point_lat",lat);
                intent.putExtra("point_lon", lon);
                intent.putExtra("point_type", point.getType());
                intent.setAction("data");

                // The name is sent only when collection is 1. Otherwise point_name is an empty
                // string.
                if(point.getCollection()==1){
                    intent.putExtra("point_name",point.getName());
                }else {
                    intent.putExtra("point_name","");
                }

                // Returns result code 112 and closes this screen, so the calling activity receives
                // the point.
                setResult(112,intent);
                finish();

                break;

            case 2:

                if(searchShips==null||searchShips.isEmpty()){ToastUtil.showShortToast(HistoryRecordActivity.this, "船数据不存在");return;}

                SearchShip ship = searchShips.get(position);

                if(ship==null){ToastUtil.showShortToast(HistoryRecordActivity.this, "船数据不存在");return;}

                // A ship tap never leaves this screen. It only opens the detail dialog.
                showShipDetail(ship);


                break;

            case 3:
                if(trackGroups==null||trackGroups.isEmpty()){ToastUtil.showShortToast(HistoryRecordActivity.this, "轨迹数据不存在");return;}

                List<TrackPoint> selectedTracks = trackGroups.get(position);

                if(selectedTracks!=null&&!selectedTracks.isEmpty()){

                    List<String> lats = new ArrayList<>();
                    List<String> lons = new ArrayList<>();


                    // Counts only non-null points. For example, three points where one is null
                    // give effCount 2, which passes. A single non-null point gives 1, which fails.
                    int effCount = 0;

                    try {

                        for (int i = 0; i < selectedTracks.size(); i++) {

                            TrackPoint tk = selectedTracks.get(i);

                            if(tk!=null) {

                                effCount += 1;

                                double currentLat = tk.getLat();
                                double currentLon = tk.getLon();

                                // One out-of-range coordinate aborts the whole track: a toast is
                                // shown and no intent is built, even if the other points are
                                // valid.
                                if (currentLat > 90 || currentLat < -90 || currentLon > 180 || currentLon < -180) {

                                    ToastUtil.showShortToast(HistoryRecordActivity.this, "轨迹数据错误");
                                    return;
                                }

                                // Coordinates are passed as strings built by concatenating each
                                // double with an empty string.
                                lats.add("" + currentLat);
                                lons.add("" + currentLon);
                            }
                        }

                        // At least two valid points are needed to draw a line. Otherwise the
                        // screen stays open and shows a toast.
                        if(effCount<2){
                            ToastUtil.showShortToast(HistoryRecordActivity.this,"轨迹数据错误");
                        }else{
                            Intent toPrevIntent = new Intent(HistoryRecordActivity.this,SelectRouteActivity.class);
                            toPrevIntent.putExtra("is_save_path",true);
                            // The casts hold because both lists were created above as ArrayList.
                            toPrevIntent.putStringArrayListExtra("lats", (ArrayList<String>) lats);
                            toPrevIntent.putStringArrayListExtra("lons",  (ArrayList<String>)lons);
                            startActivity(toPrevIntent);
                            finish();
                        }

                    }catch(Exception e){
                        ToastUtil.showShortToast(HistoryRecordActivity.this, "轨迹数据错误");
                        return;
                    }

                }else {
                    ToastUtil.showShortToast(HistoryRecordActivity.this, "轨迹数据不存在");
                }
                break;

            case 4:

                // An empty or null routeGroups shows a toast. There is no early return here
                // because the else branch holds all the work.
                if (routeGroups == null || routeGroups.isEmpty()) {

                    ToastUtil.showShortToast(HistoryRecordActivity.this, "航线数据不存在");

                } else {


                    List<RoutePoint> selectedRoutePoints = routeGroups.get(position);

                    if (selectedRoutePoints != null && !selectedRoutePoints.isEmpty()) {

                        List<String> lats = new ArrayList<>();
                        List<String> lons = new ArrayList<>();


                        int effCount = 0;

                        try {

                            for (int i = 0; i < selectedRoutePoints.size(); i++) {

                                RoutePoint tk = selectedRoutePoints.get(i);

                                if(tk!=null) {

                                    effCount += 1;

                                    double currentLat =  tk.getLat();
                                    double currentLon = tk.getLon();

                                    // The same range rule as for tracks, but this path also logs
                                    // under "sMap" and uses a more specific toast.
                                    if (currentLat > 90 || currentLat < -90 || currentLon > 180 || currentLon < -180) {
                                        Log.d("sMap", "历史航线经纬度点错误");
                                        ToastUtil.showShortToast(HistoryRecordActivity.this, "航线数据错误:航线点经纬度超出范围");
                                        return;
                                    }

                                    lats.add("" + currentLat);
                                    lons.add("" + currentLon);

                                }


                            }

                            // Fewer than two non-null points is rejected with a log line and a
                            // toast naming the count rule.
                            if(effCount<2){
                                Log.d("sMap","历史航线点少于2");
                                ToastUtil.showShortToast(HistoryRecordActivity.this,"航线数据错误:航线点少于2个");
                            }else{

                                // The zoom on the MapEngine singleton is set to 80000 before
                                // SelectRouteActivity opens. This is done only for routes, not for
                                // tracks.
                                MapEngine.getInstance().setZoomLevel(80000.0F);

                                Intent toPrevIntent = new Intent(HistoryRecordActivity.this,SelectRouteActivity.class);
                                toPrevIntent.putExtra("is_save_path",true);
                                toPrevIntent.putStringArrayListExtra("lats", (ArrayList<String>) lats);
                                toPrevIntent.putStringArrayListExtra("lons",  (ArrayList<String>)lons);
                                startActivity(toPrevIntent);
                                finish();
                            }

                        }catch(Exception e){

                            Log.d("sMap","历史航线点转换错误:"+e.getMessage());
                            ToastUtil.showShortToast(HistoryRecordActivity.this, "航线数据错误:经纬度不是数字");
                            return;

                        }


                    } else {
                        ToastUtil.showShortToast(HistoryRecordActivity.this, "航线数据不存在");
                    }
                }

                break;
        }

    }

    /**
     * 弹出菜单操作
     * @param action
     */
    @Override
    public void onItemSelected(String action) {

        // Stays null when the selected entry is null or no branch matches. In that case
        // FeedbackActivity receives a null type_point.
        String point = null;

        if(action.equals("错误上报")){

            // The radio button state is checked here rather than searchType. The error report is
            // offered only for routes and tracks, so only these two branches build a point.
            if(routeRb.isChecked()){

                List<RoutePoint> routes = routeGroups.get(selectedIndex);

                if(routes!=null){

                    StringBuilder pointBuilder = new StringBuilder();

                    for(RoutePoint routePoint:routes){
                        if(routePoint!=null){
                            // Each point is written as "lon,lat,-999" followed by ";". For
                            // example, points (lat 30.2, lon 120.1) and (lat 30.4, lon 120.3) give
                            // "120.1,30.2,-999;120.3,30.4,-999" once the last separator is
                            // removed.
                            pointBuilder.append(routePoint.getLon()).append(",").append(routePoint.getLat()).append(",").append(-999).append(";");
                        }
                    }

                    // Removes the trailing ";". If every point was null, the builder is empty and
                    // point becomes "".
                    if(pointBuilder.length()>0){
                        pointBuilder.deleteCharAt(pointBuilder.length()-1);
                    }
                    point = pointBuilder.toString();
                }

            }else if(trailRb.isChecked()){


                List<TrackPoint> tracks = trackGroups.get(selectedIndex);

                if(tracks!=null){

                    StringBuilder pointBuilder = new StringBuilder();

                    for(TrackPoint trackPoint:tracks){
                        if(trackPoint!=null){
                            pointBuilder.append(trackPoint.getLon()).append(",").append(trackPoint.getLat()).append(",").append(-999).append(";");
                        }
                    }

                    if(pointBuilder.length()>0){
                        pointBuilder.deleteCharAt(pointBuilder.length()-1);
                    }
                    point = pointBuilder.toString();
                }

            }

            Intent mIntent = new Intent(this, FeedbackActivity.class);
            // The error report opens FeedbackActivity with type 3 and the point string.
            mIntent.putExtra("type",3);
            mIntent.putExtra("type_name","错误上报");
            mIntent.putExtra("type_point",point);
            startActivity(mIntent);

        }else if(action.equals("碍航物上报")){

            if(searchPointRb.isChecked()){

                // Only a search point can supply a location here, and it uses the same
                // "lon,lat,-999" form without a separator.
                SearchPoint p = searchPoints.get(selectedIndex);

                if(p!=null){

                    point = p.getLon()+","+p.getLat()+","+(-999);
                }
            }

            Intent mIntent = new Intent(this, FeedbackActivity.class);
            // Both the obstruction report and the accident report use type 2. Only type_name tells
            // them apart.
            mIntent.putExtra("type",2);
            mIntent.putExtra("type_name","碍航物上报");
            mIntent.putExtra("type_point",point);
            startActivity(mIntent);

        }
        else if(action.equals("事故上报")){

            // The accident report takes its location from a search point or a ship, whichever list
            // is checked.
            if(searchPointRb.isChecked()){

                SearchPoint p = searchPoints.get(selectedIndex);

                if(p!=null){

                     point = p.getLon()+","+p.getLat()+","+(-999);
                }
            }else if(searchShipRb.isChecked()){

                SearchShip s = searchShips.get(selectedIndex);

                if(s!=null){

                    point = s.getLon()+","+s.getLat()+","+(-999);

                }

            }

            Intent mIntent = new Intent(this, FeedbackActivity.class);
            mIntent.putExtra("type",2);
            mIntent.putExtra("type_name","事故上报");
            mIntent.putExtra("type_point",point);
            startActivity(mIntent);

        }
        else  if(action.equals("取消")){

            // Only cancel dismisses the menu explicitly here.
            listDialog.dismiss();


        }
        else  if(action.equals("刪除")){


            // Deleting a search point rewrites its collection flag instead of removing it. A value
            // of 2 becomes 1, and any other value becomes -1. The point is then written back and
            // the list reloaded.
            if(searchPointRb.isChecked()){
                SearchPoint p = searchPoints.get(selectedIndex);

                p.setCollection(p.getCollection()==2?1:-1);

                deleteSearchPoint( p);

                //更新
                presenter.loadLocalSearchPoints(searchPointStore);

            }

            if(searchShipRb.isChecked()){
                SearchShip ship = searchShips.get(selectedIndex);

                if(ship==null){
                    ToastUtil.showShortToast(HistoryRecordActivity.this,"船数据为空");return;
                }

                // For a ship, 0 becomes -1 and 2 becomes 1. Any other value is left as it is, and
                // nothing is written or reloaded.
                int collection = ship.getCollection();


                if(collection==0){

                    ship.setCollection(-1);

                    shipStore.updateShip(ship);

                    presenter.loadLocalShips(shipStore);

                }else if(collection==2){

                    ship.setCollection(1);

                    shipStore.updateShip(ship);
                    presenter.loadLocalShips(shipStore);

                }
            }

            if(trailRb.isChecked()){

                // Each point of the track is deleted one by one, then the list is reloaded, so the
                // row disappears only after all deletes.
                List<TrackPoint> tracks = trackGroups.get(selectedIndex);

                for(int i=0;i<tracks.size();i++){
                    trackStore.deleteTrackPoint(tracks.get(i));
                }

                //更新
                presenter.loadLocalTrackHistory(trackStore);

            }

            if(routeRb.isChecked()){

                // Route points are deleted through routePointStore, the history DAO. Any collected
                // copies in routeStore are not touched.
                List<RoutePoint> routes = routeGroups.get(selectedIndex);

                for(int i=0;i<routes.size();i++) {
                    routePointStore.deleteRoutePoint(routes.get(i));
                }

                //更新
                presenter.loadLocalRouteHistory(routePointStore);

            }

        }

        else  if(action.equals("收藏")){

            if(routeRb.isChecked()) {

                List<RoutePoint> routes = routeGroups.get(selectedIndex);

                // An empty or null group returns silently. Otherwise the first point's routeId is
                // used to look the route up in routeStore.
                if(routes==null||routes.isEmpty()){return;}

                if(isCollected(routes.get(0).getRouteId())){
                    ToastUtil.showShortToast(HistoryRecordActivity.this,"该轨迹已收藏");
                    return;
                }

                showSaveRouteDialog(routes);


            }

            if(searchShipRb.isChecked()) {
                SearchShip ship = searchShips.get(selectedIndex);

                if(ship==null){
                    ToastUtil.showShortToast(HistoryRecordActivity.this,"船数据为空");return;
                }

                int collection = ship.getCollection();

                // Only an uncollected ship (0) is marked as collected (2), written, and followed
                // by a start of StoreUpdateService. For 2 a toast says it is already collected,
                // and any other value does nothing.
                if (collection == 0) {

                    ship.setCollection(2);

                    shipStore.updateShip(ship);

                    Intent service = new Intent(this, StoreUpdateService.class);
                    startService(service);

                    ToastUtil.showShortToast(HistoryRecordActivity.this, "收藏成功");

                } else if (collection == 2) {
                    ToastUtil.showShortToast(HistoryRecordActivity.this, "该船已收藏");
                }
            }


            if(trailRb.isChecked()) {

                List<TrackPoint> tracks = trackGroups.get(selectedIndex);

                if(tracks==null||tracks.isEmpty()){return;}

                // A track counts as collected when its first point's trackId appears among
                // routeStore's route ids. showSaveTrackDialog stores the copies under exactly that
                // id.
                if(isCollected(tracks.get(0).getTrackId())){
                    ToastUtil.showShortToast(HistoryRecordActivity.this,"该轨迹已收藏");
                    return;
                }

                showSaveTrackDialog(tracks);


            }

            if(searchPointRb.isChecked()) {


                SearchPoint p = searchPoints.get(selectedIndex);

                // A value of 1 only shows the toast. Any other value leads to the coordinate check
                // and the naming dialog.
                if (p.getCollection() == 1) {
                    ToastUtil.showShortToast(HistoryRecordActivity.this,"该点已经收藏");
                } else {

                    try {

                        double pointLat = p.getLat();

                        double pointLon = p.getLon();

                        // Coordinates outside ±90 latitude or ±180 longitude are refused before
                        // the dialog opens.
                        if(pointLat>90||pointLat<-90||pointLon>180||pointLon<-180){
                            ToastUtil.showShortToast(HistoryRecordActivity.this,"经纬度不正确");
                        }else {

                            showCollectDialog(p.getId(), pointLat, pointLon);
                        }

                    }catch (Exception e){
                        ToastUtil.showShortToast(HistoryRecordActivity.this,"经纬度不正确");
                    }

                }

            }
        }
    }


    /**
     * The collect dialog for a search point. It collects a name and one of three type choices,
     * then stores the point as collected under the given id.
     */
    private void showCollectDialog(final int id,final  double lat,final  double lon){


        if (isFinishing()) {
            return;
        }

        filterType = 1;

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_search_edit, null);

        TextView cancel = (TextView) v.findViewById(R.id.cancel_tv);
        TextView confirm = (TextView) v.findViewById(R.id.confirm_tv);
        final EditText editText =(EditText) v.findViewById(R.id.et_search_name);


        LinearLayout ll_search_other =(LinearLayout) v.findViewById(R.id.ll_search_other);
        final ImageView iv_search_other =(ImageView)v.findViewById(R.id.iv_search_other);
        final TextView tv_search_other =(TextView) v.findViewById(R.id.tv_search_other);

        LinearLayout ll_search_ship =(LinearLayout) v.findViewById(R.id.ll_search_ship);
        final ImageView iv_search_ship =(ImageView)v.findViewById(R.id.iv_search_ship);
        final TextView tv_search_ship =(TextView) v.findViewById(R.id.tv_search_ship);

        LinearLayout ll_search_fish =(LinearLayout) v.findViewById(R.id.ll_search_fish);
        final ImageView iv_search_fish =(ImageView)v.findViewById(R.id.iv_search_fish);
        final TextView tv_search_fish =(TextView) v.findViewById(R.id.tv_search_fish);



        LinearLayout ll_close =(LinearLayout) v.findViewById(R.id.ll_search_close);

        LinearLayout ll_holder = (LinearLayout) v.findViewById(R.id.ll_holder);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_holder.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(this);

        // The panel width is the screen width minus 20dp. For example, a 1080px screen at density
        // 3 gives 1080 − 60 = 1020px.
        int halfWidth = (int) (screenWidth-DensityUtil.dp2px(20.0,this));
        mParams.width = halfWidth;
        ll_holder.setLayoutParams(mParams);

        // The dialog can be cancelled, so back or an outside touch closes it without saving.
        final Dialog dialog = new Dialog(this,R.style.exit_style);
        dialog.setContentView(v);

        dialog.setCancelable(true);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String editName = editText.getText().toString().trim();

                // A blank name after trim keeps the dialog open and shows a toast.
                if(TextUtils.isEmpty(editName)){
                    ToastUtil.showShortToast(HistoryRecordActivity.this, "标记点名称不能为空");
                }else {

                    dialog.dismiss();

                    // Saves first, then starts StoreUpdateService, then reloads the list, so the
                    // reloaded rows include the new collection flag.
                    saveCollectedPoint(id, lon, lat, editName, filterType);

                    Intent service = new Intent(HistoryRecordActivity.this, StoreUpdateService.class);
                    startService(service);

                    presenter.loadLocalSearchPoints(searchPointStore);
                }

            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        ll_search_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // filterType is a field, reset to 1 each time the dialog opens to match its
                // default highlight; 1 other, 2 ship, 3 fishery.
                if(filterType!=1){

                    filterType = 1;
                    iv_search_other.setBackgroundResource(R.drawable.search_icon_bg);
                    tv_search_other.setTextColor(0xff00a8ec);
                    iv_search_fish.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_fish.setTextColor(0xff000000);
                    iv_search_ship.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_ship.setTextColor(0xff000000);

                }

            }
        });

        // Selects type 3. The chosen option turns blue (0xff00a8ec) with the selected background,
        // and the other two turn black.
        ll_search_fish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(filterType!=3){
                    filterType = 3;
                    iv_search_other.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_other.setTextColor(0xff000000);
                    iv_search_fish.setBackgroundResource(R.drawable.search_icon_bg);
                    tv_search_fish.setTextColor(0xff00a8ec);
                    iv_search_ship.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_ship.setTextColor(0xff000000);
                }

            }
        });

        // Selects type 2 and updates the highlight the same way.
        ll_search_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(filterType!=2) {
                    filterType = 2;
                    iv_search_other.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_other.setTextColor(0xff000000);
                    iv_search_fish.setBackgroundResource(R.drawable.search_icon_bg_n);
                    tv_search_fish.setTextColor(0xff000000);
                    iv_search_ship.setBackgroundResource(R.drawable.search_icon_bg);
                    tv_search_ship.setTextColor(0xff00a8ec);
                }

            }
        });

    }


    /**
     * Builds a new SearchPoint that reuses the listed point's id, with collection 2 and the
     * current time, and hands it to updatePoint.
     */
    private void  saveCollectedPoint(int id,double lon,double lat,String name,int type){

        SearchPoint point  = new SearchPoint();
        point.setId(id);
        point.setCollection(2);
        point.setLon(lon);
        point.setLat(lat);
        point.setName(name);
        point.setType(type);

        point.setTime(System.currentTimeMillis());

        searchPointStore.updatePoint(point);

        ToastUtil.showShortToast(HistoryRecordActivity.this, "已收藏");


        FileLogger.debug("sMap", "更新收藏点:(" + lon + ","+lat+")   "+type);

    }

    private void  deleteSearchPoint(SearchPoint p){

        // The caller has already changed the collection flag. This method only writes the point
        // and shows the toast.
        searchPointStore.updatePoint(p);
        ToastUtil.showShortToast(HistoryRecordActivity.this, "已删除");

    }



    /**
     * Shows a read-only ship card. Missing text fields show a placeholder instead of being left
     * blank.
     */
    private void  showShipDetail(SearchShip ship){

        if (isFinishing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_ship, null);

        TextView tvShipCancel = (TextView) v.findViewById(R.id.tv_ship_cancel);
        TextView tvShipName = (TextView) v.findViewById(R.id.tv_ship_name);
        TextView tvShipNation = (TextView) v.findViewById(R.id.tv_ship_nation);
        TextView tvShipMmsi = (TextView) v.findViewById(R.id.tv_ship_mmsi);
        TextView tvShipCallSign = (TextView) v.findViewById(R.id.tv_ship_call_sign);
        TextView tvShipImo = (TextView) v.findViewById(R.id.tv_ship_imo);
        TextView tvShipType = (TextView) v.findViewById(R.id.tv_ship_type);
        TextView tvShipLw = (TextView) v.findViewById(R.id.tv_ship_lw);


        String sName = ship.getName();

        // An empty or null name or nation shows "未知". Call sign and IMO fall back to "-", and type
        // falls back to "未知类型".
        tvShipName.setText(TextUtils.isEmpty(sName)?"未知":sName);


        String sNation = ship.getNation();

        tvShipNation.setText(TextUtils.isEmpty(sNation)?"未知":sNation);

        // Concatenating with an empty string turns the MMSI into text whatever its type.
        tvShipMmsi.setText(""+ship.getMmsi());

        String sName1 = ship.getCallSign();

        tvShipCallSign.setText(TextUtils.isEmpty(sName1)?"-":sName1);

        String sName2 = ship.getImo();

        tvShipImo.setText(TextUtils.isEmpty(sName2)?"-":sName2);

        String sName3 = ship.getType();

        tvShipType.setText(TextUtils.isEmpty(sName3)?"未知类型":sName3);

        String length = ship.getLength();
        length = TextUtils.isEmpty(length)?"-":length;

        String width = ship.getWidth();
        width = TextUtils.isEmpty(width)?"-":width;

        String draught = ship.getDraught();
        draught = TextUtils.isEmpty(draught)?"-":draught;

        // Length, width and draught are joined with "/". Each missing value shows "-", for example
        // "120/20/-".
        tvShipLw.setText(""+length+"/"+width+"/"+ draught);


        LinearLayout ll_holder = (LinearLayout) v.findViewById(R.id.ll_holder);

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_holder.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(this);

        int halfWidth = (int) (screenWidth-DensityUtil.dp2px(20.0,this));
        mParams.width = halfWidth;

        ll_holder.setLayoutParams(mParams);

        final Dialog dialog = new Dialog(this,R.style.exit_style);
        dialog.setContentView(v);

        dialog.setCancelable(true);
        dialog.show();

        tvShipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Names a track and saves it as a collected route. The track's points are marked as collected,
     * and copies are written to routeStore.
     */
    private void showSaveTrackDialog(List<TrackPoint> tracks) {

        if (isFinishing()) {
            return;
        }

        final List<TrackPoint> mTracks = tracks;

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_line_edit, null);

        TextView cancel = (TextView) v.findViewById(R.id.cancel_tv);
        TextView confirm = (TextView) v.findViewById(R.id.confirm_tv);
        final EditText editText = (EditText) v.findViewById(R.id.et_search_name);

        LinearLayout ll_close = (LinearLayout) v.findViewById(R.id.ll_search_close);

        LinearLayout ll_holder = (LinearLayout) v.findViewById(R.id.ll_holder);

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_holder.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(this);

        int halfWidth = (int) (screenWidth - DensityUtil.dp2px(20.0, this));
        mParams.width = halfWidth;

        ll_holder.setLayoutParams(mParams);

        final Dialog dialog = new Dialog(this, R.style.exit_style);
        dialog.setContentView(v);

        // The dialog cannot be closed with back or an outside touch. Only cancel, close or a
        // successful confirm dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String editName = editText.getText().toString().trim();
                // isNameTaken shows its own toast. On a blank or duplicate name, this returns and
                // leaves the dialog open so the user can type again.
                if (isNameTaken(editName)) return;

                dialog.dismiss();

                //将轨迹变成航线收藏

                final SimpleDateFormat formatter;
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final Date curDate = new Date();
                formatter.format(curDate);


                // Marks each non-null track point with the new name and collection 1 in
                // trackStore.
                for(int i=0;i<mTracks.size();i++){

                    TrackPoint t = mTracks.get(i);

                    if(t!=null){
                        t.setName(editName);
                        t.setCollection(1);
                        trackStore.updateTrackPoint(t);
                    }
                }


                // Each copy gets the current time, the point's coordinates, and the first track
                // point's trackId as routeId. That routeId is what isCollected looks up later.
                for (int i=0;i<mTracks.size();i++) {
                    RoutePoint routePoint = new RoutePoint();
                    routePoint.setTime(System.currentTimeMillis());
                    routePoint.setLat(mTracks.get(i).getLat());
                    routePoint.setLon(mTracks.get(i).getLon());
                    routePoint.setRouteId(mTracks.get(0).getTrackId());
                    routePoint.setName(editName);
                    routePoint.setCollection(1);
                    routeStore.saveRoutePoint(routePoint);
                }

                // Starts StoreUpdateService once, then reloads the track list.
                Intent service = new Intent(HistoryRecordActivity.this, StoreUpdateService.class);
                startService(service);

                //更新
                presenter.loadLocalTrackHistory(trackStore);

            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    private boolean isCollected(String routeID){

        // Lists every route id in routeStore and matches the given id with equals.
        List<String> ids =  routeStore.listRouteIds();

        return ids.contains(routeID);
    }

    /**
     *
     * 弹出航线命名对话框并收藏航线
     *
     */
    private void  showSaveRouteDialog(List<RoutePoint> routes){

        // Returns without opening the dialog if the activity is finishing.
        if (isFinishing()) {
            return;
        }

        final List<RoutePoint> mRoutes = routes;

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_line_edit, null);

        TextView cancel = (TextView) v.findViewById(R.id.cancel_tv);
        TextView confirm = (TextView) v.findViewById(R.id.confirm_tv);
        final EditText editText =(EditText) v.findViewById(R.id.et_search_name);

        LinearLayout ll_close =(LinearLayout) v.findViewById(R.id.ll_search_close);

        LinearLayout ll_holder = (LinearLayout) v.findViewById(R.id.ll_holder);

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_holder.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(this);

        int halfWidth = (int) (screenWidth-DensityUtil.dp2px(20.0,this));
        mParams.width = halfWidth;

        ll_holder.setLayoutParams(mParams);

        final Dialog dialog = new Dialog(this,R.style.exit_style);
        dialog.setContentView(v);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String editName = editText.getText().toString().trim();
                if (isNameTaken(editName)) return;

                dialog.dismiss();

                final SimpleDateFormat formatter;
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final Date curDate = new Date();
                formatter.format(curDate);


                // Renames the history route points and marks them as collected through
                // routePointStore, before the copies are written.
                for(RoutePoint aRoute:mRoutes){

                    if(aRoute!=null){
                        aRoute.setName(editName);
                        aRoute.setCollection(1);
                        routePointStore.updateRoutePoint(aRoute);
                    }
                }


                for (int i=0;i<mRoutes.size();i++) {
                    RoutePoint routePoint = new RoutePoint();
                    routePoint.setTime(System.currentTimeMillis());
                    routePoint.setLat(mRoutes.get(i).getLat());
                    routePoint.setLon(mRoutes.get(i).getLon());
                    // Converts the first point's routeId to a string by concatenation, so every
                    // copy shares one id that isCollected can find.
                    routePoint.setRouteId(""+mRoutes.get(0).getRouteId());
                    routePoint.setName(editName);
                    routePoint.setCollection(1);
                    routeStore.saveRoutePoint(routePoint);
                }

                // Starts StoreUpdateService, then reloads the route history list.
                Intent service = new Intent(HistoryRecordActivity.this, StoreUpdateService.class);
                startService(service);

                //更新
                presenter.loadLocalRouteHistory(routePointStore);

            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Returns true when the name must be refused: a blank name, or an exact match with a name
     * already in routeStore. Each case shows its own toast, so callers just return on true.
     */
    private boolean isNameTaken(String editName) {

        boolean takenResult = false;

        if (TextUtils.isEmpty(editName)) {
            ToastUtil.showShortToast(HistoryRecordActivity.this, "航线名称不能为空");
            takenResult = true;
        } else {

            List<String> allNames = routeStore.listRouteNames();

            // Uses List.contains, so the match is exact and case-sensitive. The caller has already
            // trimmed the name.
            if (allNames.contains(editName)) {  //名称已经存在
                takenResult = true;
                ToastUtil.showShortToast(HistoryRecordActivity.this, "航线名称已存在，请重新命名");
            }
        }

        return takenResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity's layout after super.onCreate.
        ButterKnife.bind(this);
    }
}
