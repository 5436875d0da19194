/*
 * Drives a keyword search screen: the user types a term, the presenter fetches results page by
 * page, and a sectioned list shows them, filtered by a row of type tabs. A search click stores the
 * trimmed keyword, resets page to 1 and calls the presenter. onSearchKeyLoaded either replaces
 * searchResult on the first page or appends to its lists on later pages, then refreshList rebuilds
 * the adapter items from searchResult and selectedType. The text watcher, load-more listener, tabs
 * and callbacks all read or reset the shared fields keyword, page, searchResult and selectedType.
 * Adapter callbacks open ship details, web pages, native screens or a phone call.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.pullView.PullToRefreshLayout;
import com.android.jietian.seaeasily.adapter.SearchKeyAdapter;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.SearchKey;
import com.android.jietian.seaeasily.bean.SearchKeyFishery;
import com.android.jietian.seaeasily.bean.SearchKeyItem;
import com.android.jietian.seaeasily.bean.SearchKeyNavigation;
import com.android.jietian.seaeasily.bean.SearchKeyRescue;
import com.android.jietian.seaeasily.bean.SearchKeyShip;
import com.android.jietian.seaeasily.bean.SearchShip;
import com.android.jietian.seaeasily.di.component.SearchKeyActivityComponent;
import com.android.jietian.seaeasily.di.network.SearchServiceModule;
import com.android.jietian.seaeasily.presenter.SearchKeyPresenter;
import com.android.jietian.seaeasily.presenter.contract.SearchKeyContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchKeyActivity extends BaseActivity<SearchKeyPresenter> implements View.OnClickListener, SearchKeyAdapter.SearchKeyListener, SearchKeyContract.View2 {

  @BindView(R.id.ll_query_back)
  LinearLayout llQueryBack;
  @BindView(R.id.et_query_key)
  EditText etQueryKey;
  @BindView(R.id.tv_query_search)
  TextView tvQuerySearch;
  @BindView(R.id.pb_query_loading)
  ProgressBar pbQueryLoading;
  @BindView(R.id.hv_type)
  HorizontalScrollView hvType;
  @BindView(R.id.ll_query_type_holder)
  LinearLayout llQueryTypeHolder;
  @BindView(R.id.pl_query_refresh)
  PullToRefreshLayout mRefreshLayout;
  @BindView(R.id.pl_query_content)
  ListView lvQuery;
  @BindView(R.id.tv_query_lat_lon)
  TextView tvQueryLatLon;
  @BindView(R.id.tv_query_near)
  TextView tvQueryNear;
  @BindView(R.id.ll_query_ln)
  LinearLayout llQueryLn;


  /**
   * Last submitted search term, trimmed; set only by a search click and set to null when the box
   * is cleared, so load-more refuses to run until a new search is made.
   */
  private String keyword;
  /**
   * Number of the next page to request; it is reset to 1 for each new search and advances by one
   * only after a response that carries ship, navigation or fishery entries.
   */
  private int page=1;

  private SearchKeyAdapter adapter;

  /**
   * Tab labels; a tab's index becomes selectedType, and refreshList uses 0 to show every section
   * and 1 to 5 to show one section each, in this same order.
   */
  private String[] tabNames = new String[]{"全部", "船舶", "通航信息", "渔业公告", "救助快报", "功能"};
  private int selectedType = 0;
  private TextView selectedTab;
  /**
   * Results of the current search, holding every page loaded so far; later pages are appended to
   * its lists, and null means nothing to show.
   */
  private SearchKey searchResult;

  @Override
  protected String getPageKey() {
    return "search";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_key;
  }

  /**
   * Builds the Dagger component with a fresh SearchServiceModule and injects this activity.
   */
  @Override
  protected void initViews() {
    SearchKeyActivityComponent.builder()
        .searchServiceModule(new SearchServiceModule())
        .build().inject(this);

  }

  @Override
  protected void initData(Bundle savedInstanceState) {

    llQueryBack.setOnClickListener(this);
    tvQuerySearch.setOnClickListener(this);
    tvQueryLatLon.setOnClickListener(this);
    tvQueryNear.setOnClickListener(this);

    etQueryKey.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Clearing the box empties the list and shows the lat/lon and nearby shortcuts again.
      // keyword and page are reset too, so a later load-more asks for a new search term.
      @Override
      public void afterTextChanged(Editable editable) {
        // Checks the raw text, not the trimmed text, so a box holding only spaces does not reset
        // the results.
        if (etQueryKey.getText().toString().equals("")) {
          if (llQueryLn.getVisibility() == View.GONE) {
            llQueryLn.setVisibility(View.VISIBLE);
          }
          searchResult = null;
          keyword = null;
          page = 1;
          refreshList();
        }
      }
    });
    //上拉加载
    mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // keyword is only set by a search click, so pulling up before any search, or after
        // clearing the box, just stops the indicator and shows a toast.
        if (StringUtils.isEmpty(keyword)) {
          mRefreshLayout.finishLoadMore(0);
          ToastUtil.showShortToast("请输入搜索关键字");

          return;
        }
        // page already holds the next page number, because onSearchKeyLoaded advanced it after the
        // previous response.
        presenter.searchKey(keyword, page);

      }
    });

    lvQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

      }
    });

    setupTypeTabs();
  }

  private void setupTypeTabs() {
    // Each tab gets two ninths of the screen width, so the six tabs take more than the screen
    // width; for example, on a 1080 px screen each tab is 240 px wide and all six take 1440 px.
    // With four tabs or fewer the width is split evenly instead.
    int tabWidth = DensityUtil.getScreenWidth(this) * 2 / 9;
    if (tabNames.length <= 4) {
      tabWidth = DensityUtil.getScreenWidth(this) / tabNames.length;
    }

    int tabHeight = DensityUtil.dip2px(40.0, this);
    int textSize = DensityUtil.scaleTextSize(16.0F, 1.0F);

    for (int i = 0; i < tabNames.length; i++) {
      final TextView tab = new TextView(this);

      tab.setWidth(tabWidth);
      tab.setHeight(tabHeight);
      tab.setGravity(Gravity.CENTER);
      tab.setTextSize(textSize);
      tab.setTextColor(Color.BLACK);
      tab.setText(tabNames[i]);
      final int index = i;
      tab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Tapping the tab that is already selected does nothing; otherwise the old tab goes back
          // to black, the new one is highlighted and the list is rebuilt from the stored results
          // without a new request.
          if (selectedTab != tab) {
            selectedType = index;
            if (selectedTab != null) {
              selectedTab.setTextColor(Color.BLACK);
            }
            tab.setTextColor(0xFF2AA8FF);
            selectedTab = tab;
            refreshList();
          }
        }
      });

      llQueryTypeHolder.addView(tab);
    }

    // The first tab starts selected, which matches the initial selectedType of 0 (all sections).
    selectedTab = (TextView) (llQueryTypeHolder.getChildAt(0));
    selectedTab.setTextColor(0xFF2AA8FF);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.ll_query_back:
        finish();
        break;
      case R.id.tv_query_lat_lon:
        openLatLonSearch();
        break;
      case R.id.tv_query_near:
        openNearbySearch();
        break;
      case R.id.tv_query_search:
        // The trimmed text becomes the shared keyword that later load-more requests and the
        // adapter's keyword use.
        keyword = etQueryKey.getText().toString().trim();
        if(StringUtils.isEmpty(keyword)){
          ToastUtil.showShortToast("搜索关键字不能为空");
          return;
        }

        Map<String,String> map= new HashMap<>();
        map.put("inputKeywords",keyword);
        MobclickAgent.onEvent(this,"keywordsName",map);

        showLoading();

        // A new search always starts from the first page, so onSearchKeyLoaded will replace
        // searchResult rather than append to it.
        page = 1;

        presenter.searchKey(keyword, page);

        hideKeyboard();
        break;
    }
  }

  /**
   * Swaps the search button for the progress bar while a request runs; hideLoading reverses this
   * in both the success and the error callback.
   */
  private void showLoading() {
    if (tvQuerySearch.getVisibility() == View.VISIBLE) {
      tvQuerySearch.setVisibility(View.GONE);
    }

    if (pbQueryLoading.getVisibility() == View.GONE) {
      pbQueryLoading.setVisibility(View.VISIBLE);
    }
  }

  private void hideLoading() {
    if (tvQuerySearch.getVisibility() == View.GONE) {
      tvQuerySearch.setVisibility(View.VISIBLE);
    }

    if (pbQueryLoading.getVisibility() == View.VISIBLE) {
      pbQueryLoading.setVisibility(View.GONE);
    }
  }

  private void openLatLonSearch() {
    MobclickAgent.onEvent(this,"SearchLat");
    Intent intent = new Intent(this, NaviActivity.class);
    intent.putExtra("search_type", "SEARCH_LAT_LON");
    startActivity(intent);
  }

  private void openNearbySearch() {
    MobclickAgent.onEvent(this,"SearchNearby");
    Intent intent = new Intent(this, NaviActivity.class);
    intent.putExtra("search_type", "SEARCH_NEAR");
    startActivity(intent);
  }

  @Override
  public void onSearchKeyLoaded(SearchKey data) {
    hideLoading();

    // The refresh layout is released on every response, whether it came from a search click or
    // from a load-more pull.
    mRefreshLayout.finishLoadMore(0);

    // A null response is treated as an empty result, so the code below needs no null check on data
    // itself.
    if(data == null){
      data = new SearchKey();
    }

    // On page 1 the response replaces the stored results. page advances only when data is present
    // and at least one of the ship, fishery or navigation lists is non-empty; otherwise page stays
    // 1 and the next load-more asks for page 1 again.
    if(page == 1){
      searchResult = data;
      if((searchResult.getData() == null) ||
         (searchResult.getData().getAisship() == null || searchResult.getData().getAisship().isEmpty()) &&
         (searchResult.getData().getFisheriesnotice() == null || searchResult.getData().getFisheriesnotice().isEmpty()) &&
         (searchResult.getData().getNavigationinfo() == null || searchResult.getData().getNavigationinfo().isEmpty())){

      } else {
        page++;
      }
    } else {

      // For later pages a response with none of the ship, navigation or fishery lists filled only
      // shows a "no more data" toast; the stored results and page are left unchanged.
      if((data.getData() == null) ||
         (data.getData().getAisship() == null || data.getData().getAisship().isEmpty()) &&
         (data.getData().getNavigationinfo() == null || data.getData().getNavigationinfo().isEmpty()) &&
         (data.getData().getFisheriesnotice() == null || data.getData().getFisheriesnotice().isEmpty())){
        ToastUtil.showShortToast("无更多数据");
      } else {

        page++;

        // Detail URLs from the new page are merged into the stored map by key, so a repeated key
        // takes the newer value.
        if(data.getUrls()!= null && !data.getUrls().isEmpty()){
          if(searchResult.getUrls() != null){
            searchResult.getUrls().putAll(data.getUrls());
          }
        }

        // page only rises past 1 after a first page with non-null data was stored, so
        // searchResult.getData() is non-null here. Each list is appended to the stored one, or the
        // new page's list is adopted when the stored list is null.
        SearchKey.SearchKeyData d = data.getData();
        if(d.getAisship()!= null && !d.getAisship().isEmpty()){
          FileLogger.info("sNavigation","添加船舶信息");
          if(searchResult.getData().getAisship() != null){
            searchResult.getData().getAisship().addAll(d.getAisship());
          } else {
            searchResult.getData().setAisship(d.getAisship());
          }
        }

        if(d.getFisheriesnotice() != null && !d.getFisheriesnotice().isEmpty()){
          FileLogger.info("sNavigation","添加渔业信息");
          if(searchResult.getData().getFisheriesnotice() != null){
            searchResult.getData().getFisheriesnotice().addAll(d.getFisheriesnotice());
          } else {
            searchResult.getData().setFisheriesnotice(d.getFisheriesnotice());
          }
        }

        if(d.getNavigationinfo() != null && !d.getNavigationinfo().isEmpty()){
          FileLogger.info("sNavigation","添加通航信息");
          if(searchResult.getData().getNavigationinfo() != null){
            searchResult.getData().getNavigationinfo().addAll(d.getNavigationinfo());
          } else {
            searchResult.getData().setNavigationinfo(d.getNavigationinfo());
          }
        }
      }


    }

    refreshList();
  }

  @Override
  public void onSearchKeyError(String errorMsg) {

    // On a first-page error the old results are dropped; on a load-more error the pages already
    // loaded stay visible and page keeps its value, so the next pull asks for the same page.
    hideLoading();

    mRefreshLayout.finishLoadMore(0);

    if(page == 1){
      searchResult = null;
    }

    refreshList();
  }

  /**
   * Flattens searchResult into one adapter list: for each section allowed by selectedType and
   * non-empty, a type 1 header item followed by one item per entry. Sections always come in the
   * order ships (2), navigation (3), fishery (4), rescue (5) and functions (6), and null entries
   * are skipped.
   */
  private void refreshList() {
    List<SearchKeyItem> l = new ArrayList<>();

    // An analytics event naming the selected tab is sent only when there is result data to show.
    if(selectedType == 0 && searchResult!= null && searchResult.getData() != null){
      MobclickAgent.onEvent(this,"SearchKeyAll");
    } else if (selectedType == 1&&searchResult!= null && searchResult.getData() != null) {
      MobclickAgent.onEvent(this,"SearchKeyShip");
    }else if (selectedType == 2&&searchResult!= null && searchResult.getData() != null) {
      MobclickAgent.onEvent(this,"SearchKeyNaviInfo");
    }else if (selectedType == 3&&searchResult!= null && searchResult.getData() != null) {
      MobclickAgent.onEvent(this,"SearchKeyFish");
    }else if (selectedType == 4&&searchResult!= null && searchResult.getData() != null) {
      MobclickAgent.onEvent(this,"SearchKeyRescue");
    }else if (selectedType == 5&&searchResult!= null && searchResult.getData() != null) {
      MobclickAgent.onEvent(this,"SearchKeyFunction");
    }

    if ((selectedType == 0 || selectedType == 1) && searchResult != null && searchResult.getData()!= null &&
        (searchResult.getData().getAisship() != null && !searchResult.getData().getAisship().isEmpty())) {

      SearchKeyItem item = new SearchKeyItem();
      item.setType(1);
      item.setName("船舶");
      l.add(item);

      for (SearchKeyShip ship : searchResult.getData().getAisship()) {
        if (ship == null) {
          continue;
        }

        item = new SearchKeyItem();
        item.setType(2);
        item.setShip(ship);
        l.add(item);
      }
    }

    if ((selectedType == 0 || selectedType == 2) && searchResult != null &&searchResult.getData() != null &&
        (searchResult.getData().getNavigationinfo() != null && !searchResult.getData().getNavigationinfo().isEmpty())) {
      SearchKeyItem item = new SearchKeyItem();
      item.setType(1);
      item.setName("通航信息");
      l.add(item);

      for (SearchKeyNavigation navi : searchResult.getData().getNavigationinfo()) {
        if(navi == null){
          continue;
        }

        item = new SearchKeyItem();
        item.setType(3);
        item.setNavigation(navi);
        l.add(item);
      }
    }

    if ((selectedType == 0 || selectedType == 3) && searchResult != null && searchResult.getData() != null &&
        (searchResult.getData().getFisheriesnotice() != null && !searchResult.getData().getFisheriesnotice().isEmpty())) {
      SearchKeyItem item = new SearchKeyItem();
      item.setType(1);
      item.setName("渔业公告");
      l.add(item);

      for (SearchKeyFishery fishery : searchResult.getData().getFisheriesnotice()) {
        if(fishery == null){
          continue;
        }
        item = new SearchKeyItem();
        item.setType(4);
        item.setFishery(fishery);
        l.add(item);
      }
    }

    if ((selectedType == 0 || selectedType == 4) && searchResult != null && searchResult.getData() != null &&
        (searchResult.getData().getRescuenotice() != null && !searchResult.getData().getRescuenotice().isEmpty())) {
      SearchKeyItem item = new SearchKeyItem();
      item.setType(1);
      item.setName("救助快报");
      l.add(item);

      for (SearchKeyRescue rescue : searchResult.getData().getRescuenotice()) {
        if(rescue == null){
          continue;
        }
        item = new SearchKeyItem();
        item.setType(5);
        item.setRescue(rescue);
        l.add(item);
      }
    }

    if ((selectedType == 0 || selectedType == 5) && searchResult != null && searchResult.getData() != null &&
        (searchResult.getData().getApputils() != null && !searchResult.getData().getApputils().isEmpty())) {
      SearchKeyItem item = new SearchKeyItem();
      item.setType(1);
      item.setName("功能");
      l.add(item);

      // Functions are shown four to a row, so the row count is the size divided by 4 and rounded
      // up; for example, 10 functions give 2 full rows plus 1, i.e. rows 0-3, 4-7 and 8-9, with
      // the last row taking whatever is left.
      int n = searchResult.getData().getApputils().size() / 4;
      if(searchResult.getData().getApputils().size() % 4 != 0){
        n++;
      }

      for(int i = 0; i < n; i++){
        item = new SearchKeyItem();
        item.setType(6);
        if(i == n -1){
          item.setUtils(searchResult.getData().getApputils().subList(i * 4, searchResult.getData().getApputils().size()));
        } else {
          item.setUtils(searchResult.getData().getApputils().subList(i * 4, (i + 1) * 4));
        }

        l.add(item);
      }
    }

    // The adapter is created on the first rebuild and reused after that; each rebuild passes the
    // current keyword, which may be null after the box was cleared.
    if (adapter == null) {
      adapter = new SearchKeyAdapter(this, l);
      adapter.setKeyword(keyword);
      lvQuery.setAdapter(adapter);
      adapter.setListener(this);
    } else {
      adapter.setItems(l);
      adapter.setKeyword(keyword);
      adapter.notifyDataSetChanged();
    }

  }

  //搜索船舶信息转详情
  private SearchShip convertShip(SearchKeyShip sShip) {
    SearchShip s = new SearchShip();
    s.setRateOfTurn(sShip.getFields().getRateOfTurn());
    s.setToStern(sShip.getFields().getToStern());
    s.setNavigationStatus(sShip.getFields().getNavigationStatus());
    s.setMmsi(sShip.getFields().getMmsi());
    s.setCourseOverGround(sShip.getFields().getCourseOverGround());
    s.setDestination(sShip.getFields().getDestination());

    s.setToPort(sShip.getFields().getToPort());
    s.setSpeedOverGround(sShip.getFields().getSpeedOverGround());
    s.setImo(sShip.getFields().getImo()+"");

    s.setLon(sShip.getFields().getLon());
    s.setType(sShip.getFields().getType());
    s.setPositionFixingDevice(sShip.getFields().getPositionFixingDevice());
    s.setEta(sShip.getFields().getEta());

    s.setDrought(sShip.getFields().getDrought());
    s.setToStarboard(sShip.getFields().getToStarboard());
    s.setCallsign(sShip.getFields().getCallsign());

    s.setName(sShip.getFields().getName());
    s.setToBow(sShip.getFields().getToBow());
    s.setId(sShip.getFields().getId());
    s.setLat(sShip.getFields().getLat());
    return s;
  }

  @Override
  public void onPhoneClick(String phone) {
    MobclickAgent.onEvent(this,"SearchCall");
    if (StringUtils.isEmpty(phone)) {
      ToastUtil.showShortToast(this, "电话号码错误");
    } else {
      callPhone(phone);
    }
  }

  @Override
  public void onShipClick(SearchKeyShip ship) {

    MobclickAgent.onEvent(this,"SearchDetail");
    // A ship without a fields object cannot be converted, so the click stops here with a toast.
    if (ship == null || ship.getFields() == null) {
      ToastUtil.showShortToast(this, "船舶不正确");
      return;
    }

    Intent intent = new Intent(this, ShipDetailActivity.class);
    intent.putExtra("ship_detail", convertShip(ship));
    startActivity(intent);
  }

  @Override
  public void onInfoClick(String infoType, String id) {
    MobclickAgent.onEvent(this,"SearchDetail");
    // The detail page URL is looked up in the urls map under infoType; a null map, a missing key
    // or an empty value stops here with a toast.
    if (searchResult == null || searchResult.getUrls() == null  || !searchResult.getUrls().containsKey(infoType)
        || StringUtils.isEmpty(searchResult.getUrls().get(infoType)) ) {
      ToastUtil.showShortToast("地址错误");
      return;
    }

    // The result looks like base?<current millis>&token=<stored token>&elasticsearchId=<id>, where
    // the millis value changes on each open and a null id becomes an empty value.
    String url = searchResult.getUrls().get(infoType) + "?" + Calendar.getInstance().getTimeInMillis();
    url += "&token=" + ConfigPreferences.getInstance(this).getString2("token");
    url += "&elasticsearchId=" + (id == null ? "" : id);

    MenuButton menuButton = new MenuButton();
    menuButton.setText("全文检索");
    menuButton.setExternalLink(url);

    new Intent(this, JSWebActivity.class);
    Intent intent = new Intent(this, TBSWebActivity.class);
    Bundle b2 = new Bundle();
    b2.putSerializable("MenuButton", menuButton);
    intent.putExtras(b2);
    startActivity(intent);
  }

  @Override
  public void onFunctionClick(int type, int functionStatus, String title, String target, String pid, String code, String flag) {
    MobclickAgent.onEvent(this,"SearchDetail");
    // type selects the target: 1 opens a native screen chosen by functionStatus, 2 opens target as
    // a web page, and 3 opens the activity that AppConstants.ACTIVITY_CLASSES maps to flag.
    if(type == 1){
      switch (functionStatus){

        case 1://气象预报内容
          Intent intent1 = new Intent(this, SeaAreaWeatherActivity.class);
          MenuButton m1 = new MenuButton();
          m1.setText(title);

          Bundle b1 = new Bundle();
          b1.putSerializable("MenuButton",m1);

          intent1.putExtras(b1);
          startActivity(intent1);
          break;

        case 2://周边信息
          // A target made only of digits is passed as a code to NearbyActivity together with the
          // current position; any other target opens the general nearby search in NaviActivity
          // instead.
          if(target != null && target.trim().matches("^\\d+$")){
            //代码为纯数字
            Location l = LocationService.getInstance().getCurrentLocation();
            // With no known location, latitude and longitude 0 are sent rather than nothing.
            if(l == null){
              l = new Location("");
              l.setLatitude(0);
              l.setLongitude(0);
            }
            Intent nearbyIntent = new Intent(this, NearbyActivity.class);

            nearbyIntent.putExtra("code", target.trim());
            nearbyIntent.putExtra("lon", "" + l.getLongitude());
            nearbyIntent.putExtra("lat", "" + l.getLatitude());
            startActivity(nearbyIntent);
          } else {
            Intent nearbyIntent = new Intent(this, NaviActivity.class);
            nearbyIntent.putExtra("search_type", "SEARCH_NEAR");
            startActivity(nearbyIntent);
          }
          break;

        default:ToastUtil.showShortToast(this, "服务器数据错误");
      }
    } else if (type == 2) {
      if(TextUtils.isEmpty(target)){
        ToastUtil.showShortToast(this, "无数据");
      } else {
        // Query parameters are appended in the order millis, token, pid, code and title; a null
        // code or title becomes an empty value.
        String url = target + "?" + Calendar.getInstance().getTimeInMillis();
        url += "&token=" + ConfigPreferences.getInstance(this).getString2("token");
        url = url + "&pid=" + pid + "&code=" + (code==null?"":code);
        url = url + "&title=" + (title == null ? "" : title);

        MenuButton m2 = new MenuButton();
        m2.setText(title);
        m2.setExternalLink(url);

        Intent intent = new Intent(this, TBSWebActivity.class);

        Bundle b2 = new Bundle();
        b2.putString("noToken", "no_there_are");
        b2.putSerializable("MenuButton", m2);
        intent.putExtras(b2);
        startActivity(intent);
      }
    }else if (type == 3) {
      // A null flag or a flag with no mapped activity opens nothing and is only written to the
      // file log.
      if (flag != null && AppConstants.ACTIVITY_CLASSES.containsKey(flag)) {
        Intent intent2 = new Intent(this, AppConstants.ACTIVITY_CLASSES.get(flag));
        MenuButton m3 = new MenuButton();
        m3.setText(title == null? "" : title);

        Bundle b3 = new Bundle();
        b3.putSerializable("MenuButton",m3);
        intent2.putExtras(b3);
        startActivity(intent2);
      }  else {
        FileLogger.error("sWeb","未找到功能代码" + (flag == null ? "" : flag) + "对应的Activity");
      }
    }
  }


  /**
   * Places the call at once when CALL_PHONE is already granted. Otherwise it asks for the
   * permission with a tip dialog and places the call only if the grant callback finds the
   * permission really granted, and a refusal only shows a toast.
   */
  private void callPhone(String phone) {
    if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
      Intent intent = new Intent(Intent.ACTION_CALL);
      Uri data = Uri.parse("tel:" + phone);
      intent.setData(data);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      String[] perms = {Manifest.permission.CALL_PHONE};
      PermissionsUtil.requestPermission(this, new PermissionListener() {
        @Override
        public void permissionGranted(@NonNull String[] strings) {
          if (PermissionChecker.checkSelfPermission(SearchKeyActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }

        @Override
        public void permissionDenied(@NonNull String[] strings) {
          ToastUtil.showShortToast(SearchKeyActivity.this, "缺少权限无法使用");
        }
      }, perms, false, new PermissionsUtil.TipInfo("电话权限",
          "需要请求电话权限",
          "取消",
          "确认"));
    }
  }
}
