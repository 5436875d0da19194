/*
 * Turns the cursor's current row into a DBBorderType or DBBorder bean, finding each column by
 * name. The query must therefore select these columns, but their order does not matter. BorderDao
 * calls the single-row mappers after moveToFirst succeeds, and the list mapper likewise only after
 * a successful moveToFirst.
 */
package com.android.jietian.seaeasily.database;

import android.database.Cursor;

import com.android.jietian.seaeasily.bean.DBBorder;
import com.android.jietian.seaeasily.bean.DBBorderType;

import java.util.ArrayList;
import java.util.List;

public class BorderCursorMapper {
	static DBBorderType toBorderType(Cursor crs) {
		DBBorderType t = new DBBorderType();
		t.setId(crs.getInt(crs
				.getColumnIndex("_id")));
		t.setName(crs.getString(crs
				.getColumnIndex("name")));
		t.setTypeId(crs.getString(crs
				.getColumnIndex("type_id")));
		// The integer display column counts as shown only when it equals 1. Any other value maps
		// to false.
		t.setDisplay(crs.getInt(crs
				.getColumnIndex("display")) == 1);
		t.setCreateTime(crs.getLong(crs
				.getColumnIndex("create_time")));
		t.setModifyTime(crs.getLong(crs
				.getColumnIndex("modify_time")));
		t.setUserPhone(crs.getString(crs
				.getColumnIndex("user_phone")));
		return t;
	}

	static DBBorder toBorder(Cursor crs) {
		DBBorder t = new DBBorder();
		t.setId(crs.getInt(crs
				.getColumnIndex("_id")));
		// border_id holds the id from the incoming item, and BorderDao matches on it together with
		// user_phone. _id is the table's own row id.
		t.setBorderId(crs.getInt(crs
				.getColumnIndex("border_id")));
		t.setCreateDate(crs.getLong(crs
				.getColumnIndex("create_date")));
		t.setCreator(crs.getString(crs
				.getColumnIndex("creator")));
		
		t.setUpdateDate(crs.getLong(crs
				.getColumnIndex("update_date")));
		t.setUpdator(crs.getString(crs
				.getColumnIndex("updator")));
		
		t.setValid(crs.getInt(crs
				.getColumnIndex("valid")));
		t.setName(crs.getString(crs
				.getColumnIndex("name")));
		t.setArea(crs.getString(crs
				.getColumnIndex("area")));
		
		t.setNameLon(crs.getDouble(crs
				.getColumnIndex("name_lon")));
		t.setNameLat(crs.getDouble(crs
				.getColumnIndex("name_lat")));
		t.setSort(crs.getInt(crs
				.getColumnIndex("sort")));
		t.setType(crs.getString(crs
				.getColumnIndex("type")));
		
		
		t.setPoiType(crs.getInt(crs
				.getColumnIndex("poi_type")));
		t.setLineType(crs.getInt(crs
				.getColumnIndex("line_type")));
		t.setColor(crs.getString(crs
				.getColumnIndex("color")));
		t.setMaxLat(crs.getDouble(crs
				.getColumnIndex("max_lat")));
		
		
		t.setMinLat(crs.getDouble(crs
				.getColumnIndex("min_lat")));
		t.setMaxLon(crs.getDouble(crs
				.getColumnIndex("max_lon")));
		t.setMinLon(crs.getDouble(crs
				.getColumnIndex("min_lon")));

		t.setCreateTime(crs.getLong(crs
				.getColumnIndex("create_time")));
		t.setModifyTime(crs.getLong(crs
				.getColumnIndex("modify_time")));
		t.setUserPhone(crs.getString(crs
				.getColumnIndex("user_phone")));
		return t;
	}


	/**
	 * Precondition: the cursor must already be on its first row, because that row is mapped before
	 * the first moveToNext. The loop then appends each later row until moveToNext returns false.
	 * For a three-row result the list holds three entries and the cursor ends past the last row.
	 */
	static List<DBBorderType> toBorderTypeList(Cursor crs) {
		List<DBBorderType> list = new ArrayList<DBBorderType>();
		list.add(toBorderType(crs));
		while (crs.moveToNext()) {
			list.add(toBorderType(crs));
		}
		return list;
	}
}
