/*
 * Stores route points in the routeHistory table, and each row is tagged with the phone number kept
 * in preferences under "user_phone". Save, update, query and list calls return early when that
 * phone is empty, but delete works by row _id alone. Points are written as parallel column/value
 * arrays through the inherited insert and read back by readRoutePoint. listRouteIds gives the
 * distinct route ids and queryRoutePoints the points of one route. ensureDb is called before each
 * database access but does nothing.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航线信息dao
 */
public class RouteHistoryDao extends BaseDao {

    /**
     * 功能描述：This-DB操作对象实例
     */
    protected static RouteHistoryDao instance;

    /**
     * 构造函数
     *
     * @param context
     */
    public RouteHistoryDao(Context context) {
        super(context);
    }

    /**
     * 得到单例
     *
     * @param context
     * @return
     */
    public static RouteHistoryDao getInstance(Context context) {
        // The lock is TrackRouteOpenHelper.class, the same lock RouteStore.getInstance uses, so
        // the two singletons are created one at a time. The field is not volatile.
        if (instance == null) {
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null) {
                    // The application context is stored, not the caller's context, so the shared
                    // instance does not keep hold of the context it was first called with.
                    instance = new RouteHistoryDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 保存航线点
     *
     * @param rp
     */
    public void saveRoutePoint(RoutePoint rp) {
        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        // With no phone the point is dropped silently, and the caller gets no signal that nothing
        // was saved.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ensureDb();
        // Columns and values are matched by position, so a column added here needs its value at
        // the same index in vals. The phone goes last, so the row belongs to the current user.
        String[] columns = {"route_id", "lat", "lon", "time", "type", "collection",
                "server_id", "name", "user_phone",};
        Object[] vals = {rp.getRouteId(), rp.getLat(),
                rp.getLon(), rp.getTime(), rp.getType(),
                rp.getCollection(), rp.getServerId(),
                rp.getName(), phone};
        //插入数据
        insert(TableNames.routeHistory, columns, vals);
    }

    /**
     * 更新航线点
     *
     * @param rp
     */
    public void updateRoutePoint(RoutePoint rp) {
        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ensureDb();
        //更新数据内容
        ContentValues cv = new ContentValues();
        cv.put("route_id", rp.getRouteId());
        cv.put("collection", rp.getCollection());
        cv.put("lat", rp.getLat());
        cv.put("lon", rp.getLon());
        cv.put("time", rp.getTime());
        cv.put("type", rp.getType());
        cv.put("server_id", rp.getServerId());
        cv.put("name", rp.getName());
        cv.put("user_phone", phone);
        //更新数据
        getDatabase().update(TableNames.routeHistory, cv, "_id=?", new String[]{"" + rp.getId()});
    }

    /**
     * 删除航线点
     *
     * @param rp
     */
    public void deleteRoutePoint(RoutePoint rp) {
        // This method does no phone check. The map pairs a column with its value, and it is handed
        // to the inherited delete to remove the row with this _id.
        ensureDb();
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "" + rp.getId());
        delete(TableNames.routeHistory, map);
    }

    /**
     * 查询航线点
     *
     * @param routeId
     * @return
     */
    public List<RoutePoint> queryRoutePoints(String routeId) {
        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(phone)) {
            // Returns null when there is no phone, but an empty list when the route has no points,
            // so callers must handle both.
            return null;
        }
        ensureDb();
        //构建查询语句
        String sql = "select * from " + TableNames.routeHistory + " where route_id=? AND user_phone=?";
        List<RoutePoint> list = new ArrayList<RoutePoint>();
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{routeId, phone});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RoutePoint rp = readRoutePoint(cursor);
                list.add(rp);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 列出所有的航线id列表
     *
     * @return
     */
    public List<String> listRouteIds() {
        String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        ensureDb();
        List<String> list = new ArrayList<String>();
        //构建查询语句
        String sql = "SELECT DISTINCT route_id " +
                " FROM " + TableNames.routeHistory + " WHERE user_phone=? order by time desc";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{phone});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is route_id, the only column selected.
                String key = cursor.getString(0);
                list.add(key);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 数据库准备（当前为空实现）
     */
    private void ensureDb() {
    }

    /**
     * 获取航线信息
     *
     * @param cursor
     * @return
     */
    private RoutePoint readRoutePoint(Cursor cursor) {
        RoutePoint rp = new RoutePoint();
        rp.setCollection(cursor.getInt(cursor.getColumnIndex("collection")));
        // The _id read here is the key that updateRoutePoint and deleteRoutePoint later match on.
        rp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        rp.setType(cursor.getInt(cursor.getColumnIndex("type")));
        rp.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
        rp.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
        rp.setRouteId(cursor.getString(cursor.getColumnIndex("route_id")));
        rp.setServerId(cursor.getLong(cursor.getColumnIndex("server_id")));
        rp.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        rp.setName(cursor.getString(cursor.getColumnIndex("name")));
        rp.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
        return rp;
    }
}
