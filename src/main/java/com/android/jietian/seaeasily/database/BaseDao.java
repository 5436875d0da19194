package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the DAOs: every DAO reads and writes the one track_route.db that TrackRouteOpenHelper
 * opens, and shares the plain insert and delete helpers here.
 */
public class BaseDao {

    protected Context context;

    protected BaseDao(Context context) {
        this.context = context;
    }

    /**
     * The writable database of the shared helper; SQLiteOpenHelper keeps it open, so this may be
     * called for every statement.
     */
    public SQLiteDatabase getDatabase() {
        return TrackRouteOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Inserts one row, cols[i] taking vals[i]. Returns false when the insert fails.
     */
    public boolean insert(String table, String[] cols, Object[] vals) {
        // vals must be at least as long as cols: a shorter vals throws
        // ArrayIndexOutOfBoundsException, extra values are ignored. Integer and Long take separate
        // branches so each keeps its own type in ContentValues; any other type is stored as its
        // toString() text.
        ContentValues values = new ContentValues();
        for (int i = 0; i < cols.length; i++) {
            Object val = vals[i];
            if (val == null) {
                values.putNull(cols[i]);
            } else if (val instanceof Integer) {
                values.put(cols[i], (Integer) val);
            } else if (val instanceof Long) {
                values.put(cols[i], (Long) val);
            } else if (val instanceof Double) {
                values.put(cols[i], (Double) val);
            } else if (val instanceof Float) {
                values.put(cols[i], (Float) val);
            } else if (val instanceof Boolean) {
                values.put(cols[i], (Boolean) val);
            } else {
                values.put(cols[i], val.toString());
            }
        }
        // SQLiteDatabase.insert returns -1 on failure rather than throwing.
        return getDatabase().insert(table, null, values) != -1;
    }

    /**
     * Deletes the rows whose columns all equal the given values (column name to value).
     */
    public int delete(String table, Map<String, String> where) {
        // Column names go into the SQL text; values are bound as arguments. An empty map gives an
        // empty clause, and SQLiteDatabase.delete then removes every row of the table.
        StringBuilder clause = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (Map.Entry<String, String> entry : where.entrySet()) {
            if (clause.length() > 0) {
                clause.append(" AND ");
            }
            clause.append(entry.getKey()).append("=?");
            args.add(entry.getValue());
        }
        // Returns the number of rows deleted.
        return getDatabase().delete(table, clause.toString(), args.toArray(new String[0]));
    }
}
