/*
 * Runs a forced download of offline regions, one region at a time: it fetches each region's
 * package details from the server, downloads the zip it names, then unzips and loads it through
 * OfflineZipManager. requestAreaDownload starts the region at sCurrentIndex. fetchAreaInfo posts
 * to navPoi/getAreaClassData and passes the returned URL to buildZipPath and downloadZip. The zip
 * and download callbacks report back through handler with codes 20001 to 20005. The static
 * sCurrentIndex is the shared cursor that every step reads; only the 20002 success case moves it
 * forward, and failures re-request the same index instead of skipping it.
 */
package com.android.jietian.seaeasily.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.offline.OfflineZipManager;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONMap;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import mellerio.skia.YimaLib;

public class OfflineForceView extends BaseLinearLayout {

    private FrameLayout holderLayout;
    private LinearLayout tipLayout;
    private TextView tipContentText;
    private TextView tipConfirmText;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private LinearLayout downloadLayout;
    private TextView downloadNameText;
    private TextView downloadProgressText;
    private TextView downloadSizeText;
    private View downloadProgressView;
    private GifImageView gifImage;
    private GifImageView downloadGifImage;
    private ProgressBar loadingProgressBar;
    private ProgressBar downloadProgressBar;
    /**
     * Created in initData and shared by fetchAreaInfo and downloadZip, so initData must have run
     * before requestAreaDownload is first called.
     */
    private HttpUtils httpUtils;
    //需要下载的区域列表
    private List<OfflineAdminRegion> regions;
    //当前正在预加载的下标
    private static volatile int sCurrentIndex = 0;
    private static volatile int sPendingCount = 0;
    //当前显示的是什么view
    private ViewType type = ViewType.TYPE_TIP;

    public enum ViewType {
        TYPE_TIP,//使用提示对话框
        TYPE_LOADING,//正在准备下载信息过程
        TYPE_DWONLOAD//正在下载
    }

    public OfflineForceView(Context context) {
        super(context);
    }

