/*
 * Checks SearchPointDao against the local store from LocalStoreTestBase. A saved point comes back
 * from loadHistory stamped with PHONE as its user phone, can be renamed through updatePoint and
 * read back with findById, and leaves loadHistory once its collection is set to 0 while loadAll
 * still lists it. The second test pins down what save returns: 0 when it stores, 1 when it refuses
 * a near-duplicate and -1 after logout(). It also checks that findById gives null for an unknown
 * id and that loadAll gives null after logout().
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Favourite points as the chart and the collection screens keep them. */
@RunWith(RobolectricTestRunner.class)
public class SearchPointDaoTest extends LocalStoreTestBase {

    /**
     * Builds an unsaved point with a fixed type and timestamp, so points in one test differ only
     * by name, position and collection.
     */
    private static SearchPoint point(String name, double lon, double lat, int collection) {
        SearchPoint p = new SearchPoint();
        p.setName(name);
        p.setLon(lon);
        p.setLat(lat);
        p.setType(3);
        p.setCollection(collection);
        p.setTime(1700000000000L);
        return p;
    }

    @Test
    public void favouritePointIsSavedListedRenamedAndDeleted() {
        SearchPointDao dao = SearchPointDao.getInstance(AppContext.getContext());
        // the chart's "collect" button stores collection 2
        assertEquals(0, dao.save(point("舟山锚地", 122.1, 30.0, 2)));

        List<SearchPoint> favourites = dao.loadHistory();
        assertEquals(1, favourites.size());
        SearchPoint saved = favourites.get(0);
        assertEquals("舟山锚地", saved.getName());
        assertEquals(122.1, saved.getLon(), 0);
        // The dao fills the user phone itself, because the point built above never sets it.
        assertEquals(PHONE, saved.getUserPhone());

        saved.setName("锚地二");
        dao.updatePoint(saved);
        assertEquals("锚地二", dao.findById(saved.getId()).getName());

        // deleting from the favourites turns 2 into 0: the point stays in the search history only
        saved.setCollection(0);
        dao.updatePoint(saved);
        assertTrue(dao.loadHistory().isEmpty());
        // loadAll still counts the point at collection 0, so updatePoint changed the row and did
        // not remove it.
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void duplicatesNoUserAndUnknownIds() {
        SearchPointDao dao = SearchPointDao.getInstance(AppContext.getContext());
        assertEquals(0, dao.save(point("a", 122.1, 30.0, 2)));
        // the same spot in the same collection is refused, in another collection it is kept
        assertEquals(1, dao.save(point("b", 122.1000001, 30.0, 2)));
        assertEquals(0, dao.save(point("c", 122.1, 30.0, 1)));
        // Only "a" and "c" were stored; "b" was refused.
        assertEquals(2, dao.loadAll().size());

        assertNull(dao.findById(999));

        logout();
        assertEquals(-1, dao.save(point("d", 121.0, 29.0, 2)));
        // With no user, loadAll gives null rather than an empty list, and insertPoint returns -1
        // as save does.
        assertNull(dao.loadAll());
        assertEquals(-1, dao.insertPoint(point("e", 121.0, 29.0, 2)));
    }
}
