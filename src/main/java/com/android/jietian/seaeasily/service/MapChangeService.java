/*
 * Swaps the loaded charts from one user to another on the IntentService worker thread, one intent
 * at a time. When the OLD_PHONE extra is present, each distinct non-blank name from
 * OfflineDataManager's download list is closed in both the primary and secondary map libraries,
 * and its file is deleted from the download directory. When CURRENT_PHONE is non-empty, every
 * regular file in that user's chart directory is then opened in both libraries. Any exception is
 * logged and ends the whole swap, including any loading not yet done.
 */
package com.android.jietian.seaeasily.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户海图更换服务,异步卸载系统海图，同时加载地图库海图
 */
public class MapChangeService extends IntentService {

    /** 当前登陆的电话号码 */
    private String currentPhone;
    /** 老的电话号码 */
    private String oldPhone;

    /**
     * The string passed to super names the worker thread that runs onHandleIntent.
     */
    public MapChangeService() {
        super("com.android.jietian.seaeasily.map_change_service");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            currentPhone = intent.getStringExtra("CURRENT_PHONE");
            oldPhone = intent.getStringExtra("OLD_PHONE");
            // Only whether OLD_PHONE is present matters here; its value is not otherwise read, and
            // the charts removed come from the offline download list.
            if (oldPhone != null) {
                // 卸载系统海图
                List<String> oldMaps = OfflineDataManager.getInstance().getDownloadMapNames();
                // The set drops duplicate names so each chart is closed and deleted once.
                Set<String> oldPhoneMapsSet = new HashSet<String>();
                // 获取老手机用户使用的图
                if (oldMaps != null && !oldMaps.isEmpty()) {
                    for (String mapName : oldMaps) {
                        if (mapName != null && !mapName.trim().equals("")) {
                            oldPhoneMapsSet.add(mapName);
                        }
                    }
                }
                // 关闭已经加载的海图
                if (oldPhoneMapsSet.size() > 0) {
                    for (String mapName : oldPhoneMapsSet) {
                        if (!TextUtils.isEmpty(mapName)) {
                            // Strips the extension to get the library name, e.g. "a.b.ktx" becomes
                            // "a.b"; a name with no dot makes substring throw, and the outer catch
                            // then skips all remaining work.
                            String shortName = mapName.substring(0, mapName.lastIndexOf("."));
                            // The position looked up in the primary library is also used to close
                            // the chart in the secondary library; negative positions are skipped,
                            // but the file is still deleted.
                            int mapId = MapEngine.getInstance().getPrimaryLib()
                                    .GetLibMapPosOfName(shortName);
                            if (mapId > -1) {
                                MapEngine.getInstance().getPrimaryLib().CloseMap(mapId);
                                MapEngine.getInstance().getSecondaryLib().CloseMap(mapId);
                            }
                            // The file name is appended directly to the directory string, with no
                            // separator added.
                            File file = new File(FileUtils.getDownloadMapDir(AppContext.getContext()) + mapName);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            // 加载新的用户海图
            if (TextUtils.isEmpty(currentPhone)) {
                FileLogger.debug("sNMapChange", "用户信息错误");
            } else {
                File mapDir = new File(FileUtils.getUserMapRootDir() + currentPhone + File.separator);
                if (mapDir.exists() && !mapDir.isFile()) {
                    File[] userMaps = mapDir.listFiles();
                    if (userMaps != null && userMaps.length > 0) {
                        for (File f : userMaps) {
                            if (f != null && f.isFile()) {
                                // Only the primary library's result is checked, and 0 counts as
                                // success; the secondary open result is ignored.
                                int iRet = MapEngine.getInstance().getPrimaryLib()
                                        .OpenMap(f.getAbsolutePath());
                                MapEngine.getInstance().getSecondaryLib()
                                        .OpenMap(f.getAbsolutePath());
                                if (iRet == 0) {
                                    FileLogger.debug("sNMapChange",
                                            "更换用户海图加载成功:" + f.getAbsolutePath());
                                } else {
                                    FileLogger.debug("sNMapChange",
                                            "更换用户海图加载失败:" + f.getAbsolutePath());
                                }
                            }
                        }
                    }
                    // Logged whenever the directory exists, even if it was empty or some opens
                    // failed.
                    FileLogger.debug("sNMapChange", "当前用户海图加载成功");
                } else {
                    FileLogger.debug("sNMapChange", "当前用户无海图需要加载");
                }
            }

        } catch (Exception ex) {
            FileLogger.debug("sNMapChange", "未知错误:" + ex.getMessage());
        }
    }
}
