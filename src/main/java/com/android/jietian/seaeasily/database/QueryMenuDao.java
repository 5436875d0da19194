/*
 * Stores the recent query menu entries of the current user in last_query_menu_table, one row per
 * item, each stamped with the phone number read from preferences. Every read and write first reads
 * that phone, and when it is empty it writes nothing or returns null. saveMenuItem looks the item
 * up by id and by code to choose between insert and update, and each write stamps the current time
 * so that getAllMenuItems lists the most recently saved items first.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史记录
 */

public class QueryMenuDao extends BaseDao {
    /**
     * Shared instance handed out by getInstance; it is built from the application context so it
     * does not keep a shorter-lived context alive.
     */
    protected static QueryMenuDao instance;


    public static QueryMenuDao getInstance(Context context) {

        if(instance == null){
            // Double-checked creation; the lock is the open helper's class object, so creation is
            // serialized with any other code that locks on that class.
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null)
                    instance = new QueryMenuDao(context.getApplicationContext());
            }
        }
        return instance;
    }


    /**
     * Public, so an instance can also be built directly with any context, apart from the shared
     * one.
     */
    public QueryMenuDao(Context context) {
        super(context);
    }

    /**
     * 保存menuItem
     */
    public void saveMenuItem(QueryMenuItem queryCollectionItem) {
        // Insert runs only when neither the id nor the code matches a row of the current user; if
        // either one matches, the update path runs. Example: an item with id 5 and code a, where
        // only code a already exists, goes to the update path.
        if (getMenuItemById(queryCollectionItem.getId()) == null
                && getMenuItemByField("code",queryCollectionItem.getCode())==null) {
            //不存在则插入
            insertMenuItem(queryCollectionItem);
        }else{
            // 存在就可以全部更新
            updateMenuItem(queryCollectionItem);
        }

    }
    public void insertMenuItem(QueryMenuItem queryCollectionItem) {
        // An empty or null phone means no row is written; TextUtils.isEmpty covers both cases.
        String user_phone=ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            ensureDatabase();
            // Column names and values pair up by position, so both arrays must keep the same order
            // and length; time is set to the current milliseconds, which drives the ordering in
            // getAllMenuItems.
            insert(TableNames.lastQueryMenuTable, new String[]{
                            "id",
                            "name",
                            "url",
                            "icon",
                            "user_phone",
                            "code",
                            "time",
                            "type",
                            "targetId",
                    },
                    new Object[]{
                            queryCollectionItem.getId(),
                            queryCollectionItem.getName(),
                            queryCollectionItem.getUrl(),
                            queryCollectionItem.getIcon(),
                            user_phone,
                            queryCollectionItem.getCode(),
                            System.currentTimeMillis(),
                            queryCollectionItem.getType(),
                            queryCollectionItem.getTargetId()
                    }
            );
        }

    }
    /**
     * 更新MenuItem
     */
    private void updateMenuItem(QueryMenuItem queryCollectionItem) {
        String user_phone= ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            ensureDatabase();
            ContentValues values = new ContentValues();
            values.put("id", queryCollectionItem.getId());
            values.put("name", queryCollectionItem.getName());
            values.put("icon", queryCollectionItem.getIcon());
            values.put("url", queryCollectionItem.getUrl());
            values.put("type", queryCollectionItem.getType());
            values.put("targetId", queryCollectionItem.getTargetId());

            values.put("user_phone", user_phone);

            values.put("code", queryCollectionItem.getCode());
            // Refreshing time moves an updated item to the front of getAllMenuItems.
            values.put("time", System.currentTimeMillis());

            // Rows are chosen by id alone, and the user_phone put in values rewrites the owner
            // column of every matched row.
            getDatabase().update(TableNames.lastQueryMenuTable,values, "id=?", new String[]{queryCollectionItem.getId()+""});
        }
    }
    /**
     * Returns null when no user is logged in or no row matches; the cursor is always closed.
     */
    public QueryMenuItem getMenuItemById(int id) {
        QueryMenuItem queryCollectionItem = null;
        String user_phone=ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            ensureDatabase();
            // Only the first matching row is mapped, even if several rows share the id.
            String sql = "SELECT * FROM " + TableNames.lastQueryMenuTable + " WHERE id=?"+" AND user_phone=?";
            Cursor cursor = getDatabase().rawQuery(sql, new String[]{id+"",user_phone});
            if (cursor != null && cursor.moveToFirst()) {
                queryCollectionItem = cursorToMenuItem(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return queryCollectionItem;
    }
    public QueryMenuItem getMenuItemByField(String field,String fieldValue) {
        QueryMenuItem queryCollectionItem = null;
        String user_phone=ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            ensureDatabase();
            // field is concatenated into the SQL as a column name while fieldValue is bound, so
            // field must name a column of the table, such as code.
            String sql = "SELECT * FROM " + TableNames.lastQueryMenuTable + " WHERE "+field+"=?"+" AND user_phone=?";
            Cursor cursor = getDatabase().rawQuery(sql, new String[]{fieldValue, user_phone});
            if (cursor != null && cursor.moveToFirst()) {
                queryCollectionItem = cursorToMenuItem(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return queryCollectionItem;
    }
    /**
     * Reads back name, id, icon, url, type, code and targetId, while user_phone and time stay only
     * in the table. The cursor must already sit on a row.
     */
    private QueryMenuItem cursorToMenuItem(Cursor cursor) {
        QueryMenuItem menuItem = new QueryMenuItem();
        menuItem.setName(cursor.getString(cursor.getColumnIndex("name")));
        // id is declared long in the table but is read as an int here.
        menuItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
        menuItem.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        menuItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        menuItem.setType(cursor.getInt(cursor.getColumnIndex("type")));
        menuItem.setCode(cursor.getString(cursor.getColumnIndex("code")));
        menuItem.setTargetId(cursor.getInt(cursor.getColumnIndex("targetId")));

        return menuItem;

    }
    /**
     * Returns null when the phone is empty and an empty list when the user has no rows; otherwise
     * the rows come newest first by time.
     */
    public List<QueryMenuItem> getAllMenuItems() {
        List<QueryMenuItem> menuItems =null;
        String user_phone=ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            getDatabase();
            menuItems = new ArrayList<>();
            QueryMenuItem menuItem;
            List<QueryMenuItem> queryCollectionItems =new ArrayList<>();
            String sql = "SELECT  * FROM " + TableNames.lastQueryMenuTable + " WHERE user_phone=?"+" order by time desc";
            Cursor cursor = getDatabase().rawQuery(sql, new String[]{user_phone});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    menuItem=cursorToMenuItem(cursor);
                    menuItems.add(menuItem);

                }
                cursor.close();
            }
        }
        return menuItems;
    }

    private void ensureDatabase() {
    }
}
