/*
 * Prepares data files on a worker thread. If files/WorkDir is missing, it times an asset size scan
 * and copies the WorkDir asset tree into the files directory. If the map library folder is
 * missing, it creates the folder and fills it from the mapLib assets. On success it calls the
 * static callback and sets initialized; if the map folder cannot be made, it reports a message and
 * returns with initialized still false.
 */
package com.android.jietian.seaeasily.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

  /**
   *@description data文件初始化IntentService
  */
 public class InitService extends IntentService {
 
     /**
      * Static, so one callback is shared by every instance; while it is null, results show only
      * through initialized.
      */
     private static InitCallback initCallback;
 
     //是否初始化data文件完成
     public volatile static boolean initialized = false;
 
     public InitService(String name) {
         super(name);
     }
 
     public InitService() {
         this("init_service");
     }
 
     @Override
     protected void onHandleIntent(@Nullable Intent intent) {
         String dataDir = AppContext.getContext().getFilesDir().getAbsolutePath();
         File w=new File(dataDir+"/WorkDir");
         // Once WorkDir exists, later runs skip both the scan and the copy.
         if(!w.exists()) {
             long t = System.currentTimeMillis();
             // The scan starts at the asset root; t1 is the scan time in milliseconds and t2 is
             // the scan plus copy time.
             sumAssetSizes(AppContext.getContext(), "");
             long t1 = System.currentTimeMillis() - t;
             FileLogger.error("totalLength/io", t1+"");
             copyWorkDir(AppContext.getContext(), dataDir);
             long t2 = System.currentTimeMillis() - t;
             FileLogger.error("wenjian/io", t2+"");
         }
 
         String lib = FileUtils.getMapLibDir(AppContext.getContext());
         File map = new File(lib);
         if(!map.exists()) {
             try {
                 // If mkdirs reports failure, the callback gets an error message and initialized
                 // stays false.
                 if (!map.mkdirs()) {
                     if (initCallback != null) {
                         initCallback.onInitFailed("海图文件创建失败");
                     }
                     return;
                 } else {
                     // The map folder is filled only right after it is created, so an existing
                     // folder is never refreshed.
                     copyAssets(AppContext.getContext(), "mapLib", map.getAbsolutePath());
                 }
             } catch (Exception e) {
                 e.printStackTrace();
                 if (initCallback != null) {
                     initCallback.onInitFailed("海图文件创建失败");
                 }
                 return;
             }
         }
         //初始化完成
         if (initCallback != null) {
             // The callback runs before initialized is set, so any code it calls still reads
             // false.
             initCallback.onInitSucceeded();
         }
         initialized = true;
     }
 
     private long sumAssetSizes(Context context,String path){
         String[] files = null;
         long totalLength=0;
         try{
             files = context.getAssets().list(path);
             // An empty listing means path is a file, and its available() count is returned as its
             // size.
             if(files.length>0){
                 for(String file:files){
                     // At the asset root only the WorkDir entry is followed; below it, every entry
                     // is summed.
                     if(path != "") {
                         totalLength += sumAssetSizes(context, path + "/" + file);
                     }
                     else{
                         if(file.equals("WorkDir")) {
                             totalLength += sumAssetSizes(context, file);
                         }
                     }
                 }
             }else {
                 return context.getAssets().open(path).available();
             }
         }catch (Exception e){
             e.printStackTrace();
         }
         return  totalLength;
     }
     /*
    拷贝assets下所有文件和文件夹
     */
     private void copyAssets(Context context,String path, String filePath) {
         try {
             String[] files = context.getAssets().list(path);
             // A path with entries is a folder, so it is created on disk and each entry is copied
             // into it under the same relative name.
             if (files.length > 0) {
                 File f = new File(filePath);
                 f.mkdirs();
                 for (String file : files) {
                    // From the root only WorkDir is copied, and it lands at filePath/WorkDir;
                    // under mapLib every entry is copied.
                    if(path != ""){
                        copyAssets(context,path + "/" +file, filePath + "/" +file);
                    }
                    else{
                        if(file.equals("WorkDir")) {
                            copyAssets(context, file, filePath + "/" + file);
                        }
                    }
                 }
             } else {
                copyAssetFile(context, path,filePath);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     /*
       拷贝assets下文件
     */
     private void copyAssetFile(Context context, String assetFileName, String filePath) {
         InputStream myInput = null;
         FileOutputStream myOutput = null;
         try {
             myInput=context.getAssets().open(assetFileName);
             myOutput=new FileOutputStream(filePath);
             // Copies through a 1024-byte buffer until read returns -1; both streams are closed in
             // finally, even after an error.
             byte[] buffer=new byte[1024];
             int length=0;
             while ((length=myInput.read(buffer))!=-1){
                 myOutput.write(buffer,0,length);
             }
             myOutput.flush();
         } catch (IOException e) {
             e.printStackTrace();
         } finally {
             if (myInput!=null){
                 try {
                     myInput.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
 
             if (myOutput!=null){
                 try {
                     myOutput.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
         }
     }
     private void copyWorkDir(Context context,String dataDir){
         String workDir=dataDir+"/WorkDir";
         File work=new File(workDir);
         // Copies from the asset root into dataDir; the WorkDir filter in copyAssets places the
         // files under dataDir/WorkDir.
         copyAssets(context, "",  dataDir);
     }
     public interface InitCallback {
 
         //初始化成功时回调
         void onInitSucceeded();
 
         //初始化失败时回调
         void onInitFailed(String message);
     }
}
