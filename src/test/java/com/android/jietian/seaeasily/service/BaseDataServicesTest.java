/*
 * Starts four services the app runs after sign-in, each against StandInServer with a session
 * signed in before every test. It then waits for what each service leaves behind: a preference
 * flag, data held by the FocusDataStore singleton, the service stopping itself, and a row in the
 * navigation notice table. Each wait is bounded at 8 seconds by StandInSession.await. tearDown
 * stops the server, restores ServerConfig and clears the FocusDataStore singleton by reflection.
 */
package com.android.jietian.seaeasily.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.jietian.seaeasily.bean.DBNavigationInformation;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.database.NavigationInformationDao;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.voicemodule.FocusDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/**
 * The services the app starts after sign-in take their data from the server: app parameters, the
 * voice focus data and POI grids, the push device token binding and the navigation notices.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataServicesTest extends LocalStoreTestBase {

    /**
     * Preferences instance that the awaits below read the services' flags from.
     */
    private final ConfigPreferences prefs = ConfigPreferences.getInstance(AppContext.getContext());

    @Before
    public void signedIn() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000701");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
        // the focus data kept in memory would reach the voice warnings of later tests
        Field instance = FocusDataStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is how reflection writes a static field; writing null here drops the store
        // kept in memory.
        instance.set(null, null);
    }

    @Test
    public void appParametersShowTheYangtzeRiver() throws Exception {
        // startCommand(0, 1) delivers a start with no flags and start id 1, as the system would
        // after startService.
        Robolectric.buildService(BaseFunctionConfigService.class).create().startCommand(0, 1);
        assertTrue(StandInSession.await(() -> prefs.getBoolean2("IS_YANGZT_RIVER"), 8000));
    }

    @Test
    public void voiceFocusDataAndGridsAreKept() throws Exception {
        Robolectric.buildService(VoiceBaseDataService.class).create().startCommand(0, 1);
        FocusDataStore store = FocusDataStore.getInstance();
        assertTrue(StandInSession.await(() -> store.getFocusFanData() != null && store.getTemplates() != null
                && store.getDataTypes() != null && store.getLevelConfig() != null && store.getSeaFocusData() != null
                && prefs.getBoolean2("is_load_grid_area"), 8000));
        // Each figure below is compared exactly, with delta 0, against what the server sent.
        assertEquals(3704, store.getFocusFanData().get(0).getRadii(), 0);
        assertEquals(15, store.getFocusFanData().get(0).getFocusFanTypeList().get(0).getTypeCode());
        assertTrue(store.getTemplates().get("1").getTemplate().contains("#{distance}"));
        assertEquals(3, (int) store.getDataTypes().get("15").getFocusIndex());
        assertEquals(0.3, store.getLevelConfig().getDistance(), 0);
        assertEquals("122.20,29.90|122.35,29.95|122.50,30.00", store.getSeaFocusData().get(0).getFocusDataList().get(0).getDisplayPath());
        assertEquals(1, store.getGridAreas().length);
    }

    @Test
    public void deviceTokenIsBoundOnce() throws Exception {
        prefs.saveString("device_token", "device-1");
        PushBindService bind = Robolectric.buildService(PushBindService.class).create().startCommand(0, 1).get();
        // Binding counts as done when the service calls stopSelf, as seen through its Robolectric
        // shadow.
        assertTrue(StandInSession.await(() -> shadowOf(bind).isStoppedBySelf(), 8000));
    }

    @Test
    public void navigationNoticesAreKeptWithTheirBounds() throws Exception {
        ServiceController<NavigationInformationService> service =
                Robolectric.buildService(NavigationInformationService.class).create().startCommand(0, 1);
        NavigationInformationDao dao = NavigationInformationDao.getInstance();
        assertTrue(StandInSession.await(() -> dao.queryByNavigationId(5001) != null, 8000));
        // destroy runs the service's teardown; the row is then read again from the DAO.
        service.destroy();
        DBNavigationInformation notice = dao.queryByNavigationId(5001);
        assertEquals("沈家门港区航道施工", notice.getNaviTitle());
        // Bounds are stored as whole numbers and compared here with a small delta.
        assertEquals(299300000, notice.getMinLat(), 1e-9);
        assertEquals(1223200000, notice.getMaxLon(), 1e-9);
    }
}
