/*
 * Tests PortDao.replacePorts, which runs a list of SQL insert statements to fill the port table,
 * and searchPorts, which matches part of a port name. insert builds one statement for the port
 * table, with lat_lng holding "lat,lon". The second test shows that a new list drops the old
 * ports. An empty or null list leaves the table as it was. Searching with an empty string, or with
 * no match, returns null.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.jietian.seaeasily.bean.DBPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The port list, written from the statements of the port file and searched by name. */
@RunWith(RobolectricTestRunner.class)
public class PortDaoTest extends LocalStoreTestBase {

    private static String insert(String province, String city, String name, double lat, double lon) {
        return "INSERT INTO port (province,city,name,lat,lon,lat_lng) VALUES ('" + province + "','"
                + city + "','" + name + "'," + lat + "," + lon + ",'" + lat + "," + lon + "')";
    }

    @Test
    public void portsAreWrittenAndFoundByPartOfTheirName() {
        PortDao dao = PortDao.getInstance();
        // The empty string between the two statements does not stop the list: both ports are
        // written, as the search for 港 finding two shows.
        dao.replacePorts(Arrays.asList(insert("浙江", "宁波", "宁波北仑港", 29.9, 121.85), "",
                insert("浙江", "舟山", "沈家门渔港", 29.95, 122.3)));

        List<DBPort> found = dao.searchPorts("北仑");
        assertEquals(1, found.size());
        DBPort port = found.get(0);
        assertEquals("宁波北仑港", port.getName());
        assertEquals("宁波", port.getCity());
        assertEquals(29.9, port.getLat(), 0);
        // 港 appears in both names, so a partial match returns both rows.
        assertEquals(2, dao.searchPorts("港").size());
    }

    @Test
    public void aNewListReplacesTheOldOneAndEmptyInputChangesNothing() {
        PortDao dao = PortDao.getInstance();
        dao.replacePorts(Collections.singletonList(insert("浙江", "宁波", "宁波北仑港", 29.9, 121.85)));
        dao.replacePorts(Collections.singletonList(insert("福建", "厦门", "厦门港", 24.45, 118.07)));
        // The first list's port is gone, and a search with no match returns null rather than an
        // empty list.
        assertNull(dao.searchPorts("宁波"));
        assertEquals(1, dao.searchPorts("厦门").size());

        dao.replacePorts(Collections.<String>emptyList());
        dao.replacePorts(null);
        assertEquals(1, dao.searchPorts("厦门").size());
        assertNull(dao.searchPorts(""));
    }
}
