/*
 * Replaces and searches the port table through a lazily created singleton whose getInstance shares
 * its lock with OfflineDataDao; port rows are not filtered by phone.
 */
package com.android.jietian.seaeasily.database;

import android.content.Context;
import android.database.Cursor;

import com.android.jietian.seaeasily.bean.DBPort;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

public class PortDao extends BaseDao {
    private static volatile PortDao instance = null;

    private PortDao(Context context) {
        super(context);
    }

    public static PortDao getInstance() {
        if (instance == null) {
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null) {
                    instance = new PortDao(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Clears the port table, then runs each non-empty statement from the list; a null or empty
     * list returns before the delete, so the existing ports stay. No transaction is opened here,
     * so an exception part way leaves only the statements already run.
     */
    public void replacePorts(List<String> sqls) {
        if (sqls == null || sqls.isEmpty()) {
            return;
        }
        String delete = "DELETE FROM port";
        getDatabase().execSQL(delete);
        FileLogger.debug("sPort", "写入港口数据到本地数据库:" + sqls.size());
        for (String sql : sqls) {
            if (StringUtils.isEmpty(sql)) {
                continue;
            }
            getDatabase().execSQL(sql);
        }
    }

    public List<DBPort> searchPorts(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        String sql = "SELECT * FROM port WHERE name LIKE ?";
        // The key is wrapped in % for a substring match, e.g. key dao matches Qingdao; a % or _
        // inside the key also acts as a LIKE wildcard. An empty key or no match gives null.
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{"%" + key + "%"});
        if (cursor != null && cursor.moveToFirst()) {
            List<DBPort> portList = PortCursorMapper.toPortList(cursor);
            cursor.close();
            return portList;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }
}
