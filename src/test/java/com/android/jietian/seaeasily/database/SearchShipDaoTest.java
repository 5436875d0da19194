/*
 * Checks SearchShipDao against the local store from LocalStoreTestBase. Ships are matched by mmsi,
 * so a second save with the same mmsi overwrites the one row instead of adding a second. By the
 * assertions, loadAll lists a row at collection 1 or 2 but not at -1, and loadHistory lists it at
 * 2 but not at 1. With no signed-in user, save returns -1 and loadAll returns null.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Favourite ships, kept by mmsi. */
@RunWith(RobolectricTestRunner.class)
public class SearchShipDaoTest extends LocalStoreTestBase {

    /**
     * Builds an unsaved ship whose call sign, length and width are strings; they are read back and
     * compared as text.
     */
    private static SearchShip ship(int mmsi, String name, int collection) {
        SearchShip s = new SearchShip();
        s.setMmsi(mmsi);
        s.setName(name);
        s.setCallSign("BVXX");
        s.setLength("98");
        s.setWidth("16");
        s.setLat(30.1);
        s.setLon(122.2);
        s.setCollection(collection);
        return s;
    }

    @Test
    public void favouriteShipIsSavedListedAndDeleted() {
        SearchShipDao dao = SearchShipDao.getInstance(AppContext.getContext());
        dao.save(ship(412345678, "浙岱渔1号", 1));

        List<SearchShip> favourites = dao.loadAll();
        assertEquals(1, favourites.size());
        SearchShip saved = favourites.get(0);
        assertEquals(412345678, saved.getMmsi());
        assertEquals("BVXX", saved.getCallSign());
        assertEquals("98", saved.getLength());
        // A row at collection 1 is a favourite only, so loadHistory has nothing to show.
        assertTrue(dao.loadHistory().isEmpty());

        // the collection screen deletes a favourite by turning 1 into -1
        saved.setCollection(-1);
        dao.updateShip(saved);
        assertTrue(dao.loadAll().isEmpty());
    }

    @Test
    public void sameMmsiUpdatesTheRowAndUnknownOrNoUserGiveNothing() {
        SearchShipDao dao = SearchShipDao.getInstance(AppContext.getContext());
        dao.save(ship(412345678, "旧名", 0));
        // Same mmsi with a new name and collection 2 replaces the earlier row, which is why
        // loadAll has one row carrying the new name.
        dao.save(ship(412345678, "新名", 2));
        List<SearchShip> all = dao.loadAll();
        assertEquals(1, all.size());
        assertEquals("新名", all.get(0).getName());
        assertEquals(1, dao.loadHistory().size());

        // findByMmsi takes the mmsi as a string, and an mmsi that was never saved gives null.
        assertNull(dao.findByMmsi("100000000"));

        logout();
        // After logout(), save returns -1 and loadAll returns null rather than an empty list.
        assertEquals(-1, dao.save(ship(413000000, "x", 1)));
        assertNull(dao.loadAll());
    }
}
