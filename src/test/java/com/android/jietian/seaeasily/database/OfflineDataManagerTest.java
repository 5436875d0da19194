/*
 * Runs OfflineDataManager against the per-user local store that LocalStoreTestBase prepares, and
 * checks three things: region sync merges by admin id, area, map and voice saves update rather
 * than duplicate, and empty, unknown or signed-out input leaves the store as it was. The helpers
 * build bare regions holding only an id and a name, as the server list would, and index results by
 * id so the checks do not depend on the order they come back in. The last test shows that region
 * data belongs to the signed-in user and is unreachable while nobody is signed in.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineArea;
import com.android.jietian.seaeasily.bean.OfflineMap;
import com.android.jietian.seaeasily.bean.OfflineVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The offline region records, kept in step with the server's region list. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataManagerTest extends LocalStoreTestBase {

    /**
     * Only the id and the name are set, so any status or version found after a sync must have come
     * from the stored record.
     */
    private static OfflineAdminRegion region(String id, String name) {
        OfflineAdminRegion r = new OfflineAdminRegion();
        r.setAdminId(id);
        r.setName(name);
        return r;
    }

    /**
     * Keyed by admin id; if two regions shared an id, the later one would replace the earlier.
     */
    private static Map<String, OfflineAdminRegion> byId(List<OfflineAdminRegion> regions) {
        Map<String, OfflineAdminRegion> map = new HashMap<>();
        for (OfflineAdminRegion r : regions) {
            map.put(r.getAdminId(), r);
        }
        return map;
    }

    @Test
    public void regionsFollowTheServerListAndKeepTheirDownloadState() {
        OfflineDataManager manager = OfflineDataManager.getInstance();
        // On an empty store the first sync simply inserts both regions.
        manager.syncAdminRegions(Arrays.asList(region("330200", "宁波"), region("330900", "舟山")));
        assertEquals(2, manager.getAdminRegions().size());

        OfflineAdminRegion zhoushan = manager.getAdminRegion("330900");
        // Download state is set locally; the next sync has to carry it over rather than reset it.
        zhoushan.setStatus(OfflineAdminRegion.DOWNLOAD_DONE);
        zhoushan.setMapVersionNum("12");
        manager.updateAdminRegion(zhoushan);

        // the server drops 宁波, renames 舟山 and adds 台州
        manager.syncAdminRegions(Arrays.asList(region("330900", "舟山群岛"), region("331000", "台州")));
        // After the merge: 330200 is deleted because the server dropped it, 330900 takes the new
        // name but keeps DOWNLOAD_DONE and version "12", and 331000 is inserted.
        Map<String, OfflineAdminRegion> local = byId(manager.getAdminRegions());
        assertEquals(2, local.size());
        assertNull(local.get("330200"));
        assertEquals("舟山群岛", local.get("330900").getName());
        assertEquals(OfflineAdminRegion.DOWNLOAD_DONE, local.get("330900").getStatus());
        assertEquals("12", local.get("330900").getMapVersionNum());
        assertEquals("台州", local.get("331000").getName());
    }

    @Test
    public void areasAndMapsAreSavedOnceAndUpdated() {
        OfflineDataManager manager = OfflineDataManager.getInstance();
        OfflineArea area = new OfflineArea();
        area.setAreaId("g-1");
        area.setVersionNum("1");
        // Saving twice with the same area id updates the single record, which is read back as
        // version "2".
        manager.saveOrUpdateArea(area);
        area.setVersionNum("2");
        manager.saveOrUpdateArea(area);
        assertEquals("2", manager.getPoiArea("g-1").getVersionNum());

        OfflineMap map = new OfflineMap();
        map.setMapId("C1");
        map.setMapPath("/maps/C1.000");
        map.setMapSize(4096);
        manager.saveOrUpdateMap(map);
        map.setMapSize(8192);
        manager.saveOrUpdateMap(map);
        // Read through the DAO rather than the manager, so the check is on the stored map row
        // itself.
        assertEquals(8192, OfflineDataDao.getInstance().findMap("C1").getMapSize());

        OfflineVoice voice = new OfflineVoice();
        voice.setPoiVoiceId("p1");
        voice.setPoiRelativeIds("g2");
        voice.setVoicePath("/voice/p1.mp3");
        manager.saveOrUpdateVoice(voice);
        OfflineVoice stored = OfflineDataDao.getInstance().findVoice("p1");
        assertEquals("g2", stored.getPoiRelativeIds());
        assertEquals("/voice/p1.mp3", stored.getVoicePath());
    }

    @Test
    public void unknownIdsEmptyListsAndNoUserChangeNothing() {
        OfflineDataManager manager = OfflineDataManager.getInstance();
        manager.syncAdminRegions(Collections.singletonList(region("330200", "宁波")));
        // Updating an id the store lacks does not insert it, as the null lookup below confirms.
        manager.updateAdminRegion(region("999999", "不存在"));
        // An empty server list is not taken as "drop everything": the one stored region survives.
        manager.syncAdminRegions(Collections.<OfflineAdminRegion>emptyList());
        assertEquals(1, manager.getAdminRegions().size());
        assertNull(manager.getAdminRegion("999999"));

        logout();
        // With no user signed in, the sync is ignored and the region list is null rather than
        // empty.
        manager.syncAdminRegions(Collections.singletonList(region("331000", "台州")));
        assertNull(manager.getAdminRegions());
        login(PHONE);
        // After signing back in, the user sees only the region stored earlier; 台州 from the
        // signed-out sync was never saved.
        assertEquals(1, manager.getAdminRegions().size());
    }
}
