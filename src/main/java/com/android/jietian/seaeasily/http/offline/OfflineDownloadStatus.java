/*
 * Keeps one in-memory table of offline region download states, held both as an ordered list and as
 * a map keyed by admin id that share the same entry objects. init() loads this table on a new
 * thread, from regions stored in OfflineDataManager or, when none are stored, from
 * OfflineManager's network request; stored statuses pass through checkAdmin before the entries are
 * built. Other callers then change entry status, pause or resume attached handlers, and read the
 * grouped display lists from getStatus() and getAreas(). A single registered OnChangedListener
 * receives forwarded load and change events.
 */
package com.android.jietian.seaeasily.http.offline;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminAreaV2;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminUpdateV2;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录当前离线地图的下载状态
 */
public class OfflineDownloadStatus {

    /**
     * Per-region record copied from an OfflineAdminRegion by init(List); after that it is changed
     * in place, so updates through the map also show in the list, which holds the same objects.
     */
    public class DownloadStatus {
        public String adminId;
        public String name;
        public int status;
        public long size;
        public float progress;
        public boolean isDownload;
        public boolean isUpdate;
        public boolean isForce;
        public boolean isHot;
        public HttpHandler<String> preHandler;
        public HttpHandler<File> downloadHandler;
        public String chartIds;
        public String url;
        public JSONAdminAreaV2 downloadJSON;
        public JSONAdminUpdateV2 updateJSON;

        /**
         * Prints only adminId, status, name and isUpdate; getStatus() writes this into its debug
         * log for each entry it groups.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{adminId:").append(adminId).append(",");
            sb.append("status:").append(status).append(",");
            sb.append("name:").append(name).append(",");
            sb.append("isUpdate:").append(isUpdate).append("}");
            return sb.toString();
        }
    }
    /**
     * Same entries as the status list, keyed by adminId. If two regions share an id, the list
     * keeps both but the map keeps only the later one.
     */
    private Map<String, DownloadStatus> statusMap;
    private List<DownloadStatus> status;
    /**
     * Set on the loading thread and read by init(OnInitListener); it becomes true only after a
     * non-null region list has been handled.
     */
    private volatile boolean isInit;

    private static volatile OfflineDownloadStatus instance;

    /**
     * Double-checked locking; the instance field is volatile, so the lock is taken only while no
     * instance exists yet.
     */
    public static OfflineDownloadStatus getInstance() {
        if (instance == null) {
            synchronized (OfflineDownloadStatus.class) {
                if (instance == null) {
                    instance = new OfflineDownloadStatus();
                }
            }
        }
        return instance;
    }

    private OfflineDownloadStatus() {
        isInit = false;
        statusMap = new HashMap<String, DownloadStatus>();
        status = new ArrayList<>();
    }

    /**
     * 判断下载列表中是否正在进行下载
     *
     * @return true-有下载 false-没有
     */
    public boolean hasDownloading() {
        // Works on a local reference to the list. It returns true at the first entry whose status
        // is 1, 2, 3 or 6, and false for an empty list or when only null entries are present.
        List<DownloadStatus> ds = status;
        if (ds == null || ds.isEmpty()) {
            return false;
        }
        for (DownloadStatus s : ds) {
            if (s == null) {
                continue;
            }
            if (s.status == 2 || s
                    .status == 1
                    || s.status == 6
                    || s.status == 3) {
                FileLogger.debug("dNMap", "有任务下载中");
                return true;
            }
        }
        FileLogger.debug("dNMap", "没有任务下载中");
        return false;
    }

    /**
     * 标记下载列表需要重新初始化
     */
    public void needInit() {
        // Only clears the flag and keeps the current entries; the next init(OnInitListener) call
        // then loads them again.
        isInit = false;
    }

