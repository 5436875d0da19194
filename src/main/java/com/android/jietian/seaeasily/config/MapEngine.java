/*
 * Owns two native chart engines, a primary and a secondary YimaLib, which are created lazily and
 * shared across the whole process, and it also holds a few view settings that callers store here.
 * getPrimaryLib and getSecondaryLib set up their engine on first use while holding a lock on the
 * class. Setup configures encryption, the licence, S52 layer display and the load scale, then
 * calls Init on the app's WorkDir directory. Both engines share one layer-display list, read once
 * from a text file in that directory, and only the primary engine gets AIS ship styles from
 * assets. openMapFile and loadSeaMapDirectory open chart files into both engines, so both engines
 * must be created before any map is opened.
 */
package com.android.jietian.seaeasily.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.BomDetectingReader;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.Md5Util;
import com.android.jietian.seaeasily.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import mellerio.skia.S52LayerDisplayInfo;
import mellerio.skia.YimaLib;

public class MapEngine implements Serializable {

    static{
        // Loads the native library once, when the class loads, before any YimaLib below is
        // created.
        YimaLib.LoadLib();
    }

    /**
     * Both engines are static and volatile, so every MapEngine reference shares them; each stays
     * null until its init method runs.
     */
    private volatile static YimaLib primaryLib = null;      // 主地图
    private volatile static YimaLib secondaryLib = null;    // 辅助地图

    private static MapEngine instance;
    private MapEngine() {
    }

