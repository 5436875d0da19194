/*
 * Keeps a local offline database of administrative regions, POI grid areas, POI voice records and
 * maps in step with data from a server, and serves lookups from it. Every read and write goes
 * through one OfflineDataDao, which is obtained when the single shared instance is built. Several
 * entry points first read the stored "user_phone" preference and do nothing, or return null, when
 * it is empty. Region sync deletes, updates and adds region rows, and removes the chart files of
 * deleted downloaded regions from the map engine and from disk. Grid, POI and related-grid id
 * lists are stored as comma-joined strings, so most methods split, merge and re-join them, while
 * the two insert…Sql methods replace rows with hand-built DELETE and INSERT statements.
 */
package com.android.jietian.seaeasily.database;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineArea;
import com.android.jietian.seaeasily.bean.OfflineMap;
import com.android.jietian.seaeasily.bean.OfflineVoice;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.offline.vo.JSONArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONDynamicArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONPoi;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineDataManager {
    /**
     * Set once in the constructor and used by every method; the manager keeps no other instance
     * state.
     */
    private OfflineDataDao dao;

    private static final String TAG = "sNMap";
    private static final String COMMA = ",";
    /**
     * Volatile is what makes the double-checked locking below work: a thread that sees a non-null
     * value also sees a fully constructed manager.
     */
    private static volatile OfflineDataManager instance;

    private OfflineDataManager() {
        dao = OfflineDataDao.getInstance();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating a manager.
     */
    public static OfflineDataManager getInstance() {
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getAdminRegions, this lookup does not require a stored phone number.
     */
    public OfflineAdminRegion getAdminRegion(String adminId) {
        return dao.findRegion(adminId);
    }

    public List<OfflineAdminRegion> getAdminRegions() {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");

        // Callers get null, not an empty list, when no phone number is stored, so they must tell
        // that apart from a database with no regions.
        if (TextUtils.isEmpty(userPhone)) {
            FileLogger.debug(TAG,  "获取用户手机号失败，返回行政区域信息为空");
            return null;
        }
        FileLogger.debug("dMap",  "获取用户信息：" + userPhone);
        return dao.listRegions();

    }

    /**
     * 同步行政区域
     * 1、服务端没有而本地有的要删除
     * 2、两边都有的要更新
     * 3、服务端有而本地没有的要添加
     */
    public void syncAdminRegions(List<OfflineAdminRegion> adminRegions) {

        // 未登录系统就没有办法同步行政区域信息
        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            return;
        }

        // 防止空指针异常
        if (adminRegions == null || adminRegions.isEmpty()) {
            // Returning on an empty or null server list happens before the delete pass, so a
            // missing response never wipes every local region.
            return;
        }

        //获取本地数据库的行政区域信息
        List<OfflineAdminRegion> local = dao.listRegions();
        // 服务端已经删除的行政区域
        List<OfflineAdminRegion> needDelete = new ArrayList<OfflineAdminRegion>();

        // 比对需要删除的
        if (local != null) {
            // A local region is marked for deletion only when no non-null remote region has the
            // same adminId. The inner loop scans the whole remote list for every local region.
            // Example: local {A,B} and remote {B,C} mark only A.
            for (OfflineAdminRegion localRegion : local) {
                boolean isDelete = true;
                for (OfflineAdminRegion remoteRegion : adminRegions) {
                    if (remoteRegion != null && localRegion != null) {
                        if (remoteRegion.getAdminId().equals(localRegion.getAdminId())) {
                            isDelete = false;
                        }
                    }
                }
                if (isDelete) {
                    needDelete.add(localRegion);
                }
            }
        }
        // 删除本地
        if (needDelete.size() > 0) {

            for (OfflineAdminRegion region : needDelete) {
                if (region != null) {
                    // Only regions flagged as downloaded have chart files to remove. Their file
                    // names come from getMapNames as one comma-joined string.
                    if(region.isDownload()){
                        deleteMapFiles(region.getMapNames());
                    }
                    dao.deleteRegion(region.getAdminId());
                }
            }
            needDelete.clear();
        }

        //更新行政区域
        for (OfflineAdminRegion region : adminRegions) {
            if (region != null && region.getAdminId() != null) {
                // Existing rows keep their own other fields, such as the download state, and take
                // only the name and update time from the server. Unknown ids are saved as the
                // server object itself. Continuing the example, B is updated and C is added.
                OfflineAdminRegion local1 = dao.findRegion(region.getAdminId());
                if (local1 != null) {
                    local1.setName(region.getName());
                    local1.setUpdateTime(region.getUpdateTime());
                    dao.updateRegion(local1);
                } else {
                    FileLogger.debug(TAG, "添加行政区域:" + region);
                    dao.saveRegion(region);
                }
            }
        }
    }

    //删除地图文件
    private void deleteMapFiles(String eesDownloadMaps) {
        // Null or empty input does nothing. The string is split on commas, and each name is closed
        // in the map engine and then deleted from disk in two places: the app map file directory
        // and, when a phone number is stored, a per-user folder under the map root path.
        if (!StringUtils.isEmpty(eesDownloadMaps)) {
            String[] mapNameArr = eesDownloadMaps.split(",");
            //获取当前用户的手机号
            String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
            if(StringUtils.isEmpty(userPhone)){
                userPhone = "";
            }
            //用户目录
            File directory = null;
            // With no phone number the per-user directory stays null, so only the file under the
            // shared map file path is removed.
            if (!userPhone.trim().equals("")) {
                directory = new File(FileUtils.getMapRootPath() + userPhone + File.separator);
            }
            if (mapNameArr.length > 0) {
                for (String regionMapName : mapNameArr) {

                    if(!StringUtils.isEmpty(regionMapName)){
                        // The engine looks maps up by name without the text after the last dot, so
                        // 'chart1.map' is looked up as 'chart1', while the files on disk keep the
                        // full name.
                        String tempMapName = regionMapName.substring(0, regionMapName.lastIndexOf("."));
                        //在引擎中删除地图文件
                        int iLibMapID = MapEngine.getInstance().getPrimaryLib().GetLibMapPosOfName(tempMapName);
                        FileLogger.debug(TAG, "删除海图:" + tempMapName+","+iLibMapID);
                        // A negative position means the primary library has no map of that name.
                        // Otherwise the same position index is closed in both the primary and the
                        // secondary library.
                        if (iLibMapID > -1) {
                            MapEngine.getInstance().getPrimaryLib().CloseMap(iLibMapID);
                            MapEngine.getInstance().getSecondaryLib().CloseMap(iLibMapID);
                        }
                        //删除文件
                        File tempFile = new File(FileUtils.getMapFilePath(AppContext.getContext()) + regionMapName);
                        // The result of the delete is ignored, and a missing file or a directory
                        // of that name is skipped.
                        if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                            tempFile.delete();
                        }
                        //删除用户目录下的海图
                        if (!userPhone.trim().equals("") && directory != null && directory.exists()) {
                            File firstGenFile = new File(directory, regionMapName);
                            if (firstGenFile != null && firstGenFile.exists() && firstGenFile.isFile()) {
                                firstGenFile.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新已存在的行政区域
     */
    public void updateAdminRegion(OfflineAdminRegion adminRegion) {
        // Only rows that already exist are updated; a new adminId is ignored rather than inserted,
        // unlike in syncAdminRegions.
        if (adminRegion != null && adminRegion.getAdminId() != null && dao.findRegion(adminRegion.getAdminId()) != null) {
            dao.updateRegion(adminRegion);
        }
    }

    /**
     * 合并POI网格
     *
     * @param adminId     行政区域ID
     * @param areas       POI网格
     */
    public void mergeAreaGrids(String adminId, List<JSONArea> areas, String aVoid,String oldVersion) {
        // Nothing happens for a null adminId or a null or empty area list. Grid ids are gathered
        // into a set first, so duplicates among the remote areas count once and their server order
        // is not kept.
        if (adminId == null || areas == null || areas.isEmpty()) {
            return;
        }
        Set<String> remoteAreaIds = new HashSet<String>();
        for (JSONArea newArea : areas) {
            if (newArea != null && newArea.getGridId() != null) {
                remoteAreaIds.add(newArea.getGridId());
            }
        }
        //根据行政区域ID获取网格信息
        OfflineAdminRegion region = dao.findRegion(adminId);
        // When no region row exists, the merged id list is not stored, but the grid and POI
        // updates further down still run.
        if (region != null) {
            //行政区域ID的POI网格ID值
            String areaStr = region.getPoiAreaIds();
            List<String> areaIdList = new ArrayList<String>();
            StringBuilder strBuilder = new StringBuilder();
            // The merge keeps the stored ids in their stored order and then appends remote ids
            // that are not yet present. Example: stored 'A,B' and remote {B,C} give 'A,B,C'.
            if (areaStr != null) {
                String[] localAreas = areaStr.split(",");
                //将网格值赋给网格集合
                for (int i = 0; i < localAreas.length; i++) {
                    if (localAreas[i] != null) {
                        areaIdList.add(localAreas[i]);
                    }
                }
                //遍历云端的网格
                for(String newAreaId : remoteAreaIds){
                    if(newAreaId != null && !areaIdList.contains(newAreaId)){
                        areaIdList.add(newAreaId);
                    }
                }
                //将网格单个拼装成字符串
                for(String areaId : areaIdList){
                    if(areaId != null){
                        strBuilder.append(areaId).append(",");
                    }
                }
            }else{
                // With no stored list, the result is the remote set alone.
                for(String remoteAreaId : remoteAreaIds){
                    if(remoteAreaId != null){
                        strBuilder.append(remoteAreaId).append(",");
                    }
                }
            }
            // Each id was written with a trailing comma, so the last comma is dropped. The region
            // is written only when at least one id was produced.
            if(strBuilder.length() > 0){
                strBuilder.deleteCharAt(strBuilder.length() - 1);
                region.setPoiAreaIds(strBuilder.toString());
                dao.updateRegion(region);
            }
        }

        //更新网格和网格下的POI
        for (JSONArea area : areas) {
            // Areas without POIs are skipped entirely. Only grids already in the database get
            // their POI list merged; unknown grids are not created here, though their POIs are
            // still saved as voices below.
            if (area != null && area.getPois() != null && !area.getPois().isEmpty()) {
                OfflineArea localArea = dao.findArea(area.getGridId());
                if (localArea != null) {
                    Set<String> poiIds = new HashSet<String>();
                    for (JSONPoi poi : area.getPois()) {
                        if (poi != null && poi.getPoiId() != null) {
                            poiIds.add(poi.getPoiId());
                        }
                    }
                    StringBuilder strBuilder = new StringBuilder();
                    // Same merge as for the region: stored POI ids first, then POI ids from the
                    // server that are not already present.
                    if(localArea.getPoiVoiceIds() != null && !localArea.getPoiVoiceIds().isEmpty()){
                        String[] localPoiArr = localArea.getPoiVoiceIds().split(",");
                        List<String> localPois = new ArrayList<String>();
                        for(String poi : localPoiArr){
                            if(poi != null){
                                localPois.add(poi);
                            }
                        }

                        for(String newPoiId : poiIds){
                            if(newPoiId != null && !localPois.contains(newPoiId)){
                                localPois.add(newPoiId);
                            }
                        }

                        for(String poiId : localPois){
                            if(poiId != null){
                                strBuilder.append(poiId).append(",");
                            }
                        }

                    }else{
                        for(String poiId : poiIds){
                            if(poiId != null){
                                strBuilder.append(poiId).append(",");
                            }
                        }
                    }

                    if(strBuilder.length() > 0){
                        strBuilder.deleteCharAt(strBuilder.length() - 1);
                        localArea.setPoiVoiceIds(strBuilder.toString());
                        dao.updateArea(localArea);
                    }
                }

                // Each POI becomes, or updates, one voice record keyed by its POI id, and the POI
                // name doubles as the filename.
                for (JSONPoi poi : area.getPois()) {
                    if (poi != null && poi.getPoiId() != null) {
                        OfflineVoice localVoice = dao.findVoice(poi.getPoiId());
                        if (localVoice == null) {
                            OfflineVoice newVoice = new OfflineVoice();
                            newVoice.setPoiVoiceId(poi.getPoiId());
                            newVoice.setName(poi.getName());
                            newVoice.setFilename(poi.getName());
                            newVoice.setVersionNum(poi.getVersionNum());
                            StringBuilder relativeIds = new StringBuilder();
                            // otherGridIds holds further grid ids the POI belongs to. They are
                            // joined into poiRelativeIds, which is left as an empty string when
                            // there are none.
                            if (poi.getOtherGridIds() != null && poi.getOtherGridIds().length > 0) {
                                for (String relativeId : poi.getOtherGridIds()) {
                                    if (relativeId != null) {
                                        relativeIds.append(relativeId).append(",");
                                    }
                                }
                                if (relativeIds.length() > 0) {
                                    relativeIds.deleteCharAt(relativeIds.length() - 1);
                                }
                            }
                            newVoice.setPoiRelativeIds(relativeIds.toString());
                            dao.saveVoice(newVoice);
                        } else {
                            // An existing voice takes the server's version, name and filename, and
                            // its related grid ids are merged with the remote ones in the same
                            // order-keeping way as above.
                            localVoice.setVersionNum(poi.getVersionNum());
                            localVoice.setName(poi.getName());
                            localVoice.setFilename(poi.getName());
                            String[] ids = poi.getOtherGridIds();
                            Set<String> remoteRelativeAreaIds = new HashSet<String>();
                            if (ids != null && ids.length > 0) {
                                for (String remoteRelativeId : ids) {
                                    if (remoteRelativeId != null) {
                                        remoteRelativeAreaIds.add(remoteRelativeId);
                                    }
                                }
                            }
                            StringBuilder strBuilder = new StringBuilder();
                            if (localVoice.getPoiRelativeIds() != null && !localVoice.getPoiRelativeIds().isEmpty()) {
                                String[] localPoiArr = localVoice.getPoiRelativeIds().split(",");
                                List<String> localPois = new ArrayList<String>();
                                for (String poi1 : localPoiArr) {
                                    if (poi1 != null) {
                                        localPois.add(poi1);
                                    }
                                }

                                for (String newAreaId : remoteRelativeAreaIds) {
                                    if (newAreaId != null && !localPois.contains(newAreaId)) {
                                        localPois.add(newAreaId);
                                    }
                                }

                                for (String poiId : localPois) {
                                    if (poiId != null) {
                                        strBuilder.append(poiId).append(",");
                                    }
                                }

                            } else {
                                for (String poiId : remoteRelativeAreaIds) {
                                    if (poiId != null) {
                                        strBuilder.append(poiId).append(",");
                                    }
                                }
                            }
                            // If neither side has related ids, the stored value is left as it was,
                            // but the version and name changes are still written by updateVoice.
                            if (strBuilder.length() > 0) {
                                strBuilder.deleteCharAt(strBuilder.length() - 1);
                                localVoice.setPoiRelativeIds(strBuilder.toString());
                            }
                            dao.updateVoice(localVoice);
                        }
                    }
                }
            }
        }

    }


    /**
     * 获取需要下载的海图名字
     */
    public List<String> getDownloadMapNames() {
        // Returns null when no regions are stored. Otherwise it returns a flat list, possibly
        // empty, of every name from each region's comma-joined downloadMapNames; a name listed in
        // two regions appears twice.
        List<String> result = null;
        List<OfflineAdminRegion> regions = dao.listRegions();
        if (regions != null && !regions.isEmpty()) {
            result = new ArrayList<>();
            for (OfflineAdminRegion adminRegion : regions) {
                if (adminRegion != null && adminRegion.getDownloadMapNames() != null && !adminRegion.getDownloadMapNames().trim().equals("")) {
                    result.addAll(Arrays.asList(adminRegion.getDownloadMapNames().split(",")));
                }
            }
        }

        return result;
    }

    /**
     * Returns null without touching the database when no phone number is stored. getPoiVoices and
     * updateDynamicArea both reach the area table through this check.
     */
    public OfflineArea getPoiArea(String poiGridId) {
        // 防止没有登录系统取区域时异常
        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            FileLogger.debug("sPoiVoice",  "poi初始化-数据库查找指定区域POI信息失败：保存手机号为空");
            return null;
        }
        return dao.findArea(poiGridId);
    }

    // 初始化POI时获取指定区域的POI
    public List<OfflineVoice> getPoiVoices(String poiGridId) {
        // Null is returned when there is no phone number, no area or no id list. Otherwise, ids
        // with no voice row are skipped, so 'p1,p2' with only p1 stored yields a one-element list.
        OfflineArea area = getPoiArea(poiGridId);

        if (area != null && area.getPoiVoiceIds() != null) {
            String[] voiceIds = area.getPoiVoiceIds().split(COMMA);
            List<OfflineVoice> result = new ArrayList<>();
            for (String voiceId : voiceIds) {
                if (voiceId != null) {
                    OfflineVoice voice = dao.findVoice(voiceId);
                    if (voice != null) {
                        result.add(voice);
                    }
                }
            }

            return result;
        }
        return null;
    }

    /**
     * Each non-null area replaces or creates its stored row through saveOrUpdateArea, with the
     * grid id used as both id and name and its POI ids joined by commas. Each of its POIs is then
     * saved or updated as a voice record through saveVoicesFromPois.
     */
    public void saveAreas(List<JSONArea> areas) {
        if (areas == null || areas.isEmpty()) {
            FileLogger.debug("sPoiVoice",  "加载海图成功，更新数据库POI区域信息为空");
            return;
        }
        OfflineArea newArea = null;
        for (JSONArea jsonArea : areas) {
            if (jsonArea != null) {
                newArea = new OfflineArea();
                newArea.setAreaId(jsonArea.getGridId());
                newArea.setName(jsonArea.getGridId());
                newArea.setVersionNum(jsonArea.getVersionNum());
                StringBuilder builder = new StringBuilder();
                if (jsonArea.getPois() != null && !jsonArea.getPois().isEmpty()) {
                    for (JSONPoi poi : jsonArea.getPois()) {
                        if (poi != null) {
                            builder.append(poi.getPoiId()).append(COMMA);
                        }
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
                newArea.setPoiVoiceIds(builder.toString());
                FileLogger.debug("sPoiVoice",  "加载海图成功，更新数据库POI区域信息:" + jsonArea);
                getInstance().saveOrUpdateArea(newArea);
                //同步更新数据库POI信息
                saveVoicesFromPois(jsonArea.getPois());
            }
        }
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(Object value) {
        // String.valueOf turns any value, including numbers, into text. Doubling each single quote
        // keeps that text inside a SQL string literal, so it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Writes voice rows straight into the poi_voice table with raw SQL: one DELETE and then one
     * INSERT for each non-null POI, so a POI seen again replaces its earlier row instead of adding
     * another. Returns without writing when no phone number is stored; that phone number fills
     * each row's user_phone column.
     */
    public void insertPoiVoiceSql(List<JSONArea> areas) {
        if (areas == null || areas.isEmpty()) {
            FileLogger.debug("sPoiVoice",  "加载海图成功，更新数据库POI区域信息为空");
            return;
        }
        //同步更新数据库POI信息
        long startTime = System.currentTimeMillis();
        FileLogger.debug("sPoiVoice",  "POI语音开始保存区域时间:" + startTime);

        String userPhoneStr = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(userPhoneStr)) return;
        StringBuilder builder = new StringBuilder();
        //拼接网格ID
        for (JSONArea jsonArea1 : areas) {
            if (jsonArea1 != null) {
                //获取poi网格
                List<JSONPoi> poiList = jsonArea1.getPois();
                //拼接网格下的POIid字符串
                StringBuilder grids = new StringBuilder();
                if (poiList != null && !poiList.isEmpty()) {
                    for (JSONPoi voice : poiList) {
                        if (voice != null) {
                            // The builder is cleared before the DELETE text is built and again
                            // after it runs, so the INSERT that follows starts from an empty
                            // builder.
                            builder.delete(0, builder.length());
                            builder.append("DELETE FROM poi_voice WHERE poi_voice_id='").append(escapeSql(voice.getPoiId())).append("'");
                            dao.execRawSql(builder.toString());
                            builder.delete(0, builder.length());

                            //插入
                            long updateTime = System.currentTimeMillis();
                            // grids is reused for each POI, so it is emptied first to keep one
                            // POI's related ids out of the next POI's row.
                            grids.delete(0, grids.length());
                            if (voice.getOtherGridIds() != null && voice.getOtherGridIds().length > 0) {
                                for (String id : voice.getOtherGridIds()) {
                                    if (id != null) {
                                        grids.append(id).append(",");
                                    }
                                }
                                if (grids.length() > 0) {
                                    grids.deleteCharAt(grids.length() - 1);
                                }
                            }
                            //拼接sql语句
                            builder.append("INSERT INTO poi_voice (")
                                    .append("poi_voice_id,name,filename,version_num,update_time,create_time,modify_time,poi_relative_ids,voice_size,user_phone")
                                    .append(") VALUES(")
                                    .append("'").append(escapeSql(voice.getPoiId())).append("',")
                                    .append("'").append(escapeSql(voice.getName())).append("',")
                                    .append("'").append(escapeSql(voice.getName())).append("',")
                                    .append("'").append(escapeSql(voice.getVersionNum())).append("',")
                                    .append(updateTime).append(",").append(updateTime).append(",").append(updateTime).append(",")
                                    .append("'").append(escapeSql(grids.toString())).append("',")
                                    .append(-1).append(",")
                                    .append("'").append(escapeSql(userPhoneStr)).append("')");
                            //执行sql
                            dao.execRawSql(builder.toString());
                        }
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // Integer division reports whole seconds, so 2500 ms is logged as 2.
        FileLogger.debug("sPoiVoice",  "POI语音保存完成耗时:" + (endTime - startTime) / 1000 + "秒");
    }
    //区域
    public void insertPoiSectorSql(List<JSONArea> areas) {
        // Does the same raw-SQL replace as insertPoiVoiceSql but for poi_sector. Each non-null
        // area's row is deleted by poi_area_id and re-inserted with its comma-joined POI ids, a
        // poi_size of -1 and the stored phone number.
        if (areas == null || areas.isEmpty()) {
            FileLogger.debug("sPoiVoice",  "加载海图成功，更新数据库POI区域信息为空");
            return;
        }
        //同步更新数据库POI信息
        long startTime = System.currentTimeMillis();
        FileLogger.debug("sPoiVoice",  "POI区域开始保存区域时间:" + startTime);

        String userPhoneStr = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(userPhoneStr)) return;
        StringBuilder grids = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        for (JSONArea jsonArea1 : areas) {
            if (jsonArea1 != null) {
                //拼接网格下的POIid字符串
                grids.delete(0, grids.length());
                // This OfflineArea only gathers the values for the SQL below and is never passed
                // to the dao.
                OfflineArea newArea = new OfflineArea();
                newArea.setAreaId(jsonArea1.getGridId());
                newArea.setName(jsonArea1.getGridId());
                newArea.setVersionNum(jsonArea1.getVersionNum());
                long updateTime = System.currentTimeMillis();
                newArea.setUpdateTime(updateTime);
                newArea.setModifyTime(updateTime);

                List<JSONPoi> poiList = jsonArea1.getPois();
                if (poiList != null && !poiList.isEmpty()) {
                    for (JSONPoi voice : poiList) {
                        if (voice != null) {
                            grids.append(voice.getPoiId()).append(COMMA);
                        }
                    }
                    if (grids.length() > 0) {
                        grids.deleteCharAt(grids.length() - 1);
                    }
                }
                newArea.setPoiVoiceIds(grids.toString());



                //执行插入POI网格
                builder.delete(0, builder.length());
                //删除原有的记录
                builder.append("DELETE FROM poi_sector WHERE poi_area_id='").append(escapeSql(newArea.getAreaId())).append("'");
                dao.execRawSql(builder.toString());
                //拼接sql语句
                builder.delete(0, builder.length());
                //插入
                builder.append("INSERT INTO poi_sector (")
                        .append("poi_area_id,name,version_num,update_time,modify_time,poi_voice_ids,poi_size,user_phone")
                        .append(") VALUES(")
                        .append("'").append(escapeSql(newArea.getAreaId())).append("',")
                        .append("'").append(escapeSql(newArea.getName())).append("',")
                        .append("'").append(escapeSql(newArea.getVersionNum())).append("',")
                        .append(newArea.getUpdateTime()).append(",").append(newArea.getModifyTime()).append(",")
                        .append("'").append(escapeSql(newArea.getPoiVoiceIds())).append("',")
                        .append(-1).append(",")
                        .append("'").append(escapeSql(userPhoneStr)).append("')");
                //执行sql
                dao.execRawSql(builder.toString());
                // The builder is cleared before and after each statement, so the next area's SQL
                // never starts with leftover text.
                builder.delete(0, builder.length());
            }
        }
        long endTime = System.currentTimeMillis();
        FileLogger.debug("sPoiVoice",  "POI区域保存完成耗时:" + (endTime - startTime) / 1000 + "秒");
    }


    public void saveOrUpdateArea(OfflineArea area) {
        // Null or blank area ids are ignored. findArea only checks whether the row exists; the
        // object passed in, not the stored one, is what gets written by the update.
        if (area == null || area.getAreaId() == null || area.getAreaId().trim().equals("")) {
            return;
        }
        OfflineArea localArea = dao.findArea(area.getAreaId());
        if (localArea != null) {
            dao.updateArea(area);
        } else {
            dao.saveArea(area);
        }
    }

    /**
     * 动态更新数据库区域文件
     */
    public void updateDynamicArea(JSONDynamicArea jsonDynamicArea) {
        FileLogger.debug(TAG,  "动态更新数据库区域文件");
        // A change is applied only when it has a grid id and exactly one non-null POI with a
        // non-empty name, and only if a file of that name exists directly under the map root path.
        // Otherwise the method logs and returns.
        if (jsonDynamicArea == null || jsonDynamicArea.getGridId() == null) {
            FileLogger.debug(TAG,  "动态更新数据库区域失败，区域信息为空");
            return;
        }

        if (jsonDynamicArea.getPois() != null &&
                jsonDynamicArea.getPois().size() == 1 &&
                jsonDynamicArea.getPois().get(0) != null &&
                !StringUtils.isEmpty(jsonDynamicArea.getPois().get(0).getName())) {

            String poiPath = FileUtils.getMapRootPath(AppContext.getContext()) + jsonDynamicArea.getPois().get(0).getName();
            File file = new File(poiPath);
            if (!file.exists()) {
                FileLogger.debug(TAG,  "动态更新数据库区域失败，本地POI不存在");
                return;
            }
            FileLogger.debug(TAG,  "动态区域保存数据:" + JSON.toJSONString(jsonDynamicArea));

            //更新区域
            OfflineArea find = OfflineDataManager.getInstance().getPoiArea(jsonDynamicArea.getGridId());
            if (find != null) {
                find.setVersionNum(jsonDynamicArea.getGridVersionNum());
                find.setName(jsonDynamicArea.getGridId());

                FileLogger.debug(TAG,  "POI数据更新:" + (jsonDynamicArea.getPois() == null ? "NULL" : jsonDynamicArea.getPois().size()));
                if (jsonDynamicArea.getPois() != null && jsonDynamicArea.getPois().size() == 1 && jsonDynamicArea.getPois().get(0) != null) {
                    FileLogger.debug(TAG,  "POI区域更新");
                    OfflineVoice poiTemp = new OfflineVoice();
                    poiTemp.setName(jsonDynamicArea.getPois().get(0).getName());
                    poiTemp.setFilename(jsonDynamicArea.getPois().get(0).getName());
                    poiTemp.setPoiVoiceId(jsonDynamicArea.getPois().get(0).getPoiId());
                    poiTemp.setVersionNum(jsonDynamicArea.getPois().get(0).getVersionNum());
                    // Voice upsert: an existing row is updated with a fresh object that holds only
                    // the name, filename, id and version.
                    if (dao.findVoice(poiTemp.getPoiVoiceId()) != null) {
                        dao.updateVoice(poiTemp);
                    } else {
                        dao.saveVoice(poiTemp);
                    }

                    // The area's POI list is overwritten with this single POI id, not merged, so
                    // any earlier ids on this grid are dropped from it.
                    find.setPoiVoiceIds(jsonDynamicArea.getPois().get(0).getPoiId());
                    dao.updateArea(find);
                    FileLogger.debug(TAG,  "更新区域和语音:" + jsonDynamicArea.getGridId());
                }
            } else {

                OfflineArea dbArea_temp = new OfflineArea();
                dbArea_temp.setAreaId(jsonDynamicArea.getGridId());
                dbArea_temp.setName(jsonDynamicArea.getGridId() );
                dbArea_temp.setVersionNum(jsonDynamicArea.getGridVersionNum());

                FileLogger.debug(TAG,  "POI数据添加:" + (jsonDynamicArea.getPois() == null ? "NULL" : jsonDynamicArea.getPois().size()));
                if (jsonDynamicArea.getPois() != null && jsonDynamicArea.getPois().size() == 1 && jsonDynamicArea.getPois().get(0) != null) {
                    FileLogger.debug(TAG,  "POI区域添加");
                    OfflineVoice poiTemp = new OfflineVoice();
                    poiTemp.setName(jsonDynamicArea.getPois().get(0).getName());
                    poiTemp.setFilename(jsonDynamicArea.getPois().get(0).getName());
                    poiTemp.setPoiVoiceId(jsonDynamicArea.getPois().get(0).getPoiId());
                    poiTemp.setVersionNum(jsonDynamicArea.getPois().get(0).getVersionNum());
                    if (dao.findVoice(poiTemp.getPoiVoiceId()) != null) {
                        dao.updateVoice(poiTemp);
                    } else {
                        dao.saveVoice(poiTemp);
                    }

                    // A new area also records the stored phone number and the map root path as its
                    // POI path, which the update branch leaves unchanged.
                    dbArea_temp.setUserPhone(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"));
                    dbArea_temp.setPoiPath(FileUtils.getMapRootPath(AppContext.getContext()));
                    dbArea_temp.setPoiVoiceIds(jsonDynamicArea.getPois().get(0).getPoiId());
                    dao.saveArea(dbArea_temp);
                    FileLogger.debug(TAG,  "添加区域和语音:" + jsonDynamicArea.getGridId());
                }
            }

        } else {
            FileLogger.debug(TAG,  "动态更新数据库区域失败，POI信息为空");
        }

    }


    //根据POI保存或更新语音信息
    public void saveVoicesFromPois(List<JSONPoi> pois) {
        // POIs with null or blank ids are skipped. Each other POI becomes a new voice object
        // passed to saveOrUpdateVoice, with otherGridIds joined into poiRelativeIds, so related
        // ids already stored are replaced rather than merged as in mergeAreaGrids.
        if (pois == null || pois.isEmpty()) {
            return;
        }
        for (JSONPoi poi : pois) {
            if (poi != null && poi.getPoiId() != null && !poi.getPoiId().trim().equals("")) {
                OfflineVoice voice = new OfflineVoice();
                voice.setPoiVoiceId(poi.getPoiId());
                voice.setName(poi.getName());
                voice.setFilename(voice.getName());
                voice.setVersionNum(poi.getVersionNum());
                StringBuilder builder = new StringBuilder();
                if (poi.getOtherGridIds() != null && poi.getOtherGridIds().length > 0) {
                    for (String id : poi.getOtherGridIds()) {
                        if (id != null) {
                            builder.append(id).append(COMMA);
                        }
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
                voice.setPoiRelativeIds(builder.toString());
                saveOrUpdateVoice(voice);
            }
        }
    }

    public void saveOrUpdateVoice(OfflineVoice voice) {
        // Blank ids are ignored, and the stored row is only used to choose between save and
        // update.
        if (voice == null || voice.getPoiVoiceId() == null || voice.getPoiVoiceId().trim().equals("")) {
            return;
        }
        OfflineVoice localVoice = dao.findVoice(voice.getPoiVoiceId());
        if (localVoice == null) {
            dao.saveVoice(voice);
        } else {
            dao.updateVoice(voice);
        }
    }

    public void deleteMapByName(String mapFileName) {
        if (!StringUtils.isEmpty(mapFileName)) {
            dao.deleteVoice(mapFileName);
        }

    }

    public void saveOrUpdateMap(OfflineMap map) {
        // Needs a stored phone number and a non-null map id; without either it returns without
        // writing. Existing maps are updated with the passed object, and new ones are saved.
        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            return;
        }
        if (map == null || map.getMapId() == null) {
            return;
        }
        OfflineMap local = dao.findMap(map.getMapId());
        if (local != null) {
            dao.updateMap(map);
        } else {
            dao.saveMap(map);
        }
    }
}