    /**
     * 初始化下载列表
     */
    public void init(final OnInitListener listener) {
        FileLogger.debug("sNMap", "重新初始化下载数据:" + isInit);
        // Loading is skipped only when the flag is set and both collections are non-empty. If the
        // last load produced no entries, every call loads again.
        if (isInit && status != null && !status.isEmpty() && statusMap != null && !statusMap
                .isEmpty()) {
            //已经初始化
            FileLogger.debug("sNMap", "0--->已经初始化，不再初始化");
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            // Reading the database and normalizing statuses run off the caller's thread, so
            // onFinish() is called from that new thread here. The network path calls onFinish()
            // from the OfflineManager callbacks instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<OfflineAdminRegion> regions = OfflineDataManager.getInstance()
                            .getAdminRegions();
                    if (regions == null || regions.isEmpty()) {
                        //本地无数据，从网络获取数据
                        FileLogger.debug("sNMap", "2--->下载列表本地数据不存在，请求网络数据");
                        requestAdmin(listener);
                    } else {
                        FileLogger.debug("sNMap", "1--->下载列表使用本地数据");
                        for (OfflineAdminRegion or : regions) {
                            if (or == null) {
                                continue;
                            }
                            // checkAdmin runs before init(regions), so the DownloadStatus entries
                            // copy the statuses and progress values after checkAdmin has changed
                            // them.
                            checkAdmin(or);
                        }
                        init(regions);
                        isInit = true;
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Called only from the loading thread when the database has no regions; the network callbacks
     * do the same table build and flag setting as the local path.
     */
    private void requestAdmin(final OnInitListener listener) {
        //从网络请求最新的数据，失败时结束并通知
        OfflineManager.getInstance().requestAdmin(new OfflineManager.OnAdminSuccess() {

            @Override
            public void onAdminSuccess(List<OfflineAdminRegion> regions) {
                FileLogger.debug("sNMap", "2.1--->下载列表请求网络数据请求网络数据成功");
                //请求网络数据成功
                init(regions);
                isInit = true;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAdminFailed(String errMsg) {
                FileLogger.debug("sNMap", "2.1--->下载列表请求网络数据请求网络数据失败");
                // A failed request is not retried here; isInit stays false, so the next init()
                // call requests again, and onFinish() is still called.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Normalizes a stored region's status before it is copied. Statuses 0, 4, 5 and 6 only get
     * progress -1 in memory, so the database is not updated. Status 1 also gets progress -1 and
     * starts a fresh file request, but only when no pre-request for this id is already running.
     * Statuses 2, 3 and 7 are rewritten to 6, and status 9 is rewritten to 8; these changes and
     * the status 8 progress reset are saved through updateAdminRegion. Any other status is left as
     * it is.
     */
    private void checkAdmin(OfflineAdminRegion or) {
        switch (or.getStatus()) {
            case 0:
            case 4:
            case 5:
            case 6:
                or.setProgress(-1.0f);
                break;
            case 1:
                or.setProgress(-1.0f);
                if (!OfflineManager.getInstance().isPreRequest(or.getAdminId())) {
                    // The update flag picks the request: an update file request for regions marked
                    // isUpdate, and a plain download file request otherwise.
                    if (or.isUpdate()) {
                        OfflineManager.getInstance().getAdminUpdateFile(or.getAdminId());
                    } else {
                        OfflineManager.getInstance().getAdminDownloadFile(or.getAdminId());
                    }
                }
                break;
            case 2:
            case 3:
            case 7:
                or.setStatus(6);
                or.setProgress(-1.0f);
                OfflineDataManager.getInstance().updateAdminRegion(or);
                break;
            case 8:
                or.setProgress(-1.0f);
                OfflineDataManager.getInstance().updateAdminRegion(or);
                break;
            case 9:
                or.setStatus(8);
                or.setProgress(-1.0f);
                OfflineDataManager.getInstance().updateAdminRegion(or);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both collections from scratch in region order. A null or empty input returns before
     * clearing, so the old entries survive. Null regions and regions with an empty admin id are
     * skipped.
     */
    private void init(List<OfflineAdminRegion> regions) {
        FileLogger.debug("sNMap", "3--->初始化列表数据");
        if (regions == null || regions.isEmpty()) {
            return;
        }
        status.clear();
        statusMap.clear();
        for (OfflineAdminRegion or : regions) {
            if (or == null || StringUtils.isEmpty(or.getAdminId())) {
                continue;
            }
            DownloadStatus ds = new DownloadStatus();
            ds.adminId = or.getAdminId();
            ds.name = or.getName();
            ds.status = or.getStatus();
            ds.size = or.getTotalSize();
            ds.progress = or.getProgress();
            ds.isDownload = or.isDownload();
            ds.isUpdate = or.isUpdate();
            ds.isForce = or.isForceDownload();
            ds.isHot = or.isHot();
            status.add(ds);
            statusMap.put(ds.adminId, ds);
        }
    }

    /**
     * 获取离线的状态
     */
    public DownloadStatus getStatus(String adminId) {
        // Returns null before the table is loaded, and also for an id that is not in the map.
        if (statusMap == null || statusMap.size() == 0) {
            return null;
        }

        return statusMap.get(adminId);
    }

    /**
     * 改变离线状态
     */
    public void changState(String adminId, int status) {
        // Unknown or empty ids are ignored. The entry is changed in place, so both
        // getStatus(String) and the list built by getStatus() see the new value.
        if (StringUtils.isEmpty(adminId) || !statusMap.containsKey(adminId)) {
            return;
        }

        statusMap.get(adminId).status = status;
        // Status 6 also resets progress to -1, the same value checkAdmin gives it at load time.
        if (status == 6) {
            statusMap.get(adminId).progress = -1f;
        }
    }

    public void pauseDownload(String adminId) {
        // Does nothing until a downloadHandler has been stored on the entry. resumeDownload
        // follows the same rule.
        if (StringUtils.isEmpty(adminId) || statusMap == null || !statusMap.containsKey(adminId)) {
            return;
        }

        if (statusMap.get(adminId).downloadHandler != null) {
            FileLogger.debug("sNMap", "-------->暂停下载<---------");
            statusMap.get(adminId).downloadHandler.pause();
        }
    }

    public void resumeDownload(String adminId) {
        if (StringUtils.isEmpty(adminId) || statusMap == null || !statusMap.containsKey(adminId)) {
            return;
        }

        if (statusMap.get(adminId).downloadHandler != null) {
            FileLogger.debug("sNMap", "------>恢复下载<-----------");
            statusMap.get(adminId).downloadHandler.resume();
        }
    }

    /**
     * Stores the handler on the matching entry. For an unknown or empty id the handler is dropped
     * and not kept.
     */
    public void preHandler(String adminId, HttpHandler<String> handler) {
        if (StringUtils.isEmpty(adminId) || statusMap == null || !statusMap.containsKey(adminId)) {
            return;
        }

        statusMap.get(adminId).preHandler = handler;
    }

    /**
     * Returns the live list field rather than a copy, so a caller's changes act on this table
     * directly.
     */
    public List<DownloadStatus> getAll() {
        return status;
    }

    /**
     * 获取下载列表
     */
    public List<OfflineStatusItem> getStatus() {
        // Builds a display list of header rows (type 1) each followed by item rows (type 0). The
        // groups come in a fixed order: downloading, update, then finished. A group with no
        // entries gets no header.
        List<OfflineStatusItem> rtv = new ArrayList<>();
        if (status == null || status.isEmpty()) {
            FileLogger.debug("sNMap", "无下载列表");
            return rtv;
        }

        List<DownloadStatus> downloadings = new ArrayList<>();
        List<DownloadStatus> updates = new ArrayList<>();
        List<DownloadStatus> downloadoks = new ArrayList<>();

        for (DownloadStatus os : status) {
            if (os == null) {
                continue;
            }

            // The isUpdate flag splits the first two groups, so an entry can land in one of them
            // at most. For example, status 5 joins the update group only when isUpdate is true.
            // With isUpdate false, status 5 is in none of the three groups and is left out.
            if (!os.isUpdate && (os.status == 6
                    || os.status == 3
                    || os.status == 1
                    || os.status == 2
                    || os.status == 7
                    || os.status == 9
                    || os.status == 8
                    || os.status == 10
                    || os.status == 12)) {
                downloadings.add(os);
                FileLogger.debug("sNDownload", "下载中信息:" + os);
            }
            if (os.isUpdate && (os.status == 5
                    || os.status == 6
                    || os.status == 3
                    || os.status == 1
                    || os.status == 2
                    || os.status == 7
                    || os.status == 9
                    || os.status == 8
                    || os.status == 10
                    || os.status == 12)) {
                updates.add(os);
                FileLogger.debug("sNDownload", "更新中信息:" + os);
            }
            // The finished group needs isDownload and status 4. Status 4 is in neither of the
            // lists above, so these entries are never repeated in another group.
            if (os.isDownload && os.status == 4) {
                downloadoks.add(os);
            }
        }

        if (!downloadings.isEmpty()) {
            //正在下载
            OfflineStatusItem item = new OfflineStatusItem();
            item.setName("正在下载");
            item.setType(1);
            rtv.add(item);
            for (DownloadStatus os : downloadings) {
                if (os == null) {
                    continue;
                }

                OfflineStatusItem si = new OfflineStatusItem();
                si.setType(0);
                si.setName(os.name);
                si.setProgress(os.progress);
                si.setAdminId(os.adminId);
                si.setSize(os.size);
                si.setStatus(os.status);
                si.setDownload(os.isDownload);
                si.setForce(os.isForce);
                si.setUpdate(os.isUpdate);
                rtv.add(si);
            }
        }
        if (!updates.isEmpty()) {
            //可更新
            OfflineStatusItem item = new OfflineStatusItem();
            item.setName("可更新");
            item.setType(1);
            rtv.add(item);
            for (DownloadStatus os : updates) {
                if (os == null) {
                    continue;
                }

                OfflineStatusItem si = new OfflineStatusItem();
                si.setType(0);
                si.setName(os.name);
                si.setProgress(os.progress);
                si.setAdminId(os.adminId);
                si.setSize(os.size);
                si.setStatus(os.status);
                si.setForce(os.isForce);
                si.setDownload(os.isDownload);
                si.setUpdate(os.isUpdate);
                rtv.add(si);
            }
        }
        if (!downloadoks.isEmpty()) {
            //已下载
            OfflineStatusItem item = new OfflineStatusItem();
            item.setName("已下载");
            item.setType(1);
            rtv.add(item);
            for (DownloadStatus os : downloadoks) {
                if (os == null) {
                    continue;
                }

                OfflineStatusItem si = new OfflineStatusItem();
                si.setType(0);
                si.setName(os.name);
                // Finished rows always show progress -1 instead of the stored value.
                si.setProgress(-1.0f);
                si.setAdminId(os.adminId);
                si.setSize(os.size);
                si.setStatus(os.status);
                si.setForce(os.isForce);
                si.setDownload(os.isDownload);
                si.setUpdate(os.isUpdate);
                rtv.add(si);
            }
        }
        FileLogger.debug("sNMap", "下载列表数量:" + rtv.size());
        return rtv;
    }

    /**
     * Builds the area picker list. The first header has showAll false and covers hot entries; the
     * second has showAll true and covers every entry. A hot region therefore appears twice, once
     * in each section.
     */
    public List<OfflineStatusItem> getAreas() {
        List<OfflineStatusItem> rtv = new ArrayList<>();
        if (status == null || status.isEmpty()) {
            FileLogger.debug("sNMap", "无海区列表");
            return rtv;
        }

        List<DownloadStatus> hots = new ArrayList<>();
        // Another reference to the same live list, not a copy. It is non-empty whenever this point
        // is reached, because of the early return above.
        List<DownloadStatus> alays = status;
        for (DownloadStatus os : status) {
            if (os == null) {
                continue;
            }
            if (os.isHot) {
                hots.add(os);
            }
        }
        if (!hots.isEmpty()) {
            //热门地区
            OfflineStatusItem item = new OfflineStatusItem();
            item.setName("热门地区");
            item.setShowAll(false);
            item.setType(1);
            rtv.add(item);
            for (DownloadStatus os : hots) {
                if (os == null) {
                    continue;
                }

                OfflineStatusItem si = new OfflineStatusItem();
                si.setType(0);
                si.setName(os.name);
                si.setProgress(os.progress);
                si.setAdminId(os.adminId);
                si.setSize(os.size);
                si.setStatus(os.status);
                si.setForce(os.isForce);
                si.setDownload(os.isDownload);
                si.setUpdate(os.isUpdate);
                rtv.add(si);
            }
        }
        if (!alays.isEmpty()) {
            //所有地区
            OfflineStatusItem item = new OfflineStatusItem();
            item.setName("所有地区");
            item.setShowAll(true);
            item.setType(1);
            rtv.add(item);
            for (DownloadStatus os : alays) {
                if (os == null) {
                    continue;
                }

                OfflineStatusItem si = new OfflineStatusItem();
                si.setType(0);
                si.setName(os.name);
                si.setProgress(os.progress);
                si.setAdminId(os.adminId);
                si.setSize(os.size);
                si.setStatus(os.status);
                si.setDownload(os.isDownload);
                si.setForce(os.isForce);
                si.setUpdate(os.isUpdate);
                rtv.add(si);
            }
        }

        FileLogger.debug("sNMap", "海区列表数量:" + rtv.size());
        return rtv;
    }

    /**
     * Called once per init(OnInitListener) call, after a successful load, on the already-loaded
     * path and after a failed network request alike, so it does not by itself signal that data
     * exists.
     */
    public interface OnInitListener {
        public void onFinish();
    }

    /**
     * Only one listener is held. Setting a new one replaces the old one, and setting null turns
     * every dispatch method below into a no-op.
     */
    private OnChangedListener mListener;

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * Each dispatch method forwards to the listener on the caller's thread, and only when a
     * listener is set.
     */
    public void dispatchChanged() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    public void dispatchLoadMap(String adminId) {
        if (mListener != null) {
            mListener.onLoadMap(adminId);
        }
    }

    public void dispatchLoadFinish() {
        if (mListener != null) {
            mListener.onLoadFinish();
        }
    }

    public void disptachLoadFail(String reason) {
        if (mListener != null) {
            mListener.onLoadFail(reason);
        }
    }

    /**
     * The two counts are passed through unchanged. This class does not check their range or
     * compute a ratio from them.
     */
    public void disptachLoadProgress(int cell, int total) {
        if (mListener != null) {
            mListener.onLoadProgress(cell, total);
        }
    }

    public interface OnChangedListener {
        public void onChanged();

        public void onLoadMap(String adminId);

        public void onLoadFinish();

        public void onLoadFail(String reason);

        public void onLoadProgress(int cell, int total);
    }
}
