/*
 * Drives a pull-to-refresh screen with an auto-scrolling banner pager and its dot indicators, a
 * column of news item views, and three menu shortcuts. Callers push content in through
 * setBannerData, setNewsData and setMenusData. Actions go out two ways: pull refresh and load more
 * go through dispatchItemClick as 2 and 1, while link, news and menu opens go to the single
 * QueryListener set with setBannerOrNewsListener. Banner taps of content type "1" start an
 * Activity directly. URLs built here get the stored "token" preference appended as a query
 * parameter.
 */
package com.android.jietian.seaeasily.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.home.NewsItemView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.pullView.PullToRefreshLayout;
import com.android.jietian.seaeasily.adapter.ViewPagerAdapter;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JNewsItem;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QueryView extends BaseLinearLayout {

    private RelativeLayout bannerLayout;// banner布局
    private AutoScrollViewPager bannerPager;//banner
    private LinearLayout dotLayout;//dot布局
    private LinearLayout newsHolder;//资讯容器
    /**
     * The dot now highlighted; onPageSelected resets it to the default look before it highlights
     * the dot for the new page.
     */
    private Button currentDot;
    private PullToRefreshLayout refreshLayout;
    /**
     * Kept so each banner's click handler can use its view id as an index into this list.
     */
    private List<JBanner.Banner> bannerList;
    private LinearLayout llNewNotification,llNewHelp,llNewWeather;

    /**
     * Name and URL pairs for the three shortcuts, filled by setMenusData; a tap is ignored while
     * its name or URL is still null.
     */
    private String notificationName,helpName,weatherName,notificationUrl,helpUrl,weatherUrl;

    /**
     * Every use is null-checked, so with no listener set, link, news and menu taps do nothing.
     */
    public QueryListener listener2;

    public QueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryView(Context context) {
        super(context);
    }

    public QueryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bannerLayout = (RelativeLayout) findView(R.id.rl_banner_n);
        bannerPager = (AutoScrollViewPager) findView(R.id.avp_ad_n);
        dotLayout = (LinearLayout) findView(R.id.ll_dot_n);
        newsHolder = (LinearLayout) findView(R.id.ll_news_holder_n);
        refreshLayout = (PullToRefreshLayout) findView(R.id.pl_layout);

        llNewNotification = (LinearLayout) findView(R.id.ll_new_notification);
        llNewHelp = (LinearLayout) findView(R.id.ll_new_help);
        llNewWeather = (LinearLayout) findView(R.id.ll_new_weather);
    }

    @Override
    protected void initEvents() {

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling down sends 2 (refresh) and pulling up sends 1 (load more); the owner
                // answers through setRefreshState and setLoadMoreState.
                dispatchItemClick(2);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                dispatchItemClick(1);
            }
        });

        llNewNotification.setOnClickListener(this);
        llNewHelp.setOnClickListener(this);
        llNewWeather.setOnClickListener(this);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dot i stands for page i. When no dot exists at the new position, the old dot is
                // still reset, so no dot stays highlighted.
                if (currentDot!=null){
                    currentDot.setBackgroundResource(R.drawable.time_point_default);
                }
                if (dotLayout!=null) {
                    if (dotLayout.getChildAt(position)!=null) {
                        Button b = (Button) dotLayout.getChildAt(position);
                        b.setBackgroundResource(R.drawable.time_point_seleted);
                        currentDot = b;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.view_query;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R	.id.ll_new_notification:
                // Each shortcut forwards only when the listener, name and URL are all set; the URL
                // is the one setMenusData may have extended with query parameters.
                if (listener2 != null&&notificationName != null&&notificationUrl != null) {
                    listener2.onMenuItemClick(notificationName, notificationUrl);
                }
                break;
            case R	.id.ll_new_help:
                if (listener2 != null&&helpName != null&&helpUrl != null) {
                    listener2.onMenuItemClick(helpName, helpUrl);
                }
                break;
            case R	.id.ll_new_weather:
                if (listener2 != null&&weatherName != null&&weatherUrl != null) {
                    listener2.onMenuItemClick(weatherName, weatherUrl);
                }
                break;

        }
    }
    /*
     * 资讯点击
     */
    private NewsItemView.OnNewsItemClickListener newsItemListener = new NewsItemView.OnNewsItemClickListener() {
        // Routes a news tap by content type: "2" opens the link, or shows a toast when it is
        // empty; "1" passes the news id; "3" opens the link with the token added. Other types do
        // nothing. A null item or msg sends onLinkOpen(null, null), so the listener must accept
        // nulls.
        @Override
        public void onItemClick(JNewsItem item) {
            if (item != null&&item.getMsg() != null) {
                //a.跳转外部链接
                if (item.getMsg().getContentType().equals("2")) {//链接地址字段为空提示
                    if (StringUtils.isEmpty(item.getMsg().getLink())) {
                        ToastUtil.showShortToast("链接地址为空");
                    } else {
                        if (listener2 != null) {
                            listener2.onLinkOpen(item.getMsg().getTitle(),item.getMsg().getLink());
                        }
                    }
                }
                //b.跳转app内部页面
                else if (item.getMsg().getContentType().equals("1")) {
                    if (listener2 != null) {
                        listener2.onNewsItemClicked(item.getId());
                    }
                }
                else if (item.getMsg().getContentType().equals("3")) {
                    // A link L becomes L + "?token=" + the stored token.
                    String url = item.getMsg().getLink() + "?" + "token="
                            + ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
                    if (listener2 != null) {
                        listener2.onLinkOpen(item.getMsg().getTitle(), url);
                    }
                }
            }else {
                if (listener2 != null) {
                    listener2.onLinkOpen(null, null);
                }
            }
        }
    };

    /**
     * 设置banner数据
     * */
    public void setBannerData(List<JBanner.Banner> banners){
        // The list is stored even when null or empty; in that case nothing else changes, and the
        // views from an earlier call stay as they were.
        bannerList = banners;
        if (banners != null&&!banners.isEmpty()){
            /**去掉背景并适配图片banner图片  **/
            bannerLayout.setBackgroundResource(R.color.transparent);
            List<View> bannerViews = new ArrayList<>();
            // The context is cast to Activity to read the screen width, so this view must be
            // created with an Activity context.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Each image is loaded at full screen width and 200dp high, and FIT_XY then stretches
            // it to the view.
            int height = DensityUtil.dpToPx(200, context);
            for (int i = 0; i < banners.size(); i++){
                ImageView banner = new ImageView(context);
                // The view id is set to the list index 0..n-1, and setBannerClickListeners reads
                // it back to find the matching banner.
                banner.setId(i);
                banner.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(banners.get(i).getTitleImage())
                        .override(width, height)
                        .into(banner);
                bannerViews.add(banner);
            }

            // The adapter and click handlers are set before the scroll settings that follow.
            bannerPager.setAdapter(new ViewPagerAdapter(bannerViews));
            setBannerClickListeners(bannerViews);


            bannerPager.a();
            // 设置滚动间隔时间
            bannerPager.setInterval(2000);
            // 设置切换方向
            bannerPager.setDirection(1);
            // 设置无限循环方式
            bannerPager.setCycle(true);
            // 设置滑动一页的速率因子
            bannerPager.setSwipeScrollDurationFactor(1.0);
            // 滑动时停止滚动
            bannerPager.setStopScrollWhenTouch(true);

            //设置滚动边界模式
            bannerPager.setSlideBorderMode(2);
            //设置滚动边界动画
            bannerPager.setBorderAnimation(true);

            //添加轮播dot
            Bitmap dot = BitmapFactory.decodeResource(getResources(), R.drawable.time_point_default);
            // One dot per banner, sized to the decoded dot bitmap with a 5dp left margin. The
            // first dot starts highlighted and becomes currentDot, to match page 0.
            for (int i = 0; i < bannerViews.size(); i++){
                FileLogger.info("sBanner", "添加dot");
                Button b = new Button(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot.getWidth(), dot.getHeight());
                lp.setMargins(DensityUtil.dpToPx(5, context), 0, 0, 0);
                b.setLayoutParams(lp);
                if (i == 0) {
                    currentDot = b;
                    b.setBackgroundResource(R.drawable.time_point_seleted);
                } else {
                    b.setBackgroundResource(R.drawable.time_point_default);
                }
                dotLayout.addView(b);
            }

        }

    }

    /**
     * 设置banner点击事件
     * */
    private void setBannerClickListeners(List<View> bannerViews){
        // Each handler reads its view's id when tapped and looks that index up in bannerList, so
        // the list must still be the one the views were built from.
        for (int i = 0; i < bannerViews.size(); i++) {
            final View bannerView = bannerViews.get(i);
            bannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = bannerView.getId();
                    onBannerClicked(bannerList.get(position));
                }
            });
        }

    }

    private void onBannerClicked(JBanner.Banner banner){

        //a.跳转app内部页面
        if (banner.getContentType() != null&&banner.getContentType().equals("1")) {
            if (AppConstants.ACTIVITY_CLASSES.containsKey(banner.getFunctionCode())) {
                //获取对应功能代码所对应的Activity
                Intent intent = new Intent(context, AppConstants.ACTIVITY_CLASSES.get(banner.getFunctionCode()));
                MenuButton mb = new MenuButton();
                mb.setText(banner.getName() == null ? "" : banner.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("MenuButton", mb);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            else {
                FileLogger.error("sBanner", "未找到功能代码" +
                        (banner.getFunctionCode() == null ? "" : banner.getFunctionCode()) +
                        "对应的Activity");
            }
        }
        //b.跳转app外部页面
        else if (banner.getContentType() != null&&banner.getContentType().equals("2")) {
            // Type "2" needs the listener; without one the tap does nothing.
            if (listener2!=null) {
                //获取url
                String url = banner.getLinkUrl() == null ? "" : banner.getLinkUrl();
                // A null link becomes "", so the result is L + "?" + current time in milliseconds
                // + "&token=" + the stored token.
                url = url + "?" + Calendar.getInstance().getTimeInMillis();
                url = url + "&token=" + ConfigPreferences.getInstance(context).getString2("token");
                String title = banner.getName() == null ? "" : banner.getName();
                listener2.onLinkOpen(title,url);
            }
        }
        else if (banner.getContentType() != null&&banner.getContentType().equals("3")) {
        }
    }

    /**
     * 设置资讯
     * @param newsList 资讯
     * */
    public void setNewsData(List<JNewsItem> newsList){
        // Appends to the existing items rather than replacing them, so call clearNewsData first
        // when reloading. Null items and items with no msg are skipped.
        if (newsList != null&&!newsList.isEmpty()){
            for (JNewsItem item : newsList){
                if (item !=null&&item.getMsg() != null){

                    //实例化资讯条目
                    NewsItemView nItemView = new NewsItemView(context);
                    nItemView.setNewsItem(item);

                    //在该控件中显示
                    newsHolder.addView(nItemView);
                    // Every item shares newsItemListener, so a news tap reaches listener2 through
                    // the type routing above.
                    nItemView.setOnItemClickListener(newsItemListener);
                }
            }
        }
    }

    /*清空资讯数据*/
    public void clearNewsData(){
        // Removes every news view; banners and shortcuts are untouched.
        newsHolder.removeAllViews();
    }




    /*
     * 加载更多的状态
     * */
    public void setLoadMoreState(int state){
        // Forwards the load-more state to the pull layout, or does nothing when the layout is
        // missing.
        if (refreshLayout != null){
            refreshLayout.setLoadMoreState(state);
        }

    }

    /*
     * 刷新的状态
     * */
    public void setRefreshState(int state){
        // Forwards the refresh state to the pull layout, or does nothing when the layout is
        // missing.
        if (refreshLayout != null){
            refreshLayout.setRefreshState(state);
        }

    }

    /**
     * Scans the whole list; a later entry with the same code overwrites the earlier pair, and
     * other codes are ignored. For type 2 with URL U, id 7 and name N, helpUrl becomes
     * U?token=<token>&pid=7&code=YU_YE_ZHU_SHOU&title=N.
     */
    public void setMenusData(List<QueryMenuItem> portList){
        for (int i =0;i<portList.size();i++){
            //提示告示
            if (portList.get(i).getCode().equals("YU_ZHENG_GONG_GAO")){
                this.notificationName = portList.get(i).getName();
                this.notificationUrl = portList.get(i).getUrl();
                // A null or empty URL is kept as it is; any type other than 2 also keeps the raw
                // URL.
                if (notificationUrl != null && !TextUtils.isEmpty(notificationUrl)){
                    if (portList.get(i).getType() == 2){//url跳转
                        notificationUrl = notificationUrl +"?"+"token="+
                                ConfigPreferences.getInstance(context).getString2("token");
                        notificationUrl = notificationUrl +"&pid="+portList.get(i).getId()+
                                "&code="+(portList.get(i).getCode() == null ? "" : portList.get(i).getCode());
                        notificationUrl = notificationUrl +"&title="+(notificationName == null ? "" : notificationName);
                        // Logs the raw URL from the item, not the one built above.
                        FileLogger.info("菜单点击1:"+portList.get(i).getUrl());
                    }
                }
            }

            //渔业助收
            if (portList.get(i).getCode().equals("YU_YE_ZHU_SHOU")){
                this.helpName = portList.get(i).getName();
                this.helpUrl = portList.get(i).getUrl();
                if (helpUrl != null && !TextUtils.isEmpty(helpUrl)){
                    if (portList.get(i).getType() == 2){//url跳转
                        helpUrl = helpUrl +"?"+"token="+
                                ConfigPreferences.getInstance(context).getString2("token");
                        helpUrl = helpUrl +"&pid="+portList.get(i).getId()+
                                "&code="+(portList.get(i).getCode() == null ? "" : portList.get(i).getCode());
                        helpUrl = helpUrl +"&title="+(helpName == null ? "" : helpName);
                        FileLogger.info("菜单点击2:"+portList.get(i).getUrl());
                    }
                }
            }

            //海况气象
            if (portList.get(i).getCode().equals("HAI_KUANG_QI_XIANG")){
                this.weatherName = portList.get(i).getName();
                this.weatherUrl = portList.get(i).getUrl();

                if (weatherUrl != null && !TextUtils.isEmpty(weatherUrl)){
                    if (portList.get(i).getType() == 2){//url跳转
                        weatherUrl = weatherUrl +"?"+"token="+
                                ConfigPreferences.getInstance(context).getString2("token");
                        weatherUrl = weatherUrl +"&pid="+portList.get(i).getId()+
                                "&code="+(portList.get(i).getCode() == null ? "" : portList.get(i).getCode());
                        weatherUrl = weatherUrl +"&title="+(weatherName == null ? "" : weatherName);
                        FileLogger.info("菜单点击3:"+portList.get(i).getUrl());
                    }
                }
            }


        }
    }


    /**
     * onLinkOpen takes a title and a full URL, both null for an unusable news tap.
     * onNewsItemClicked takes a type "1" news id, and onMenuItemClick takes a shortcut's name and
     * URL.
     */
    public interface QueryListener {
        void onLinkOpen(String title,String url);
        void onNewsItemClicked(int id);

        void onMenuItemClick(String title, String url);
    }

    /**
     * 设置banner点击监听器
     * @param listener banner点击监听
     * */
    public void setBannerOrNewsListener(QueryListener listener){
        // One listener serves banners, news and menu shortcuts, so setting a new one replaces it
        // for all three.
        listener2 = listener;
    }

}
