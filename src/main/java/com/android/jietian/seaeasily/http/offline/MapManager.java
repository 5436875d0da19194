/*
 * Prepares offline sea charts and removes them, through a lazily created singleton. initMap runs
 * on a new worker thread and does the steps in order: it checks for a stored license key, copies
 * the bundled WorkDir asset folder on first run, copies the mapLib asset tree into the map root
 * directory, sets up the map engine and loads the chart directory. It reports progress and the
 * result through OnSeaMapListener, and every callback comes from that worker thread. The copy
 * helpers walk the asset tree recursively and treat any path whose listing is empty as a file.
 */
package com.android.jietian.seaeasily.http.offline;

import android.content.Context;
import android.text.TextUtils;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MapManager {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile  MapManager instance;

    /**
     * initMap calls these methods from its worker thread, not the main thread, and also passes the
     * listener to the engine's directory loader.
     */
    public interface OnSeaMapListener {
        /**
         * 进度
         */
        void onProgress(int i, int total, String currentProgressName);

        /**
         * 失败
         */
        void onFailed(String msg);

        /**
         * 海图加载成功
         */
        void onLoadSeaMapSuccess();
    }


    private MapManager(){

    }

    public static  MapManager getInstance(){
           // The outer check skips the lock once the instance exists; the inner check stops two
           // threads that both passed the outer check from each creating one.
           if(instance == null){
               synchronized (MapManager.class){
                   if(instance == null){
                       instance  = new MapManager();
                   }
               }
           }
           return instance;
    }

    public void initMap(final OnSeaMapListener listener){
        // Each call starts its own thread, so two calls close together run the copy and engine
        // setup at the same time.
        new Thread() {
            @Override
            public void run() {
                try {
                    String licenseKey = ConfigPreferences.getInstance(AppContext.getContext()).getString2("license_key");
                    // A null or empty key stops the load before any file is copied and reports
                    // failure with an empty message.
                    if (TextUtils.isEmpty(licenseKey)) {
                        FileLogger.debug("sMapLoading", "");
                        listener.onFailed("");
                        return;
                    }
                    FileLogger.debug("sMapLoading","复制海图文件到:"+ FileUtils.getMapRootDir(AppContext.getContext()));
                    String filePath = AppContext.getContext().getFilesDir().getAbsolutePath();
                    File file = new File(filePath+ "/WorkDir");
                    // Only the folder's existence decides whether the copy runs; once WorkDir is
                    // present it is never copied again here.
                    if (!file.exists()) {


                        // One start time serves both logs, so the second figure covers the size
                        // scan plus the copy together.
                        long time = System.currentTimeMillis();
                        getAssetsDirSize(AppContext.getContext(),"");
                        FileLogger.error("totalLength/io", (System.currentTimeMillis() - time) + "");

                        copyWorkDir(AppContext.getContext(),filePath);
                        FileLogger.error("wenjian/io", (System.currentTimeMillis() - time) + "");
                    }

                    String mapDir = FileUtils.getMapRootDir(AppContext.getContext());
                    File mapFile = new File(mapDir);
                    try {
                        // If mkdirs returns false, the method reports failure and returns before
                        // the engine is touched.
                        if (!mapFile.exists()) {
                            if (!mapFile.mkdirs()) {
                                listener.onFailed("海图文件创建失败");
                                FileLogger.debug("sMapLoading","海图文件创建失败");
                                return;
                            }
                        }
                        // With "mapLib" as the root, every child is copied, e.g. "mapLib/a.dat"
                        // becomes mapDir + "/a.dat". copyAssetsToDst catches its own exceptions,
                        // so a copy error does not reach the catch below.
                        copyAssetsToDst(AppContext.getContext(), "mapLib", mapFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed("海图文件创建失败");
                        FileLogger.debug("sMapLoading","海图文件创建失败");
                        return;
                    }
                    MapEngine.getInstance().initPrimaryLib();
                    MapEngine.getInstance().initSecondaryLib();
                    MapEngine.getInstance().loadAisStyles(MapEngine.getInstance().getPrimaryLib(), AppContext.getContext());
                    MapEngine.getInstance().setScaleBarVisible(true);

                    // The listener is passed on so the engine can report loading through it.
                    MapEngine.getInstance().loadSeaMapDirectory(mapDir, listener);
                    FileUtils.refreshMapDirectory(AppContext.getContext());

                    VoiceProcessor.getInstance(AppContext.getContext());
                    listener.onLoadSeaMapSuccess();
                }catch (Exception e){
                    FileLogger.debug("sMap","" + e.getMessage());
                    listener.onFailed("");
                }

            }

        }.start();
    }


    /**
     * 删除海图
     */
    public void removeMap(String name) {
        if (!StringUtils.isEmpty(name)) {
            // Strips the extension, e.g. "chart01.000" gives "chart01". A name with no dot makes
            // lastIndexOf return -1, and substring then throws.
            String realName = name.substring(0, name.lastIndexOf("."));
            int pos = MapEngine.getInstance().getPrimaryLib().GetLibMapPosOfName(realName);
            // A position of -1 means the primary library has no map of that name open, so only the
            // file is deleted.
            if (pos > -1) {
                MapEngine.getInstance().getPrimaryLib().CloseMap(pos);
            }

            // The file is looked up by its full name, extension included, and the result of delete
            // is ignored.
            String path = FileUtils.getMapFileDir(AppContext.getContext()) + name;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    public void removeMap(final List<String> names) {
        // Runs on a new thread; the names are handled in list order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String phoneNo = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                // Without a stored user phone, nothing is closed or deleted.
                if(TextUtils.isEmpty(phoneNo)){
                    return;
                }
                for (String name : names) {
                    if (!StringUtils.isEmpty(name)) {
                        String realName = name.substring(0, name.lastIndexOf("."));
                        int pos = MapEngine.getInstance().getPrimaryLib().GetLibMapPosOfName(realName);
                        if (pos > -1) {
                            MapEngine.getInstance().getPrimaryLib().CloseMap(pos);
                            // The position found in the primary library is also used to close a
                            // map in the secondary library.
                            MapEngine.getInstance().getSecondaryLib().CloseMap(pos);
                        }

                        String path = FileUtils.getMapFileDir(AppContext.getContext()) + name;
                        File file = new File(path);
                        // isFile keeps a directory that has the same name from being deleted.
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        // The per-user copy is stored under the name without its extension, at
                        // userRoot/phone/realName.
                        String userPath = FileUtils.getUserRootDir()+phoneNo+ File.separator+realName;
                        File userFile = new File(userPath);
                        if(userFile.exists() && userFile.isFile()){
                            userFile.delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 获得所有文件大小
     */
    private long getAssetsDirSize(Context context,String path){
        long size = 0;
        try{
            // The asset listing is empty for a file, so a file ends the recursion through the else
            // branch.
            String[] files = context.getAssets().list(path);
            if( files.length > 0){
                for(String fileName:files){
                    // Compares by reference. The root call passes the literal "", and every nested
                    // path is a newly concatenated string, so this branch separates nested calls
                    // from the root call.
                    if(path!=""){
                        size += getAssetsDirSize(context,path+"/"+fileName);
                    }else{
                        // At the root only WorkDir is descended into, e.g. "WorkDir" then
                        // "WorkDir/x.bin"; all other top-level assets are skipped.
                        if (fileName.equals("WorkDir")) {
                            size += getAssetsDirSize(context,fileName);
                        }
                    }
                }
                return size;
            }else{
                // A file's size is taken as the available() count of its opened asset stream.
                return context.getAssets().open(path).available();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 将assets文件复制到目标文件下
     */
    private void copyAssetsToDst(Context context, String assetDir, String dir) {
        try {
            String[] files = context.getAssets().list(assetDir);
            if (files.length > 0) {
                File projectDir = new File(dir);
                // Directories are created before their children so that copyFile can open output
                // streams inside them.
                projectDir.mkdirs();
                for (String file : files) {
                    // Same reference test as in getAssetsDirSize: only the literal "" root call
                    // takes the else branch and copies WorkDir alone.
                    if (assetDir != "") {
                        copyAssetsToDst(context, assetDir + "/" + file, dir + "/" + file);
                    } else {
                        if (file.equals("WorkDir")) {
                            copyAssetsToDst(context, file, dir + "/" + file);
                        }
                    }
                }
            } else {
                copyFile(context, assetDir, dir);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 复制文件到指定目录
     */
    private void copyFile(Context context, String oldPath, String newPath) {
        InputStream is = null;
        // An existing non-empty destination is never overwritten, so a changed asset with the same
        // path is not copied again.
        if (new File(newPath).exists() && new File(newPath).length() > 0) {

            FileLogger.debug("sMapLoading",newPath + "");
        }else{
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(oldPath);
                fos = new FileOutputStream(newPath);
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区

            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partly written file makes the length check above fail on the next
                // run, so the copy is tried again.
                new File(newPath).delete();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 复制文件夹
     */
    private void copyWorkDir(Context context, String filePath) {
        String path = filePath + "/WorkDir";
        File file = new File(path);
        // Starting from the "" root copies only the WorkDir asset folder, which ends up at
        // filePath/WorkDir.
        copyAssetsToDst(context, "", filePath);
    }
}
