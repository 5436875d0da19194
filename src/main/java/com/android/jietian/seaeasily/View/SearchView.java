/*
 * Provides a search panel with four modes held in searchMode: coordinates, ship keyword, nearby
 * shore facilities and port keyword. Mode tabs and the public switch methods recolour the tabs and
 * swap the visible panels; the search button validates the current mode's inputs, stores the
 * keyword or signed decimal coordinates in fields, and reports them to a SearchResultListener. In
 * nearby mode the view asks an OnHandleShoreBaseDataListener for hotspot and category lists while
 * its caches are null, and the setters feed them to two RecyclerView adapters whose item clicks
 * return a facility id with the stored coordinates.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.poi.FullyGridLayoutManager;
import com.android.jietian.seaeasily.View.poi.FullyLinearLayoutManager;
import com.android.jietian.seaeasily.bean.NearByBean;
import com.android.jietian.seaeasily.bean.NearByTypeBean;
import com.android.jietian.seaeasily.bean.ShoreBaseBean;
import com.android.jietian.seaeasily.bean.ShoreBaseTypeBean;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The view is its own click listener for every tab, button and selector registered in
 * setClickListeners, and onClick dispatches on the view id.
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    private EditText lonDegEt;
    private EditText lonMinEt;
    private EditText lonSecEt;

    private EditText latDegEt;
    private EditText latMinEt;
    private EditText latSecEt;

    private EditText shipEt;
    private EditText lonDegNumberEt;
    private EditText latDegNumberEt;
    private NestedScrollView nearbyScroll;

    private TextView shipTab;
    private TextView portTab;
    private TextView shipTab2;
    private TextView portTab2;
    private TextView dotTab;
    private TextView nearbyTab;

    private LinearLayout latLonLayout;
    private LinearLayout numberLatLonLayout;
    private RelativeLayout lonSelectRl;
    private RelativeLayout latSelectRl;
    private TextView lonSelectTv;
    private TextView latSelectTv;
    private TextView lonSecTv;
    private TextView latSecTv;
    private TextView lonSelectNumberTv;
    private TextView latSelectNumberTv;
    private RelativeLayout lonSelectNumberRl;
    private RelativeLayout latSelectNumberRl;

    /**
     * Validation tests only for 3 here and only for 0 below; any other value makes that coordinate
     * negative.
     */
    private int latHemisphere = 3; //1南纬,3北纬
    private int lonHemisphere = 0; //0东经,2西经

    private ListView popupListView;
    private PopupWindow popupWindow;
    private ArrayAdapter<String> adapter;

    private LinearLayout cancelSearchLayout;
    private LinearLayout nearbyPackUpLayout;
    private LinearLayout moreDetailLayout;
    private LinearLayout moreLayout;
    private TextView nearbyMoreTv;

    /**
     * Mode 2 has no validation branch, so the search button does nothing while nearby mode is
     * active.
     */
    private int searchMode = 0;  //搜索方式  0经纬度  1船舶  2附近  3港口
    private String keyword;
    /**
     * Signed decimal degrees written by validation or searchAtLocation and reset to 0.0 by
     * resetSearchFields; notifyNearbySelected reports whatever they hold at click time.
     */
    private double latitude;
    private double longitude;

    private RecyclerView hotSpotRecycler;
    private RecyclerView typeRecycler;
    private HotSpotNearByAdapter hotSpotAdapter;
    private TypeNearByAdapter typeAdapter;

    private Context context;
    private SearchResultListener resultListener;
    private OnHandleShoreBaseDataListener handleListener;
    /**
     * Caches of the last lists given to the setters; while a cache is null, entering nearby mode
     * asks handleListener for that list.
     */
    private List<ShoreBaseTypeBean> shareTypeData;
    private List<ShoreBaseBean> defaultShareData;
    private View rootView;
    /**
     * False selects the degree-minute-second inputs and validator, true the single decimal-degree
     * ones; read from preferences when views are bound and again in refreshLatLonMode.
     */
    private boolean showLatMode;

    public SearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Index i of these category names pairs with the i-th of the five item arrays below in
     * getTypeData; field initializers run before the constructor body calls initView.
     */
    private String[] nearbyTypeNames = {"政府机构","船舶维修","物资补给","加工运输","游钓服务"};
    private String[] nearbyAuthorityNames = {"海事","渔政","海监","渔业局","边检","海关","船检","救捞",};
    private String[] shipRepairNames = {"船厂","机电设备维修","通导设备维修",};
    private String[] supplyNames = {"船舶代理","油","水","电","冰","船需物资","渔需物资","图书资料",};
    private String[] logisticsNames = {"冷库","运输公司","加工厂",};
    private String[] rentalNames = {"租船服务","渔具店"};

    /**
     * 初始化主布局
     */
    private void initView() {
        Log.i("测试计算","初始化");
        // View.inflate with a non-null root attaches the layout to this view and returns this
        // view, so rootView is this SearchView; it must be set before bindViews searches it.
        rootView = inflate(context, R.layout.view_search, this);
        // Order matters: the listeners and adapters are attached to fields that bindViews assigns,
        // so running them first would dereference null.
        bindViews();
        setClickListeners();
        initAdapters();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        //配置文件信息
        showLatMode = ConfigPreferences.getInstance(context).
                getBoolean2("showlatmode");
        //船舶
        shipTab2 = findView(R.id.tv_search_ship);
        portTab2 = findView(R.id.tv_search_port);
        dotTab = findView(R.id.tv_search_dot);
        nearbyTab = findView(R.id.tv_nearby);
        //经纬度布局
        latLonLayout = findView(R.id.ll_search_latlon);
        lonDegEt = findView(R.id.lon_deg_et);
        lonMinEt = findView(R.id.lon_min_et);
        lonSecEt = findView(R.id.lon_sec_et);
        lonSelectRl = findView(R.id.lon_select_rl);
        lonSelectTv = findView(R.id.lon_select_tv);
        lonSecTv = findView(R.id.tv_sec_lon);
        latDegEt = findView(R.id.lat_deg_et);
        latMinEt = findView(R.id.lat_min_et);
        latSecEt = findView(R.id.lat_sec_et);
        latSelectRl = findView(R.id.lat_select_rl);
        latSelectTv = findView(R.id.lat_select_tv);
        latSecTv = findView(R.id.tv_sec_lat);

        shipEt = findView(R.id.et_search_ship);
        cancelSearchLayout = findView(R.id.cancle_search_layout);
        nearbyPackUpLayout = findView(R.id.nearby_pack_up_ll);
        //附近布局
        hotSpotRecycler = findView(R.id.rv_hotspot_nearby);
        moreDetailLayout = findView(R.id.ll_more_detail_nearby);
        moreLayout = findView(R.id.ll_more);
        nearbyMoreTv = findView(R.id.tv_nearby_more);
        typeRecycler = findView(R.id.rv_type_nearby);
        nearbyScroll = findView(R.id.sv_nearby);

        // By their ids, shipTab and portTab hold the cancel and search buttons, not mode tabs.
        shipTab = findView(R.id.tv_search_cancel);
        portTab = findView(R.id.tv_search_search);

        numberLatLonLayout = findView(R.id.ll_search_latlon_number);
        lonDegNumberEt = findView(R.id.lon_deg_et_number);
        latDegNumberEt = findView(R.id.lat_deg_et_number);
        lonSelectNumberTv = findView(R.id.lon_select_tv_number);
        latSelectNumberTv = findView(R.id.lat_select_tv_number);
        latSelectNumberRl = findView(R.id.lat_select_rl_number);
        lonSelectNumberRl = findView(R.id.lon_select_rl_number);

        // Both seconds labels show a double quote, the seconds mark in degree-minute-second
        // notation.
        latSecTv.setText("\"");
        lonSecTv.setText("\"");
    }

    /**
     * 设置监听器
     */
    private void setClickListeners() {
        // Mode tabs, the cancel and search buttons, the more and collapse controls and all four
        // hemisphere selectors route to onClick.
        shipTab2.setOnClickListener(this);
        portTab2.setOnClickListener(this);
        dotTab.setOnClickListener(this);
        nearbyTab.setOnClickListener(this);
        shipTab.setOnClickListener(this);
        portTab.setOnClickListener(this);

        latSelectRl.setOnClickListener(this);
        lonSelectRl.setOnClickListener(this);

        nearbyMoreTv.setOnClickListener(this);
        nearbyPackUpLayout.setOnClickListener(this);

        latSelectNumberRl.setOnClickListener(this);
        lonSelectNumberRl.setOnClickListener(this);
    }

    // 监听器接口
    public interface OnHandleShoreBaseDataListener {
        /**
         * The two request methods run on nearby-mode entry only while the matching cache is null;
         * the host answers through setDefaultShareBaseData and setShareBaseData.
         */
        void requestDefaultShoreBaseData();
        void requestShoreBaseTypeData();
        /**
         * The first argument receives a facility id turned into a string, followed by the stored
         * longitude and latitude.
         */
        void onNearbySelected(String type, double longitude, double latitude);
    }

    // 结果回调接口
    public interface SearchResultListener {
        void onSearchCancel();
        /**
         * Receives signed decimal degrees, negative for south and west; the keyword callbacks
         * receive trimmed, non-empty text.
         */
        void onLatLonSearch(double latitude, double longitude);
        void onShipSearch(String keyword);
        void onPortSearch(String keyword);
    }

    /**
     * 重置搜索字段
     */
    public void resetSearchFields() {
        lonDegEt.setText("");
        latDegEt.setText("");
        lonMinEt.setText("");
        latMinEt.setText("");
        lonDegNumberEt.setText("");
        latDegNumberEt.setText("");

        // Labels and codes are reset together, in both coordinate layouts, so the text shown
        // agrees with the sign applied at the next validation.
        latSelectNumberTv.setText("北");
        lonSelectNumberTv.setText("东");
        latHemisphere = 3;
        latSelectTv.setText("北");
        lonHemisphere = 0;
        lonSelectTv.setText("东");

        shipEt.setText("");
        keyword = "";

        // Coordinates return to 0.0, which a nearby item click would then report until a new
        // location is stored.
        latitude = 0.0;
        longitude = 0.0;
    }

    /**
     * 刷新经纬度模式设置
     */
    public void refreshLatLonMode() {
        // Only reloads the flag; the visible coordinate layout changes on the next switch into
        // coordinate mode, while the search button reads the flag at once.
        showLatMode = ConfigPreferences.getInstance(context).
                getBoolean2("showlatmode");
    }

    /**
     * 从指定位置搜索附近设施
     */
    public void searchAtLocation(double longitude, double latitude) {
        // Unlike switchToNearbyMode, this reapplies nearby mode even when already in it, and first
        // stores the coordinates that later facility clicks report.
        this.longitude = longitude;
        this.latitude = latitude;

        searchMode = 2;
        nearbyTab.setTextColor(0xff00a8ec);
        portTab2.setTextColor(0xff808080);
        dotTab.setTextColor(0xff808080);
        shipTab2.setTextColor(0xff808080);

        showNearbyPanel();
        hideSearchInput();
        hideLatLonInputs();

        // Each request fires only while its cache is null, so once the host has answered through
        // the setters, re-entering nearby mode reuses the cached lists.
        if (defaultShareData == null && handleListener != null) {
            handleListener.requestDefaultShoreBaseData();
        }
        if (shareTypeData == null && handleListener != null) {
            handleListener.requestShoreBaseTypeData();
        }
    }

    /**
     * 切换到经纬度搜索模式
     */
    public void switchToLatLonMode() {
        // Applies coordinate mode unconditionally; the coordinate tab click does the same only
        // when the mode differs.
        searchMode = 0;
        dotTab.setTextColor(0xff00a8ec);
        shipTab2.setTextColor(0xff808080);
        portTab2.setTextColor(0xff808080);
        nearbyTab.setTextColor(0xff808080);

        hideSearchInput();
        showSearchPanel();
        updateLatLonVisibility();
    }

    /**
     * 切换到附近设施搜索模式
     */
    public void switchToNearbyMode() {
        // Does nothing when already in nearby mode, so the data requests are not repeated and an
        // expanded detail list stays as it is.
        if (searchMode != 2) {
            searchMode = 2;
            nearbyTab.setTextColor(0xff00a8ec);
            portTab2.setTextColor(0xff808080);
            dotTab.setTextColor(0xff808080);
            shipTab2.setTextColor(0xff808080);

            showNearbyPanel();
            hideSearchInput();
            hideLatLonInputs();

            // Records whether a data listener is set before the requests below depend on it.
            FileLogger.error("sMap","onHandleShoreBaseDataListener:"+handleListener);
            if (defaultShareData == null && handleListener != null) {
                handleListener.requestDefaultShoreBaseData();
            }
            if (shareTypeData == null && handleListener != null) {
                handleListener.requestShoreBaseTypeData();
            }
        }
    }

    /**
     * 显示附近设施详情
     */
    public void showNearbyDetail() {
        // Same effect as tapping the more control: the collapse control and detail list appear and
        // the more row is hidden.
        nearbyPackUpLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        if (moreDetailLayout.getVisibility() == GONE) {
            moreDetailLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 验证输入（经纬度为十进制度数）
     */
    private boolean validateSimpleInput() {
        // Ship and port modes only need a trimmed, non-empty keyword, which is stored in keyword
        // for performSearch.
        if (searchMode == 1) {  //船舶
            keyword = shipEt.getText().toString().trim();
            if (!keyword.equals("")) {
                return true;
            } else {
                ToastUtil.showShortToast(context, "搜索关键字不能为空");
                return false;
            }
        } else if (searchMode == 3) { //港口
            keyword = shipEt.getText().toString().trim();
            if (!keyword.equals("")) {
                return true;
            } else {
                ToastUtil.showShortToast(context, "搜索关键字不能为空");
                return false;
            }
        } else if (searchMode == 0) { //经纬度
            // Parsing below uses the untrimmed text; Double.parseDouble ignores leading and
            // trailing whitespace.
            String LatD = latDegNumberEt.getText().toString();
            String lonD = lonDegNumberEt.getText().toString();
            if (!LatD.trim().equals("") && !lonD.trim().equals("")) {
                try {
                    double latDeg = Double.parseDouble(LatD);
                    double lonDeg = Double.parseDouble(lonD);

                    Log.i("经度纬度", "latD" + latDeg + ",lonD" + lonDeg);
                    // Inputs are non-negative magnitudes because the sign comes from the
                    // hemisphere selector: 30.5 with south selected and 120 with west selected
                    // give latitude -30.5 and longitude -120.
                    if (latDeg > 90 || latDeg < 0 || lonDeg > 180 || lonDeg < 0) {
                        ToastUtil.showShortToast(context, "非法经纬度");
                        return false;
                    }
                    if (latHemisphere == 3) {
                        latitude = latDeg;
                    } else {
                        latitude = -latDeg; //南纬需要转为负数
                    }
                    if (lonHemisphere == 0) {
                        longitude = lonDeg;
                    } else {
                        longitude = -lonDeg;
                    }
                    return true;

                } catch (Exception e) {
                    ToastUtil.showShortToast(context, "经纬度错误");
                    FileLogger.debug("sMap", "获取经纬度错误");
                    return false;
                }
            } else {
                ToastUtil.showShortToast(context, "经纬度不能为空");
                return false;
            }
        }
        // Reached in nearby mode or any other value, so the search button has no effect there.
        return false;
    }

    /**
     * 验证输入（经纬度为度分秒）
     */
    private boolean validateLatLonInput() {
        // Keyword handling is the same as in the decimal variant; only the coordinate branch
        // differs.
        if (searchMode == 1) {  //船舶
            keyword = shipEt.getText().toString().trim();
            if (!keyword.equals("")) {
                return true;
            } else {
                ToastUtil.showShortToast(context, "搜索关键字不能为空");
                return false;
            }
        } else if (searchMode == 3) { //港口
            keyword = shipEt.getText().toString().trim();
            if (!keyword.equals("")) {
                return true;
            } else {
                ToastUtil.showShortToast(context, "搜索关键字不能为空");
                return false;
            }
        } else if (searchMode == 0) { //经纬度
            try {
                String LatD = latDegEt.getText().toString();
                String LatM = latMinEt.getText().toString();
                String LatS = latSecEt.getText().toString();
                String lonD = lonDegEt.getText().toString();
                String lonM = lonMinEt.getText().toString();
                String lonS = lonSecEt.getText().toString();
                // Each axis needs a degree or minute value; seconds alone do not count. Latitude
                // degrees 30 with blank minutes and seconds passes, and the blanks are written
                // back as 0 in both the fields and the strings parsed below.
                if ((!LatD.trim().equals("") || !LatM.trim().equals("")) && (!lonD.trim().equals("") || !lonM.trim().equals(""))) {
                    if(LatD.trim().equals("")){
                        latDegEt.setText("0");
                        LatD = "0";
                    }
                    if(LatM.trim().equals("")){
                        latMinEt.setText("0");
                        LatM = "0";
                    }
                    if(LatS.trim().equals("")){
                        latSecEt.setText("0");
                        LatS = "0";
                    }
                    if(lonD.trim().equals("")){
                        lonDegEt.setText("0");
                        lonD = "0";
                    }
                    if(lonM.trim().equals("")){
                        lonMinEt.setText("0");
                        lonM = "0";
                    }
                    if(lonS.trim().equals("")){
                        lonSecEt.setText("0");
                        lonS = "0";
                    }
                    // An unparsable field throws into the catch below, after blank fields may
                    // already have been filled with 0.
                    double latDeg = Double.parseDouble(LatD);
                    double latMin = Double.parseDouble(LatM);
                    double latSec = Double.parseDouble(LatS);
                    double lonDeg = Double.parseDouble(lonD);
                    double lonMin = Double.parseDouble(lonM);
                    double lonSec = Double.parseDouble(lonS);
                    // Each part is checked on its own, all bounds inclusive: degrees 0 to 90 or 0
                    // to 180, minutes and seconds 0 to 60.
                    if (latDeg>90||latDeg<0||latMin<0||latMin>60||latSec<0||latSec>60||lonDeg>180||lonDeg<0||lonMin<0||lonMin>60||lonSec<0||lonSec>60) {
                        ToastUtil.showShortToast(context, "非法经纬度");
                        return false;
                    }
                    // The hemisphere code becomes the sign argument, 1 for north or east and -1
                    // otherwise, while the magnitudes passed in stay non-negative.
                    if (latHemisphere == 3) {
                        latitude = CoordinateFormat.toDecimalDegrees(latDeg, latMin, latSec, 1);
                    } else {
                        latitude = CoordinateFormat.toDecimalDegrees(latDeg, latMin, latSec, -1);
                    }
                    if (lonHemisphere == 0) {
                        longitude = CoordinateFormat.toDecimalDegrees(lonDeg, lonMin, lonSec, 1);
                    } else {
                        longitude = CoordinateFormat.toDecimalDegrees(lonDeg, lonMin, lonSec, -1);
                    }
                    FileLogger.debug("sMap", "主界面搜索度分秒转换为经纬度:(" + latitude + "," + longitude + ")");
                    return true;
                } else {
                    ToastUtil.showShortToast(context, "经纬度不能为空");
                    return false;
                }
            } catch (Exception e) {
                ToastUtil.showShortToast(context, "经纬度错误");
                FileLogger.debug("sMap", "获取经纬度错误");
                return false;
            }
        }
        return false;
    }

    /**
     * 执行实际搜索操作
     */
    private void performSearch() {
        // Relies on validation having just stored keyword or coordinates; any mode but 1 and 3
        // goes to the coordinate callback, though validation never returns true for mode 2.
        if (searchMode == 1) {  //船舶
            // Each branch records an analytics event before notifying the listener.
            MobclickAgent.onEvent(context,"SearchShip");
            notifyShipSearch(keyword);
        } else if (searchMode == 3) { //港口
            MobclickAgent.onEvent(context,"SearchPort");
            notifyPortSearch(keyword);
        } else { //经纬度
            MobclickAgent.onEvent(context,"SearchLatlng");
            notifyLatLonSearch(latitude, longitude);
        }
    }

    /**
     * 显示附近设施面板（隐藏搜索面板）
     */
    private void showNearbyPanel() {

        // Nearby mode always starts collapsed: detail list and collapse control hidden, more row
        // shown, and the cancel and search row hidden.
        if (nearbyScroll.getVisibility() == GONE) {
            nearbyScroll.setVisibility(VISIBLE);
        }
        cancelSearchLayout.setVisibility(GONE);
        if (moreDetailLayout.getVisibility() == VISIBLE) {
            moreDetailLayout.setVisibility(GONE);
        }
        if (nearbyPackUpLayout.getVisibility() == VISIBLE) {
            nearbyPackUpLayout.setVisibility(GONE);
        }
        moreLayout.setVisibility(VISIBLE);
    }

    /**
     * 显示搜索面板（隐藏附近面板）
     */
    private void showSearchPanel() {
        // Reverses showNearbyPanel, except that the detail list's visibility is not changed here.
        if (nearbyScroll.getVisibility() == VISIBLE) {
            nearbyScroll.setVisibility(GONE);
        }
        cancelSearchLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        nearbyPackUpLayout.setVisibility(GONE);
    }

    /**
     * 更新经纬度输入框可见性
     */
    private void updateLatLonVisibility() {
        // Leaves exactly one coordinate layout visible, degree-minute-second when the flag is
        // false and decimal when true, matching the validator onClick picks.
        if (!showLatMode) {
            if (latLonLayout.getVisibility() == GONE) {
                latLonLayout.setVisibility(VISIBLE);
            }
            if (numberLatLonLayout.getVisibility() == VISIBLE) {
                numberLatLonLayout.setVisibility(GONE);
            }
        } else {
            if (numberLatLonLayout.getVisibility() == GONE) {
                numberLatLonLayout.setVisibility(VISIBLE);
            }
            if (latLonLayout.getVisibility() == VISIBLE) {
                latLonLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏所有经纬度输入框
     */
    private void hideLatLonInputs() {
        // Both branches hide both layouts, so the result does not depend on showLatMode.
        if (!showLatMode) {
            if (latLonLayout.getVisibility() == VISIBLE) {
                latLonLayout.setVisibility(GONE);
            }
            if (numberLatLonLayout.getVisibility() == VISIBLE) {
                numberLatLonLayout.setVisibility(GONE);
            }
        } else {
            if (numberLatLonLayout.getVisibility() == VISIBLE) {
                numberLatLonLayout.setVisibility(GONE);
            }
            if (latLonLayout.getVisibility() == VISIBLE) {
                latLonLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置搜索输入框提示
     */
    private void setSearchHint(String hint) {
        // Ship and port modes share this one text field; only its hint changes, and typed text
        // carries over when switching between them.
        if (shipEt.getVisibility() == GONE) {
            shipEt.setVisibility(VISIBLE);
        }
        shipEt.setHint(hint);
    }

    /**
     * 隐藏搜索输入框
     */
    private void hideSearchInput() {
        if (shipEt.getVisibility() == VISIBLE) {
            shipEt.setVisibility(GONE);
        }
    }

    /**
     * 初始化两个 Adapter（热点和类型）
     */
    private void initAdapters() {
        // Hotspots use a 5-column grid and categories a vertical list, with nested scrolling off
        // on both; each adapter shows zero rows until its setter supplies a list.
        hotSpotAdapter = new HotSpotNearByAdapter(getContext());
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(getContext(), 5);
        hotSpotRecycler.setNestedScrollingEnabled(false);
        hotSpotRecycler.setLayoutManager(manager1);
        hotSpotRecycler.setAdapter(hotSpotAdapter);

        typeAdapter = new TypeNearByAdapter(getContext());
        FullyLinearLayoutManager manager2 = new FullyLinearLayoutManager(getContext());
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.setLayoutManager(manager2);
        typeRecycler.setAdapter(typeAdapter);
    }

    /**
     * Builds five local categories from the name arrays, holding 8, 3, 8, 3 and 2 items that carry
     * only names; the loop bound 5 must match the length of nearbyTypeNames.
     */
    private List<NearByTypeBean> getTypeData() {
        List<NearByTypeBean> nearByList = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            NearByTypeBean nearByTypeBean = new NearByTypeBean();
            nearByTypeBean.setName(nearbyTypeNames[i]);
            List<NearByBean> itemList = new ArrayList<>();
            nearByTypeBean.setNearByBeanList(itemList);
            if (i == 0) {
                for (int j = 0; j < nearbyAuthorityNames.length; j++) {
                    NearByBean nearByBean = new NearByBean();
                    nearByBean.setName(nearbyAuthorityNames[j]);
                    itemList.add(nearByBean);
                }
            }
            if (i == 1) {
                for (int j = 0; j < shipRepairNames.length; j++) {
                    NearByBean nearByBean = new NearByBean();
                    nearByBean.setName(shipRepairNames[j]);
                    itemList.add(nearByBean);
                }
            }
            if (i == 2) {
                for (int j = 0; j < supplyNames.length; j++) {
                    NearByBean nearByBean = new NearByBean();
                    nearByBean.setName(supplyNames[j]);
                    itemList.add(nearByBean);
                }
            }
            if (i == 3) {
                for (int j = 0; j < logisticsNames.length; j++) {
                    NearByBean nearByBean = new NearByBean();
                    nearByBean.setName(logisticsNames[j]);
                    itemList.add(nearByBean);
                }
            }
            if (i == 4) {
                for (int j = 0; j < rentalNames.length; j++) {
                    NearByBean nearByBean = new NearByBean();
                    nearByBean.setName(rentalNames[j]);
                    itemList.add(nearByBean);
                }
            }
            nearByList.add(nearByTypeBean);
        }
        return nearByList;
    }

    /**
     * 在主布局中查找View
     */
    private <T extends View> T findView(int id) {
        // The return type is inferred from the assignment, so the cast is unchecked; a field of
        // the wrong type fails with ClassCastException at the call site.
        return rootView.findViewById(id);
    }

    /**
     * 类型项附近设施 适配器
     */
    public class TypeNearByAdapter extends RecyclerView.Adapter<TypeNearByAdapter.ViewHolder> {

        /**
         * Held by reference from setTypeData; null means zero rows.
         */
        private List<ShoreBaseTypeBean> typeData; // 类型列表数据
        private Context context;

        public TypeNearByAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // 加载类型Item布局
            View view = LayoutInflater.from(context).inflate(R.layout.type_nearby_item_layout, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 设置类型名称
            holder.typeTv.setText(typeData.get(position).getName());
            // 生成随机颜色
            Random random = new Random();
            // nextInt(0xffffff) gives 0 to 0xfffffe for the RGB part and OR-ing 0xff000000 makes
            // it opaque, so 0x3a7bd5 becomes 0xff3a7bd5; a new colour is drawn on every bind, so a
            // row scrolled back into view can change colour.
            int color = random.nextInt(0xffffff) | 0xff000000;

            holder.typeTv.setTextColor(color);
            holder.typeView.setBackgroundColor(color);

            // 子布局 RecycleView,设置4列网格布局
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 4);
            TextItmeNearByAdapter adapter = new TextItmeNearByAdapter(context, typeData.get(position).getChildTypeList());
            holder.rvTypeItem.setLayoutManager(layoutManager);
            holder.rvTypeItem.setAdapter(adapter);
        }

        /**
         * 设置类型数据
         */
        public void setTypeData(List<ShoreBaseTypeBean> typeData) {
            // Full refresh; the caller's list is kept by reference, so later changes to it appear
            // after the next refresh.
            this.typeData = typeData;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return typeData == null ? 0 : typeData.size();
        }

        /**
         * 内部类 ViewHolder 类型项 ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.type_view)
            View typeView;
            @BindView(R.id.type_tv)
            CustomTextView typeTv;
            @BindView(R.id.rv_type_item)
            RecyclerView rvTypeItem;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * 内部类 文本Item 适配器
         */
        public class TextItmeNearByAdapter extends RecyclerView.Adapter<TextItmeNearByAdapter.ViewHolder> {
            private List<ShoreBaseBean> childData;
            private Context context;

            public TextItmeNearByAdapter(Context context, List<ShoreBaseBean> childList) {
                this.context = context;
                this.childData = childList;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                // 加载子Item布局
                View view = LayoutInflater.from(context).inflate(R.layout.tv_item_layout, null);
                ViewHolder holder = new ViewHolder(view);
                // Item点击事件
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the outer view's context for the analytics event, since this
                        // adapter has its own context field.
                        MobclickAgent.onEvent(SearchView.this.context,"NaviSearchNearby");

                        // The position comes from the tag set in onBindViewHolder, because this
                        // listener is created once per holder while the bound position changes as
                        // rows are recycled; the cast unboxes the Integer tag.
                        int position = (int) view.getTag();
                        // The facility id becomes the first argument of onNearbySelected.
                        String shoreId = childData.get(position).getId() + "";

                        notifyNearbySelected(shoreId);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // 设置文本内容
                holder.itemTv.setText(childData.get(position).getName());
                // 每4列最后一个隐藏分割线
                if ((position != 0) && ((position + 1) % 4 == 0)) {
                    holder.partLineView.setVisibility(GONE);
                }
                // 保存位置标签
                holder.itemView.setTag(position);
            }

            @Override
            public int getItemCount() {
                return childData == null ? 0 : childData.size();
            }

            /**
             * 文本Item ViewHolder
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.part_line_view)
                View partLineView;
                @BindView(R.id.item_tv)
                TextView itemTv;

                public ViewHolder(View view) {
                    super(view);
                    ButterKnife.bind(this, view);
                }
            }
        }
    }

    /**
     * 热点附近设施 适配器
     */
    public class HotSpotNearByAdapter extends RecyclerView.Adapter<HotSpotNearByAdapter.ViewHolder> {

        private List<ShoreBaseBean> hotSpotData; // 热点数据列表
        private Context context;

        public HotSpotNearByAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // 加载热点Item布局
            View view = LayoutInflater.from(context).inflate(R.layout.hotspot_nearby_item_layout, null);
            ViewHolder holder = new ViewHolder(view);
            // Item点击事件
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    MobclickAgent.onEvent(SearchView.this.context,"NaviSearchNearby");

                    // Same tag lookup as the category items: the bound position is read at click
                    // time, not captured when the holder is created.
                    int position = (int) view.getTag();
                    String shoreId = hotSpotData.get(position).getId() + "";

                    notifyNearbySelected(shoreId);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 设置热点名称
            holder.hotspotTv.setText(hotSpotData.get(position).getName());
            // 保存位置标签
            holder.itemView.setTag(position);
            // 加载图标
            Glide.with(context).load(hotSpotData.get(position).getIcon()).centerCrop().crossFade().into(holder.hotspotImg);
        }

        /**
         * 设置热点数据
         */
        public void setHotSpotData(List<ShoreBaseBean> hotSpotData) {
            // Full refresh; the list is kept by reference, and null shows zero rows.
            this.hotSpotData = hotSpotData;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return hotSpotData == null ? 0 : hotSpotData.size();
        }

        /**
         * 内部类 ViewHolder 热点项 ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.hotspot_img)
            ImageView hotspotImg;
            @BindView(R.id.hotspot_tv)
            TextView hotspotTv;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
 /**
     * 显示经纬度方向选择弹窗列表
     */
    private void showPopupList(View anchorView, List<String> items, TextView targetTv, int type) {
        // 初始化并创建PopupListView
        popupListView = new ListView(getContext());
        // Each call builds a new ListView, adapter and PopupWindow and replaces these fields, so
        // the item listener dismisses the popup from the latest call.
        adapter = new ArrayAdapter<String>(getContext(), R.layout.popup_text_item, items);
        popupListView.setAdapter(adapter);
        // 列表点击事件
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items and targetTv are captured from this call, so each popup writes into the
                // label of the selector that opened it.
                String selectedItem = items.get(position);
                targetTv.setText(selectedItem);
                // 更新半球方向
                switch (selectedItem.trim()) {
                    // The text is trimmed before matching, and any other entry leaves both codes
                    // unchanged; both coordinate layouts share these two codes, so a choice in one
                    // also sets the sign used with the other.
                    case "北":
                        latHemisphere = 3;
                        break;
                    case "南":
                        latHemisphere = 1;
                        break;
                    case "东":
                        lonHemisphere = 0;
                        break;
                    case "西":
                        lonHemisphere = 2;
                        break;
                }
                // 关闭弹窗
                popupWindow.dismiss();
            }
        });

        // 弹窗初始化
        popupWindow = new PopupWindow(popupListView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Drops below the anchor with a 10-pixel vertical offset.
        popupWindow.showAsDropDown(anchorView, 0, 10);
    }

    /**
     * 设置类型数据
     */
    public void setShareBaseData(List<ShoreBaseTypeBean> shareBaseData) {
        // Stores the list as the cache checked on nearby entry and passes it to the category
        // adapter; null clears the rows and makes the next nearby entry request the data again.
        this.shareTypeData = shareBaseData;
        typeAdapter.setTypeData(shareBaseData);
    }

    /**
     * 设置热点数据
     */
    public void setDefaultShareBaseData(List<ShoreBaseBean> shareBaseData) {
        // Same caching as the category setter, for the hotspot grid.
        this.defaultShareData = shareBaseData;
        hotSpotAdapter.setHotSpotData(shareBaseData);
    }

    public void setOnHandleShoreBaseDataListener(OnHandleShoreBaseDataListener onHandleShoreBaseDataListener) {
        this.handleListener = onHandleShoreBaseDataListener;
    }

    public void setOnSearchResultListener(SearchResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Each notify helper does nothing when no listener is registered, so the view works without
     * one.
     */
    private void notifyLatLonSearch(double lat, double lng) {
        if (resultListener != null) {
            resultListener.onLatLonSearch(lat, lng);
        }
    }

    private void notifyShipSearch(String keyword) {
        if (resultListener != null) {
            resultListener.onShipSearch(keyword);
        }
    }

    private void notifyPortSearch(String keyword) {
        if (resultListener != null) {
            resultListener.onPortSearch(keyword);
        }
    }

    private void notifyNearbySelected(String type) {
        if (handleListener != null) {
            // Longitude comes before latitude, matching the interface's parameter order.
            handleListener.onNearbySelected(type, longitude, latitude);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 切换到船舶搜索模式
            case R.id.tv_search_ship: {
                // Each mode tab acts only when switching into a different mode, so repeating a tap
                // keeps the current inputs and panels.
                if (searchMode != 1) {
                    searchMode = 1;
                    shipTab2.setTextColor(0xff00a8ec);
                    dotTab.setTextColor(0xff808080);
                    nearbyTab.setTextColor(0xff808080);
                    portTab2.setTextColor(0xff808080);

                    hideLatLonInputs();
                    showSearchPanel();
                    setSearchHint("请输入船号、呼号、IMO或MMSI");
                }
                break;
            }

            // 经度半球切换（东西）
            case R.id.lon_select_rl: {
                List<String> list = new ArrayList<>();
                list.add("东");
                list.add("西");
                // The popup drops from the degree-minute-second selector and writes the chosen
                // label into lonSelectTv.
                showPopupList(lonSelectRl, list, lonSelectTv, lonPopupType);
                break;
            }

            // 纬度半球切换（南北）
            case R.id.lat_select_rl: {
                List<String> list = new ArrayList<>();
                list.add("北");
                list.add("南");
                showPopupList(latSelectRl, list, latSelectTv, latPopupType);
                break;
            }
            // 经度半球切换（东西）
            case R.id.lon_select_rl_number: {
                // The decimal layout's selector opens the same popup and sets the same hemisphere
                // code, but updates its own label.
                List<String> list = new ArrayList<>();
                list.add("东");
                list.add("西");
                showPopupList(lonSelectNumberRl, list, lonSelectNumberTv, lonPopupType);
                break;
            }

            // 纬度半球切换（南北）
            case R.id.lat_select_rl_number: {
                List<String> list = new ArrayList<>();
                list.add("北");
                list.add("南");
                showPopupList(latSelectNumberRl, list, latSelectNumberTv, latPopupType);
                break;
            }

            // 切换到港口搜索模式
            case R.id.tv_search_port: {
                if (searchMode != 3) {
                    searchMode = 3;
                    portTab2.setTextColor(0xff00a8ec);
                    shipTab2.setTextColor(0xff808080);
                    dotTab.setTextColor(0xff808080);
                    nearbyTab.setTextColor(0xff808080);

                    hideLatLonInputs();
                    showSearchPanel();
                    setSearchHint("请输入港口名称");
                }
                break;
            }

            // 切换到附近设施搜索模式
            case R.id.tv_nearby: {
                if (searchMode != 2) {
                    searchMode = 2;
                    nearbyTab.setTextColor(0xff00a8ec);
                    portTab2.setTextColor(0xff808080);
                    dotTab.setTextColor(0xff808080);
                    shipTab2.setTextColor(0xff808080);

                    showNearbyPanel();
                    hideSearchInput();
                    hideLatLonInputs();

                    // Same cache-gated requests as switchToNearbyMode.
                    if (defaultShareData == null && handleListener != null) {
                        handleListener.requestDefaultShoreBaseData();
                    }
                    if (shareTypeData == null && handleListener != null) {
                        handleListener.requestShoreBaseTypeData();
                    }
                }
                break;
            }

            // 切换到经纬度搜索模式
            case R.id.tv_search_dot: {
                if (searchMode != 0) {
                    searchMode = 0;
                    dotTab.setTextColor(0xff00a8ec);
                    portTab2.setTextColor(0xff808080);
                    shipTab2.setTextColor(0xff808080);
                    nearbyTab.setTextColor(0xff808080);

                    hideSearchInput();
                    showSearchPanel();
                    updateLatLonVisibility();
                }
                break;
            }

            // 取消/关闭搜索界面
            case R.id.tv_search_cancel: {
                // Only notifies; no fields or panels are reset here.
                if (resultListener != null) {
                    resultListener.onSearchCancel();
                }
                break;
            }

            // 执行搜索
            case R.id.tv_search_search: {
                // The flag picks the validator: false means the degree-minute-second fields, true
                // the decimal fields; performSearch runs only after validation has stored the
                // values.
                if (!showLatMode) {
                    if (validateLatLonInput()) {
                        performSearch();
                    }
                } else {
                    if (validateSimpleInput()) {
                        performSearch();
                    }
                }
                break;
            }

            // 收起：隐藏详情，显示更多
            case R.id.nearby_pack_up_ll: {
                // Collapse: the more row returns and the detail list is hidden.
                nearbyPackUpLayout.setVisibility(GONE);
                moreLayout.setVisibility(VISIBLE);

                // 隐藏详情布局
                if (moreDetailLayout.getVisibility() == VISIBLE) {
                    moreDetailLayout.setVisibility(GONE);
                }
                break;
            }

            // 更多：显示详情
            case R.id.tv_nearby_more: {
                // Expand, the same steps as showNearbyDetail.
                nearbyPackUpLayout.setVisibility(VISIBLE);
                moreLayout.setVisibility(GONE);

                if (moreDetailLayout.getVisibility() == GONE) {
                    moreDetailLayout.setVisibility(VISIBLE);
                }
                break;
            }
        }
    }

    // 弹窗类型
    private int lonPopupType = 1;
    /**
     * Though declared last, these initializers run before the constructor bodies call initView, so
     * the values are set before any click.
     */
    private int latPopupType = 2;

}
