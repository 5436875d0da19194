/*
 * Builds one navigation information bean from the current row of a cursor over the
 * navigation_information table, whose columns are declared in the track and route database helper.
 * The caller owns the cursor: it must already be moved onto a row, and moving and closing it stay
 * with the caller.
 */
package com.android.jietian.seaeasily.database;

import android.database.Cursor;

import com.android.jietian.seaeasily.bean.DBNavigationInformation;

public class NavigationInfoMapper {
    /**
     * Package-private; each value is looked up by column name, so the cursor must include every
     * column read here, as a SELECT * over the table does.
     */
    static DBNavigationInformation cursorToNavigationInfo(Cursor cursor){
        DBNavigationInformation info=new DBNavigationInformation();
        // _id is the local autoincrement key, kept apart from the id, navigation_id and navi_id
        // columns.
        info.setDbId(cursor.getInt(cursor.getColumnIndex("_id")));
        info.setNavigationId(cursor.getLong(cursor.getColumnIndex("navigation_id")));
        info.setPubTime(cursor.getLong(cursor.getColumnIndex("pub_time")));
        info.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
        info.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        info.setId(cursor.getLong(cursor.getColumnIndex("id")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setLineType(cursor.getString(cursor.getColumnIndex("line_type")));
        info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        info.setPoint(cursor.getString(cursor.getColumnIndex("point")));
        info.setMaxLat(cursor.getDouble(cursor.getColumnIndex("max_lat")));
        info.setMinLat(cursor.getDouble(cursor.getColumnIndex("min_lat")));
        info.setMaxLon(cursor.getDouble(cursor.getColumnIndex("max_lon")));
        info.setMinLon(cursor.getDouble(cursor.getColumnIndex("min_lon")));
        // navi_is_pub is stored as a one-character text column, so only the exact string "1" maps
        // to true; the column must hold a non-null value for the equals call.
        info.setNaviIsPub(cursor.getString(cursor.getColumnIndex("navi_is_pub")).equals("1"));
        info.setNaviContent(cursor.getString(cursor.getColumnIndex("navi_content")));
        info.setNaviNumber(cursor.getString(cursor.getColumnIndex("navi_number")));
        // navi_valid is an integer column: 1 maps to true, while 0, 2 or any other value maps to
        // false.
        info.setNaviValid(cursor.getInt(cursor.getColumnIndex("navi_valid"))==1);
        info.setNaviTime(cursor.getString(cursor.getColumnIndex("navi_time")));
        info.setNaviTitle(cursor.getString(cursor.getColumnIndex("navi_title")));
        info.setNaviPubName(cursor.getString(cursor.getColumnIndex("navi_pub_name")));
        info.setNaviUpdateDate(cursor.getLong(cursor.getColumnIndex("navi_update_date")));
        info.setNaviType(cursor.getInt(cursor.getColumnIndex("navi_type")));
        info.setNaviIndexNumber(cursor.getString(cursor.getColumnIndex("navi_index_number")));
        info.setNaviId(cursor.getLong(cursor.getColumnIndex("navi_id")));
        info.setNaviCreateDate(cursor.getLong(cursor.getColumnIndex("navi_create_date")));
        info.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
        return info;
    }
}
