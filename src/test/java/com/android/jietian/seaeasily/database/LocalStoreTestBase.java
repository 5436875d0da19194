/*
 * Base for the store tests. Before each test it closes the open helper and clears every DAO and
 * store singleton's instance field by reflection. It then deletes track_route.db and saves PHONE
 * as user_phone. login and logout set or remove that preference, and the tests use it to switch
 * between a present and an absent user.
 */
package com.android.jietian.seaeasily.database;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Every store test starts on an empty track_route.db for a logged-in user: the singletons keep the
 * helper of an earlier test, so they are dropped first.
 */
public abstract class LocalStoreTestBase {

    static final String PHONE = "13800000000";

    @Before
    public void freshStoresForLoggedInUser() throws Exception {
        Field helper = TrackRouteOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The old helper is closed before its field is cleared, so its connection is not left open
        // on a file that is about to be deleted.
        TrackRouteOpenHelper old = (TrackRouteOpenHelper) helper.get(null);
        if (old != null) {
            old.close();
        }
        Class<?>[] singletons = {TrackRouteOpenHelper.class, RouteStore.class, RouteHistoryDao.class,
                SearchPointDao.class, SearchShipDao.class, ChatMessageDao.class, PortDao.class,
                BorderDao.class, OfflineDataDao.class, OfflineDataManager.class};
        for (Class<?> c : singletons) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The file is deleted after the reset, so the next getInstance opens a new, empty
        // database.
        AppContext.getContext().deleteDatabase("track_route.db");
        login(PHONE);
    }

    static void login(String phone) {
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("user_phone", phone);
    }

    static void logout() {
        ConfigPreferences.getInstance(AppContext.getContext()).remove("user_phone");
    }
}
