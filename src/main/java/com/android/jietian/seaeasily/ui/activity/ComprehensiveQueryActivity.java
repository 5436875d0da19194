/*
 * Builds the query screen: a grid of recently used menu entries read from the local QueryMenuDao,
 * plus a row of radio buttons paired with a ViewPager that has one grid page per query type.
 * initData wires the back button, then setupFullScreen sizes the tabs, fills the recent grid and
 * asks the injected presenter for the type list using the stored token; onQueryDataLoaded builds
 * the buttons and pages from the result. Every grid uses MenuAdapter, whose clicks log an
 * analytics event and go to onMenuItemClick. That method saves the entry into the recent list and
 * opens a screen chosen by the entry's type.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.View.WrapContentHeightViewPager;
import com.android.jietian.seaeasily.View.poi.FullyGridLayoutManager;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.database.QueryMenuDao;
import com.android.jietian.seaeasily.di.component.ComprehensiveQueryActivityComponent;
import com.android.jietian.seaeasily.di.network.NotifyServiceModule;
import com.android.jietian.seaeasily.presenter.AppUtilsListPresenter;
import com.android.jietian.seaeasily.presenter.contract.QueryDataContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryDataResult;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryType;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComprehensiveQueryActivity extends BaseActivity<AppUtilsListPresenter> implements QueryDataContract.View2 {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_ll)
    LinearLayout backLl;

    @BindView(R.id.common_rv)
    RecyclerView commonRv;
    @BindView(R.id.sv_nearby)
    NestedScrollView svNearby;

    @BindView(R.id.type_btn_rg)
    RadioGroup typeBtnRg;
    @BindView(R.id.type_view_pager)
    WrapContentHeightViewPager typeViewPager;

    /**
     * Tab width used when there are more than four types: two ninths of the screen width, so 1080
     * px gives 240 and four and a half tabs fit across.
     */
    private int itemWidth;
    /**
     * The recent-entry store, read when the screen starts and written on every menu click.
     */
    private QueryMenuDao menuCache;
    /**
     * Adapter for the recent grid only; each pager page creates its own adapter.
     */
    private MenuAdapter menuAdapter;

    @Override
    protected String getPageKey() {
        return "query";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_layout;
    }

    @Override
    protected void initViews() {
        // Dagger injection supplies the presenter that setupSystemBars uses to request the type
        // list.
        ComprehensiveQueryActivityComponent.builder()
                .notifyServiceModule(new NotifyServiceModule())
                .build()
                .inject(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        openAppSettings();
        setupFullScreen();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    private void setupFullScreen() {
        itemWidth = DensityUtil.getScreenWidth(this) * 2 / 9;
        // menuCache must be set before showPermissionDialog, which reads the recent entries from
        // it.
        menuCache = QueryMenuDao.getInstance(AppContext.getContext());
        showPermissionDialog();
        setupSystemBars();
    }

    private void setupSystemBars() {
        showLoadingDialog();
        // The stored login token goes with the type-list request. The result arrives in
        // onQueryDataLoaded, or a message arrives in onItemClick2; both close the loading dialog
        // opened above.
        String token = ConfigPreferences.getInstance(this).getString2("token");
        presenter.loadAppUtilsList(token);//查询各项功能类型
    }

    @Override
    public void onQueryDataLoaded(QueryDataResult dataResult) {
        dismissLoadingDialog();
        List<QueryType> queryTypes = dataResult.getResult();
        addTypeButtons(queryTypes);
        setupTypeViewPager(queryTypes);
        // Button ids equal their list index (see addTypeButtons), so checkedId is the page index.
        // The false argument jumps to the page without a scroll animation.
        typeBtnRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                typeViewPager.setCurrentItem(checkedId, false);
            }
        });
        // Checking the first button after the listener is attached fires it, which shows page 0.
        // With no types, nothing is checked.
        if (typeBtnRg.getChildCount() > 0) {
            RadioButton child = (RadioButton) typeBtnRg.getChildAt(0);
            child.setChecked(true);
        }
    }

    @Override
    public void onItemClick2(String msg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(this, msg);
    }

    private void setupTypeViewPager(List<QueryType> queryTypes) {
        typeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                typeViewPager.resetHeight(position);
                // Keeps the radio row in step with swipes. The bound check skips pages that have
                // no matching button.
                if (position < typeBtnRg.getChildCount()) {
                    RadioButton child = (RadioButton) typeBtnRg.getChildAt(position);
                    child.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        typeViewPager.setAdapter(new TypePagerAdapter(this, queryTypes));
    }

    private void showPermissionDialog() {
        menuAdapter = new MenuAdapter(this);
        // Four columns, and setMenuItems caps the entries at eight, so the recent grid has at most
        // two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        commonRv.setNestedScrollingEnabled(false);
        commonRv.setLayoutManager(manager);

        commonRv.setAdapter(menuAdapter);
        long beginTime = System.currentTimeMillis();
        // In debug mode the cache read is timed and recorded through TestDataCache; the start and
        // finish calls share beginTime to pair them.
        if (DebugConfig.debugMode) {
            TestDataCache.startOperation(getPageKey(), beginTime,
                    "db://last_query_menu_table", "查询", "历史按钮选择记录");
        }
        List<QueryMenuItem> menuItems = menuCache.getAllMenuItems();
        // A null result becomes an empty list, so the adapter and the debug size count both get a
        // list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuAdapter.setMenuItems(menuItems);
        if (DebugConfig.debugMode) {
            TestDataCache.finishOperation(getPageKey(), beginTime,
                    "db://last_query_menu_table", JSON.toJSONString(menuItems), "历史记录数量:" + menuItems.size());
        }
    }

    private void addTypeButtons(List<QueryType> queryTypes) {
        // Removes the buttons from an earlier result, so reloading does not append duplicates.
        if (typeBtnRg.getChildCount() > 0) {
            typeBtnRg.removeAllViewsInLayout();
        }
        for (int i = 0; i < queryTypes.size(); i++) {
            RadioButton btn = new RadioButton(this);
            RadioGroup.LayoutParams params = null;
            // Up to four types share the screen width equally: three types on 1080 px get 360
            // each. More types use itemWidth and make the row wider than the screen. The division
            // runs only inside the loop, so an empty list never divides by zero. The -1 height is
            // MATCH_PARENT.
            if (queryTypes.size() <= 4) {
                int width = DensityUtil.getScreenWidth(this) / queryTypes.size();
                params = new RadioGroup.LayoutParams(width, -1);
            } else {
                params = new RadioGroup.LayoutParams(itemWidth, -1);
            }
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.query_btn_bg_selector));
            btn.setTextColor(getResources().getColorStateList(R.color.collection_textcolor_selector));
            // Removing the button drawable hides the radio circle, leaving only the selector
            // background and the text.
            btn.setButtonDrawable(null);
            btn.setText(queryTypes.get(i).getName());
            btn.setTextSize(14);
            btn.setGravity(Gravity.CENTER);
            // The id doubles as the page index that onCheckedChanged passes to the pager.
            btn.setId(i);
            btn.setLayoutParams(params);
            typeBtnRg.addView(btn);
        }
    }

    private void openAppSettings() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void onMenuItemClick(QueryMenuItem item) {
        // Saving before reloading makes the clicked entry appear in the recent grid at once, and
        // the grid refreshes before any new screen opens.
        menuCache.saveMenuItem(item);
        List<QueryMenuItem> menuItems = menuCache.getAllMenuItems();
        menuAdapter.setMenuItems(menuItems);
        // Dispatch on type: -1 opens a new instance of this screen; 2 opens a web page; 1 opens a
        // built-in screen by targetId; 3 looks up a screen by function code. Any other type is
        // only saved.
        if (item.getType() == -1) {
            Intent actionIntent = new Intent(this, ComprehensiveQueryActivity.class);
            startActivity(actionIntent);
        } else if (item.getType() == 2) {
            if (item.getUrl() != null) {
                // The link gets a current-millis query part, then token, pid, code and title,
                // giving for example base?<millis>&token=<token>&pid=5&code=&title=Tide. A null
                // code or name becomes an empty value.
                String mUrl = item.getUrl() + "?" + Calendar.getInstance().getTimeInMillis();
                mUrl += "&token=" + ConfigPreferences.getInstance(this).getString2("token");
                mUrl += "&pid=" + item.getId() + "&code=" + (item.getCode() == null ? "" : item.getCode());
                mUrl += "&title=" + (item.getName() == null ? "" : item.getName());

                // The MenuButton carries the entry name and the full link, passed as a
                // serializable extra under "MenuButton".
                MenuButton menuButton = new MenuButton();
                menuButton.setText(item.getName());
                menuButton.setExternalLink(mUrl);

                Intent intent = new Intent(this, JSWebActivity.class);
                intent = new Intent(this, TBSWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MenuButton", menuButton);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showLongToast(this, "暂无数据");
            }

        } else if (item.getType() == 1) {
            // targetId 1 opens the sea weather screen and targetId 2 opens a nearby search; any
            // other targetId starts nothing.
            if (item.getTargetId() == 1) {
                Intent intent = new Intent(this, SeaAreaWeatherActivity.class);
                MenuButton menuButton = new MenuButton();
                menuButton.setText(item.getName());
                intent.putExtra("MenuButton", menuButton);
                startActivity(intent);
            } else if (item.getTargetId() == 2) {
                // An all-digit url is treated as a place code: " 42 " trims to "42" and goes to
                // NearbyActivity, while a null or non-numeric url opens NaviActivity in
                // near-search mode.
                if (item.getUrl() != null && item.getUrl().trim().matches("^\\d+$")) {
                    Location location = LocationService.getInstance().getCurrentLocation();
                    // With no current fix, latitude and longitude fall back to 0, so the lon and
                    // lat extras are always present. Both are sent as strings.
                    if (location == null) {
                        location = new Location("");
                        location.setLatitude(0.0f);
                        location.setLongitude(0.0f);
                    }
                    Intent intent = new Intent(this, NearbyActivity.class);
                    intent.putExtra("code", item.getUrl().trim());
                    intent.putExtra("lon", location.getLongitude() + "");
                    intent.putExtra("lat", location.getLatitude() + "");
                    startActivity(intent);
                    //附近地点

                } else {
                    Intent intent = new Intent(this, NaviActivity.class);
                    intent.putExtra("search_type", "SEARCH_NEAR");
                    startActivity(intent);
                }
            }
        } else if (item.getType() == 3) {
            // The function code selects a screen class from AppConstants.ACTIVITY_CLASSES. A null
            // or unknown code only writes an error to FileLogger, and no screen opens.
            if (item.getFunctionCode() != null
                    && AppConstants.ACTIVITY_CLASSES.containsKey(item.getFunctionCode())) {
                Intent intent = new Intent(this, AppConstants.ACTIVITY_CLASSES.get(item.getFunctionCode()));
                MenuButton menuButton = new MenuButton();
                menuButton.setText(item.getName() == null ? "" : item.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("MenuButton", menuButton);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                FileLogger.error("sWeb", "未找到功能代码"
                        + (item.getFunctionCode() == null ? "" : item.getFunctionCode()) + "对应的Activity");
            }
        }

    }

    /**
     * Pager adapter with one page per query type; each page is a four-column grid of that type's
     * child list, of which setMenuItems keeps at most eight.
     */
    class TypePagerAdapter extends PagerAdapter {
        private List<QueryType> pageItems;
        private LayoutInflater inflater;
        private Context context;

        public TypePagerAdapter(Context context, List<QueryType> pageItems) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.pageItems = pageItems;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(R.layout.type_viewpager_item_layout, null);
            RecyclerView realGridView = contentView.findViewById(R.id.type_rv);
            MenuAdapter adapter = new MenuAdapter(context);
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 4);
            realGridView.setNestedScrollingEnabled(false);
            realGridView.setLayoutManager(gridLayoutManager);

            realGridView.setAdapter(adapter);
            // position is within getCount, so pageItems.get cannot go out of range here.
            adapter.setMenuItems(pageItems.get(position).getChildList());
            contentView.setTag(position);
            container.addView(contentView);
            return contentView;
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view itself is the key returned by instantiateItem, so identity is enough
            // to match them.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy keeps the container from piling up pages as the user
            // swipes.
            container.removeView((View) object);
        }
    }

    /**
     * Used by both the recent grid and every pager page. As an inner class it sends each click to
     * this activity's onMenuItemClick.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

        /**
         * Null until setMenuItems is called; getItemCount treats null as an empty list.
         */
        private List<QueryMenuItem> menuItems;
        private Context context;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.home_adapter_item_layout, null);
            MenuAdapter.ViewHolder viewHolder = new MenuAdapter.ViewHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set in onBindViewHolder, because this
                    // listener is created once per holder while the holder is rebound to other
                    // positions.
                    int pos = (int) view.getTag();
                    String name = menuItems.get(pos).getName();
                    Map<String, String> params = new HashMap<>();
                    params.put("item", name);
                    // Reports a "QueryType" analytics event with the tapped entry's name before
                    // acting on the entry.
                    MobclickAgent.onEvent(ComprehensiveQueryActivity.this, "QueryType", params);

                    onMenuItemClick(menuItems.get(pos));
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MenuAdapter.ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            holder.homeMenuTv.setText(menuItems.get(position).getName());
            Glide.with(context).load(menuItems.get(position).getIcon()).centerCrop().crossFade().into(holder.homeImg);
        }

        @Override
        public int getItemCount() {
            return menuItems == null ? 0 : menuItems.size();
        }

        public void setMenuItems(List<QueryMenuItem> menuItems) {
            // Lists longer than eight are copied down to their first eight entries: twelve items
            // leave items 0 to 7. Shorter lists, or null, are stored as given.
            if (menuItems != null && menuItems.size() > 8) {
                List<QueryMenuItem> items = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    items.add(menuItems.get(i));
                }
                this.menuItems = items;
            } else {
                this.menuItems = menuItems;
            }
            // Full refresh, since the whole list may have been replaced.
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_img)
            ImageView homeImg;
            @BindView(R.id.home_menu_tv)
            TextView homeMenuTv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills homeImg and homeMenuTv through the matching generated ViewHolder binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
