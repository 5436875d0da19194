/*
 * Hosts a two-page pager for offline sea-map data, where page 0 lists download status and page 1
 * lists areas, with two header tabs styled to match the selected page. Both lists are filled from
 * the shared OfflineDownloadStatus instance. Its init callback clears dataNotReady, and until then
 * setupFullScreen does nothing; after that, each change callback and each page switch rebuilds or
 * refreshes both adapters. Load callbacks from the same instance drive one shared progress dialog
 * on the UI thread. The unzip listener is registered only between onResume and onPause, and a
 * partial wake lock is held from onStart to onStop.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.OfflineAreaAdapter;
import com.android.jietian.seaeasily.adapter.OfflineDownloadAdapter;
import com.android.jietian.seaeasily.adapter.ViewPagerAdapter2;
import com.android.jietian.seaeasily.dialog.MapProgressDialog;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadManager;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SeaMapManagerActivity extends BaseActivity implements View.OnClickListener, OfflineDownloadManager.OnMapUnzipListener {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_download_manager)
    TextView tvDownloadManager;
    @BindView(R.id.tv_sea_map)
    TextView tvSeaMap;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.right_img)
    ImageView rightImg;
    private OfflineAreaAdapter areaAdapter;
    private OfflineDownloadAdapter statusAdapter;
    private List<ListView> pageViews;
    /**
     * Starts at 1, the page initData selects, so selecting page 1 again neither restyles the tabs
     * nor triggers a refresh.
     */
    private int currentPage = 1;
    /**
     * Stays true until the OfflineDownloadStatus init callback runs; setupFullScreen checks it so
     * adapters are never built from data that is not yet available.
     */
    private boolean dataNotReady = true;
    /**
     * One dialog shared by the load-start, progress, finish and fail callbacks; it is nulled after
     * finish or fail so the next progress update builds a new one.
     */
    private MapProgressDialog loadingDialog8;
    private PowerManager.WakeLock wakeLock;
    /**
     * True only when the launching intent carries LOAD_TYPE equal to 1; it makes every build or
     * refresh of the status adapter call setDataLoaded.
     */
    private boolean loadTypeMap = false;

    @Override
    protected String getPageKey() {
        return "download_map";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_download_v4;
    }

    @Override
    protected boolean isOfflineCheckEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops a second lock being acquired if onStart runs again; onStop releases
        // and nulls it, so the next onStart acquires a fresh one.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OfflineWakeLock");
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so onZipSuccess reaches the status adapter only when this
        // screen is in the foreground; onPause removes it.
        OfflineDownloadManager.getInstance().setOnMapUnzipListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OfflineDownloadManager.getInstance().removeOnMapUnzipListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(this);
        tvDownloadManager.setOnClickListener(this);
        tvSeaMap.setOnClickListener(this);

        // A missing extra reads as 0, which leaves loadTypeMap false.
        loadTypeMap = getIntent()
                .getIntExtra("LOAD_TYPE", 0) == 1;

        pageViews = new ArrayList<>();
        // Index 0 gets the status adapter and index 1 the area adapter in setupFullScreen, so this
        // order must match the tab ids handled in onClick.
        ListView listView1 = new ListView(this);
        pageViews.add(listView1);
        ListView listView2 = new ListView(this);
        pageViews.add(listView2);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reselecting the current page is ignored; any other index restyles both tabs,
                // with 0 highlighting the download tab and every other index highlighting the
                // sea-map tab.
                if (i != currentPage) {
                    if (i == 0) {
                        tvDownloadManager.setTextColor(getResources().getColor(R.color.title_bg_blue));
                        tvDownloadManager.setBackgroundResource(R.drawable.bg_map_voice_m_selected);
                        tvSeaMap.setTextColor(getResources().getColor(R.color.white));
                        tvSeaMap.setBackgroundResource(R.drawable.bg_map_voice_s);
                    } else {
                        tvDownloadManager.setTextColor(getResources().getColor(R.color.white));
                        tvDownloadManager.setBackgroundResource(R.drawable.bg_map_voice_m);
                        tvSeaMap.setTextColor(getResources().getColor(R.color.title_bg_blue));
                        tvSeaMap.setBackgroundResource(R.drawable.bg_map_voice_s_selected);
                    }
                    currentPage = i;
                    // A page switch also refreshes both lists from the current status data.
                    setupFullScreen();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ViewPagerAdapter2 pagerAdapter = new ViewPagerAdapter2(pageViews);
        vpPager.setAdapter(pagerAdapter);
        // Opens on the area list; because currentPage is already 1, this selection leaves the tabs
        // unstyled by the listener.
        vpPager.setCurrentItem(1);

        //初始化监听
        OfflineDownloadStatus.getInstance().setOnChangedListener(new OfflineDownloadStatus.OnChangedListener() {
            @Override
            public void onChanged() {
                // Status callbacks may arrive off the main thread, so each one posts its view work
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupFullScreen();
                    }
                });
            }

            @Override
            public void onLoadMap(final String tip) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable can run after finish() was called, so no dialog is
                        // opened on a finishing activity.
                        if (!isFinishing()) {
                            onItemClick2(tip);
                        }
                    }
                });
            }

            @Override
            public void onLoadProgress(final int size, final int length) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadProgress(size, length);
                    }
                });
            }

            @Override
            public void onLoadFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ToastUtil.showShortToast(AppContext.getContext(), "海图加载成功");
                            // Dismissing and nulling the dialog lets a later progress update build
                            // a fresh one instead of reusing a dismissed one.
                            if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                                loadingDialog8.dismiss();
                                loadingDialog8 = null;
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoadFail(final String tip) {
                // A null or empty tip falls back to a default message; the text is fixed before
                // posting so the runnable only reads a final value.
                final String text = StringUtils.isEmpty(tip) ? "海图加载出错" : tip;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ToastUtil.showShortToast(AppContext.getContext(), text);
                            if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                                loadingDialog8.dismiss();
                                loadingDialog8 = null;
                            }
                        }
                    }
                });
            }
        });
        OfflineDownloadStatus.getInstance().init(new OfflineDownloadStatus.OnInitListener() {
            @Override
            public void onFinish() {
                FileLogger.debug("sNMap", "数据初始化完成");
                // The flag is cleared before the refresh is posted, so the posted setupFullScreen
                // already sees the data as ready.
                dataNotReady = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupFullScreen();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img: {
                finish();
                break;
            }
            case R.id.tv_download_manager: {
                // Tapping a tab only moves the pager; the page-change listener then does the
                // restyling and refresh.
                if (currentPage != 0) {
                    vpPager.setCurrentItem(0);
                }
                break;
            }
            case R.id.tv_sea_map: {
                if (currentPage != 1) {
                    vpPager.setCurrentItem(1);
                }
                break;
            }
        }
    }

    /**
     * Does nothing before init finishes; the first call after that builds both adapters and
     * attaches them to their lists, and later calls swap in fresh items and notify.
     */
    private void setupFullScreen() {
        FileLogger.debug("sNMap", "更新数据");
        if (!dataNotReady) {
            if (areaAdapter == null) {
                areaAdapter = new OfflineAreaAdapter(this, OfflineDownloadStatus.getInstance().getAreas());
                pageViews.get(1).setAdapter(areaAdapter);
                statusAdapter = new OfflineDownloadAdapter(this, OfflineDownloadStatus.getInstance().getStatus());
                // setDataLoaded is applied again on every refresh because setItems may replace the
                // adapter's state.
                if (loadTypeMap) {
                    statusAdapter.setDataLoaded();
                }
                pageViews.get(0).setAdapter(statusAdapter);
            } else {
                areaAdapter.setItems(OfflineDownloadStatus.getInstance().getAreas());
                areaAdapter.notifyDataSetChanged();
                statusAdapter.setItems(OfflineDownloadStatus.getInstance().getStatus());
                if (loadTypeMap) {
                    statusAdapter.setDataLoaded();
                }
                statusAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Always replaces the dialog with a new non-cancelable one, dismissing any that is showing; a
     * null or empty tip shows the default loading text.
     */
    private void onItemClick2(String tip) {
        if (!isFinishing()) {
            if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                loadingDialog8.dismiss();
            }
            loadingDialog8 = new MapProgressDialog(this, R.style.loading_dialog);
            loadingDialog8.setCancelable(false);
            loadingDialog8.setCanceledOnTouchOutside(false);
            if (TextUtils.isEmpty(tip)) {
                loadingDialog8.setTip("数据加载中");
            } else {
                loadingDialog8.setTip(tip);
            }
            loadingDialog8.show();
        }
    }

    /**
     * Reuses the current dialog if one exists, or else creates a non-cancelable one; size and
     * length are passed through unchanged, and show is called only when the dialog is not already
     * visible.
     */
    private void showLoadProgress(int size, int length) {
        if (!isFinishing()) {
            if (loadingDialog8 == null) {
                loadingDialog8 = new MapProgressDialog(this, R.style.loading_dialog);
                loadingDialog8.setCancelable(false);
                loadingDialog8.setCanceledOnTouchOutside(false);
            }
            loadingDialog8.setProgress(size, length);
            if (!loadingDialog8.isShowing()) {
                loadingDialog8.show();
            }
        }
    }

    @Override
    public void onZipSuccess(String name) {
        // Unzip results that arrive before the adapters are built, or that carry an empty name,
        // are dropped.
        if (statusAdapter != null && !StringUtils.isEmpty(name)) {
            statusAdapter.loadOfflineMap(name);
        }
    }

}
