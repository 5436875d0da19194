/*
 * Stores and reads offline download records per phone number in four tables: administrative
 * regions in poi_offline, POI areas in poi_sector, voice packs in poi_voice and map packages in
 * poi_map. Each method except execRawSql first reads user_phone from ConfigPreferences. It writes
 * that phone into each row and filters every lookup, update and delete on it, so each account only
 * sees its own rows. When the phone is empty the write methods do nothing and the finders return
 * null. Rows are turned back into beans by OfflineDataMapper, and callers reach the class only
 * through the instance from getInstance.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineArea;
import com.android.jietian.seaeasily.bean.OfflineMap;
import com.android.jietian.seaeasily.bean.OfflineVoice;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; the private constructor leaves getInstance as the only way to obtain
 * it.
 */
public class OfflineDataDao extends BaseDao {
	/**
	 * volatile so a thread that skips the lock in getInstance sees a fully constructed object,
	 * which double-checked locking depends on.
	 */
	private static volatile OfflineDataDao instance = null;
	private OfflineDataDao(Context context) {
		super(context);
	}

	/**
	 * The outer null test avoids taking the lock once the instance exists; the inner test stops
	 * two threads that both passed the outer test from building two instances. The monitor is
	 * TrackRouteOpenHelper.class, the same one PortDao.getInstance locks, so creation of the two
	 * DAOs is serialized. The context comes from AppContext.
	 */
	public static  OfflineDataDao getInstance() {
		if (instance == null) {
			synchronized (TrackRouteOpenHelper.class) {
				if (instance == null) {
					instance = new OfflineDataDao(AppContext.getContext());
				}
			}
		}
		return instance;
	}
	/**
	 * Calls getDatabase and discards the returned handle; each method below calls it before its
	 * own getDatabase call.
	 */
	private void openDatabase() {
		getDatabase();
	}

