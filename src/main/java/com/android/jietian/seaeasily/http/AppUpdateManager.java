/*
 * Tracks whether a newer release of the app is on offer. It asks the server's version endpoint
 * with the installed version code, merges the reply into one held Version record, and keeps that
 * record as JSON in a per-user file in the app directory. init() loads the stored record before it
 * asks, so each reply is merged against what earlier runs saw. cancel() and setLocalFile() write
 * the user's choice and the downloaded APK path back to that file. checkUpdate() reports through
 * one replaying listener and makes up to three attempts, while checkUpdateWithCallback() makes one
 * attempt and answers its own callback.
 */
package com.android.jietian.seaeasily.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.bean.Version;
import com.android.jietian.seaeasily.http.request.vo.ResultData;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One instance serves the whole process. Callers and the HTTP callbacks share its fields, and the
 * callbacks write version, state and retryCount.
 */
public class AppUpdateManager {
    /**
     * Volatile so that a thread passing the unlocked null test in getInstance sees a fully built
     * object.
     */
    private static volatile AppUpdateManager instance;
    private String userPhone;
    private HttpUtils httpClient;
    /**
     * The held update offer. It is null until it is read from disk or received from the server,
     * and every query method treats null as no update.
     */
    private Version version;
    /**
     * -1 means no check has started, 0 a request is in flight, 1 the last check failed and 2 it
     * succeeded. Only checkUpdate and its retries set it, and setUpdateListener replays 1 or 2.
     */
    private int state = -1;
    private UpdateListener listener;
    /**
     * This flag and localCheckDisabled are set once and never cleared on this object, so they last
     * for the process.
     */
    private boolean updateDisabled = false;
    private boolean localCheckDisabled = false;
    /**
     * Counts failed attempts of the current checkUpdate run across every failure path. Reaching 3
     * ends the run and resets the count to 0.
     */
    private int retryCount = 0;

    private AppUpdateManager(){
        this.httpClient = new HttpUtils();
    }

