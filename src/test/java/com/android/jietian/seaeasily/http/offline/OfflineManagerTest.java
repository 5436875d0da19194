/*
 * Runs OfflineManager against StandInServer after a signIn, and checks what it stores through
 * OfflineDataManager. Requesting the region list stores two regions that can be found by code,
 * none yet downloaded. A region marked downloaded at version "1" is moved to status 5 and flagged
 * for update once updateAdmin and update run. A region never downloaded keeps status 0. After each
 * test the server is stopped and ServerConfig restored.
 */
package com.android.jietian.seaeasily.http.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /**
     * Asks for the region list and, for up to 8 seconds, runs the main looper until a callback
     * arrives. It returns "ok" on success or else the failure reason, so each test makes one
     * string assertion; the assertTrue fails the test if neither callback comes in time.
     */
    private static String loadRegions() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        OfflineManager.getInstance().requestAdmin(new OfflineManager.OnAdminSuccess() {
            @Override
            public void onAdminSuccess(List<OfflineAdminRegion> data) {
                outcome.set("ok");
            }

            @Override
            public void onAdminFailed(String reason) {
                outcome.set(reason);
            }
        });

        assertTrue(StandInSession.await(() -> outcome.get() != null, 8000));
        return outcome.get();
    }

    @Test
    public void regionListFromServerIsStored() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000003");

        assertEquals("ok", loadRegions());
        List<OfflineAdminRegion> stored = OfflineDataManager.getInstance().getAdminRegions();
        assertEquals(2, stored.size());
        // Regions are looked up by their code string; an unknown code gives null, as the last
        // check of this test shows.
        OfflineAdminRegion zhoushan = OfflineDataManager.getInstance().getAdminRegion("330900");
        assertNotNull(zhoushan);
        assertEquals("舟山海区", zhoushan.getName());
        assertEquals("3", zhoushan.getMapVersionNum());
        // A stored region is not yet downloaded.
        assertTrue(!zhoushan.isDownload());
        assertNull(OfflineDataManager.getInstance().getAdminRegion("999999"));
    }

    @Test
    public void downloadedRegionBehindTheServerIsMarkedForUpdate() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000005");
        assertEquals("ok", loadRegions());
        OfflineAdminRegion held = OfflineDataManager.getInstance().getAdminRegion("330900");
        // Marks the stored region as downloaded with status 4 and versions "1", below the server's
        // map version "3". It is written back so the update pass compares against these values.
        held.setDownload(true);
        held.setStatus(4);
        held.setMapVersionNum("1");
        held.setPoiVersionNum("1");
        OfflineDataManager.getInstance().updateAdminRegion(held);

        // updateAdmin is called before update; the test then waits on the stored status instead of
        // on a callback.
        OfflineManager.getInstance().updateAdmin();
        OfflineManager.getInstance().update();

        // Reads the region from storage on each poll, since only the stored row shows the change
        // to status 5.
        assertTrue(StandInSession.await(() -> OfflineDataManager.getInstance().getAdminRegion("330900").getStatus() == 5, 8000));
        assertTrue(OfflineDataManager.getInstance().getAdminRegion("330900").isUpdate());
        // A region never downloaded is not asked about.
        assertEquals(0, OfflineDataManager.getInstance().getAdminRegion("330200").getStatus());
    }
}
