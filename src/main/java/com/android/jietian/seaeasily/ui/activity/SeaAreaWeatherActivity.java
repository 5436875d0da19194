/*
 * Runs the sea-area fine forecast screen. It hosts a map view whose lifecycle calls it passes on,
 * plus a radio group that switches between simple mode (1) and specialty mode (2). Both modes go
 * through one lazily created AreaForecastMapControl. That control reports back through a
 * TimeaxisListener, which fills the shared timeBeans list behind a slide-out timeline, and through
 * an OnMapSingleClick, which opens either a bottom chart fragment or a text table dialog. The
 * timeline panel moves through four panelState values, set by toggleTimeline and by its
 * animation's end. A share button opens a Umeng share board with extra copy-link, system-share and
 * feedback buttons.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.FragmentTransaction;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.ui.seaarea.AreaForecastMapControl;
import com.android.jietian.seaeasily.ui.seaarea.BaseFragmentActivity;
import com.android.jietian.seaeasily.ui.seaarea.OnClickJumpVipListener;
import com.android.jietian.seaeasily.ui.seaarea.TextTableDialog;
import com.android.jietian.seaeasily.ui.seaarea.adapter.OnTimePointClick;
import com.android.jietian.seaeasily.ui.seaarea.adapter.TimeLineStrAdapter;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;
import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;
import com.android.jietian.seaeasily.ui.seaarea.fragment.AreaForecastBottomFragment;
import com.android.jietian.seaeasily.ui.seaarea.listener.OnCloseListener;
import com.android.jietian.seaeasily.ui.seaarea.listener.OnMapSingleClick;
import com.android.jietian.seaeasily.ui.seaarea.listener.TimeaxisListener;
import com.android.jietian.seaeasily.View.GestureLayout;
import com.android.jietian.seaeasily.ui.seaarea.view.ShowTipsBuilder;
import com.android.jietian.seaeasily.ui.seaarea.view.ShowTipsView;
import com.android.jietian.seaeasily.ui.seaarea.view.ShowTipsViewInterface;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：控制海区精细化单页
 */
public class SeaAreaWeatherActivity extends BaseFragmentActivity {

    /**
     * Filled only by the TimeaxisListener's onShowUpdateTime, which prefixes the time string with
     * "更新:".
     */
    @BindView(R.id.update_time_tv)
    TextView updateTimeTv;
    @BindView(R.id.simple_rb)
    RadioButton simpleRb;
    @BindView(R.id.specialty_rb)
    RadioButton specialtyRb;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Found with findViewById in bindListeners instead of through a ButterKnife binding, so it is
     * null until bindListeners has run.
     */
    private TextView moreInfoTv;

    /**
     * Package whose launcher intent is looked up when the more-info text is tapped; if it
     * resolves, that app is opened instead of the web page.
     */
    private static final String seaPassPackage = "com.grassinfo.android.seapass";
    private String sectionName = "海域精细化";
    @BindView(R.id.mode_tv)
    TextView modeTv;
    @BindView(R.id.insduction_img)
    ImageView insductionImg;
    @BindView(R.id.date_time_tv)
    TextView dateTimeTv;
    @BindView(R.id.sea_area_view)
    View seaAreaView;
    @BindView(R.id.copy_right_tv)
    TextView copyRightTv;
    @BindView(R.id.btn_center_img)
    ImageView btnCenterImg;
    @BindView(R.id.timeline_btn)
    LinearLayout timelineBtn;
    @BindView(R.id.timeline_lv)
    ListView timelineLv;
    @BindView(R.id.weather_situation_Tv)
    TextView weatherSituationTv;
    @BindView(R.id.time_axis_rl)
    RelativeLayout timeAxisRl;
    @BindView(R.id.timeline_ll)
    GestureLayout timelineLl;
    @BindView(R.id.mode_rg)
    RadioGroup modeRg;
    @BindView(R.id.bottom_fragment_content)
    RelativeLayout bottomFragmentContent;
    @BindView(R.id.progressBar_ll)
    LinearLayout progressBarLl;
    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Set once, in commonInit, from the MapView; the null check there keeps a second call from
     * replacing it or re-applying the UI settings.
     */
    private AMap aMap;
    /**
     * Timeline panel state: 1 means open, 2 means animating open, 3 means closed and 4 means
     * animating closed. toggleTimeline sets 2 or 4 before animating, and the animation end settles
     * 2 to 1 and 4 to 3.
     */
    private int panelState = 1;
    /**
     * Mirrors the checked radio button, 1 for simple and 2 for specialty; the timeline callbacks
     * act only while this is 2.
     */
    private int mode;
    /**
     * One control shared by both modes; setupSimpleMap and setupSpecialtyMap each create it on
     * first use and otherwise just reconfigure it.
     */
    private AreaForecastMapControl mapControl;
    /**
     * The same list instance is handed to the adapter, so updates must clear and refill it in
     * place rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<TimeBean> timeBeans;
    private TimeLineStrAdapter timeLineAdapter;


    //分享的参数
    private static final String shareUrl = "http://share.app.example/hexFish/0.8.1/publish/share.html";

    //分享的描述
    private static final String shareDescription = "智能导航，语音播报；官方海图，实时更新；海洋气象，通航信息……";
    /**
     * Taken from the launching intent in isCommonShow; initTitleAndList reads its text for the
     * title, so it has to be stored before that runs.
     */
    private MenuButton menuButton;
    /**
     * Created on the first text-table tap and reused after that, so only the first show goes
     * through build().
     */
    private TextTableDialog textTableDialog;
    /**
     * Picks between initCommonData and initUnCommonData each time a map mode is set up.
     */
    private boolean isCommon = true;

