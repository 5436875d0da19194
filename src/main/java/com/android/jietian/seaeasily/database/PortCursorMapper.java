/*
 * Turns rows of a port query into DBPort beans, reading each column by name from the cursor's
 * current position.
 */
package com.android.jietian.seaeasily.database;

import android.database.Cursor;

import com.android.jietian.seaeasily.bean.DBPort;

import java.util.ArrayList;
import java.util.List;

public class PortCursorMapper {
	
	/**
	 * Reads only the current row; every listed column must be in the result, since getColumnIndex
	 * returns -1 for a missing name and the getter then fails.
	 */
	static DBPort toPort(Cursor cursor) {
		DBPort port = new DBPort();
		port.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		port.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		port.setCity(cursor.getString(cursor.getColumnIndex("city")));
		port.setName(cursor.getString(cursor.getColumnIndex("name")));
		port.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
		port.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
		port.setLatLng(cursor.getString(cursor.getColumnIndex("lat_lng")));
		port.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		port.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
		port.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
		return port;
	}
	
	/**
	 * Expects the cursor already on its first row, as the caller's moveToFirst leaves it; adds
	 * that row, then one per moveToNext, and leaves closing to the caller.
	 */
	static List<DBPort> toPortList(Cursor cursor) {
		List<DBPort> portList = new ArrayList<>();
		portList.add(toPort(cursor));
		while (cursor.moveToNext()) {
			portList.add(toPort(cursor));
		}
		return portList;
	}
}
