/*
 * Stores and reads navigation-information rows in the navigation_information table, each tied to
 * the phone number kept under "user_phone" in ConfigPreferences. Every method reads that phone
 * first and does nothing, or returns null or an empty list, when it is empty. save looks the row
 * up by navigation id and phone, then either hands it to update2 or inserts every field plus the
 * phone. The read methods turn cursor rows into beans through NavigationInfoMapper. One shared
 * instance is built on first use with the application context from AppContext.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.DBNavigationInformation;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;

public class NavigationInformationDao extends BaseDao {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile NavigationInformationDao instance;

    private NavigationInformationDao(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The lock is on
     * TrackRouteOpenHelper.class, so it is shared with any other code that locks that class.
     */
    public static NavigationInformationDao getInstance() {
        if (instance == null) {
            synchronized (TrackRouteOpenHelper.class) {
                if (instance == null) {
                    instance = new NavigationInformationDao(AppContext.getContext());
                }
            }
        }

        return instance;
    }

    /**
     * Calls getDatabase only for its effect; the returned database is dropped, and each later step
     * calls getDatabase again.
     */
    private void openDatabase() {
        getDatabase();
    }

    /**
     * Inserts or overwrites one row for the current user; a null argument or an empty stored phone
     * makes it a no-op.
     */
    public void save(DBNavigationInformation navigationInformation) {
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2(
                "user_phone");

        if (!TextUtils.isEmpty(userPhone) && navigationInformation != null) {
            openDatabase();

            // When a row with this id and phone already exists, update2 overwrites it, running the
            // same lookup again. The lookup returns null for an id of zero or below, so such ids
            // always take the insert branch.
            DBNavigationInformation temp = queryByNavigationId(navigationInformation.getNavigationId());
            if (temp != null) {
                update2(navigationInformation);
            } else {
                ContentValues values = new ContentValues();

                values.put("navigation_id",
                        navigationInformation.getNavigationId());
                values.put("pub_time", navigationInformation.getPubTime());
                values.put("start_time", navigationInformation.getStartTime());
                values.put("end_time", navigationInformation.getEndTime());
                values.put("id", navigationInformation.getId());
                values.put("type", navigationInformation.getType());
                values.put("line_type", navigationInformation.getLineType());
                values.put("level", navigationInformation.getLevel());
                values.put("point", navigationInformation.getPoint());
                // navi_valid is stored as the integer 1 or 0, while navi_is_pub below is stored as
                // the string "1" or "0".
                values.put("navi_valid", navigationInformation.isNaviValid() ? 1 : 0);
                values.put("navi_number", navigationInformation.getNaviNumber());
                values.put("navi_pub_name", navigationInformation.getNaviPubName());
                values.put("navi_update_date", navigationInformation.getNaviUpdateDate());
                values.put("navi_index_number", navigationInformation.getNaviIndexNumber());
                values.put("navi_id", navigationInformation.getNaviId());
                values.put("navi_time", navigationInformation.getNaviTime());
                values.put("navi_title", navigationInformation.getNaviTitle());
                values.put("navi_type", navigationInformation.getNaviType());
                values.put("navi_content", navigationInformation.getNaviContent());
                values.put("navi_is_pub", navigationInformation.isNaviIsPub() ? "1" : "0");
                values.put("navi_create_date", navigationInformation.getNaviCreateDate());
                values.put("max_lat", navigationInformation.getMaxLat());
                values.put("min_lat", navigationInformation.getMinLat());
                values.put("max_lon", navigationInformation.getMaxLon());
                values.put("min_lon", navigationInformation.getMinLon());
                // The phone comes from preferences, not from the bean, so the row belongs to
                // whoever is signed in at save time.
                values.put("user_phone", userPhone);

                getDatabase().insert("navigation_information", null, values);
            }
        }
    }

    /**
     * Overwrites every column of the stored row matching this navigation id and the current phone.
     * It does nothing when the phone is empty, the argument is null, or no row is found, including
     * for ids of zero or below.
     */
    public void update2(DBNavigationInformation navigationInformation){
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2(
                "user_phone");

        if (!TextUtils.isEmpty(userPhone) && navigationInformation != null) {
            openDatabase();

            DBNavigationInformation temp = queryByNavigationId(navigationInformation.getNavigationId());
            if (temp != null) {
                ContentValues values = new ContentValues();

                values.put("navigation_id",
                        navigationInformation.getNavigationId());
                values.put("pub_time", navigationInformation.getPubTime());
                values.put("start_time", navigationInformation.getStartTime());
                values.put("end_time", navigationInformation.getEndTime());
                values.put("id", navigationInformation.getId());
                values.put("type", navigationInformation.getType());
                values.put("line_type", navigationInformation.getLineType());
                values.put("level", navigationInformation.getLevel());
                values.put("point", navigationInformation.getPoint());
                values.put("navi_valid", navigationInformation.isNaviValid() ? 1 : 0);
                values.put("navi_number", navigationInformation.getNaviNumber());
                values.put("navi_pub_name", navigationInformation.getNaviPubName());
                values.put("navi_update_date", navigationInformation.getNaviUpdateDate());
                values.put("navi_index_number", navigationInformation.getNaviIndexNumber());
                values.put("navi_id", navigationInformation.getNaviId());
                values.put("navi_time", navigationInformation.getNaviTime());
                values.put("navi_title", navigationInformation.getNaviTitle());
                values.put("navi_type", navigationInformation.getNaviType());
                values.put("navi_content", navigationInformation.getNaviContent());
                values.put("navi_is_pub", navigationInformation.isNaviIsPub() ? "1" : "0");
                values.put("navi_create_date", navigationInformation.getNaviCreateDate());
                values.put("max_lat", navigationInformation.getMaxLat());
                values.put("min_lat", navigationInformation.getMinLat());
                values.put("max_lon", navigationInformation.getMaxLon());
                values.put("min_lon", navigationInformation.getMinLon());
                values.put("user_phone", userPhone);

                // Filtering on both id and phone leaves other users' rows with the same navigation
                // id untouched. Concatenating with "" turns the long into text, so 42 becomes
                // "42".
                long result = getDatabase().update("navigation_information", values,
                        "navigation_id=? AND user_phone=?",
                        new String[] { "" + navigationInformation.getNavigationId(), userPhone });
            }
        }
    }

    /**
     * Returns the first row matching the current phone and this id. It returns null when the phone
     * is empty, the id is zero or below, or nothing matches.
     */
    public DBNavigationInformation queryByNavigationId(long naviId) {
        DBNavigationInformation result = null;
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2(
                "user_phone");

        if (!TextUtils.isEmpty(userPhone) && naviId > 0) {
            openDatabase();

            String sql = "SELECT * FROM navigation_information WHERE user_phone=? AND navigation_id=?";

            Cursor cursor = getDatabase().rawQuery(sql, new String[] { userPhone, "" + naviId });
            // moveToFirst is false for an empty result. The cursor is closed in both branches, and
            // only the first matching row is mapped.
            if (cursor != null && cursor.moveToFirst()) {
                result = NavigationInfoMapper.cursorToNavigationInfo(cursor);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Every row stored for the current user, in the order stored; empty when no user phone is
     * stored.
     */
    public List<DBNavigationInformation> listNavigationInfos() {
        List<DBNavigationInformation> result = new ArrayList<>();
        String userPhone = ConfigPreferences.getInstance(AppContext.getContext()).getString2(
                "user_phone");

        if (!TextUtils.isEmpty(userPhone)) {
            openDatabase();

            Cursor cursor = getDatabase().rawQuery("SELECT * FROM navigation_information WHERE user_phone=?",
                    new String[] { userPhone });
            if (cursor != null) {
                // The cursor starts before the first row, so moveToNext visits each row once, and
                // an empty result leaves the list empty.
                while (cursor.moveToNext()) {
                    result.add(NavigationInfoMapper.cursorToNavigationInfo(cursor));
                }
                cursor.close();
            }
        }

        return result;
    }
}
