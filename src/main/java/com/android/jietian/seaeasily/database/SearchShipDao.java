/*
 * Keeps searched or collected ships in a SQLite table through BaseDao, and rows written here are
 * tagged with the current user's "user_phone" preference. save upserts by mmsi within that user,
 * while updateShip rewrites a row by its local _id; both copy the full set of ship fields into
 * ContentValues. Readers run a query, convert rows with readShip and split them by collection
 * value: loadAll takes 1 or 2, and loadHistory takes 0 or 2. loadUnsynced and updateServerId work
 * together to attach server ids to rows that lack a positive one, and getInstance shares one
 * instance under the same lock as SearchPointDao.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchShipDao extends BaseDao {
    /**
     * Singleton holder, filled lazily by getInstance.
     */
    protected static SearchShipDao instance = null;

    /**
     * Public constructor, which creates an instance separate from the shared one.
     */
    public SearchShipDao(Context context) {
        super(context);
    }

    /**
     * Uses double-checked creation under the TrackRouteOpenHelper.class lock shared with
     * SearchPointDao. The first caller's application context is kept, and contexts passed on later
     * calls are ignored.
     */
    public static SearchShipDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null) {
                    instance = new SearchShipDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void ensureDb() {
    }

    /**
     * Returns -1 when no user is set or the ship is null. Otherwise it builds one value set and
     * either inserts it as a new row or updates the user's existing row with the same mmsi.
     */
    public int save(SearchShip shipSearch) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return -1;
        }
        boolean z;
        if (shipSearch == null) {
            return -1;
        }
        ensureDb();
        // The mmsi lookup is limited to the current user, so rows of other users are left as they are.
        SearchShip shipLocal = findByMmsiForUser(shipSearch.getMmsi() + "", usePhone);
        // The insert path and the update path both use this one value set, so a column added here
        // reaches both.
        ContentValues v = new ContentValues();
        v.put("name", shipSearch.getName());
        v.put("nation", shipSearch.getNation());
        v.put("mmsi", Integer.valueOf(shipSearch.getMmsi()));
        v.put("call_sign", shipSearch.getCallSign());
        v.put("imo", shipSearch.getImo());
        v.put("type", shipSearch.getType());
        v.put("length", shipSearch.getLength());
        v.put("width", shipSearch.getWidth());
        v.put("draught", shipSearch.getDraught());
        // create_time is set to the current time on both paths, so updating an existing ship
        // through save replaces its stored creation time, whereas updateShip keeps the object's
        // own value.
        v.put("create_time", Long.valueOf(System.currentTimeMillis()));
        v.put("eta", shipSearch.getEta());
        v.put("lat", Double.valueOf(shipSearch.getLat()));
        v.put("lon", Double.valueOf(shipSearch.getLon()));
        v.put("time", shipSearch.getTime());
        v.put("speed", shipSearch.getSpeed());
        v.put("status", shipSearch.getStatus());
        v.put("dest", shipSearch.getDest());
        v.put("heading", shipSearch.getHeading());
        v.put("rail", shipSearch.getRail());
        v.put("collection", Integer.valueOf(shipSearch.getCollection()));
        v.put("server_id", Long.valueOf(shipSearch.getServerId()));
        v.put("user_phone", usePhone);
        if (shipLocal == null) {
            // New rows get a modify_time of -1, while the update path below stores the current
            // time. The result code here is derived from the row id the insert returns.
            v.put("modify_time", Integer.valueOf(-1));
            if (getDatabase().insert(TableNames.searchShip, null, v) == -1) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                return 0;
            }
            return 2;
        }
        // For an existing row, modify_time is set to now and the row is updated by its _id. This
        // path returns 0 without checking how many rows changed.
        v.put("modify_time", Long.valueOf(System.currentTimeMillis()));
        getDatabase().update(TableNames.searchShip, v, "_id=?", new String[]{shipLocal.getId() + ""});
        return 0;
    }

    /**
     * Returns the current user's ships whose collection is 1 or 2, or null when no user is set.
     */
    public List<SearchShip> loadAll() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "SELECT * FROM " + TableNames.searchShip + " " + "WHERE (" + "collection" + "=? OR " + "collection" + "=?)" + " " + "AND" + " " + "user_phone" + "=?";
        List<SearchShip> list = new ArrayList();
        Cursor c = getDatabase().rawQuery(sql, new String[]{"1", "2", usePhone});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readShip(c));
            }
        }
        c.close();
        return list;
    }

    /**
     * Returns ships whose collection is 0 or 2. A row with collection 2 therefore appears both
     * here and in loadAll, while 0 appears only here and 1 only in loadAll.
     */
    public List<SearchShip> loadHistory() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        FileLogger.debug("sMap", "\u67e5\u627e\u5386\u53f2\u641c\u7d22\u7684\u8239");
        String sql = "SELECT * FROM " + TableNames.searchShip + " " + "WHERE (" + "collection" + "=? OR " + "collection" + "=?)" + " " + "AND" + " " + "user_phone" + "=?";
        List<SearchShip> list = new ArrayList();
        Cursor c = getDatabase().rawQuery(sql, new String[]{"0", "2", usePhone});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readShip(c));
            }
        }
        c.close();
        return list;
    }

    /**
     * Rewrites every column of the row whose _id equals shipSearch.getId(), keeping the object's
     * create_time and setting modify_time to now. With no user set or a null ship, nothing
     * happens.
     */
    public void updateShip(SearchShip shipSearch) {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (!TextUtils.isEmpty(usePhone) && shipSearch != null) {
            ensureDb();
            ContentValues values = new ContentValues();
            values.put("name", shipSearch.getName());
            values.put("nation", shipSearch.getNation());
            values.put("mmsi", Integer.valueOf(shipSearch.getMmsi()));
            values.put("call_sign", shipSearch.getCallSign());
            values.put("imo", shipSearch.getImo());
            values.put("type", shipSearch.getType());
            values.put("length", shipSearch.getLength());
            values.put("width", shipSearch.getWidth());
            values.put("draught", shipSearch.getDraught());
            values.put("create_time", Long.valueOf(shipSearch.getCreateTime()));
            values.put("modify_time", Long.valueOf(System.currentTimeMillis()));
            values.put("eta", shipSearch.getEta());
            values.put("lat", Double.valueOf(shipSearch.getLat()));
            values.put("lon", Double.valueOf(shipSearch.getLon()));
            values.put("time", shipSearch.getTime());
            values.put("speed", shipSearch.getSpeed());
            values.put("status", shipSearch.getStatus());
            values.put("dest", shipSearch.getDest());
            values.put("heading", shipSearch.getHeading());
            values.put("rail", shipSearch.getRail());
            values.put("collection", Integer.valueOf(shipSearch.getCollection()));
            values.put("server_id", Long.valueOf(shipSearch.getServerId()));
            values.put("user_phone", usePhone);
            getDatabase().update(TableNames.searchShip, values, "_id=?", new String[]{shipSearch.getId() + ""});
        }
    }

    /**
     * Not limited to a user: returns the first row with this mmsi from any user, or null when
     * there is none.
     */
    public SearchShip findByMmsi(String mmsi) {
        ensureDb();
        String sql = "SELECT * FROM " + TableNames.searchShip + " WHERE " + "mmsi" + "=?";
        Cursor c = getDatabase().rawQuery(sql, new String[]{mmsi});
        SearchShip ship = null;
        if (c != null) {
            if (c.moveToFirst()) {
                ship = readShip(c);
            }
            c.close();
        }
        return ship;
    }

    /**
     * Performs the mmsi lookup restricted to one phone value and returns the first match or null.
     * The phone comes in as an argument rather than from the preference, so the caller sets the
     * scope.
     */
    public SearchShip findByMmsiForUser(String mmsi, String usePhone) {
        String sql = "SELECT * FROM " + TableNames.searchShip + " WHERE " + "mmsi" + "=? AND " + "user_phone" + "=?";
        Cursor c = getDatabase().rawQuery(sql, new String[]{mmsi, usePhone});
        SearchShip ship = null;
        if (c != null) {
            if (c.moveToFirst()) {
                ship = readShip(c);
            }
            c.close();
        }
        return ship;
    }

    /**
     * Maps a row from a select * on the ship table to a SearchShip. Most descriptive and voyage
     * fields are read as text, while id, mmsi, collection, the two timestamps, server id and
     * coordinates are read as numbers.
     */
    private SearchShip readShip(Cursor c) {
        SearchShip ship = new SearchShip();
        ship.setId(c.getInt(c.getColumnIndex("_id")));
        ship.setName(c.getString(c.getColumnIndex("name")));
        ship.setNation(c.getString(c.getColumnIndex("nation")));
        ship.setMmsi(c.getInt(c.getColumnIndex("mmsi")));
        ship.setCallSign(c.getString(c.getColumnIndex("call_sign")));
        ship.setImo(c.getString(c.getColumnIndex("imo")));
        ship.setType(c.getString(c.getColumnIndex("type")));
        ship.setLength(c.getString(c.getColumnIndex("length")));
        ship.setWidth(c.getString(c.getColumnIndex("width")));
        ship.setDraught(c.getString(c.getColumnIndex("draught")));
        ship.setModifyTime(c.getLong(c.getColumnIndex("modify_time")));
        ship.setCreateTime(c.getLong(c.getColumnIndex("create_time")));
        ship.setEta(c.getString(c.getColumnIndex("eta")));
        ship.setTime(c.getString(c.getColumnIndex("time")));
        ship.setLat(c.getDouble(c.getColumnIndex("lat")));
        ship.setLon(c.getDouble(c.getColumnIndex("lon")));
        ship.setSpeed(c.getString(c.getColumnIndex("speed")));
        ship.setStatus(c.getString(c.getColumnIndex("status")));
        ship.setDest(c.getString(c.getColumnIndex("dest")));
        ship.setHeading(c.getString(c.getColumnIndex("heading")));
        ship.setRail(c.getString(c.getColumnIndex("rail")));
        ship.setCollection(c.getInt(c.getColumnIndex("collection")));
        ship.setServerId(c.getLong(c.getColumnIndex("server_id")));
        ship.setUserPhone(c.getString(c.getColumnIndex("user_phone")));
        return ship;
    }

    /**
     * Returns the current user's distinct non-null server ids as strings. Unlike
     * SearchPointDao.getServerIds, values of 0 or below are included.
     */
    public List<String> getServerIds() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select distinct " + "server_id" + " from " + TableNames.searchShip + " where " + "server_id" + " is not null" + " AND " + "user_phone" + "=?";
        Cursor c = getDatabase().rawQuery(sql, new String[]{usePhone});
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
     * Returns ships in collection 1 or 2 that lack a positive server id. Pair it with
     * updateServerId to record the id once the server assigns one.
     */
    public List<SearchShip> loadUnsynced() {
        String usePhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
        if (TextUtils.isEmpty(usePhone)) {
            return null;
        }
        ensureDb();
        String sql = "select * from " + TableNames.searchShip + " where (" + "server_id" + " is null" + " OR " + "server_id" + "<=0) AND " + " " + "(" + "collection" + "=1 OR " + "collection" + "=2" + ") AND " + "user_phone" + "=?";
        Cursor c = getDatabase().rawQuery(sql, new String[]{usePhone});
        List<SearchShip> list = new ArrayList();
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readShip(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * Sets server_id on the row with this local _id. The current user is not checked.
     */
    public void updateServerId(long serverId, int localId) {
        ensureDb();
        getDatabase().execSQL("update " + TableNames.searchShip + " SET " + "server_id" + "=? " + "WHERE " + "_id" + "=?", new Object[]{Long.valueOf(serverId), Integer.valueOf(localId)});
    }
}
