/*
 * Turns database cursor rows and parsed server JSON into offline-data beans. The four
 * package-private cursor methods read the current row by column name. The cursor must already be
 * on a row, and these methods neither move nor close it. Integer flag columns become booleans by
 * comparing them with 1. fromJsonAdmins builds admin-region beans from the server list, filling
 * only the fields the JSON carries.
 */
package com.android.jietian.seaeasily.database;

import android.database.Cursor;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineArea;
import com.android.jietian.seaeasily.bean.OfflineMap;
import com.android.jietian.seaeasily.bean.OfflineVoice;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdmin;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据-映射类
 */
public class OfflineDataMapper {
    /**
     * Builds an area bean from the current row. getColumnIndex gives -1 for a column the query did
     * not select, so the query must include every column read here.
     */
    static OfflineArea cursorToOfflineArea(Cursor cursor) {
        OfflineArea area = new OfflineArea();

        area.setAreaId(cursor.getString(cursor.getColumnIndex("poi_area_id")));
        area.setName(cursor.getString(cursor.getColumnIndex("name")));
        area.setVersionNum(cursor.getString(cursor.getColumnIndex("version_num")));
        // The three time columns are read as longs, unchanged from storage.
        area.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        area.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        area.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        area.setPoiVoiceIds(cursor.getString(cursor.getColumnIndex("poi_voice_ids")));
        area.setPoiPath(cursor.getString(cursor.getColumnIndex("poi_path")));
        area.setPoiSize(cursor.getLong(cursor.getColumnIndex("poi_size")));
        area.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));

        return area;
    }

    /**
     * Builds a voice bean from the current row. poi_relative_ids is kept as the single stored
     * string, not split.
     */
    static OfflineVoice cursorToOfflineVoice(Cursor cursor) {
        OfflineVoice voice = new OfflineVoice();

        voice.setPoiVoiceId(cursor.getString(cursor.getColumnIndex("poi_voice_id")));
        voice.setName(cursor.getString(cursor.getColumnIndex("name")));
        voice.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
        voice.setVersionNum(cursor.getString(cursor.getColumnIndex("version_num")));
        voice.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        voice.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        voice.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        voice.setPoiRelativeIds(cursor.getString(cursor.getColumnIndex("poi_relative_ids")));
        voice.setVoicePath(cursor.getString(cursor.getColumnIndex("voice_path")));
        voice.setVoiceSize(cursor.getLong(cursor.getColumnIndex("voice_size")));
        voice.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));

        return voice;
    }

    /**
     * Builds a map bean from the current row, including its file path and size.
     */
    static OfflineMap cursorToOfflineMap(Cursor cursor) {
        OfflineMap map = new OfflineMap();

        map.setMapId(cursor.getString(cursor.getColumnIndex("map_id")));
        map.setName(cursor.getString(cursor.getColumnIndex("name")));
        map.setVersionNum(cursor.getString(cursor.getColumnIndex("version_num")));
        map.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        map.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        map.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        map.setMapPath(cursor.getString(cursor.getColumnIndex("map_path")));
        map.setMapSize(cursor.getLong(cursor.getColumnIndex("map_size")));
        map.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));

        return map;
    }

    /**
     * Reads the full admin-region row. The flags download, is_update, hot, force_download and
     * need_check_update are true only when stored as exactly 1, and any other value gives false.
     */
    static OfflineAdminRegion cursorToAdminRegion(Cursor cursor) {
        OfflineAdminRegion admin = new OfflineAdminRegion();

        admin.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
        admin.setName(cursor.getString(cursor.getColumnIndex("name")));
        admin.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        admin.setProgress(cursor.getFloat(cursor.getColumnIndex("progress")));
        admin.setDownload((cursor.getInt(cursor.getColumnIndex("download")) == 1));
        // The column is named is_update, but it feeds setUpdate.
        admin.setUpdate((cursor.getInt(cursor.getColumnIndex("is_update")) == 1));
        admin.setMapIds(cursor.getString(cursor.getColumnIndex("map_ids")));
        admin.setDownloadMapNames(cursor.getString(cursor.getColumnIndex("download_map_names")));
        admin.setHot((cursor.getInt(cursor.getColumnIndex("hot")) == 1));
        // The zip_file_path column feeds setZipFile.
        admin.setZipFile(cursor.getString(cursor.getColumnIndex("zip_file_path")));
        admin.setZipUrl(cursor.getString(cursor.getColumnIndex("zip_url")));
        admin.setPath(cursor.getString(cursor.getColumnIndex("path")));
        admin.setPoiVersionNum(cursor.getString(cursor.getColumnIndex("poi_version_num")));
        admin.setMapVersionNum(cursor.getString(cursor.getColumnIndex("map_version_num")));
        admin.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
        admin.setForceDownload((cursor.getInt(cursor.getColumnIndex("force_download")) == 1));
        admin.setNeedCheckUpdate((cursor.getInt(cursor.getColumnIndex("need_check_update")) == 1));
        admin.setVersionNum(cursor.getString(cursor.getColumnIndex("version_num")));
        admin.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
        admin.setMapSize(cursor.getLong(cursor.getColumnIndex("map_size")));
        admin.setVoiceSize(cursor.getLong(cursor.getColumnIndex("voice_size")));
        admin.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        admin.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        admin.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        admin.setPoiAreaIds(cursor.getString(cursor.getColumnIndex("poi_area_ids")));
        admin.setMapNames(cursor.getString(cursor.getColumnIndex("map_names")));
        admin.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
        admin.setMapLoadStatus(cursor.getInt(cursor.getColumnIndex("map_load_status")));
        admin.setZipType(cursor.getInt(cursor.getColumnIndex("zip_type")));
        admin.setUpdateJson(cursor.getString(cursor.getColumnIndex("update_json")));
        admin.setDownloadJson(cursor.getString(cursor.getColumnIndex("download_json")));

        return admin;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null.
     * Null entries are skipped, so the result can be shorter than the input. A list holding only
     * nulls gives an empty list.
     */
    public static List<OfflineAdminRegion> fromJsonAdmins(List<JSONAdmin> jsonAdmins) {
        if (jsonAdmins == null || jsonAdmins.isEmpty()) {
            return null;
        }

        List<OfflineAdminRegion> adminRegions = new ArrayList<>();
        for (JSONAdmin admin : jsonAdmins) {
            if (admin == null) {
                continue;
            }

            OfflineAdminRegion adminRegion = new OfflineAdminRegion();

            adminRegion.setPath(admin.getPath());
            adminRegion.setMapVersionNum(admin.getMapVersionNum());
            adminRegion.setName(admin.getName());
            adminRegion.setPoiVersionNum(admin.getPoiVersionNum());
            adminRegion.setAdminId(admin.getId());
            adminRegion.setSort(admin.getSort());
            adminRegion.setNeedCheckUpdate(admin.isNeedCheckUpdate());
            // A region built from the server is never marked downloaded. Status, progress, local
            // paths and sizes stay at the bean's defaults.
            adminRegion.setDownload(false);
            // The server sends this flag as an int: 1 gives true, and any other value gives false.
            adminRegion.setForceDownload((admin.getForceDownload() == 1));
            // The server's version date is stored as the region's update time.
            adminRegion.setUpdateTime(admin.getVersionDate());

            adminRegions.add(adminRegion);
        }

        return adminRegions;
    }
}
