/*
 * Builds the app's directory paths under one root, which is external app storage or internal files
 * when external storage is unavailable. Most accessors go through dir, which creates the directory
 * when it is missing and returns a path ending in the separator, so callers can append file names
 * directly. The many same-named aliases return identical paths. No-Context overloads use
 * AppContext, so they need AppContext.init to have run. The file helpers (readAsset, copyFile,
 * deleteDir) report failure through a null or false result instead of throwing.
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用目录与文件操作. 目录路径都以 "/" 结尾, 调用方直接拼接文件名 (getDataPath 除外).
 */
public class FileUtils {

    /** 应用根目录: 外部存储的应用目录, 不可用时为内部 files 目录 */
    public static String getAppDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not mounted, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The result of mkdirs is not checked, so a path is returned even if the directory could not
     * be created.
     */
    private static String dir(Context context, String name) {
        String path = getAppDir(context) + name + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /** 初始化应用目录 */
    public static void initialize(Context context) {
        // The tts path is created separately here because getDataPath neither goes through dir nor
        // creates its directory.
        getDirPath(context);
        getCacheDirPath(context);
        getMapRootDir(context);
        new File(getDataPath()).mkdirs();
    }

    /** 数据目录 */
    public static String getDirPath(Context context) {
        return dir(context, "data");
    }

    public static String getDirPath() {
        return getDirPath(AppContext.getContext());
    }

    public static String getDataDir(Context context) {
        return getDirPath(context);
    }

    public static String getDataDir() {
        return getDirPath();
    }

    /** 语音合成模型目录 (不以 "/" 结尾) */
    public static String getDataPath() {
        // Not created on access and has no trailing separator, so callers must add one before
        // appending a file name.
        return getAppDir(AppContext.getContext()) + "tts";
    }

    /** 缓存目录 */
    public static String getCacheDirPath(Context context) {
        return dir(context, "cache");
    }

    public static String getCacheDirPath() {
        return getCacheDirPath(AppContext.getContext());
    }

    public static String getCachePath() {
        return getCacheDirPath();
    }

    /** 海图根目录, 每个用户的海图在 根目录/手机号/ 下 */
    public static String getMapRootDir(Context context) {
        return dir(context, "SeaMap");
    }

    public static String getMapRootDir() {
        return getMapRootDir(AppContext.getContext());
    }

    public static String getMapRootPath(Context context) {
        return getMapRootDir(context);
    }

    public static String getMapRootPath() {
        return getMapRootDir();
    }

    /**
     * These per-user names return the shared map root itself; the phone-number subdirectory is not
     * added here.
     */
    public static String getUserMapRootDir() {
        return getMapRootDir();
    }

    public static String getUserRootDir() {
        return getMapRootDir();
    }

    public static String getUserDataRoot() {
        return getMapRootDir();
    }

    public static String getBasePath(Context context) {
        return getMapRootDir(context);
    }

    public static String getBasePath() {
        return getMapRootDir();
    }

    /** 下载的海图目录 */
    public static String getMapFilePath(Context context) {
        return dir(context, "MapDownload");
    }

    public static String getMapFileDir(Context context) {
        return getMapFilePath(context);
    }

    public static String getSeaMapDir(Context context) {
        return getMapFilePath(context);
    }

    public static String getDownloadMapDir(Context context) {
        return getMapFilePath(context);
    }

    public static String getMapDownloadDir(Context context) {
        return getMapFilePath(context);
    }

    /** 海图库 (YimaLib) 目录 */
    public static String getMapLibPath(Context context) {
        return dir(context, "mapLib");
    }

    public static String getMapLibDir(Context context) {
        return getMapLibPath(context);
    }

    public static String getLogDir() {
        return dir(AppContext.getContext(), "log");
    }

    public static String getPoiDir(Context context) {
        return dir(context, "poi");
    }

    public static String getDynamicDir(Context context) {
        return dir(context, "dynamic");
    }

    public static String getVoiceDirectory(Context context) {
        return dir(context, "voice");
    }

    public static String getTestPoiDir() {
        return dir(AppContext.getContext(), "testPoi");
    }

    public static String getImageDir() {
        return dir(AppContext.getContext(), "image");
    }

    public static String getDocumentDir() {
        return dir(AppContext.getContext(), "document");
    }

    public static String getDownloadDir() {
        return dir(AppContext.getContext(), "download");
    }

    public static String getCacheDownloadDir() {
        // Only the cache directory is created here; its download subdirectory is not.
        return getCacheDirPath() + "download" + File.separator;
    }

    /** 下载的海图压缩包解压后的目录 (mapLoad 从其 Maps/ 加载): 下载目录/手机号/包名(无扩展名)/ */
    public static String getZipFilePath(Context context, String zipFile, String phone) {
        return getMapUnzipPath(context, zipFile, phone);
    }

    /** 海图压缩包的解压目录: 下载目录/手机号/包名(无扩展名)/ */
    public static String getMapUnzipPath(Context context, String zipFile, String phone) {
        // Only the file name is kept, so any directories in zipFile do not affect the result.
        String name = new File(zipFile).getName();
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that starts with a dot, such as ".maps", whole. Example:
        // "/sd/chart_A.zip" with phone "138" gives <MapDownload>/138/chart_A/.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return getMapDownloadDir(context) + phone + File.separator + name + File.separator;
    }

    public static String getTempUnzipDir(Context context, String zipFile, String phone) {
        return getMapUnzipPath(context, zipFile, phone);
    }

    /** 本地加密后的海图文件放在海图库目录 */
    public static String getEncryptedFilePath(String path) {
        // Only the source's file name is kept, so two sources with the same name in different
        // folders map to the same target.
        return getMapLibPath(AppContext.getContext()) + new File(path).getName();
    }

    /** 确保海图目录存在 */
    public static void refreshMapDirectory(Context context) {
        getMapRootDir(context);
        getMapFilePath(context);
        getMapLibPath(context);
    }

    /** 读取 assets 文本, 失败返回 null */
    public static String readAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole asset is buffered in memory before being decoded as UTF-8, so it suits
            // small text files.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /** 复制文件, 成功返回 true */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            // Missing parent directories are created first, so FileOutputStream does not fail on a
            // new path. An existing target is overwritten.
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // True means every byte was written. Errors from closing the streams in finally are
            // ignored and do not change the result.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 删除目录及其内容 */
    public static boolean deleteDir(File dir) {
        // A null or missing path gives false without touching anything.
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            // File.delete fails on a directory that is not empty, so the children are removed
            // recursively first. Their individual results are ignored, and only the final delete
            // decides the return value.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteDir(dir);
    }
}