    /**
     * Inserts a new poi_offline row for the current phone without looking for an existing row with
     * the same admin_id; a region already stored goes through updateRegion instead. Nothing is
     * written when the phone is empty or adminRegion is null.
     */
    public void saveRegion(OfflineAdminRegion adminRegion) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && adminRegion != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("admin_id", adminRegion.getAdminId());
            values.put("name", adminRegion.getName());
            values.put("status", adminRegion.getStatus());
            values.put("progress", adminRegion.getProgress());
            // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false,
            // e.g. isDownload() true gives download=1.
            values.put("download", adminRegion.isDownload() ? 1 : 0);
            values.put("is_update", adminRegion.isUpdate() ? 1 : 0);
            values.put("map_ids", adminRegion.getMapIds());
            values.put("download_map_names", adminRegion.getDownloadMapNames());
            values.put("hot", adminRegion.isHot() ? 1 : 0);
            values.put("zip_file_path", adminRegion.getZipFile());
            values.put("zip_url", adminRegion.getZipUrl());
            values.put("map_version_num", adminRegion.getMapVersionNum());
            values.put("poi_version_num", adminRegion.getPoiVersionNum());
            values.put("path", adminRegion.getPath());
            values.put("sort", adminRegion.getSort());
            values.put("force_download", adminRegion.isForceDownload() ? 1 : 0);
            values.put("need_check_update", adminRegion.isNeedCheckUpdate() ? 1 : 0);
            values.put("version_num", adminRegion.getVersionNum());
            values.put("total_size", adminRegion.getTotalSize());
            values.put("map_size", adminRegion.getMapSize());
            values.put("voice_size", adminRegion.getVoiceSize());
            values.put("update_time", adminRegion.getUpdateTime());
            // create_time and modify_time come from two separate clock reads, so they can differ
            // by a millisecond; only the insert sets create_time.
            values.put("create_time", System.currentTimeMillis());
            values.put("modify_time", System.currentTimeMillis());
            values.put("poi_area_ids", adminRegion.getPoiAreaIds());
            values.put("map_names", adminRegion.getMapNames());
            // This phone value is what the find, update and delete methods match on, so a row
            // saved under one phone is invisible under another.
            values.put("user_phone", userPhone);
            values.put("map_load_status", adminRegion.getMapLoadStatus());
            values.put("zip_type", adminRegion.getZipType());
            values.put("update_json", adminRegion.getUpdateJson());
            values.put("download_json", adminRegion.getDownloadJson());
            // insert returns the new row id or -1 on error; the value is discarded, so callers
            // cannot tell whether a row was added.
            getDatabase().insert("poi_offline", null, values);
        }
    }

    /**
     * Removes the poi_offline rows with this admin_id under the current phone only; rows of other
     * accounts with the same id stay. No-op for an empty phone or null id.
     */
    public void deleteRegion(String adminId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && adminId != null) {
            openDatabase();
            String sql = "DELETE FROM poi_offline WHERE admin_id=? AND user_phone=?";
            getDatabase().execSQL(sql, new Object[]{adminId, userPhone});
        }
    }

    /**
     * Rewrites the matching poi_offline row from the bean, leaving admin_id and create_time
     * untouched because neither is in the values. The admin id must be non-null since it is a
     * WHERE argument; if no row matches, nothing is inserted.
     */
    public void updateRegion(OfflineAdminRegion adminRegion) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && adminRegion != null && adminRegion.getAdminId() != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("name", adminRegion.getName());
            values.put("status", adminRegion.getStatus());
            values.put("progress", adminRegion.getProgress());
            values.put("download", adminRegion.isDownload() ? 1 : 0);
            values.put("is_update", adminRegion.isUpdate() ? 1 : 0);
            values.put("map_ids", adminRegion.getMapIds());
            values.put("download_map_names", adminRegion.getDownloadMapNames());
            values.put("hot", adminRegion.isHot() ? 1 : 0);
            values.put("zip_file_path", adminRegion.getZipFile());
            values.put("zip_url", adminRegion.getZipUrl());
            values.put("map_version_num", adminRegion.getMapVersionNum());
            values.put("poi_version_num", adminRegion.getPoiVersionNum());
            values.put("path", adminRegion.getPath());
            values.put("sort", adminRegion.getSort());
            values.put("force_download", adminRegion.isForceDownload() ? 1 : 0);
            values.put("need_check_update", adminRegion.isNeedCheckUpdate() ? 1 : 0);
            values.put("zip_url", adminRegion.getZipUrl());
            values.put("version_num", adminRegion.getVersionNum());
            values.put("total_size", adminRegion.getTotalSize());
            values.put("map_size", adminRegion.getMapSize());
            values.put("voice_size", adminRegion.getVoiceSize());
            values.put("update_time", adminRegion.getUpdateTime());
            values.put("modify_time", System.currentTimeMillis());
            values.put("poi_area_ids", adminRegion.getPoiAreaIds());
            values.put("map_names", adminRegion.getMapNames());
            values.put("user_phone", userPhone);
            values.put("map_load_status", adminRegion.getMapLoadStatus());
            values.put("zip_type", adminRegion.getZipType());
            values.put("update_json", adminRegion.getUpdateJson());
            values.put("download_json", adminRegion.getDownloadJson());
            // update returns how many rows changed, and that count is logged; 0 means no region
            // with this id was saved for this phone.
            long time = getDatabase().update("poi_offline", values, "admin_id=? AND user_phone=?",
                    new String[]{adminRegion.getAdminId(), userPhone});
            FileLogger.error("sNMap", "更新完成更新数据库:" + time);
        }
    }

    /**
     * Returns the first matching row converted by OfflineDataMapper, or null when the phone is
     * empty, the id is null or no row matches.
     */
    public OfflineAdminRegion findRegion(String adminId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && adminId != null) {
            openDatabase();
            Cursor cursor = getDatabase().rawQuery("SELECT * FROM poi_offline WHERE user_phone=? AND admin_id=?",
                    new String[]{userPhone, adminId});
            // moveToFirst is false for an empty result; the cursor is closed on both branches
            // before leaving.
            if (cursor != null && cursor.moveToFirst()) {
                OfflineAdminRegion region = OfflineDataMapper.cursorToAdminRegion(cursor);
                cursor.close();
                return region;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns every region of the current phone in query order. An empty phone and an empty result
     * both give null rather than an empty list, so callers must null-check.
     */
    public List<OfflineAdminRegion> listRegions() {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(userPhone)) {
            FileLogger.debug("sNMap", "获取用户手机号失败，返回行政区域信息为空");
            return null;
        }
        openDatabase();
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM poi_offline WHERE user_phone=?", new String[]{userPhone});
        // The first row is read after moveToFirst, then moveToNext walks the rest; with 3 rows the
        // list gets 1 + 2 entries.
        if (cursor != null && cursor.moveToFirst()) {
            List<OfflineAdminRegion> list = new ArrayList<>();
            list.add(OfflineDataMapper.cursorToAdminRegion(cursor));
            while (cursor.moveToNext()) {
                list.add(OfflineDataMapper.cursorToAdminRegion(cursor));
            }
            cursor.close();
            return list;
        } else {
            FileLogger.debug("sNMap", "数据库行政区域信息为空,返回行政区域信息为空");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Inserts a poi_sector row keyed by poi_area_id for the current phone, with no check for an
     * existing row; no-op for an empty phone or null area.
     */
    public void saveArea(OfflineArea area) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && area != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("poi_area_id", area.getAreaId());
            values.put("name", area.getName());
            values.put("version_num", area.getVersionNum());
            values.put("update_time", area.getUpdateTime());
            values.put("create_time", System.currentTimeMillis());
            values.put("modify_time", System.currentTimeMillis());
            values.put("poi_voice_ids", area.getPoiVoiceIds());
            values.put("poi_path", area.getPoiPath());
            values.put("poi_size", area.getPoiSize());
            values.put("user_phone", userPhone);
            getDatabase().insert("poi_sector", null, values);
            FileLogger.error("");
        }
    }

    /**
     * Rewrites the matching poi_sector row; poi_area_id and user_phone are written back with the
     * same values the WHERE clause matched, so they stay unchanged, and create_time is left alone.
     * The area id must be non-null.
     */
    public void updateArea(OfflineArea area) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && area != null && area.getAreaId() != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("poi_area_id", area.getAreaId());
            values.put("name", area.getName());
            values.put("version_num", area.getVersionNum());
            values.put("update_time", area.getUpdateTime());
            values.put("modify_time", System.currentTimeMillis());
            values.put("poi_voice_ids", area.getPoiVoiceIds());
            values.put("poi_path", area.getPoiPath());
            values.put("poi_size", area.getPoiSize());
            values.put("user_phone", userPhone);
            getDatabase().update("poi_sector", values,
                    "poi_area_id=? AND user_phone=?",
                    new String[]{area.getAreaId(), userPhone});
        }
    }

    /**
     * Same lookup as findRegion against poi_sector, but each failure cause (empty phone, null id,
     * no row) is logged separately under the sPoiVoice tag before null is returned.
     */
    public OfflineArea findArea(String areaId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(userPhone)) {
            FileLogger.debug("sPoiVoice", "poi初始化-数据库查找指定区域POI信息失败：保存手机号为空");
        } else {
            if (areaId != null) {
                openDatabase();
                Cursor cursor = getDatabase().rawQuery("SELECT * FROM poi_sector WHERE user_phone=? AND poi_area_id=?",
                        new String[]{userPhone, areaId});
                if (cursor != null && cursor.moveToFirst()) {
                    OfflineArea area = OfflineDataMapper.cursorToOfflineArea(cursor);
                    cursor.close();
                    return area;
                } else {
                    FileLogger.debug("sPoiVoice", "poi初始化-数据库查找指定区域POI信息失败：数据库查找结果为空");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                FileLogger.debug("sPoiVoice", "poi初始化-数据库查找指定区域POI信息失败：区域id为空");
            }
        }
        return null;
    }

    /**
     * Inserts a poi_voice row for the current phone without looking for an existing row with the
     * same poi_voice_id; no-op for an empty phone or null voice.
     */
    public void saveVoice(OfflineVoice voice) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && voice != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("poi_voice_id", voice.getPoiVoiceId());
            values.put("name", voice.getName());
            values.put("filename", voice.getFilename());
            values.put("version_num", voice.getVersionNum());
            values.put("update_time", voice.getUpdateTime());
            values.put("create_time", System.currentTimeMillis());
            values.put("modify_time", System.currentTimeMillis());
            values.put("poi_relative_ids", voice.getPoiRelativeIds());
            values.put("voice_path", voice.getVoicePath());
            values.put("voice_size", voice.getVoiceSize());
            values.put("user_phone", userPhone);
            getDatabase().insert("poi_voice", null, values);
        }
    }

    /**
     * Deletes the voice rows with this id for the current phone only; no-op for an empty phone or
     * null id.
     */
    public void deleteVoice(String voiceId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && voiceId != null) {
            openDatabase();
            String sql = "DELETE FROM poi_voice WHERE poi_voice_id=? AND user_phone=?";
            getDatabase().execSQL(sql, new Object[]{voiceId, userPhone});
        }
    }

    /**
     * Rewrites the poi_voice row matched by id and phone; create_time is not in the values, so it
     * keeps its insert-time value.
     */
    public void updateVoice(OfflineVoice voice) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && voice != null && voice.getPoiVoiceId() != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("poi_voice_id", voice.getPoiVoiceId());
            values.put("name", voice.getName());
            values.put("filename", voice.getFilename());
            values.put("version_num", voice.getVersionNum());
            values.put("update_time", voice.getUpdateTime());
            values.put("modify_time", System.currentTimeMillis());
            values.put("voice_path", voice.getVoicePath());
            values.put("poi_relative_ids", voice.getPoiRelativeIds());
            values.put("voice_size", voice.getVoiceSize());
            values.put("user_phone", userPhone);
            getDatabase().update("poi_voice", values,
                    "poi_voice_id=? AND user_phone=?",
                    new String[]{voice.getPoiVoiceId(), userPhone});
        }
    }

    /**
     * Unlike the other finders, the query runs inside try/catch: an exception is logged with its
     * message and the method falls through to return null, so a failure looks the same as not
     * found.
     */
    public OfflineVoice findVoice(String voiceId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && voiceId != null) {
            try {
                openDatabase();
                Cursor cursor = getDatabase().rawQuery("SELECT * FROM poi_voice WHERE user_phone=? AND poi_voice_id=?",
                        new String[]{userPhone, voiceId});
                if (cursor != null && cursor.moveToFirst()) {
                    OfflineVoice voice = OfflineDataMapper.cursorToOfflineVoice(cursor);
                    cursor.close();
                    return voice;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                FileLogger.debug("错误:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Inserts a poi_map row for the current phone; like the other save methods it does not check
     * for a row with the same map_id.
     */
    public void saveMap(OfflineMap map) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && map != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("map_id", map.getMapId());
            values.put("name", map.getName());
            values.put("version_num", map.getVersionNum());
            values.put("update_time", map.getUpdateTime());
            values.put("create_time", System.currentTimeMillis());
            values.put("modify_time", System.currentTimeMillis());
            values.put("map_path", map.getMapPath());
            values.put("map_size", map.getMapSize());
            values.put("user_phone", userPhone);
            getDatabase().insert("poi_map", null, values);
        }
    }

    /**
     * Rewrites the poi_map row matched by map_id and phone, keeping create_time; the map id must
     * be non-null.
     */
    public void updateMap(OfflineMap map) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && map != null && map.getMapId() != null) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("map_id", map.getMapId());
            values.put("name", map.getName());
            values.put("version_num", map.getVersionNum());
            values.put("update_time", map.getUpdateTime());
            values.put("modify_time", System.currentTimeMillis());
            values.put("map_path", map.getMapPath());
            values.put("map_size", map.getMapSize());
            values.put("user_phone", userPhone);
            getDatabase().update("poi_map", values,
                    "map_id=? AND user_phone=?",
                    new String[]{map.getMapId(), userPhone});
        }
    }

    /**
     * Returns the first poi_map row for this id under the current phone, or null for an empty
     * phone, null id or no match.
     */
    public OfflineMap findMap(String mapId) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(userPhone) && mapId != null) {
            openDatabase();
            Cursor cursor = getDatabase().rawQuery("SELECT * FROM poi_map WHERE user_phone=? AND map_id=?",
                    new String[]{userPhone, mapId});
            if (cursor != null && cursor.moveToFirst()) {
                OfflineMap map = OfflineDataMapper.cursorToOfflineMap(cursor);
                cursor.close();
                return map;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

	/**
	 * Runs the given statement as is, without the phone filter the other methods apply; text that
	 * StringUtils.isEmpty reports as empty is ignored. execSQL returns nothing, so this cannot
	 * deliver query results.
	 */
	public void execRawSql(String sql) {
		if (StringUtils.isEmpty(sql)) {
			return;
		}
		openDatabase();
		getDatabase().execSQL(sql);
	}
}