    public OfflineForceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineForceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holderLayout = (FrameLayout) findView(R.id.fl_holder);
        tipLayout = (LinearLayout) findView(R.id.ll_offline_force_tip);
        tipContentText = (TextView) findView(R.id.tv_offline_force_tip_content);
        tipConfirmText = (TextView) findView(R.id.tv_offline_force_tip_confirm);
        loadingLayout = (LinearLayout) findView(R.id.ll_offline_force_loading);
        loadingText = (TextView) findView(R.id.tv_offline_force_loading_text);
        downloadLayout = (LinearLayout) findView(R.id.ll_offline_force_download);
        downloadNameText = (TextView) findView(R.id.tv_offline_force_download_name);
        downloadProgressText = (TextView) findView(R.id.tv_offline_force_download_progress);
        downloadSizeText = (TextView) findView(R.id.tv_offline_force_download_size);
        downloadProgressView = findView(R.id.v_offline_force_download_progress);
        gifImage = (GifImageView) findView(R.id.gv_gif);
        downloadGifImage = (GifImageView) findView(R.id.gv_gif_download);
        loadingProgressBar = (ProgressBar) findView(R.id.pb_offline_force_loading);
        downloadProgressBar = (ProgressBar) findView(R.id.pb_offline_force_download);
    }

    @Override
    protected void initEvents() {
        // Only the confirm button is wired here; onClick reports it to the listener as 11000.
        tipConfirmText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadingText.setText("");
        downloadProgressText.setText("");
        downloadSizeText.setText("");
        downloadProgressView.setScaleX(0);
        httpUtils = new HttpUtils();
        // The cast needs holderLayout's parent to be a LinearLayout. The width is the screen width
        // less 40dp, so a 1080px screen where 40dp is 120px gives 960px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderLayout.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(40.0, context);
        holderLayout.setLayoutParams(layoutParams);
        try {
            // One GifDrawable instance is set on both image views, so the loading and download
            // screens show the same animation.
            GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.force_loaing);
            gifImage.setImageDrawable(gifDrawable);
            downloadGifImage.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            gifImage.setVisibility(GONE);
            downloadGifImage.setVisibility(GONE);
            loadingProgressBar.setVisibility(VISIBLE);
            downloadProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.view_offline_forece;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_offline_force_tip_confirm:
                // 11000 is passed to dispatchItemClick for whatever listener BaseLinearLayout
                // holds; this view takes no further action on the click.
                dispatchItemClick(11000);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Assumes context is an Activity. Messages that arrive after the screen starts
            // finishing are dropped, so its views are not touched.
            if (((Activity) context).isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 20001:
                    downloadNameText.setText("加载海图中:解压缩");
                    // Shows a one-based position during unzip. requestAreaDownload shows the
                    // zero-based one, so with 3 regions and index 0 the text reads 0/3 while
                    // fetching and 1/3 while unzipping.
                    downloadSizeText.setText((sCurrentIndex + 1) + "/" + regions.size());
                    // Tells the listener that the unzip phase has begun, with code 11002.
                    dispatchItemClick(11002);
                    break;
                case 20002://区域解析完成
                    // Clamps the index to the last region so the get below cannot go out of range;
                    // with 3 regions an index of 3 becomes 2.
                    if (sCurrentIndex >= regions.size()) {
                        sCurrentIndex = regions.size() - 1;
                    }
                    downloadNameText.setText("加载" + regions.get(sCurrentIndex).getName() + "成功");
                    sCurrentIndex++;//进行下一个区域的预加载
                    // sCurrentIndex has just been incremented, so finishing when it reaches size
                    // means every entry of regions is requested; with three regions, indices 0, 1
                    // and 2 download and 11001 fires when the index becomes 3. Changing
                    // this bound changes how many regions are fetched.
                    if (sCurrentIndex >= regions.size()) {
                        dispatchItemClick(11001);
                    } else {
                        requestAreaDownload();
                    }
                    break;
                case 20003://下载出错，需要重新下载
                    // The same clamp as in the 20002 case. The retry then re-requests the clamped
                    // region rather than moving on.
                    if (sCurrentIndex >= regions.size()) {
                        sCurrentIndex = regions.size() - 1;
                    }
                    downloadNameText.setText("下载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                    requestAreaDownload();
                    break;
                case 20004://下载进度
                    int p = msg.arg1;
                    // Clamps the percentage from onLoading to the range 0 to 100 before it drives
                    // the text and the bar.
                    if (p < 0) {
                        p = 0;
                    } else if (p > 100) {
                        p = 100;
                    }
                    downloadProgressText.setText(p + "%");
                    // The bar is scaled horizontally rather than resized. A value of 50 shows 50%
                    // and a scale of 0.5, using the _r background; 99 and above switch to the
                    // other background.
                    downloadProgressView.setScaleX(p / 100f);
                    if (p >= 99) {
                        downloadProgressView.setBackgroundResource(R.drawable.bg_offline_force_d);
                    } else {
                        downloadProgressView.setBackgroundResource(R.drawable.bg_offline_force_d_r);
                    }
                    break;
                case 20005:
                    // arg1 and arg2 carry current and total from OnZipListener.onLoadProgress,
                    // giving for example 3/10.
                    downloadNameText.setText("加载海图中:" + msg.arg1 + "/" + msg.arg2);
                    break;
            }
        }
    };

    /**
     * 请求下载当前需要下载区域
     */
    private void requestAreaDownload() {
        RequestParams requestParams = new RequestParams();
        // The token comes from the app's stored preferences and goes out as a POST body field,
        // together with the region's admin id and the YimaLib user id.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("areaId", regions.get(sCurrentIndex).getAdminId());
        requestParams.addBodyParameter("ymId", "" + YimaLib.GetUsrID());
        requestParams.addBodyParameter("isNew", "1");
        downloadNameText.setText(regions.get(sCurrentIndex).getName() + " 预加载中...");
        // Shows the zero-based index over the count, so the first of 3 regions reads 0/3.
        downloadSizeText.setText(sCurrentIndex + "/" + regions.size());
        //获取区域详细信息
        fetchAreaInfo(regions.get(sCurrentIndex).getAdminId(), requestParams);
        // Logs the request URL with the token masked as ***. The request itself was already sent
        // asynchronously by the line above.
        FileLogger.error("sNMap", "请求下载区域信息:" + ServerConfig.baseUrl + "navPoi/getAreaClassData?token=***" + "&areaId=" + regions.get(sCurrentIndex).getAdminId() + "&ymId=" + YimaLib.GetUsrID() + "&isNew=1");
    }


    /**
     * 描述  获取区域详细信息
     */
    private void fetchAreaInfo(final String areaId, final RequestParams requestParams) {
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getAreaClassData", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                FileLogger.debug("sNMap", "需要下载的详情:" + result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A body that parses to null leaves status null and falls into the retry
                    // branch below, the same as a non-zero error_code.
                    Integer status = jsonObject == null ? null : jsonObject.getInteger("error_code");
                    if (status != null && status == 0) {//获取需要下载的区域信息
                        String ralatedAreasStr = jsonObject.getString("result");
                        // A blank result field is retried at once with the same parameters; no
                        // delay or retry limit applies.
                        if (ralatedAreasStr == null || ralatedAreasStr.trim().equals("")) {
                            FileLogger.debug("sNMap", "服务器返回信息为空");
                            downloadNameText.setText("预加载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                            fetchAreaInfo(areaId, requestParams);
                            return;
                        }
                        //获取当前区域信息
                        final JSONAdminArea area = JSON.parseObject(ralatedAreasStr, JSONAdminArea.class);
                        // Downloading goes ahead only when the server marks the area successful
                        // and gives a non-blank zip URL.
                        if (area != null && area.isSuccess() && area.getUrl() != null && !area.getUrl().trim().equals("")) {
                            // Saves the area list and the map names, ids and size on a separate
                            // thread. Nothing waits for it before the download below starts.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新行政区信息
                                    List<JSONArea> areas = area.getAreas();
                                    if (areas != null && !areas.isEmpty()) {
                                        OfflineDataManager.getInstance().saveAreas(areas);
                                    }
                                    List<JSONMap> maps = area.getMaps();
                                    StringBuilder mapNames = new StringBuilder();
                                    StringBuilder mapIds = new StringBuilder();
                                    if (maps != null && !maps.isEmpty()) {
                                        // Null map entries are skipped entirely. Null fields still
                                        // add an empty slot, so maps named A and null join to
                                        // "A,", and charts 7 and 9 join to "7,9" once the trailing
                                        // comma is removed.
                                        for (JSONMap map : maps) {
                                            if (map == null) {
                                                continue;
                                            }
                                            mapNames.append(map.getFileName() == null ? "" : map.getFileName()).append(",");
                                            mapIds.append(map.getChartId() == null ? "" : map.getChartId()).append(",");
                                        }
                                        if (mapNames.length() > 0) {
                                            mapNames.deleteCharAt(mapNames.length() - 1);
                                        }
                                        if (mapIds.length() > 0) {
                                            mapIds.deleteCharAt(mapIds.length() - 1);
                                        }
                                        // Looks up the record by the areaId passed to this call,
                                        // not by sCurrentIndex. It is updated only when the
                                        // response listed at least one map.
                                        OfflineAdminRegion adminRegion = OfflineDataManager.getInstance().getAdminRegion(areaId);
                                        if (adminRegion != null) {
                                            adminRegion.setMapIds(mapIds.toString());
                                            adminRegion.setMapNames(mapNames.toString());
                                            adminRegion.setTotalSize(area.getSize());
                                            OfflineDataManager.getInstance().updateAdminRegion(adminRegion);
                                        }
                                    }
                                }
                            }).start();
                            // buildZipPath returns a unique local file path for the URL;
                            // downloadZip saves the file there and then unzips it.
                            String pathUrl = buildZipPath(area.getUrl());
                            downloadZip(pathUrl, area.getUrl());
                        } else if (area != null && !area.isSuccess()) {//10秒后重新获取
                            // An unsuccessful area response is retried after 10000 ms rather than
                            // at once. This new Handler is bound to the looper of the thread
                            // running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchAreaInfo(areaId, requestParams);
                                }
                            }, 10000);
                        } else {
                            FileLogger.debug("sNMap", "服务器返回失败");
                            downloadNameText.setText("预加载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                            fetchAreaInfo(areaId, requestParams);
                        }
                    } else {
                        FileLogger.debug("sNMap", "服务器返回失败信息");
                        downloadNameText.setText("预加载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                        fetchAreaInfo(areaId, requestParams);
                    }
                } catch (JSONException e) {
                    FileLogger.debug("sNMap", "JSON详细信息转换错误");
                    downloadNameText.setText("预加载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                    fetchAreaInfo(areaId, requestParams);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                FileLogger.debug("sNMap", "获取详细信息错误:" + s);
                // An HTTP failure is retried only while the index points at a real region;
                // otherwise the fetch chain stops here.
                if (sCurrentIndex >= 0 && sCurrentIndex < regions.size()) {
                    downloadNameText.setText("预加载" + regions.get(sCurrentIndex).getName() + "失败，重试中...");
                    fetchAreaInfo(areaId, requestParams);
                }
            }
        });
    }

    /**
     * 构建zip下载路径
     */
    private String buildZipPath(String url) {
        String pathName = null;
        if (url != null && !url.trim().equals("")) {
            // Takes the last URL path segment as the file name, so a URL ending in /a/b.zip gives
            // b.zip. A blank URL returns null.
            String name = url.substring(url.lastIndexOf("/") + 1);
            String dataDir = FileUtils.getDataDir(AppContext.getContext());
            // dataDir is joined to the string "zip" directly; the folder is created if it is
            // missing.
            pathName = dataDir + "zip" + File.separator;
            File file = new File(pathName);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The current time in milliseconds is put in front of the name, so fetching the same
            // URL again writes to a new file.
            pathName = pathName + System.currentTimeMillis() + "_" + name;
        }
        return pathName;
    }

    /**
     * 下载当前区域对应的zip文件
     */
    private void downloadZip(final String pathName, String url) {
        FileLogger.error("sNMap", "开始下载文件:" + url);
        downloadNameText.setText(regions.get(sCurrentIndex).getName() + " 下载中...");
        // The third argument is xUtils' autoResume flag. Callbacks report progress through
        // onLoading and the finished file through onSuccess.
        httpUtils.download(url, pathName, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    FileLogger.debug("sNMap", "下载成功:" + responseInfo.result.getAbsolutePath());
                    String path = null;
                    try {
                        path = responseInfo.result.getAbsolutePath();
                        // Every unzip outcome is forwarded to handler as a message, so the view
                        // updates run on the handler's thread.
                        OfflineZipManager.getInstance().unzipAndLoad(path, new OfflineZipManager.OnZipListener() {
                            @Override
                            public void onLoadStart() {//开始解压
                                FileLogger.debug("sNMap", "下载信息开始解压");
                                handler.sendEmptyMessage(20001);
                            }

                            @Override
                            public void onLoadSeaMapSuccess(String mapNames) {//解压完成
                                FileLogger.debug("sNMap", "下载信息解压完成");
                                /*******************更新下载记录***********************/
                                OfflineAdminRegion areaObj = OfflineDataManager.getInstance().getAdminRegion(regions.get(sCurrentIndex).getAdminId());
                                if (areaObj != null) {
                                    areaObj.setStatus(4);
                                    areaObj.setZipFile(pathName);
                                    areaObj.setDownload(true);
                                    areaObj.setDownloadMapNames(mapNames);
                                    OfflineDataManager.getInstance().updateAdminRegion(areaObj);//更新下载状态
                                    FileLogger.debug("sNMap", "更新为下载完成状态");
                                }
                                handler.sendEmptyMessage(20002);
                            }

                            @Override
                            public void onLoadProgress(int current, int total) {
                                handler.sendMessage(handler.obtainMessage(20005, current, total));
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                // Download, unzip and exception failures all send 20003, which
                                // retries the same region from the server fetch with no limit.
                                handler.sendEmptyMessage(20003);
                            }
                        });
                    } catch (Exception e) {
                        FileLogger.debug("sNMap", "下载解压时错误:" + e.getMessage());
                        handler.sendEmptyMessage(20003);
                    }
                } else {
                    FileLogger.debug("sNMap", "下载失败");
                    handler.sendEmptyMessage(20003);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                FileLogger.debug("sNMap", "下载失败:" + s);
                handler.sendEmptyMessage(20003);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // An unknown or zero total is skipped so the division below cannot divide by zero.
                if (total == 0) {
                    return;
                }
                // The multiplication is done in long before the cast, so large files do not
                // overflow; 512 of 2048 bytes gives 25.
                int n = (int) (current * 100 / total);
                FileLogger.debug("sNMap", "下载进度:" + n);
                Message message = Message.obtain();
                message.arg1 = n;
                message.what = 20004;
                handler.sendMessage(message);
            }
        });
    }

}