    /**
     * The lock is taken only while no instance exists, and the inner check stops two racing
     * callers from each building one.
     */
    public static MapEngine getInstance() {
        if(instance == null) {
            synchronized (MapEngine.class) {
                if(instance == null) {
                    instance = new MapEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Zoom and pan values that callers store here and read back through the accessors below.
     */
    private float zoomLevel;
    private float offsetX;
    private float offsetY;

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float y) {
        offsetY = y;
    }


    /**
     * Starts at 1, and this class exposes only a getter for it.
     */
    private int displayMode = 1;

    /**
     * A flag kept for callers; setFishAreaVisible neither reads nor updates it.
     */
    private boolean fishAreaEnabled = true;

    /**
     * Maps each AIS style name to the id that AddAisType returned for it on the primary engine; it
     * stays null until loadAisStyles first runs.
     */
    private Map<String, Integer> aisStyleIds;
    /**
     * Shared by both engines; whichever init runs first creates it and fills it from the layer
     * config file.
     */
    private List<S52LayerDisplayInfo> layerDisplayInfos;

    /**
     * Returns at once when the primary engine already exists. The null check is repeated inside
     * the lock because another thread may have created the engine while this one waited.
     */
    public void initPrimaryLib() {

        if (primaryLib == null) {
            synchronized (MapEngine.class) {
                // 授权码
                String licenseKey = ConfigPreferences.getInstance(AppContext.getContext()).getString2("license_key");

                // 存放地图的目录
                String workDir = AppContext.getContext().getFilesDir().getAbsolutePath() + "/WorkDir";

                // 创建主地图
                if (primaryLib == null) {
                    primaryLib = new YimaLib();
                    primaryLib.Create();

                    // 本地加密测试
                    primaryLib.SetIfYmcFileNeedEncrypt(true);
                    // With local encryption the key is the user id from YimaLib.GetUsrID,
                    // otherwise it is -1; openMapFile branches on the same
                    // DebugConfig.localEncryption flag.
                    if (DebugConfig.localEncryption) {
                        primaryLib.SetYMCFileEncryptKey(YimaLib.GetUsrID());
                        FileLogger.debug("sMap", "本地加密");
                    } else {
                        primaryLib.SetYMCFileEncryptKey(-1);
                        FileLogger.debug("sMap", "服务端加密");
                    }

                    // The return value is ignored here; getDeviceId returns the result of the same
                    // call.
                    primaryLib.GetDeviceIDForLicSvr();
                    // Without a stored licence key the engine is still created and initialised;
                    // only SetLicenceKeyFromSvr is skipped.
                    if (licenseKey != null)
                        primaryLib.SetLicenceKeyFromSvr(licenseKey, workDir);
                    FileLogger.debug("sMap", "授权码:" + (licenseKey != null));
                    FileLogger.debug("sMap", "路径:" + workDir);

                    primaryLib.SetIfUseS52LayerDisplaySet(true);

                    // The list is assigned before loading, so a missing or unreadable config
                    // leaves it empty rather than null, and the later init of the other engine
                    // will not read the file again.
                    if(layerDisplayInfos==null){
                        layerDisplayInfos = new ArrayList<S52LayerDisplayInfo>();
                        loadS52LayerConfig(workDir+"/NewS52LayerDisplayConfig.txt");
                    }

                    primaryLib.SetS52LayerDisplayInfo(layerDisplayInfos);

                    primaryLib.SetLoadMapScaleFactor(2.0f);

                    // 初始化主地图
                    primaryLib.Init(workDir);
                    // These settings and the AIS styles are applied after Init(workDir);
                    // everything above them is set before it.
                    primaryLib.SetPointSelectJudgeDist(40, 40);
                    primaryLib.SetFishAreaLineStyle(255, 55, 40, 2, 1);

                    // Only the primary engine gets AIS styles, so the ids in aisStyleIds belong to
                    // this engine.
                    loadAisStyles(primaryLib, AppContext.getContext());
                }
            }
        }

    }

    /**
     * Mirrors initPrimaryLib step by step, with the same key, directory, layer list and settings,
     * but it loads no AIS styles.
     */
    public void initSecondaryLib() {

        if (secondaryLib == null) {
            synchronized (MapEngine.class) {
                // 授权码
                String licenseKey = ConfigPreferences.getInstance(AppContext.getContext()).getString2("license_key");

                // 存放地图的目录，跟主地图目录是一个
                String workDir = AppContext.getContext().getFilesDir().getAbsolutePath() + "/WorkDir";

                //创建副地图
                if (secondaryLib == null) {
                    secondaryLib = new YimaLib();
                    secondaryLib.Create();

                    // 本地加密测试
                    secondaryLib.SetIfYmcFileNeedEncrypt(true);
                    if (DebugConfig.localEncryption) {
                        secondaryLib.SetYMCFileEncryptKey(YimaLib.GetUsrID());
                        FileLogger.debug("sMap", "本地加密");
                    } else {
                        secondaryLib.SetYMCFileEncryptKey(-1);
                        FileLogger.debug("sMap", "服务端加密");
                    }

                    secondaryLib.GetDeviceIDForLicSvr();
                    if (licenseKey != null)
                        secondaryLib.SetLicenceKeyFromSvr(licenseKey, workDir);

                    FileLogger.debug("sMap", "授权码:" + (licenseKey != null));
                    FileLogger.debug("sMap", "路径:" + workDir);


                    secondaryLib.SetIfUseS52LayerDisplaySet(true);

                    // If the primary engine was set up first, the list is already filled and is
                    // reused unchanged.
                    if(layerDisplayInfos==null){
                        layerDisplayInfos = new ArrayList<S52LayerDisplayInfo>();
                        loadS52LayerConfig(workDir+"/NewS52LayerDisplayConfig.txt");
                    }

                    secondaryLib.SetS52LayerDisplayInfo(layerDisplayInfos);

                    secondaryLib.SetLoadMapScaleFactor(2.0f);

                    //初始化副地图
                    secondaryLib.Init(workDir);
                    secondaryLib.SetPointSelectJudgeDist(40, 40);
                    secondaryLib.SetFishAreaLineStyle(255, 55, 40, 2, 1);
                }
            }
        }

    }

    /**
     * Builds a fresh engine on every call, with the same encryption setup as the shared engines
     * but without Init, only to read the licence-server device id; the shared engines are not
     * touched.
     */
    public String getDeviceId() {
        String deviceId;
        YimaLib lib = new YimaLib();
        lib.Create();

        lib.SetIfYmcFileNeedEncrypt(true);
        if (DebugConfig.localEncryption) {
            lib.SetYMCFileEncryptKey(YimaLib.GetUsrID());
        } else {
            lib.SetYMCFileEncryptKey(-1);
        }

        deviceId = lib.GetDeviceIDForLicSvr();
        return deviceId;
    }

    public float getZoomLevel() {
        return this.zoomLevel ;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public boolean getFishAreaEnabled() {
        return this.fishAreaEnabled;
    }

    public void setFishAreaEnabled(boolean enabled) {
        this.fishAreaEnabled = enabled;
    }

    /**
     * Creates the engine on the first call, so this never returns the null that the raw static
     * field holds before init.
     */
    public synchronized YimaLib getPrimaryLib() {
        initPrimaryLib();
        return primaryLib;
    }

    public synchronized YimaLib getSecondaryLib() {
        initSecondaryLib();
        return secondaryLib;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * 从 assets 中加载 AIS 船型样式并设置船舶绘制参数
     * @param lib
     * @param context
     */
    public void loadAisStyles(YimaLib lib, Context context) {

        // Each entry of assets/ais_styles.properties maps a style name to an integer: the name
        // becomes a new AIS type and the integer is passed as the fourth argument of
        // SetAisTypeInfo. Entries come in hash order, not file order. Any exception, such as a
        // missing asset or a non-integer value, stops the remaining entries, but the ship draw
        // options below are still applied.
        try {
            Properties properties = new Properties();
            AssetManager asset = context.getAssets();
            properties.load(asset.open("ais_styles.properties"));
            Set set = properties.entrySet();
            Iterator iterator = set.iterator();

            if(aisStyleIds==null){
                aisStyleIds = new HashMap<String, Integer>();
            }
            // Cleared first, so calling this again replaces the earlier ids instead of merging
            // with them.
            aisStyleIds.clear();

            while(iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                Object value = entry.getValue();

                String cfgName = (String) key;
                int aisId = lib.AddAisType(cfgName);
                // For an entry such as tanker=5, AddAisType("tanker") returns a new id, that id is
                // configured with 5, and aisStyleIds then maps tanker to that id.
                lib.SetAisTypeInfo(aisId, cfgName, false, Integer.parseInt((String) value), 1.0f, true, 0, 4, 50000, true,
                        false, 50000, true, 70);


                aisStyleIds.put((String) key,aisId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Applied twice, first with the leading flag false and then with it true, each call with
        // its own trailing values; both calls run even when style loading failed.
        lib.SetDrawShipOptions(false, false, false, true, 14.0f, 1, 1, 0, 0, 0);
        lib.SetDrawShipOptions(true, false, false, true, 14.0f, 1, 1, 200, 200, 10);
        lib.SetDrawShipHeadingLineLenByMm(20, 20);
    }

    /**
     * Acts only on engines that already exist and creates neither, so an engine created later does
     * not get this setting.
     */
    public void setScaleBarVisible(boolean visible) {
        if(primaryLib!=null){
            primaryLib.SetIfShowScaleBar(visible);
        }

        if(secondaryLib!=null){
            secondaryLib.SetIfShowScaleBar(visible);
        }
    }

    /**
     * Forwards to the given engine only and leaves fishAreaEnabled unchanged.
     */
    public void setFishAreaVisible(YimaLib lib, boolean visible) {
        lib.SetIfShowFishArea(visible);
    }

    public Map<String, Integer> getAisStyleIds(){
        return this.aisStyleIds;
    }


    // 打开地图
    public void openMapFile(String filePath) {

        // Both engines are used below without a null check, so they must already exist. A null or
        // empty path is logged and ignored.
        if(StringUtils.isEmpty(filePath)){
            FileLogger.debug("sMapLoading","opnMap文件路径为空");
            return ;
        }

        String fileRealPath;
        if(DebugConfig.localEncryption){
            // The bare file name: /sdcard/charts/C1.ymc gives C1.ymc, and a path without a slash
            // gives the whole string because lastIndexOf returns -1.
            final String bdyName = filePath.substring(filePath.lastIndexOf("/")+1);
            String bdyPath = FileUtils.getMapLibPath(AppContext.getContext()) + bdyName;
            // A file of that name already in the map library directory means the chart counts as
            // loaded, so nothing is opened.
            if(new File(bdyPath).exists()){
                FileLogger.debug("sMapLoading","文件已经存在，返回:"+bdyPath);
                return ;
            }

            String mapNameUp = bdyName.toUpperCase();
            // The name is compared in upper case, so world.ymp also matches and is opened without
            // encryption.
            if (mapNameUp.equals("WORLD.YMP")) {
                fileRealPath = filePath; // 不加密

                // Both engines open the same path, but only the primary engine's status decides
                // success; 0 means the map opened.
                int status = primaryLib.OpenMap(fileRealPath);
                secondaryLib.OpenMap(fileRealPath);

                if(status != 0){
                    FileLogger.debug("sMapLoading","打开失败:"+status);
                }else{
                    // After a successful open the source file is deleted.
                    if(new File(fileRealPath).exists()){
                        new File(fileRealPath).delete();
                        FileLogger.debug("sMapLoading","openMap成功:"+fileRealPath);
                    }else{
                        FileLogger.debug("sMapLoading","打开文件成功，但是文件并未复制到mapLib中:"+bdyPath);
                    }
                }


            } else {
                // Every other chart is encrypted with the user id key into the path given by
                // FileUtils.getEncryptedFilePath; the MD5 before and after encryption is only
                // logged.
                FileLogger.debug("sMapLoading","----->加密前文件MD5："+Md5Util.computeMd5(filePath));
                String enFilePath = FileUtils.getEncryptedFilePath(filePath);
                primaryLib.SetIfYmcFileNeedEncrypt(true);
                primaryLib.SetYMCFileEncryptKey(YimaLib.GetUsrID());
                primaryLib.EncryptYmcFile(filePath, enFilePath, YimaLib.GetUsrID());

                // If no encrypted output exists, the open is skipped.
                if(new File(enFilePath).exists()){
                    FileLogger.debug("sMapLoading","加密后文件MD5<-----："+Md5Util.computeMd5(enFilePath));
                }else{
                    FileLogger.debug("sMapLoading","加密出错，加密后文件不存在:"+enFilePath);
                    return ;
                }
                fileRealPath = enFilePath;

                int status = primaryLib.OpenMap(fileRealPath);
                secondaryLib.OpenMap(fileRealPath);

                if(status != 0){
                    FileLogger.debug("sMapLoading","打开失败:"+status);
                }else{
                    // On success it is the encrypted copy that is deleted, not filePath.
                    if(new File(fileRealPath).exists()){
                        new File(fileRealPath).delete();
                        FileLogger.debug("sMapLoading","openMap成功:"+filePath);
                    }else{
                        FileLogger.debug("sMapLoading","打开文件成功，但是文件并未复制到mapLib中:"+bdyPath);
                    }
                }

            }


        }else {
            final String bdyName = filePath.substring(filePath.lastIndexOf("/")+1);
            String bdyPath = FileUtils.getMapLibPath(AppContext.getContext()) + bdyName;
            if(new File(bdyPath).exists()){
                FileLogger.debug("sMapLoading","文件已经存在，返回:"+bdyPath);
                return ;
            }

            // Without local encryption the given file is opened directly.
            fileRealPath = filePath;
            int status = primaryLib.OpenMap(filePath);
            secondaryLib.OpenMap(filePath);
            if(status != 0){
                FileLogger.debug("sMapLoading","打开失败:"+status);
            }else{
                // The source is deleted only when a file of the same name now exists in the map
                // library directory; otherwise it stays.
                if(new File(bdyPath).exists()){
                    new File(filePath).delete();
                    FileLogger.debug("sMapLoading","openMap成功");
                }else{
                    FileLogger.debug("sMapLoading","打开文件成功，但是文件并未复制到mapLib中:"+bdyPath);
                }
            }
        }

    }

    /**
     * 加载指定目录下的海图
     *
     * @param seaDirPath        海图目录
     * @param onSeaMapListener  加载进度回调
     */
    public void loadSeaMapDirectory(final String seaDirPath, final MapManager.OnSeaMapListener onSeaMapListener) {

        // A plain file is opened on its own with no progress callback. For a directory, each
        // regular file directly inside it is opened and subdirectories are skipped.
        FileLogger.debug("sMapLoading","加载海图目录海图:"+seaDirPath);
        File file = new File(seaDirPath);

        if(file.exists()){
            if(file.isFile()){
                FileLogger.debug("sMapLoading","加载地图:"+seaDirPath);
                openMapFile(file.getAbsolutePath());
            }else{

                // listFiles returns null on an I/O error, which reaches the log branch below; an
                // empty directory simply reports no progress.
                File[] files = file.listFiles(new FileOnlyFilter());

                int count = files != null ? files.length : 0;
                int progressTick = 0;

                if(files!=null && files.length>=0){
                    // Progress is reported after each open, so three files give
                    // onProgress(3,1,name), (3,2,name) and (3,3,name); the listener must be
                    // non-null whenever a file is found.
                    for(int i=0;i<files.length;i++){
                        FileLogger.debug("sMapLoading", "加载地图:"+files[i].getAbsolutePath());
                        progressTick++;
                        openMapFile(files[i].getAbsolutePath());
                        onSeaMapListener.onProgress(count,progressTick,files[i].getName());
                    }
                }else{
                    FileLogger.debug("sMapLoading","加载文件目录文件为空");
                }

            }
        }else{
            FileLogger.debug("sMapLoading","加载海图文件夹不存在:"+seaDirPath);
        }

    }

    /**
     * Keeps regular files only, so directories in the chart folder never reach openMapFile.
     */
    private class FileOnlyFilter implements FileFilter{

        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    }

    /**
     * Reads one layer per line as comma-separated pos, name, tokenName, minScale, maxScale and
     * show flag, and appends each to layerDisplayInfos.
     */
    private void loadS52LayerConfig(String resIndex) {
        BufferedReader br = null;
        try
        {
            try
            {
                FileLogger.warn("S52LayerDisplayFilePath",resIndex);
                // A missing file is only logged here. Opening it then throws, the outer catch logs
                // that, and the list stays empty.
                if(!new File(resIndex).exists()){
                    FileLogger.error("S52LayerDisplayFilePath","File not Exit"+resIndex);
                }
                br = new BufferedReader(new BomDetectingReader(new FileInputStream(resIndex), Charset.defaultCharset().name()));
                String sLine = br.readLine();

                 while (null != sLine)
                 {
                    try
                    {
                        // For a line like 3,Land,LNDARE,0,50000,True, pos and both scales are
                        // parsed after trimming, and name and tokenName are kept untrimmed. Only
                        // the exact text True turns display on, so true gives false. A line with
                        // fewer than six fields or a non-number throws, and only that line is
                        // skipped.
                        String[] infos = sLine.split(",");
                        S52LayerDisplayInfo layerInfo = new S52LayerDisplayInfo();
                        layerInfo.pos = Integer.parseInt(infos[0].toString().trim());
                        layerInfo.name = infos[1].toString();
                        layerInfo.tokenName = infos[2].toString();
                        layerInfo.minScale = Integer.parseInt(infos[3].toString().trim());
                        layerInfo.maxScale = Integer.parseInt(infos[4].toString().trim());
                        layerInfo.bShowOrNot = infos[5].toString().equals("True");

                        addLayerInfo(layerInfo);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    // 解析失败的行也要跳过，避免死循环
                    sLine = br.readLine();
                 }


                br.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }finally {

        }

    }


    /**
     * Appends the given entry to the shared list.
     */
    private void addLayerInfo(S52LayerDisplayInfo layerInfo2) {
        S52LayerDisplayInfo layerInfo = new S52LayerDisplayInfo();
        layerDisplayInfos.add(layerInfo2);
    }

}
