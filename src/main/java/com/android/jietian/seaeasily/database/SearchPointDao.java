/*
 * Stores searched map points in a SQLite table through BaseDao, and each row written here is
 * tagged with the current user's phone value, read from ConfigPreferences under "user_phone". Most
 * public methods read that value first. When it is empty they return -1 or null, or do nothing, so
 * with no user set they yield no data. Queries turn each cursor row into a SearchPoint through
 * readPoint. The coordinate lookups and save scan those lists and treat points as equal when
 * latitude and longitude each differ by less than 1e-6. loadUnsynced and updateServerId work as a
 * pair: rows without a positive server id are read, and once the server assigns an id it is
 * written back by local _id.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchPointDao extends BaseDao {
    /**
     * Singleton holder, filled lazily by getInstance and then shared by every caller.
     */
    protected static SearchPointDao instance = null;

    /**
     * Returns the local _id of the first point in collection 1 or 2 (taken from loadHistory) whose
     * coordinates match within 1e-6 on both axes. Note that longitude comes first in the
     * parameters. It returns -1 when no user is set or nothing matches.
     */
    public int findIdByLatLon(double lon, double lat) {
        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            return -1;
        }
        List<SearchPoint> points = loadHistory();
        if (points != null || !points.isEmpty()) {
            for (SearchPoint searchPoint : points) {
                try {
                    double dblat = searchPoint.getLat();
                    double dblng = searchPoint.getLon();
                    // Tolerance check: a lat of 30.1234567 against a stored 30.1234572 differs by
                    // 0.0000005, which is under 0.000001, so it counts as the same point; a
                    // difference of 0.000002 does not.
                    if (Math.abs(lat - dblat) < 1.0E-6d && Math.abs(lon - dblng) < 1.0E-6d) {
                        return searchPoint.getId();
                    }
                } catch (Exception e) {
                    FileLogger.debug("sMap", "\u4fdd\u5b58\u70b9\u7ecf\u7eac\u5ea6\u9519\u8bef");
                }
            }
        }
        return -1;
    }

    /**
     * Runs the same coordinate search as findIdByLatLon, but over every row of the current user
     * (loadAll), and returns the whole SearchPoint. It returns null when no user is set or nothing
     * matches.
     */
    public SearchPoint findByLatLon(double lon, double lat) {
        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            return null;
        }
        List<SearchPoint> points = loadAll();
        if (points != null || !points.isEmpty()) {
            for (SearchPoint searchPoint : points) {
                try {
                    double dblat = searchPoint.getLat();
                    double dblng = searchPoint.getLon();
                    if (Math.abs(lat - dblat) < 1.0E-6d && Math.abs(lon - dblng) < 1.0E-6d) {
                        return searchPoint;
                    }
                } catch (Exception e) {
                    FileLogger.debug("sMap", "\u4fdd\u5b58\u70b9\u7ecf\u7eac\u5ea6\u9519\u8bef");
                }
            }
        }
        return null;
    }

    /**
     * Public constructor, which creates an instance separate from the shared one held by
     * getInstance.
     */
    public SearchPointDao(Context context) {
        super(context);
    }

    /**
     * Uses double-checked creation under a lock on TrackRouteOpenHelper.class, the same lock
     * SearchShipDao uses. Only the context from the first call is used, and its application
     * context is kept, so the singleton does not hold on to the caller's own context.
     */
    public static SearchPointDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null) {
                    instance = new SearchPointDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void ensureDb() {
    }

    /**
     * Result codes: -1 when no user is set; 1 when a point with the same coordinates (within 1e-6)
     * already exists in the same collection; 0 when the insert succeeds; 2 when it does not.
     */
    public int save(SearchPoint point) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return -1;
        }
        ensureDb();
        // Only the target collection is checked. Saving the same coordinates under collection 1
        // and then under collection 2 therefore gives two rows.
        List<SearchPoint> pointDb = loadByCollection(point.getCollection());
        if (pointDb != null || !pointDb.isEmpty()) {
            for (SearchPoint searchPoint : pointDb) {
                try {
                    double dblat = searchPoint.getLat();
                    double dblng = searchPoint.getLon();
                    double lat = point.getLat();
                    double lon = point.getLon();
                    if (Math.abs(dblat - lat) < 1.0E-6d && Math.abs(dblng - lon) < 1.0E-6d) {
                        return 1;
                    }
                } catch (Exception e) {
                    FileLogger.debug("sMap", "\u4fdd\u5b58\u70b9\u7ecf\u7eac\u5ea6\u9519\u8bef");
                }
            }
        }
        // Column names and values are paired by position, so the two arrays must keep the same
        // order when a column is added or removed.
        if (insert(TableNames.searchPoint, new String[]{"name", "lat", "lon", "time", "type", "collection", "server_id", "user_phone"}, new Object[]{point.getName(), Double.valueOf(point.getLat()), Double.valueOf(point.getLon()), Long.valueOf(point.getTime()), Integer.valueOf(point.getType()), Integer.valueOf(point.getCollection()), Long.valueOf(point.getServerId()), usePhone})) {
            return 0;
        }
        return 2;
    }

    /**
     * Inserts without the duplicate check that save performs and returns the SQLite row id. A
     * result of -1 means either that no user is set or that the insert failed, so a caller cannot
     * tell the two apart.
     */
    public long insertPoint(SearchPoint point) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return -1;
        }
        ensureDb();
        ContentValues v = new ContentValues();
        v.put("lat", Double.valueOf(point.getLat()));
        v.put("lon", Double.valueOf(point.getLon()));
        v.put("server_id", Long.valueOf(point.getServerId()));
        v.put("name", point.getName());
        v.put("collection", Integer.valueOf(point.getCollection()));
        v.put("time", Long.valueOf(point.getTime()));
        v.put("type", Integer.valueOf(point.getType()));
        v.put("user_phone", usePhone);
        return getDatabase().insert(TableNames.searchPoint, null, v);
    }

    /**
     * Returns every point of the current user in any collection. It returns null rather than an
     * empty list when no user is set, and it closes the cursor once all rows are read.
     */
    public List<SearchPoint> loadAll() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select * from " + TableNames.searchPoint + " WHERE " + "user_phone" + "=?";
        List<SearchPoint> list = new ArrayList();
        Cursor c = getDatabase().rawQuery(sql, new String[]{usePhone});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readPoint(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * Works like loadAll but keeps only rows whose collection is 1 or 2. Both values are bound as
     * strings together with the phone.
     */
    public List<SearchPoint> loadHistory() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select * from " + TableNames.searchPoint + " where (" + "collection" + "=? " + " or " + "collection" + "=?)" + " " + "AND" + " " + "user_phone" + "=?";
        List<SearchPoint> list = new ArrayList();
        Cursor c = getDatabase().rawQuery(sql, new String[]{"1", "2", usePhone});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readPoint(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * Returns the current user's rows in one collection. The int is bound as text, so 2 becomes
     * "2".
     */
    public List<SearchPoint> loadByCollection(int collection) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select * from " + TableNames.searchPoint + " where " + "collection" + "=? " + "AND" + " " + "user_phone" + "=?";
        List<SearchPoint> list = new ArrayList();
        Cursor c = getDatabase().rawQuery(sql, new String[]{collection + "", usePhone});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readPoint(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * Overwrites every column of the row whose _id equals point.getId(), including user_phone,
     * which is set to the current user. Nothing happens when no user is set, and an id that
     * matches no row changes nothing, with no error.
     */
    public void updatePoint(SearchPoint point) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(usePhone)) {
            ensureDb();
            ContentValues values = new ContentValues();
            values.put("name", point.getName());
            values.put("collection", Integer.valueOf(point.getCollection()));
            values.put("lat", Double.valueOf(point.getLat()));
            values.put("lon", Double.valueOf(point.getLon()));
            values.put("time", Long.valueOf(point.getTime()));
            values.put("type", Integer.valueOf(point.getType()));
            values.put("server_id", Long.valueOf(point.getServerId()));
            values.put("user_phone", usePhone);
            getDatabase().update(TableNames.searchPoint, values, "_id=?", new String[]{point.getId() + ""});
        }
    }

    /**
     * Returns the distinct server ids above zero as strings, so points that were never synced
     * (null or non-positive id) are left out.
     */
    public List<String> getServerIds() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select distinct " + "server_id" + " from " + TableNames.searchPoint + " where " + "server_id" + " is not null" + " AND " + "server_id" + " > 0" + " AND " + "user_phone" + "=?";
        String[] params = new String[]{usePhone};
        Cursor c = getDatabase().rawQuery(sql, params);
        List<String> list = new ArrayList();
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            c.close();
        }
        return list;
    }

    /**
     * Returns the current user's points in collection 1 or 2 that lack a positive server id. Each
     * one is meant to receive its id through updateServerId once the server returns it.
     */
    public List<SearchPoint> loadUnsynced() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select * from " + TableNames.searchPoint + " where (" + "server_id" + " is null" + " OR " + "server_id" + "<=0)" + " AND " + "(" + "collection" + " =1 OR " + "collection" + "=2" + ") AND " + "user_phone" + "=?";
        String[] strArr = new String[1];
        strArr[0] = "" + usePhone;
        Cursor c = getDatabase().rawQuery(sql, strArr);
        List<SearchPoint> list = new ArrayList();
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readPoint(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * Writes the server id onto the row with the given local _id. Unlike most methods here, it
     * does not check the current user.
     */
    public void updateServerId(long serverId, int localId) {
        ensureDb();
        getDatabase().execSQL("update " + TableNames.searchPoint + " SET " + "server_id" + "=? " + "WHERE " + "_id" + "=?", new Object[]{Long.valueOf(serverId), Integer.valueOf(localId)});
    }

    /**
     * Maps one cursor row to a SearchPoint by column name. The cursor must come from a select * on
     * the point table so that every named column is present.
     */
    private SearchPoint readPoint(Cursor c) {
        SearchPoint mp = new SearchPoint();
        mp.setCollection(c.getInt(c.getColumnIndex("collection")));
        mp.setServerId(c.getLong(c.getColumnIndex("server_id")));
        mp.setType(c.getInt(c.getColumnIndex("type")));
        mp.setId(c.getInt(c.getColumnIndex("_id")));
        mp.setLat(c.getDouble(c.getColumnIndex("lat")));
        mp.setLon(c.getDouble(c.getColumnIndex("lon")));
        mp.setName(c.getString(c.getColumnIndex("name")));
        mp.setTime(c.getLong(c.getColumnIndex("time")));
        mp.setUserPhone(c.getString(c.getColumnIndex("user_phone")));
        return mp;
    }

    /**
     * Looks up a point by local _id for any user and returns the first row, or null when none
     * matches.
     */
    public SearchPoint findById(int localId) {
        ensureDb();
        String sql = "select * from " + TableNames.searchPoint + " where " + "_id" + "=?";
        String[] params = new String[]{localId + ""};
        Cursor c = getDatabase().rawQuery(sql, params);
        SearchPoint pm = null;
        if (c != null) {
            if (c.moveToFirst()) {
                pm = readPoint(c);
            }
            c.close();
        }
        return pm;
    }
}
