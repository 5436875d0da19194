/*
 * Stores area border types and borders per user in the area_border_type and area_border tables.
 * Every read and write is scoped to the user_phone held in ConfigPreferences; when it is empty,
 * writes do nothing and reads return null or an empty list. The two save methods upsert: they look
 * the row up by its key and user, then either insert it with creation and modification times or
 * update it with a new modification time. Whether a border is shown comes from its type's display
 * flag, which listShownBorders joins on and updateBorderTypeDisplay changes. Rows become beans
 * through BorderCursorMapper.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.DBBorder;
import com.android.jietian.seaeasily.bean.DBBorderType;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorder;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class BorderDao extends BaseDao {

	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile BorderDao instance = null;

	private int dpi;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Screen density and size are read once here, when the singleton is first built.
	 */
	private BorderDao(Context context) {
		super(context);
		dpi = DensityUtil.getDpi();
		screenWidth = DensityUtil.getScreenWidth(AppContext.getContext());
		screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
	}

	public static BorderDao getInstance() {
		if (instance == null) {
			// The lock is held on TrackRouteOpenHelper's class object. The second null check makes
			// sure only one instance is built when several threads pass the first check at the
			// same time.
			synchronized (TrackRouteOpenHelper.class) {
				if (instance == null) {
					instance = new BorderDao(AppContext.getContext());
				}
			}
		}
		return instance;
	}

	public void saveBorderType(JAreaBorderName item) {
		String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(userPhone)) {
			return;
		}
		if(item == null){
			return;
		}
		

		// getValue() is joined to an empty string to make the String bind argument.
		Cursor cursor = getDatabase().rawQuery(
				"SELECT * FROM area_border_type WHERE type_id=? AND user_phone=?",
				new String[] { item.getValue()+"", userPhone });

		
		DBBorderType locStatus = null;
		if (cursor != null && cursor.moveToFirst()) {
			locStatus = BorderCursorMapper.toBorderType(cursor);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		
		ContentValues values = new ContentValues();
		values.put("name", item.getContent());

		// For a known type, the stored display flag is written back instead of the incoming one,
		// so the user's show or hide choice survives a refresh. For example, a row with display 0
		// stays 0 even if item.getDisplay() is 1. type_id and create_time are left out of the
		// update, so the row keeps them.
		if (locStatus != null) {
			values.put("display", locStatus.isDisplay()?1:0);
			values.put("modify_time",
					System.currentTimeMillis());
		} else {
			values.put("display", item.getDisplay());
			values.put("type_id", item.getValue());

			values.put("create_time",
					System.currentTimeMillis());
			values.put("modify_time",
					System.currentTimeMillis());
		}
		values.put("user_phone", userPhone);

		if (locStatus == null) {
			FileLogger.debug("sBorder", "添加border类型数据");
			getDatabase().insert("area_border_type", null,
					values);
		} else {
			FileLogger.debug("sBorder", "更新border类型数据");
			getDatabase().update("area_border_type", values,
					"type_id=? AND user_phone=?",
					new String[] { item.getValue()+"", userPhone });
		}

	}
	
	public void saveBorder(JAreaBorder item) {
		String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(userPhone)) {
			return;
		}
		if(item == null){
			return;
		}
		

		Cursor cursor = getDatabase().rawQuery(
				"SELECT * FROM area_border WHERE border_id=? AND user_phone=?",
				new String[] { item.getId()+"", userPhone });

		
		DBBorder locStatus = null;
		if (cursor != null && cursor.moveToFirst()) {
			locStatus = BorderCursorMapper.toBorder(cursor);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		
		ContentValues values = new ContentValues();
		values.put("create_date", item.getCreateDate());
		values.put("creator", item.getCreator());
		values.put("update_date", item.getUpdateDate());
		values.put("updator", item.getUpdator());
		values.put("valid", item.getValid());
		values.put("name", item.getName());
		values.put("area", item.getArea());
		values.put("name_lon", item.getNameLon());
		values.put("name_lat", item.getNameLat());
		values.put("sort", item.getSort());
		values.put("type", item.getType());
		values.put("poi_type", item.getPoiType());
		values.put("line_type", item.getLineType());
		values.put("color", item.getColor());
		values.put("max_lat", item.getMaxLat());
		values.put("min_lat", item.getMinLat());
		values.put("max_lon", item.getMaxLon());
		values.put("min_lon", item.getMinLon());

		// On update, border_id and create_time are left out and keep their stored values, while
		// every descriptive field is overwritten from the item.
		if (locStatus != null) {
			values.put("modify_time",
					System.currentTimeMillis());
		} else {
			values.put("border_id", item.getId());
			values.put("create_time",
					System.currentTimeMillis());
			values.put("modify_time",
					System.currentTimeMillis());
		}
		values.put("user_phone", userPhone);

		if (locStatus == null) {
			FileLogger.debug("sBorder", ">>>>>>>>>>>>添加border数据<<<<<<<<<<<");
			getDatabase().insert("area_border", null,
					values);
		} else {
			FileLogger.debug("sBorder", ">>>>>>>>>>>>>更新border数据<<<<<<<<<<<");
			getDatabase().update("area_border", values,
					"border_id=? AND user_phone=?",
					new String[] { item.getId()+"", userPhone });
		}

	}
	
	/**
	 * 获取当前用户所有边界数据类型
	 */
	public List<DBBorderType> listBorderTypes() {
		List<DBBorderType> list = null;
		
		long time = System.currentTimeMillis();
		// When DebugConfig is enabled, each call is traced under the key border_key and its start
		// time, and it ends in exactly one finish or fail record.
		if(DebugConfig.enabled){
			TestDataCache.startOperation("border_key", time, "db://area_order", "query", "边界数据类型");
		}
		String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(userPhone)) {
			if(DebugConfig.enabled){
				TestDataCache.failOperation("border_key", time, "db://area_order", "userPhone为空");
			}
			return null;
		}
		
		Cursor crs = getDatabase().rawQuery("SELECT * FROM area_border_type WHERE user_phone=?", new String[]{userPhone});
		// When the user has no type rows, list stays null, so callers get null rather than the
		// empty list that listShownBorders returns.
		if (crs != null && crs.moveToFirst()) {
			list = BorderCursorMapper.toBorderTypeList(crs);
			crs.close();
			if(DebugConfig.enabled){
				TestDataCache.finishOperation("border_key", time, "db://area_order", JSON.toJSONString(list),  "边界数据类型数量:" + list.size());
			}
		} else {
			if (crs != null) {
				crs.close();
			}
			if(DebugConfig.enabled){
				TestDataCache.failOperation("border_key", time, "db://area_order", "边界数据类型为空");
			}
		}

		return list;
	}
	
	/**
	 * 获取当前用户显示类型的边界数据
	 */
	public List<DBBorder> listShownBorders() {
		List<DBBorder> list = new ArrayList<>();
		String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(userPhone)) {
			return list;
		}
		// A border is included only when its type column matches the type_id of a type row for the
		// same user with display=1. Because this is an inner join, borders whose type has no row
		// are left out.
		Cursor crs = getDatabase().rawQuery("SELECT b.* FROM area_border b JOIN area_border_type t ON t.type_id=b.type"
				+ " AND t.user_phone=b.user_phone WHERE b.user_phone=? AND t.display=1", new String[]{userPhone});
		while (crs.moveToNext()) {
			list.add(BorderCursorMapper.toBorder(crs));
		}
		crs.close();
		return list;
	}

	public void updateBorderTypeDisplay(String typeId, boolean display){
		String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(userPhone)) {
			return;
		}

		// The boolean goes into the SQL as the literal 1 or 0, while the user and the type id are
		// passed as bind arguments.
		String sql = "UPDATE area_border_type SET display="
				+ (display ? 1 : 0) + " WHERE user_phone=? AND type_id=?";

		FileLogger.debug("sBorder", "更新数据类型:" + sql);
		getDatabase().execSQL(sql, new Object[] { userPhone, typeId });
	}
}
