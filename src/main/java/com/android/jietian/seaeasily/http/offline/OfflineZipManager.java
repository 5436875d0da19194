/*
 * Unpacks downloaded sea-chart zip archives and loads their chart files into the two MapEngine
 * libraries, each run on its own background thread that reports through OnZipListener.
 * unzipAndLoad extracts a zip into a temporary folder, copies Pois files to the base path, copies
 * each Maps file into a per-user folder named after the stored phone number, opens it in both
 * libraries and returns the names joined by commas. mapLoad either reopens the chart names the
 * database records for a region from that per-user folder, or loads from an already-unpacked
 * folder, while also updating the region's OfflineDownloadStatus and notifying OfflineManager.
 * Both runs lock on the single instance, so their work never overlaps; isLoadingMap marks a run in
 * progress, and stopLoadMap raises isStop, which the runs check between steps, for five seconds.
 */
package com.android.jietian.seaeasily.http.offline;

import android.os.Handler;
import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ZipUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.lingala.zip4j.exception.ZipException;

/**
 * 离线地图解压缩管理类
 */
public class OfflineZipManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * another thread a half-built object.
     */
    private volatile static OfflineZipManager instance;

    /**
     * Stop request written by stopLoadMap and read by worker threads, hence volatile; it is only
     * checked at fixed points (entry, before extraction, and before each chart file), so a run
     * already inside a copy or OpenMap call finishes that file first.
     */
    private volatile boolean isStop = false;

    /**
     * True while a worker holds the lock; every exit path inside the locked block resets it, and
     * the finally blocks cover the paths inside try.
     */
    private volatile static boolean isLoadingMap = false;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static OfflineZipManager getInstance() {
        if (instance == null) {
            synchronized (OfflineZipManager.class) {
                if (instance == null) {
                    instance = new OfflineZipManager();
                }
            }
        }
        return instance;
    }

    private OfflineZipManager() {
    }

    /**
     * 是否正在加载地图
     */
    public boolean isLoadingMap() {
        // Threads still waiting for the lock have not set the flag yet, so this reports only the
        // run currently holding it.
        return isLoadingMap;
    }

    /**
     * 解压缩并加载离线地图
     *
     * @param zipFilePath 解压缩文件路径
     * @param listener    回调
     */
    public void unzipAndLoad(final String zipFilePath, final OnZipListener listener) {
        // Each call starts a new thread, so every listener callback runs on that worker thread,
        // not the caller's; listener is used without a null check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the singleton makes this run wait for any unzipAndLoad or mapLoad run
                // already in progress.
                synchronized (OfflineZipManager.this) {

                    isLoadingMap = true;
                    //线程被叫停
                    if (isStop) {
                        isLoadingMap = false;
                        return;
                    }

                    // A run cancelled at the check above returns without calling any listener
                    // method, so onLoadStart is the first sign a run really began.
                    listener.onLoadStart();

                    try {

                        StringBuilder sb = new StringBuilder();

                        //用户的手机号
                        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                        // The phone number is more than a check: it becomes the name of the
                        // per-user chart folder built below, so an empty value ends the run with
                        // code 1000.
                        if (TextUtils.isEmpty(phone)) {
                            //本地用户信息不存在
                            FileLogger.debug("sNMap", "海图压缩文件解压缩错误:用户手机号不存在");
                            listener.onFailed(1000, "用户信息错误");
                            isLoadingMap = false;
                            return;
                        }

                        String license = ConfigPreferences.getInstance(AppContext.getContext()).getString2("license_key");
                        // The license value is only tested for being non-empty and is not used
                        // after this check.
                        if (TextUtils.isEmpty(license)) {
                            //海图未授权
                            FileLogger.debug("sNMap", "海图压缩文件解压缩错误:海图未授权");
                            listener.onFailed(1000, "海图未授权");
                            isLoadingMap = false;
                            return;
                        }

                        File localFile = new File(zipFilePath);
                        //离线地图文件为空
                        if (!localFile.exists() || localFile.isDirectory()) {
                            FileLogger.debug("sNMap", "海图压缩文件解压缩错误:海图ZIP文件不存在");
                            listener.onFailed(1001, "下载海图文件不存在");
                            isLoadingMap = false;
                            return;
                        }

                        // The millisecond timestamp gives each run its own temporary folder under
                        // the base path, for example base/123456/, and the trailing separator lets
                        // child paths be appended directly.
                        String tempPath = FileUtils.getBasePath() + System.currentTimeMillis() + File.separator;

                        FileLogger.debug("sNMap", "临时解压文件目录:" + tempPath);

                        File dirTemp = new File(tempPath);

                        if (!dirTemp.exists()) {
                            // If the folder cannot be created the run fails with 1002; deleteDir
                            // is still called on the folder path before returning.
                            if (!dirTemp.mkdirs()) {
                                //创建解压目录
                                FileLogger.debug("sNMap", "海图压缩文件解压缩错误:创建解压临时目录失败");
                                listener.onFailed(1002, "创建解压目录失败");
                                FileUtils.deleteDir(dirTemp);
                                isLoadingMap = false;
                                return;
                            }
                        }

                        // A second stop check before the costly extraction; it returns without any
                        // listener callback.
                        if (isStop) {
                            isLoadingMap = false;
                            return;
                        }

                        //获取解压缩文件
                        File[] localFiles;
                        // On success the zip is deleted because only the extracted files are used
                        // from here on. A ZipException also deletes the zip, while any other
                        // exception keeps it; both report 1003 and remove the temporary folder.
                        try {
                            //获取所有文件
                            localFiles = ZipUtil.unzip(zipFilePath, tempPath, "");
                            //因为ZIP文件解压完成不需要，所有删除压缩文件
                            new File(zipFilePath).delete();
                        } catch (ZipException e) {
                            FileLogger.debug("sNMap", "下载海图解压失败:" + e.getMessage());
                            listener.onFailed(1003, "海图文件解压失败");
                            FileUtils.deleteDir(dirTemp);
                            new File(zipFilePath).delete();
                            isLoadingMap = false;
                            return;
                        } catch (Exception e) {
                            FileLogger.debug("sNMap", "下载海图解压失败:" + e.getMessage());
                            listener.onFailed(1003, "海图文件解压失败");
                            FileUtils.deleteDir(dirTemp);
                            isLoadingMap = false;
                            return;
                        }

                        // An archive that extracts to nothing is reported as success with an empty
                        // name list, not as a failure.
                        if (localFiles == null || localFiles.length == 0) {
                            //获取解压缩文件为空
                            FileLogger.debug("sNMap", "海图压缩文件解压缩为空，返回成功");
                            listener.onLoadSeaMapSuccess("");
                            FileUtils.deleteDir(dirTemp);
                            isLoadingMap = false;
                            return;
                        }

                        //加载Pois文件
                        File poisFolder = new File(tempPath + File.separator + "Pois" + File.separator);
                        // Each regular file in Pois is copied by copyFileToPoiFolder before the
                        // per-user folder is checked, so these copies remain even if the run later
                        // fails with 1004 or finds no Maps folder.
                        if (poisFolder.exists() && poisFolder.listFiles() != null && poisFolder.listFiles().length > 0) {
                            File[] poiFiles = poisFolder.listFiles();
                            for (File poiFile : poiFiles) {
                                if (poiFile.exists() && poiFile.isFile()) {
                                    copyFileToPoiFolder(poiFile);
                                }
                            }
                        }

                        // Per-user chart folder, base path plus phone plus separator; mapLoad
                        // builds the same path, which is how it later finds charts copied here.
                        String cachePath = FileUtils.getBasePath() + phone + File.separator;
                        File cacheDir = new File(cachePath);
                        //创建当前用户的地图存放SD目录
                        if (!cacheDir.exists()) {
                            if (!cacheDir.mkdirs()) {
                                FileLogger.debug("sNMap", "海图压缩文件解压缩失败:创建地图缓存目录失败");
                                listener.onFailed(1004, "用户海图缓存目录创建失败");
                                //删除临时目录
                                FileUtils.deleteDir(dirTemp);
                                isLoadingMap = false;
                                return;
                            }
                        }

                        // tempPath already ends with a separator, so this path has a doubled one,
                        // which java.io.File collapses when it normalises the path.
                        File mapFolder = new File(tempPath + File.separator + "Maps" + File.separator);

                        FileLogger.debug("sNMap", "解压后海图文件路径:" + mapFolder);

                        // An archive with no Maps folder still counts as success with an empty
                        // name list.
                        if (!mapFolder.exists()) {
                            //获取解压缩文件为空
                            FileLogger.debug("sNMap", "海图压缩文件解压缩成功:地图文件为空");
                            listener.onLoadSeaMapSuccess("");
                            FileUtils.deleteDir(dirTemp);
                            isLoadingMap = false;
                            return;
                        }
                        File[] mapFiles = mapFolder.listFiles();

                        if (mapFiles == null || mapFiles.length == 0) {
                            //获取解压缩文件为空
                            FileLogger.debug("sNMap", "海图压缩文件解压缩成功:地图文件为空");
                            listener.onLoadSeaMapSuccess("");
                            //删除临时目录
                            FileUtils.deleteDir(dirTemp);
                            isLoadingMap = false;
                            return;
                        }

                        // Progress starts at 0 of n; every entry, skipped or loaded, adds one, so
                        // an unstopped run ends with n of n, e.g. 0/3, 1/3, 2/3, 3/3.
                        listener.onLoadProgress(0, mapFiles.length);

                        int progress = 0;
                        for (File tempFile : mapFiles) {

                            // Directories, missing entries and zero-length files are skipped but
                            // still count toward progress, and their names are not added to the
                            // result.
                            if (tempFile == null || !tempFile.exists() || !tempFile.isFile() || tempFile.length() <= 0) {
                                listener.onLoadProgress(++progress, mapFiles.length);
                                continue;
                            }
                            //线程被叫停
                            if (isStop) {
                                // Stopping here returns with no success or failure callback, so
                                // the listener's last event is a progress call.
                                isLoadingMap = false;
                                return;
                            }

                            // Names are collected with a trailing comma that is stripped after the
                            // loop, e.g. A and B give "A,B".
                            String mapName = tempFile.getName();

                            //地图文件名
                            sb.append(mapName).append(",");

                            //目标复制路径
                            String targetPath = cachePath + mapName;

                            //复制文件到本地缓存目录
                            File cacheFile = new File(targetPath);
                            // An existing file of the same name in the user folder is deleted
                            // first, so the copy replaces it.
                            if (cacheFile.exists() && cacheFile.isFile()) {
                                cacheFile.delete();
                            }

                            // The copy in the per-user folder is what mapLoad reopens later; its
                            // existence is only logged, never checked.
                            FileUtils.copyFile(tempFile.getAbsolutePath(), targetPath);

                            FileLogger.debug("sNMap", "文件是否复制到指定目录:" + cacheFile.getAbsolutePath() + "," + cacheFile.exists());

                            FileLogger.debug("sNMap", "加载海图:" + tempFile.getName());

                            //加载海图文件
                            int error1 = MapEngine.getInstance().getPrimaryLib().OpenMap(tempFile.getAbsolutePath());
                            // Both libraries are given the temporary file's path; each result is
                            // only logged, so a failed open neither stops the loop nor removes the
                            // name from the result.
                            int error2 = MapEngine.getInstance().getSecondaryLib().OpenMap(tempFile.getAbsolutePath());
                            // A return value of 0 is treated as a successful open; any other value
                            // is logged as its error code.
                            if (error1 == 0) {
                                FileLogger.debug("sNMap", "加载下载海图成功:" + mapName);
                            } else {
                                FileLogger.debug("sNMap", "加载下载海图失败:" + mapName + ",错误码:" + error1);
                            }

                            if (error2 == 0) {
                                FileLogger.debug("sNMap", "航向规划加载下载海图成功:" + mapName);
                            } else {
                                FileLogger.debug("sNMap", "航线规划加载下载海图失败:" + mapName + ",错误码:" + error2);
                            }
                            // Advances progress only after both libraries have been asked to open
                            // the file.
                            listener.onLoadProgress(++progress, mapFiles.length);
                        }

                        //删除临时目录
                        FileUtils.deleteDir(dirTemp);

                        // Removes the trailing comma; if every entry was skipped, sb stays empty
                        // and success reports an empty string.
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        listener.onLoadSeaMapSuccess(sb.toString());
                    } catch (Exception e) {
                        //异常错误
                        FileLogger.debug("sNMap", "未知错误:" + e.getMessage());
                        // Any other exception ends the run with 1005 and the exception message,
                        // which may be null.
                        listener.onFailed(1005, e.getMessage());
                    } finally {
                        // Clears the flag on every exit from the try, including the early returns
                        // inside it.
                        isLoadingMap = false;
                    }
                }
            }
        }).start();
    }

    /**
     * 离线地图加载
     *
     * @param adminId       区域地图ID
     * @param unzipFilePath 解压缩文件路径
     * @param listener      解压缩回调
     */
    public void mapLoad(final String adminId, final String unzipFilePath, final OnZipListener listener) {
        // Like unzipAndLoad, this runs on a new thread and calls listener without a null check.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Same lock as unzipAndLoad, so region loads and zip loads run one after another.
                synchronized (OfflineZipManager.this) {

                    isLoadingMap = true;
                    //线程被叫停
                    if (isStop) {
                        isLoadingMap = false;
                        return;
                    }

                    listener.onLoadStart();

                    // These first two failures return code 1000 without touching any download
                    // status, since none has been looked up yet.
                    if (StringUtils.isEmpty(adminId)) {
                        FileLogger.debug("sNMap", "海图区域信息错误:区域ID为空");
                        listener.onFailed(1000, "海图区域信息错误");
                        isLoadingMap = false;
                        return;
                    }

                    //下载状态是否存在
                    OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(adminId);

                    // Past this point every failure sets status 6 with progress 0, then
                    // dispatchChanged and OfflineManager.failState, while every success sets
                    // status 4 with isDownload true, then dispatchChanged and downloadDone.
                    if (status == null) {
                        FileLogger.debug("sNMap", "海图区域信息错误:区域为空");
                        listener.onFailed(1000, "海图区域信息错误");
                        isLoadingMap = false;
                        return;
                    }

                    //用户的手机号
                    String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                    // The phone names the per-user folder that both loading paths below read from
                    // or write to.
                    if (TextUtils.isEmpty(phone)) {
                        //本地用户信息不存在
                        FileLogger.debug("sNMap", "海图压缩文件解压缩错误:用户手机号不存在");
                        status.status = 6;
                        status.progress = 0;
                        OfflineDownloadStatus.getInstance().dispatchChanged();
                        OfflineManager.getInstance().failState(status.adminId);
                        listener.onFailed(1000, "用户信息错误");
                        isLoadingMap = false;
                        return;
                    }

                    try {

                        //从库中找出要加载的地图
                        OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(adminId);

                        // Folder where unzipAndLoad and the copy loop below place chart files for
                        // this user.
                        File userFile = new File(FileUtils.getBasePath() + phone + File.separator);

                        FileLogger.debug("dMap", "用户切换加载海图22:" + userFile.getAbsolutePath());

                        //判断数据库中数据有没有要加载的海图版本
                        if (region != null && !StringUtils.isEmpty(region.getDownloadMapNames())) {
                            // When the database records downloaded names for the region, charts
                            // are reopened from the per-user folder and unzipFilePath is never
                            // read; otherwise control falls through to loading from the unpacked
                            // folder.
                            String[] downloadMaps = region.getDownloadMapNames().split(",");
                            FileLogger.debug("dMap", "用户切换加载海图22:" + Arrays.toString(downloadMaps));
                            if (downloadMaps != null && downloadMaps.length > 0) {

                                // The set drops empty and repeated names, e.g. "a,b,,a" gives {a,
                                // b}; HashSet order is unspecified, so files may open in a
                                // different order than stored.
                                Set<String> set = new HashSet<>();

                                for (String s : downloadMaps) {
                                    if (!StringUtils.isEmpty(s)) {
                                        set.add(s);
                                    }
                                }

                                FileLogger.debug("dMap", "用户切换加载海图22,去重后海图:" + set.size());

                                if (!set.isEmpty()) {

                                    // Progress counts distinct names, and a name whose file is
                                    // missing still advances it.
                                    listener.onLoadProgress(0, set.size());

                                    int progress = 0;
                                    for (String name : set) {

                                        if (!StringUtils.isEmpty(name)) {
                                            String path = userFile.getAbsolutePath() + File.separator + name;
                                            File fileTemp = new File(path);

                                            FileLogger.debug("dMap", "更换用户海图,加载海图文件路径:" + fileTemp.getAbsolutePath());

                                            // Only existing regular files are opened; a missing
                                            // one is logged and skipped without failing the load.
                                            if (fileTemp.exists() && fileTemp.isFile()) {
                                                //加载海图文件
                                                int error1 = MapEngine.getInstance().getPrimaryLib().OpenMap(fileTemp.getAbsolutePath());
                                                int error2 = MapEngine.getInstance().getSecondaryLib().OpenMap(fileTemp.getAbsolutePath());
                                                if (error1 == 0) {
                                                    FileLogger.debug("dMap", "更换用户海图加载成功:" + fileTemp.getAbsolutePath());
                                                } else {
                                                    FileLogger.debug("dMap", "更换用户海图加载失败:" + fileTemp.getAbsolutePath());
                                                }

                                                if (error2 == 0) {
                                                    FileLogger.debug("dMap", "更换用户航线海图加载成功:" + fileTemp.getAbsolutePath());
                                                } else {
                                                    FileLogger.debug("dMap", "更换用户航线海图加载失败:" + fileTemp.getAbsolutePath());
                                                }
                                            } else {
                                                FileLogger.debug("dMap", "更换用户海图,加载海图文件不存在:" + fileTemp.getAbsolutePath());
                                            }
                                        }
                                        //加载下一张海图
                                        listener.onLoadProgress(++progress, set.size());
                                    }
                                    //加载完成
                                    status.status = 4;
                                    // This path reports region.getMapNames() to both
                                    // OfflineManager and the listener, not the names just opened,
                                    // and leaves the unpacked folder untouched.
                                    status.isDownload = true;
                                    OfflineDownloadStatus.getInstance().dispatchChanged();
                                    OfflineManager.getInstance().downloadDone(status.adminId, unzipFilePath, region.getMapNames());
                                    listener.onLoadSeaMapSuccess(region.getMapNames());
                                    // Returning inside try still runs the finally block, which
                                    // clears isLoadingMap.
                                    return;
                                }
                            }
                        }

                        //下载的临时文件
                        File tempFolder = new File(unzipFilePath);
                        // Reached when the region has no recorded names, or all of them are empty;
                        // a missing, non-directory or empty unpacked folder finishes as success
                        // with no chart names.
                        if (!tempFolder.exists() || tempFolder.isFile() || tempFolder.listFiles() == null || tempFolder.listFiles().length <= 0) {
                            FileLogger.debug("dMap", "海图下载加载海图:没有要加载的海图文件");
                            status.status = 4;
                            status.isDownload = true;
                            OfflineDownloadStatus.getInstance().dispatchChanged();
                            OfflineManager.getInstance().downloadDone(status.adminId, unzipFilePath, "");
                            listener.onLoadSeaMapSuccess("");
                            isLoadingMap = false;
                            return;
                        }

                        FileLogger.debug("dMap", "海图下载加载海图：从解压目录加载海图");

                        StringBuilder sb = new StringBuilder();

                        // Same per-user folder as in unzipAndLoad; failing to create it sets the
                        // failure state, reports 1004 and deletes the unpacked folder.
                        String cachePath = FileUtils.getBasePath() + phone + File.separator;
                        File cacheDir = new File(cachePath);

                        //创建当前用户的地图存放SD目录
                        if (!cacheDir.exists()) {
                            if (!cacheDir.mkdirs()) {
                                FileLogger.debug("sNMap", "海图压缩文件解压缩失败:创建地图缓存目录失败");
                                status.status = 6;
                                status.progress = 0;
                                OfflineDownloadStatus.getInstance().dispatchChanged();
                                OfflineManager.getInstance().failState(status.adminId);
                                listener.onFailed(1004, "用户海图缓存目录创建失败");
                                //删除临时目录
                                FileUtils.deleteDir(tempFolder);
                                isLoadingMap = false;
                                return;
                            }
                        }

                        // The unpacked folder is expected to hold charts under a Maps subfolder,
                        // matching what unzipAndLoad extracts.
                        File mapFolder = new File(unzipFilePath + File.separator + "Maps" + File.separator);

                        FileLogger.debug("sNMap", "解压后海图文件路径:" + mapFolder);

                        if (!mapFolder.exists()) {
                            //获取解压缩文件为空
                            FileLogger.debug("sNMap", "海图压缩文件解压缩成功:地图文件为空");
                            status.status = 4;
                            status.isDownload = true;
                            OfflineDownloadStatus.getInstance().dispatchChanged();
                            // sb is still empty here, so OfflineManager receives an empty name
                            // list.
                            OfflineManager.getInstance().downloadDone(status.adminId, unzipFilePath, sb.toString());
                            listener.onLoadSeaMapSuccess("");
                            FileUtils.deleteDir(tempFolder);
                            isLoadingMap = false;
                            return;
                        } else {
                            //正在加载海图
                            status.status = 9;
                            // Status 9 is set and OfflineManager.loadMap called only when a Maps
                            // folder exists, before its contents are checked.
                            OfflineDownloadStatus.getInstance().dispatchChanged();
                            OfflineManager.getInstance().loadMap(status.adminId);
                        }
                        File[] mapFiles = mapFolder.listFiles();

                        // An empty Maps folder moves the status from 9 straight to 4 and reports
                        // success with no names.
                        if (mapFiles == null || mapFiles.length == 0) {
                            //获取解压缩文件为空
                            FileLogger.debug("sNMap", "海图压缩文件解压缩成功:地图文件为空");
                            status.status = 4;
                            status.isDownload = true;
                            OfflineDownloadStatus.getInstance().dispatchChanged();
                            OfflineManager.getInstance().downloadDone(status.adminId, unzipFilePath, sb.toString());
                            listener.onLoadSeaMapSuccess("");
                            //删除临时目录
                            FileUtils.deleteDir(tempFolder);
                            isLoadingMap = false;
                            return;
                        }

                        // Same progress rule as unzipAndLoad: skipped entries still count, so an
                        // unstopped run ends at n of n.
                        listener.onLoadProgress(0, mapFiles.length);

                        int progress = 0;
                        for (File tempFile : mapFiles) {

                            if (tempFile == null || !tempFile.exists() || !tempFile.isFile() || tempFile.length() <= 0) {
                                listener.onLoadProgress(++progress, mapFiles.length);
                                continue;
                            }
                            //线程被叫停
                            if (isStop) {
                                // A stop here leaves the status at 9 and calls neither
                                // downloadDone, failState nor any final listener method.
                                isLoadingMap = false;
                                return;
                            }

                            String mapName = tempFile.getName();

                            //地图文件名
                            sb.append(mapName).append(",");

                            //目标复制路径
                            String targetPath = cachePath + mapName;

                            //复制文件到本地缓存目录
                            File cacheFile = new File(targetPath);
                            // Replaces any earlier chart of the same name in the per-user folder,
                            // where the database path above will look for it.
                            if (cacheFile.exists() && cacheFile.isFile()) {
                                cacheFile.delete();
                            }

                            // The per-user copy is what a later mapLoad for this region reopens
                            // once its names are recorded.
                            FileUtils.copyFile(tempFile.getAbsolutePath(), targetPath);

                            FileLogger.debug("sNMap", "文件是否复制到指定目录:" + cacheFile.getAbsolutePath() + "," + cacheFile.exists());

                            FileLogger.debug("sNMap", "加载海图:" + tempFile.getName());

                            //加载海图文件
                            int error1 = MapEngine.getInstance().getPrimaryLib().OpenMap(tempFile.getAbsolutePath());
                            // Both libraries open the file in the unpacked folder; nonzero results
                            // are only logged and the loop goes on.
                            int error2 = MapEngine.getInstance().getSecondaryLib().OpenMap(tempFile.getAbsolutePath());
                            if (error1 == 0) {
                                FileLogger.debug("sNMap", "加载下载海图成功:" + mapName);
                            } else {
                                FileLogger.debug("sNMap", "加载下载海图失败:" + mapName + ",错误码:" + error1);
                            }

                            if (error2 == 0) {
                                FileLogger.debug("sNMap", "航向规划加载下载海图成功:" + mapName);
                            } else {
                                FileLogger.debug("sNMap", "航线规划加载下载海图失败:" + mapName + ",错误码:" + error2);
                            }
                            listener.onLoadProgress(++progress, mapFiles.length);
                        }

                        //删除临时目录
                        FileUtils.deleteDir(tempFolder);

                        // Drops the trailing comma, giving for example "A,B"; the same string goes
                        // to downloadDone and the listener.
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }

                        //加载完成
                        status.status = 4;
                        status.isDownload = true;
                        OfflineDownloadStatus.getInstance().dispatchChanged();

                        // downloadDone receives unzipFilePath even though that folder was just
                        // deleted above.
                        OfflineManager.getInstance().downloadDone(status.adminId, unzipFilePath, sb.toString());

                        listener.onLoadSeaMapSuccess(sb.toString());
                    } catch (Exception e) {
                        //异常错误
                        FileLogger.debug("sNMap", "未知错误:" + e.getMessage());
                        // Any exception inside the try sets the failure state and reports 1005
                        // with the exception message.
                        status.status = 6;
                        status.progress = 0;
                        OfflineDownloadStatus.getInstance().dispatchChanged();
                        OfflineManager.getInstance().failState(status.adminId);
                        listener.onFailed(1005, e.getMessage());
                    } finally {
                        // Runs on every exit from the try, including the return after the database
                        // path.
                        isLoadingMap = false;
                    }
                }
            }
        }).start();
    }


    /**
     * 复制文件到海图POI目录
     *
     * @param tempPoiFile 临时POIS文件
     */
    private void copyFileToPoiFolder(File tempPoiFile) {

        // The file keeps its own name, so a later Pois file with the same name replaces an earlier
        // one.
        String fileName = tempPoiFile.getName();

        // Uses the getBasePath overload that takes a context, not the no-argument one used for the
        // chart folders.
        String targetPath = FileUtils.getBasePath(AppContext.getContext()) + fileName;

        File targetFile = new File(targetPath);

        if (targetFile.exists() && targetFile.isFile()) {
            // An existing file with that name is deleted so the copy below fully replaces it.
            targetFile.delete();
        }

        // Any failure inside copyFile is not reported to the listener from here.
        FileUtils.copyFile(tempPoiFile.getAbsolutePath(), targetFile.getAbsolutePath());
    }

    /**
     * 停止所有加载线程
     */
    public void stopLoadMap() {
        // Runs already past a stop check keep going until their next one; new or waiting runs that
        // see the flag exit at once.
        isStop = true;
        // Asks OfflineDownloadStatus to reinitialise, in addition to stopping the load threads.
        OfflineDownloadStatus.getInstance().needInit();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Five seconds later loads are allowed again; any run that reaches a check before
                // then, including one already queued on the lock, returns without callbacks.
                isStop = false;
            }
        }, 1000 * 5);
    }

    /**
     * 海图解压缩回调
     */
    public interface OnZipListener {
        /**
         * 开始
         */
        void onLoadStart();

        /**
         * 进度
         *
         * @param current 当前数量
         * @param amount  总数量
         */
        void onLoadProgress(int current, int amount);

        /**
         * 加载成功,返回加载的海图
         *
         * @param maps 海图文件名,逗号分隔
         */
        void onLoadSeaMapSuccess(String maps);

        /**
         * 失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onFailed(int errorCode, String errorMsg);
    }

}