    @OnClick(R.id.left_img)
    void onBackHome() {
        finish();
    }

    @Override
    protected String getTestKey() {
        return "sea_weather";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sea_fine_layout;
    }


    /**
     * Slides the timeline 70dp to the left or back, and turns the center arrow 180 degrees with
     * it. For example, if dip2px returns 210 for 70dp, closing translates from 0 to -210 px and
     * opening translates from -210 to 0.
     */
    private void toggleTimeline() {
        float toAngle = 0.0f, fromAngle = 0.0f;
        int fromX = 0, toX = 0;
        // Closing (state 1) animates from the resting spot to the hidden offset. Opening (state 3)
        // starts at the hidden offset and the rotated angle, and animates back to zero.
        if (panelState == 1) {
            toX = -DensityUtil.dip2px(70, this);
            toAngle = 180.0f;
        } else if (panelState == 3) {
            // The container must be made visible before the slide-in starts, because the end of
            // the previous close set it to GONE.
            timeAxisRl.setVisibility(View.VISIBLE);
            fromX = -DensityUtil.dip2px(70, this);
            fromAngle = 180.0f;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setDuration(500);
        // Fill-after holds the panel at its end offset until onAnimationEnd clears it, so it does
        // not snap back during the 500 ms run.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Settles the in-between state. An opening run (2) becomes open (1). A closing run
                // (4) becomes closed (3) and hides the container, so clearing the animation does
                // not bring the panel back into view.
                if (panelState == 2)
                    panelState = 1;
                else if (panelState == 4) {
                    panelState = 3;
                    timeAxisRl.setVisibility(View.GONE);
                }
                // Drops the held transform. After opening the end offset is zero anyway, and after
                // closing the container is already GONE.
                timelineLl.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Pivots on the image's own center, 0.5 by 0.5 relative to itself, so the arrow flips in
        // place. Fill-after keeps it flipped, since this animation is never cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(fromAngle, toAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);

        // The state is switched to its in-between value before the animation starts, so
        // onAnimationEnd knows which way the run went. Any state other than 3 is treated as a
        // close and becomes 4.
        if (panelState == 3) {
            panelState = 2;
            timelineLl.startAnimation(translateAnimation);
            btnCenterImg.startAnimation(rotateAnimation);
        } else {
            panelState = 4;
            timelineLl.startAnimation(translateAnimation);
            btnCenterImg.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected boolean isCommonShow() {
        // 获取MenuButton
        MenuButton menuButton = (MenuButton) getIntent().getSerializableExtra("MenuButton");
        // Stores the MenuButton extra for the title, then always returns true.
        this.menuButton = menuButton;
        return true;
    }


    @Override
    protected void commonInit(Bundle savedInstanceState) {
        // bindListeners has to run first. initTitleAndList checks the simple radio button, and
        // only a listener that is already registered turns that into switchToSimpleMode.
        bindListeners();
        initTitleAndList();
        // Passes the saved state on to the MapView, as the map view's lifecycle calls require. The
        // AMap is fetched from it just below.
        mapView.onCreate(savedInstanceState);
        FileLogger.debug("sWeather", "高德地图oncreate");
        // Scale controls are turned on; rotate gestures and the zoom buttons are turned off.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象 
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    protected void unCommonInit(Bundle savedInstanceState) {
        bindListeners();
        initTitleAndList();
        showOpenVipDialog(new OnClickJumpVipListener() {
            @Override
            public void onClick() {

            }
        });
        // The tip mask is shown only while the "are_forecast_mask" preference is unset.
        // showMaskTips saves it once the tip is dismissed.
        if (ConfigPreferences.getInstance(this).getString2("are_forecast_mask") == null) {
            showMaskIfNeeded();
        }
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is passed on to the MapView after the super call, so the map
        // pauses, resumes, saves and frees itself along with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    private void initTitleAndList() {
        // Dereferences the MenuButton saved by isCommonShow.
        titleTv.setText(this.menuButton.getText());
        View view = new View(this);
        view.setMinimumHeight(DensityUtil.dip2px(20, this));
        // A blank 20dp header gives the timeline list top padding. It is added here, before
        // ensureTimeLineAdapter calls setAdapter, which older ListView versions require for
        // headers.
        timelineLv.addHeaderView(view);
        mode = 1;
        // Checking the button fires the group's change listener, which sets mode 1 and runs
        // switchToSimpleMode, building the adapter and the map control.
        simpleRb.setChecked(true);
    }

    private void bindListeners() {
        moreInfoTv = (TextView) findViewById(R.id.weather_situation_more);
        // Swipes toggle the panel only from a settled state: close from open (1), open from closed
        // (3). Swipes are ignored mid-animation, while taps on timelineBtn toggle in any state.
        timelineLl.setOnFlingListener(new GestureLayout.OnFlingListener() {
            @Override
            public void onSwipe(GestureLayout.SwipeDirection action) {
                if (action == GestureLayout.SwipeDirection.CLOSE && panelState == 1) {
                    toggleTimeline();
                } else if (action == GestureLayout.SwipeDirection.OPEN && panelState == 3) {
                    toggleTimeline();
                }
            }
        });
        insductionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInstrucDialog(R.drawable.area_forecas_introduce);
            }
        });
        // Sets mode before switching, so callbacks that arrive during the switch already see the
        // new mode.
        modeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.specialty_rb:
                        mode = 2;
                        switchToSpecialtyMode();
                        break;
                    case R.id.simple_rb:
                        mode = 1;
                        switchToSimpleMode();
                        break;
                }
            }
        });
        timelineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTimeline();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeaAreaWeatherActivity.this, FeedbackActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("type_name", "海区气象");
                startActivity(intent);
            }
        });
        moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SeaAreaWeatherActivity.this, "MoreInfo");
                PackageManager packageManager = getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. In that case the code falls through to the web page.
                Intent intent = packageManager.getLaunchIntentForPackage(seaPassPackage);
                if (intent != null) {
                    startActivity(intent);
                    return;
                }

                // Builds a temporary MenuButton for TBSWebActivity, carrying a title and an
                // external download link, together with a "noToken" flag in the same bundle.
                MenuButton menuButton = new MenuButton();
                menuButton.setText("欢迎体验海上通");
                menuButton.setExternalLink("http://a.app.qq.com/o/simple.jsp?pkgname=com.grassinfo.android.seapass&from=singlemessage");
                Intent intent1 = new Intent(SeaAreaWeatherActivity.this, TBSWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("noToken", "no_there_are");
                bundle.putSerializable("MenuButton", menuButton);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        });
        //分享按钮
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share board opens at the bottom, with circular item backgrounds, a cancel
                // button labelled "取消" and no title.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);//显示位置
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);//九宫格形状
                config.setCancelButtonVisibility(true);//取消按钮
                config.setTitleVisibility(false);//隐藏分享面板标题
                config.setCancelButtonText("取消");//取消按钮取个名字
                //分享链接
                shareImage = new UMImage(SeaAreaWeatherActivity.this, R.mipmap.ic_launcher);
                // The launcher icon serves as both the image and its thumbnail. It is then used as
                // the thumb for the web and mini-program media below.
                shareImage.setThumb(new UMImage(SeaAreaWeatherActivity.this, R.mipmap.ic_launcher));
                webMedia = new UMWeb(shareUrl);
                // The title is read from the title view on each click, so shares reuse the screen
                // title taken from the MenuButton.
                webMedia.setTitle(titleTv.getText().toString());
                webMedia.setThumb(shareImage);
                webMedia.setDescription(shareDescription);

                // 微信小程序
                miniMedia = new UMMin(shareUrl);
                // Mini-program media used only for the WEIXIN platform in shareBoardListener. It
                // gets its own description and the page path "pages/weather/weather".
                miniMedia.setThumb(shareImage);
                miniMedia.setTitle(titleTv.getText().toString());
                miniMedia.setDescription("智能导航，语音播报；渔场气象，台风预报；官方海图，碍拖提醒……");
                // 小程序页面路径和原始ID
                miniMedia.setPath("pages/weather/weather");
                miniMedia.setUserName("YOUR_MINIPROGRAM_USERNAME");

                // The four platforms come first, then three custom buttons. Each button's second
                // argument is the keyword that shareBoardListener matches when that button is
                // tapped.
                new ShareAction(SeaAreaWeatherActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .addButton("意见反馈", "umeng_sharebutton_edit", "umeng_sharebutton_edit", "umeng_sharebutton_edit")
                        .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .addButton("更多", "umeng_sharebutton_sysytem", "umeng_socialize_more", "umeng_socialize_more")
                        .setShareboardclickCallback(shareBoardListener)
                        .open(config);
            }
        });
    }


    /**
     * These three fields are rebuilt on every share-button click and then read by
     * shareBoardListener, so they are null until the board has been opened at least once.
     */
    private UMImage shareImage; //首页Logo

    private UMWeb webMedia;//分享链接
    private UMMin miniMedia;//分享小程序

    //分享的监听事件
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null SHARE_MEDIA means a custom button was tapped. The button is told apart by the
            // keyword passed to addButton.
            if (share_media == null) {
                // 根据自定义按钮的关键字进行点击判断
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    //复制链接
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies a fixed share link to the clipboard, not the shareUrl used by the web
                    // media.
                    cmb.setText("http://share.app.example/Epage1_0/share.html");
                    ToastUtil.showLongToast(SeaAreaWeatherActivity.this, "已复制到剪切板");

                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_sysytem")) {
                    //系统分享
                    shareApp();

                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_edit")) {
                    //意见反馈
                    Intent intent1 = new Intent(SeaAreaWeatherActivity.this, FeedbackActivity.class);
                    intent1.putExtra("type", 1);
                    intent1.putExtra("type_name", "海区气象");
                    startActivity(intent1);
                }

            } else {

                // The enum's toString is compared with "WEIXIN", so only the WeChat friend target
                // gets the mini-program card; every other platform gets the web link.
                if (share_media.toString().equals("WEIXIN")) { //如果是微信分享，就分享小程序

                    new ShareAction(SeaAreaWeatherActivity.this)
                            .setCallback(umShareListener)
                            .withMedia(miniMedia)
                            .setPlatform(share_media)     //最后设置平台
                            .share();     //分享

                } else {
                    new ShareAction(SeaAreaWeatherActivity.this)
                            .setCallback(umShareListener)
                            .withMedia(webMedia)
                            .setPlatform(share_media)     //最后设置平台
                            .share();     //分享
                }
            }

        }

    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reports success for any platform with a short toast; onStart and onCancel do
            // nothing.
            Log.d("plat", "platform" + platform);

            Toast.makeText(SeaAreaWeatherActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SeaAreaWeatherActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is checked for null before its message and cause are logged.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getMessage());
                Log.e("SHARE_MEDIA", "throw:" + t.getCause());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 系统分享
     */
    private void shareApp() {
        // Sends the fixed share page link as plain text through the system chooser, for the "更多"
        // custom button.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://share.app.example/hexFish/0.8.1/publish/share.html");
        // createChooser makes the picker appear every time, with the given recommendation text as
        // its title.
        startActivity(Intent.createChooser(sendIntent, "“e航海渔业版”智能导航不错，推荐给你："));
    }


    private void switchToSimpleMode() {
        // Simple mode hides the timeline. The adapter is still created, so a later switch to
        // specialty mode finds it ready.
        timelineLl.setVisibility(View.GONE);
        ensureTimeLineAdapter();
        setupSimpleMap();
        // Closes the bottom chart only if it exists and is open; it is never created while staying
        // in simple mode.
        if (bottomFragment != null && bottomFragment.isOpen)
            bottomFragment.closeBottomPlot();

    }

    private void switchToSpecialtyMode() {
        timelineLl.setVisibility(View.VISIBLE);
        ensureTimeLineAdapter();
        setupSpecialtyMap();
        setupBottomFragment();
    }

    private void ensureTimeLineAdapter() {
        // Both the list and the adapter are created only once. Later calls are no-ops, so the
        // adapter keeps its reference to this same list.
        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        }
        if (timeLineAdapter == null) {
            timeLineAdapter = new TimeLineStrAdapter(this, timeBeans, new OnTimePointClick() {
                @Override
                public void onClick(int position) {
                    // The tapped position indexes timeBeans directly. Nothing happens if the map
                    // control has not been made yet.
                    if (mapControl != null)
                        mapControl.selectDateTime(timeBeans.get(position).getDate());
                }
            });
            timelineLv.setAdapter(timeLineAdapter);
        }
    }

    private TimeaxisListener createTimeaxisListener() {
        return new TimeaxisListener() {
            @Override
            public void onGetTimeListSuccess(List<TimeBean> listTime) {
                //精细化模式默认显示时间轴
                if (mode == 2 && listTime != null && listTime.size() > 0) {
                    // Replaces the contents in place, only in specialty mode and only for a
                    // non-empty result. A null or empty list leaves the old entries and the
                    // visibility unchanged.
                    timeBeans.clear();
                    timeBeans.addAll(listTime);
                    timeLineAdapter.notifyDataSetChanged();
                    timelineLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSelectItem(int position) {
                if (mode == 2) {
                    // Marks the chosen entry, then opens and shows every entry sharing its index
                    // value. For example, if positions 2, 3 and 4 all have index 1 and position 3
                    // is selected, all three become open and visible, and the list scrolls to
                    // position 3.
                    timeBeans.get(position).setSelect(true);
                    int index = timeBeans.get(position).getIndex();
                    for (TimeBean t :
                            timeBeans) {
                        if (t.getIndex() == index) {
                            t.setOpen(true);
                            t.setVisiable(true);
                        }
                    }
                    timeLineAdapter.notifyDataSetChanged();
                    timelineLv.smoothScrollToPosition(position);
                }
            }


            @Override
            public void onShowUpdateTime(String timeStr) {
                // The time string is shown in either mode, because this callback does not check
                // mode.
                updateTimeTv.setText("更新:" + timeStr);
            }

        };
    }

    private OnMapSingleClick createMapSingleClickListener() {
        return new OnMapSingleClick() {
            @Override
            public void onSingleTip(List<AreaData> dataList,
                                    List<AreaData> selectDataList,
                                    String timeStr,
                                    String areaTimeInfoDate) {
                if (bottomFragment != null) {
                    // The panel opens only when it is closed and the tap returned some data. An
                    // empty tap still reaches loadData below, but does not open the panel.
                    if (!bottomFragment.isOpen && (dataList != null && dataList.size() > 0)) {
                        bottomFragmentContent.setVisibility(View.VISIBLE);
                        bottomFragment.openBottomPlot();
                    }
                    // Data is passed on even when the panel was already open, so tapping another
                    // area refreshes the open chart.
                    bottomFragment.loadData(dataList, selectDataList, timeStr, areaTimeInfoDate);
                }
            }

            @Override
            public void onSingleTip(AreaForcastText.ResultBean.InfosBean infosBean, String time) {
                // The dialog is not shown once the activity is finishing, since showing a dialog
                // on a closing window can fail.
                if (!isFinishing()) {
                    // First use builds the dialog before setting data; later taps just refill and
                    // re-show the same instance.
                    if (textTableDialog == null) {
                        textTableDialog = new TextTableDialog(SeaAreaWeatherActivity.this);
                        textTableDialog.build().setData(infosBean, time).show();
                    } else {
                        textTableDialog.setData(infosBean, time).show();
                    }
                    // The close listener is reset on each tap. Closing clears the map's
                    // highlighted area through mapControl, which is set by now because only the
                    // control sends these taps.
                    textTableDialog.setOnCloseListener(new TextTableDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            mapControl.clearSelect();
                        }
                    });
                }
            }
        };
    }


    private void setupSpecialtyMap() {
        if (mapControl == null) {
            final AreaForecastMapControl con = new AreaForecastMapControl(mapView, dateTimeTv,
                    progressBarLl, copyRightTv, weatherSituationTv);
            mapControl = con;
        }

        // A new time-axis listener is attached on every mode switch. Its callbacks check mode at
        // run time, so one shape serves both modes.
        mapControl.setTimeaxisListener(createTimeaxisListener());
        mapControl.setMode(2);
        // Chooses which data set the control loads after its mode is set.
        if (isCommon) {
            mapControl.initCommonData();
        } else {
            mapControl.initUnCommonData();
        }
        // The click listener is set after the data init call, replacing any earlier one.
        mapControl.setMapSingleClick(createMapSingleClickListener());
    }

    /**
     * Same as setupSpecialtyMap except mode 1. The timeline listener it installs still ignores
     * list and selection updates while mode is 1.
     */
    private void setupSimpleMap() {
        if (mapControl == null) {
            final AreaForecastMapControl con = new AreaForecastMapControl(mapView, dateTimeTv,
                    progressBarLl, copyRightTv, weatherSituationTv);
            mapControl = con;
        }

        mapControl.setTimeaxisListener(createTimeaxisListener());
        mapControl.setMode(1);
        if (isCommon) {
            mapControl.initCommonData();
        } else {
            mapControl.initUnCommonData();
        }
        mapControl.setMapSingleClick(createMapSingleClickListener());
    }


    private AreaForecastBottomFragment bottomFragment;

    private void setupBottomFragment() {
        // The fragment is added to the container under a fixed tag only once; later specialty
        // switches reuse it.
        if (bottomFragment == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            bottomFragment = new AreaForecastBottomFragment();
            transaction.add(R.id.bottom_fragment_content, bottomFragment,
                    "AreaForecastBottomFragment");
            transaction.commit();
        }
        bottomFragment.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClick() {

            }
        });
        // The container stays hidden after every specialty switch until a map tap with data opens
        // the panel.
        bottomFragmentContent.setVisibility(View.GONE);
    }


    private void showMaskIfNeeded() {
        // Always shows the mask; the preference check is done by the caller in unCommonInit.
        showMaskTips();
    }

    private void showMaskTips() {
        // The overlay view is made visible so that ShowTipsBuilder can use it as its highlight
        // target.
        seaAreaView.setVisibility(View.VISIBLE);
        ShowTipsBuilder showTipsBuilder = new ShowTipsBuilder(this);
        final ShowTipsView showTipsView = showTipsBuilder
                .setTarget(seaAreaView)
                .setBackgroundAlpha(53)
                .setTitle("")
                .setDescription("点击想要查询的海区，查看具体预报信息。" +
                        "如某区域显示为红色，则表示该区域未来七天至少有一个时段风力大于等于8级。")
                .setDescriptionColor(getResources().getColor(R.color.white))
                .setButtonBackground(getResources().getDrawable(R.drawable.white_radio_shape))
                .setCloseButtonTextColor(getResources().getColor(R.color.common_black))
                .setButtonText("完成")
                .setDelay(500)
                .build();
        showTipsView.show(SeaAreaWeatherActivity.this);
        showTipsView.setCallback(new ShowTipsViewInterface() {
            @Override
            public void gotItClicked() {
                // Dismissing hides the overlay and saves the flag, so unCommonInit skips the mask
                // from then on.
                seaAreaView.setVisibility(View.GONE);
                // 记录蒙板已显示过，之后不再显示
                ConfigPreferences.getInstance(SeaAreaWeatherActivity.this).saveString("are_forecast_mask", "1");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields and the onBackHome click handler are wired only by this call, after
        // the super call returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to UMShareAPI, so Umeng can finish platform logins and shares and
        // report back through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