    public static AppUpdateManager getInstance(){
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both passed it from building two instances.
        if(instance == null){
            synchronized (AppUpdateManager.class){
                if(instance == null){
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    public void disableUpdate(){
        this.updateDisabled = true;
    }
    
    public void disableLocalCheck(){
        this.localCheckDisabled = true;
    }

    /**
     * Returns true only when the stored path names an existing regular file whose length equals
     * the size the server reported. A partial download with fewer bytes fails, and the version
     * number is not compared.
     */
    public boolean isApkDownloaded(){
        boolean flag = false;
        // After disableLocalCheck this always answers not downloaded.
        if(localCheckDisabled){
            return false;
        }
        FileLogger.debug("sMap", "检查本地是否已经下载APK文件");
        if(version != null && version.getVersion() != null && version.getLocalFile() != null && !version.getLocalFile().isEmpty()) {
            File file = new File(version.getLocalFile());
            FileLogger.debug("sMap", "下载文件大小和本地文件大小:" + version.getFileLength() + "," + file.length());
            if(file.exists() && file.isFile() && file.length() == version.getFileLength()){
                flag = true;
            }
        } else {
            FileLogger.debug("sMap", "本地下载文件不存在");
        }
        return flag;
    }

    /**
     * Like isApkDownloaded, but the offered versionNum must also exceed the installed versionCode,
     * so an offer of 12 with 12 installed gives false. It ignores disableLocalCheck.
     */
    public boolean isNewApkDownloaded(){
        boolean flag = false;
        if(version != null && version.getVersion() != null && version.getLocalFile() != null && !version.getLocalFile().isEmpty()) {
            File file = new File(version.getLocalFile());
            FileLogger.debug("sMap", "下载文件大小和本地文件大小:" + version.getFileLength() + "," + file.length());
            // If the code lookup fails, this is -1 and any offered number above -1 passes the
            // version part.
            int versionNum = getVersionCode();
            FileLogger.debug("sMap", "下载文件版本与当前版本:" + version.getVersion().getVersionNum() + "," + versionNum);
            if(file.exists() && file.isFile() && file.length() == version.getFileLength() && version.getVersion().getVersionNum() > versionNum){
                flag = true;
            }
        } else {
            FileLogger.debug("sMap", "本地下载文件不存在");
        }
        return flag;
    }

    public String getLocalFile(){
        if(version == null){
            return null;
        }
        return version.getLocalFile();
    }
    /**
     * Needs a held version, and it writes at once so the APK path survives a restart.
     */
    void setLocalFile(String fileName){
        version.setLocalFile(fileName);
        save();
    }
    /**
     * Reports only the server's update flag, without the cancel, forced or disable rules that
     * shouldShowUpdate applies.
     */
    public boolean hasUpdate(){
        return version != null && version.isUpdate();
    }
    /**
     * Tests run in order: forced, then not cancelled, then cancelled for longer than 604,800,000
     * ms (7 × 24 × 60 × 60 × 1000, which fits in an int). For example, a cancel eight days ago is
     * 691,200,000 ms old, so the offer shows again.
     */
    public boolean shouldShowUpdate(){
        boolean flag = false;
        if(updateDisabled || version == null){
            return false;
        }
        // A forced offer shows even when the user has cancelled it.
        if(version.isUpdate() && version.getVersion() != null && version.getVersion().getForced().equals("1") ){
            flag = true;
        } else if(version.isUpdate() && !version.isCancel() && version.getVersion() != null) {
            flag = true;
        } else if(version.isUpdate() && version.getVersion() != null && version.isCancel() && (System.currentTimeMillis() - version.getCancelTime()) > 7 * 24 * 60 * 60 * 1000){
            // a cancelled update is offered again after seven days
            flag = true;
        }
        return flag;
    }
    /**
     * Uses the same forced test as shouldShowUpdate but ignores disableUpdate.
     */
    public boolean isForced(){
        return version != null && version.isUpdate() && version.getVersion() != null && version.getVersion().getForced().equals("1");
    }
    public Version getVersionInfo(){
        return this.version;
    }
    /**
     * userPhone must be set before loadVersion, because the file name comes from it. The check
     * then runs against the loaded record.
     */
    public void init(){
        this.userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        // A timestamp name differs on each init, so a file saved under an earlier timestamp is not
        // found again.
        if(this.userPhone == null){
            this.userPhone = System.currentTimeMillis() + "";
        }
        loadVersion();
        checkUpdate();
    }
    public void save(){
        persistVersion();
    }

    /**
     * Needs a held version. The stored time drives the seven-day rule in shouldShowUpdate.
     */
    public void cancel(){
        this.version.setCancel(true);
        this.version.setCancelTime(System.currentTimeMillis());
        save();
    }
    /**
     * A missing file or a parse error leaves version as it was, null on first load, and is only
     * logged.
     */
    private void loadVersion(){
        try {
            String cts = readFile(this.userPhone + "_version.json");
            if(cts != null && !cts.isEmpty()){
                this.version = JSON.parseObject(cts, Version.class);
            }
        } catch (JSONException e) {
            FileLogger.debug("sMap", "本地版本信息解析错误");
        } catch (Exception e) {
            FileLogger.debug("sMap", "本地版本信息读取错误");
        }
    }
    /**
     * Nothing is written while no version is held.
     */
    private void persistVersion(){
        if(version != null){
            try {
                String cts = JSON.toJSONString(version);
                if(cts != null && !cts.isEmpty()) {
                    writeFile(cts, this.userPhone + "_version.json");
                } else {
                    FileLogger.debug("sMap", "本地版本信息为空");
                }
            } catch (JSONException e) {
                FileLogger.debug("sMap", "保存本地版本信息错误:" + e.getMessage());
            } catch (Exception e) {
                FileLogger.debug("sMap", "保存本地版本信息错误:" + e.getMessage());
            }
        }
    }
    /**
     * The directory string and the name are joined with no separator, so the file lands inside the
     * directory only when the returned path ends with one. Opening with append false replaces the
     * old content.
     */
    private void writeFile(String fileContent, String fileName){
        String sdCardDir = FileUtils.getAppDir(AppContext.getContext());
        File dirFile = new File(sdCardDir);
        File file = new File(sdCardDir + fileName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        // If the file can't be created the method returns without writing, and the caller is not
        // told.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                FileLogger.debug("sMap", "创建文件失败:" + fileName);
                return;
            }
        }
        try{
            FileWriter fileWriter = new FileWriter(file, false);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(fileContent);
            writer.close();
            fileWriter.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Lines are joined without line breaks. JSON accepts this, because raw line breaks in it can
     * only sit between tokens. Returns null when the file is missing or reading fails.
     */
    private String readFile(String fileName){
        String result = null;
        String sdCardDir = FileUtils.getAppDir(AppContext.getContext());
        File file = new File(sdCardDir + fileName);
        if(file.exists()){
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                result = buffer.toString();
            } catch(ArrayIndexOutOfBoundsException e){
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Setting 0 first marks a check in flight. The two early exits set 1 and notify the listener
     * before any network call.
     */
    public void checkUpdate(){
        state = 0;
        int versionCode = getVersionCode();
        if(versionCode == -1){
            FileLogger.debug("sMap", "APP更新请求:VERSION CODE错误");
            state = 1;
            notifyFailed("APP更新请求:VERSION CODE错误");
            return;
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if(TextUtils.isEmpty(token)){
            FileLogger.debug("sMap", "APP更新请求:TOKEN不存在");
            state = 1;
            notifyFailed("APP更新请求:TOKEN不存在");
            return;
        }
        // num carries the installed version code and type and appNum are fixed at "1".
        // pubChannelCode comes from the manifest meta-data and is null when that key is absent.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("num", versionCode + "");
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("appNum", "1");
        requestParams.addBodyParameter("pubChannelCode", getMetaData("UMENG_CHANNEL"));
        // The token is masked in the log, while the other parameters appear as sent.
        FileLogger.debug("sMap", "获取版本信息:" + ServerConfig.baseUrl + "app/getVersionUpdateInfo?token=***&num=" + versionCode + "&type=1&pubChannelCode=" + getMetaData("UMENG_CHANNEL"));
        requestVersion(requestParams);
    }
    /**
     * Each retry sends the same params from inside the previous callback, so a retry is a new
     * request, not a loop.
     */
    private void requestVersion(final RequestParams requestParams) {
        FileLogger.debug("sMap", "获取版本信息");
        this.httpClient.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "app/getVersionUpdateInfo",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body counts as a failed attempt, handled like a network failure
                        // in the else branch below.
                        if(responseInfo != null && !StringUtils.isEmpty(responseInfo.result)){
                            String result = responseInfo.result;
                            FileLogger.debug("sMap", "获取APP更新信息:" + result);
                            try {
                                ResultData data = JSON.parseObject(result,ResultData.class);
                                // Error code 0 is the only accepted answer. It resets retryCount,
                                // and an empty result still counts as success with nothing merged.
                                if(data.getError_code() == 0) {
                                    String msg = data.getResult();
                                    retryCount = 0;
                                    if (msg != null && !msg.trim().equals("")) {
                                        Version rv = JSON.parseObject(msg, Version.class);
                                        if(rv != null){
                                            // The merge compares the held and received versionNum.
                                            // A newer reply replaces the record, an equal one
                                            // refreshes it in place, and otherwise the update flag
                                            // may be cleared. With no usable held record, the
                                            // reply is taken as it is.
                                            if(version != null && version.getVersion() != null){
                                                // Replacing the record drops the cancel flag, the
                                                // cancel time and the local APK path, so an APK of
                                                // the older offer no longer counts as downloaded.
                                                // The new record stays in memory until something
                                                // calls save().
                                                if(rv.getVersion() != null && version.getVersion().getVersionNum() < rv.getVersion().getVersionNum()) {
                                                    version = rv;
                                                    if(rv.getVersion() != null) {
                                                        version.setFileLength(rv.getVersion().getSize());
                                                    }
                                                } else if(rv.getVersion() != null && version.getVersion().getVersionNum() == rv.getVersion().getVersionNum()){
                                                    // Equal numbers keep the user's cancel choice and
                                                    // the local path, refresh the flag, details and
                                                    // size, and write the result.
                                                    version.setUpdate(rv.isUpdate());
                                                    version.setVersion(rv.getVersion());
                                                    version.setFileLength(rv.getVersion().getSize());
                                                    FileLogger.debug("sMap", "要下载的APK的大小:" + rv.getVersion().getSize());
                                                    save();
                                                } else if(!rv.isUpdate()){
                                                    // Reached when the reply has no version or an older
                                                    // one. An update flag of false clears the held flag,
                                                    // and otherwise the held offer is left untouched.
                                                    version.setUpdate(false);
                                                }
                                            } else {
                                                // Nothing usable is held, so the reply becomes the
                                                // record, not yet saved.
                                                version = rv;
                                                if(rv.getVersion() != null) {
                                                    version.setFileLength(rv.getVersion().getSize());
                                                }
                                            }
                                        }
                                    }
                                    // Success is reported even when nothing was merged.
                                    state = 2;
                                    notifySuccess();
                                } else {
                                    // Each run makes at most three requests: the first failure
                                    // sets 1 and retries, the second sets 2 and retries, and the
                                    // third reaches 3, resets to 0 and reports failure.
                                    retryCount++;
                                    if(retryCount >= 3){
                                        FileLogger.debug("sMap", "获取APP更新信息失败:" + data.getReason());
                                        retryCount = 0;
                                        state = 1;
                                        notifyFailed("获取APP更新信息失败:" + data.getReason());
                                    } else {
                                        FileLogger.debug("sMap", "获取APP更新信息重试:第" + retryCount + "次");
                                        requestVersion(requestParams);
                                    }
                                }
                            } catch (JSONException e1) {
                                // Parse failures count toward the same three-attempt limit.
                                FileLogger.debug("sMap", "获取APP更新信息转换错误:" + e1.getMessage());
                                retryCount++;
                                if(retryCount >= 3){
                                    FileLogger.debug("sMap", "获取APP更新信息失败:" + e1.getMessage());
                                    retryCount = 0;
                                    state = 1;
                                    notifyFailed("获取APP更新信息失败:" + e1.getMessage());
                                } else {
                                    FileLogger.debug("sMap", "获取APP更新信息重试:第" + retryCount + "次");
                                    requestVersion(requestParams);
                                }
                            } catch (Exception e1){
                                // Any other error in parsing or merging also counts as a failed
                                // attempt and may resend.
                                FileLogger.debug("sMap", "获取APP更新信息错误:" + e1.getMessage());
                                retryCount++;
                                if(retryCount >= 3){
                                    FileLogger.debug("sMap", "获取APP更新信息失败:" + e1.getMessage());
                                    retryCount = 0;
                                    state = 1;
                                    notifyFailed("获取APP更新信息失败:" + e1.getMessage());
                                } else {
                                    FileLogger.debug("sMap", "获取APP更新信息重试:第" + retryCount + "次");
                                    requestVersion(requestParams);
                                }
                            }
                        } else {
                            retryCount++;
                            if(retryCount >= 3){
                                FileLogger.debug("sMap", "获取APP更新信息失败");
                                retryCount = 0;
                                state = 1;
                                notifyFailed("获取APP更新信息失败");
                            } else {
                                FileLogger.debug("sMap", "获取APP更新信息重试:第" + retryCount + "次");
                                requestVersion(requestParams);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failures share the counter with the reply failures above.
                        retryCount++;
                        if(retryCount >= 3){
                            FileLogger.debug("sMap", "获取APP更新信息失败:" + msg);
                            retryCount = 0;
                            state = 1;
                            notifyFailed("获取APP更新信息失败:" + msg);
                        } else {
                            FileLogger.debug("sMap", "获取APP更新信息重试:第" + retryCount + "次");
                            requestVersion(requestParams);
                        }

                    }
             });
    }

    /**
     * Returns -1 when the package info is not found, and both check methods stop early on that
     * value.
     */
    public int getVersionCode() {
        PackageManager pkgManager = AppContext.getContext().getPackageManager();
        int versionCode = -1;
        try {
            versionCode = pkgManager.getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionCode;
    }
    /**
     * A one-shot check: there is no retry, and state and the listener are untouched. Every branch
     * below ends in one call to vc.
     */
    public void checkUpdateWithCallback(final VersionCallback vc){
        int versionCode = getVersionCode();
        if(versionCode == -1){
            vc.onError("APP更新请求:VERSION CODE错误");
            return;
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if(TextUtils.isEmpty(token)){
            vc.onError("APP更新请求:TOKEN不存在");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("num", versionCode + "");
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("appNum", "1");
        requestParams.addBodyParameter("pubChannelCode", getMetaData("UMENG_CHANNEL"));
        FileLogger.debug("sMap", "请求更新:" + ServerConfig.baseUrl + "app/getVersionUpdateInfo?token=***&num=" + versionCode + "&type=1&pubChannelCode=" + getMetaData("UMENG_CHANNEL"));
        this.httpClient.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "app/getVersionUpdateInfo",
            requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The body is not checked here, so an empty or unparsable body ends in the
                    // catch blocks below as onError.
                    String result = responseInfo.result;
                    try {
                        ResultData data = JSON.parseObject(result,ResultData.class);
                        if(data.getError_code() == 0) {
                            String msg = data.getResult();
                            if (msg != null && !msg.trim().equals("")) {
                                Version rv = JSON.parseObject(msg, Version.class);
                                if(rv != null){
                                    // The same merge rules as in requestVersion apply here.
                                    if(version != null && version.getVersion() != null){
                                        if(rv.getVersion() != null && version.getVersion().getVersionNum() < rv.getVersion().getVersionNum()) {
                                            version = rv;
                                            if(rv.getVersion() != null) {
                                                version.setFileLength(rv.getVersion().getSize());
                                            }
                                        } else if(rv.getVersion() != null && version.getVersion().getVersionNum() == rv.getVersion().getVersionNum()){
                                            version.setUpdate(rv.isUpdate());
                                            version.setVersion(rv.getVersion());
                                            version.setFileLength(rv.getVersion().getSize());
                                            FileLogger.debug("sMap", "要下载的APK文件大小:" + rv.getVersion().getSize());
                                            save();
                                        } else if(!rv.isUpdate()){
                                            version.setUpdate(false);
                                        }
                                    } else {
                                        version = rv;
                                        if(rv.getVersion() != null) {
                                            version.setFileLength(rv.getVersion().getSize());
                                        }
                                    }
                                    // told after the offer is held, as the dialog reads the held version
                                    vc.onVersion(rv);
                                } else {
                                    // Both the null parse and the empty result field below are
                                    // reported as an empty server reply.
                                    vc.onError("服务器返回信息为空");
                                }
                            } else {
                                vc.onError("服务器返回信息为空");
                            }
                        } else {
                            vc.onError("获取APP更新信息失败:" + data.getReason());
                        }
                    } catch (JSONException e1) {
                        vc.onError("获取APP更新信息失败:" + e1.getMessage());
                    } catch (Exception e1){
                        vc.onError("获取APP更新信息失败:" + e1.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    vc.onError("获取APP更新信息失败:" + msg);
                }
            });
    }


    /**
     * Replays the last finished result, so a listener attached after a check ended still hears it.
     * While state is -1 or 0 nothing is sent yet, and a replayed failure carries a general
     * message, not the original reason.
     */
    public void setUpdateListener(UpdateListener listener){
        this.listener = listener;
        if(state == 2){
            notifySuccess();
        } else if(state == 1){
            notifyFailed("更新请求失败");
        }
    }
    /**
     * A running check carries on, and its result reaches only a listener set before it ends.
     */
    public void clearListener(){
        this.listener = null;
    }
    private void notifySuccess(){
        if(listener != null){
            listener.onSuccess();
        }
    }
    private void notifyFailed(String msg){
        if(listener != null){
            listener.onFailed(msg);
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. Returns
     * null when the key is missing, its value is not a string, or the package lookup fails.
     */
    public static String getMetaData(String key) {
        String metaData = null;
        try {
            PackageManager localPackageManager = AppContext.getContext().getPackageManager();
            if (localPackageManager != null) {
                ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(AppContext.getContext().getPackageName(), 128);
                if ((localApplicationInfo != null) && (localApplicationInfo.metaData != null)) {
                    metaData = localApplicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return metaData;
    }

    /**
     * Receives the outcome of checkUpdate runs, including the replay on registration.
     */
    public interface UpdateListener{
        public void onSuccess();
        public void onFailed(String msg);
    }
    /**
     * Receives the outcome of a single checkUpdateWithCallback call. onVersion gets the server's
     * reply, not the held record.
     */
    public interface VersionCallback{
        public void onVersion(Version version);
        public void onError(String msg);
    }
}
