/*
 * Tests BorderDao on the fresh track_route.db that LocalStoreTestBase prepares for a logged-in
 * user. kind and border build the server objects the border service passes in. The tests check
 * three things. Saving a kind again takes the new name but keeps the user's display choice. A
 * border saved twice under one id stays one row holding the later values. Without a signed-in
 * user, saving stores nothing and listing returns null.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.android.jietian.seaeasily.bean.DBBorderType;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorder;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Area border kinds and borders as the border service keeps them from the server. */
@RunWith(RobolectricTestRunner.class)
public class BorderDaoTest extends LocalStoreTestBase {

    private static JAreaBorderName kind(int value, String name) {
        JAreaBorderName kind = new JAreaBorderName();
        kind.setValue(value);
        kind.setContent(name);
        // Display 1 marks the kind as shown, which is why the first listed kind reports isDisplay
        // true.
        kind.setDisplay(1);
        return kind;
    }

    private static JAreaBorder border(int id, String name) {
        JAreaBorder border = new JAreaBorder();
        border.setId(id);
        border.setName(name);
        border.setType("7");
        border.setArea("122.0,30.0;122.5,30.0;122.5,30.5");
        border.setMinLat(300000000);
        border.setMaxLat(305000000);
        return border;
    }

    @Test
    public void kindsAreListedAndTheUsersChoiceSurvivesARefresh() {
        BorderDao dao = BorderDao.getInstance();
        dao.saveBorderType(kind(7, "禁渔区"));
        dao.saveBorderType(kind(8, "保护区"));
        List<DBBorderType> kinds = dao.listBorderTypes();
        assertEquals(2, kinds.size());
        assertTrue(kinds.get(0).isDisplay());

        // Kinds are addressed by their type id as a string, so "7" matches the kind saved with
        // value 7.
        dao.updateBorderTypeDisplay("7", false);
        // the server sends the kind again, shown and renamed
        dao.saveBorderType(kind(7, "禁渔区(新)"));
        for (DBBorderType k : dao.listBorderTypes()) {
            if ("7".equals(k.getTypeId())) {
                assertEquals("禁渔区(新)", k.getName());
                assertFalse(k.isDisplay());
            } else {
                assertTrue(k.isDisplay());
            }
        }
    }

    @Test
    public void aBorderSentTwiceIsOneUpdatedRowAndNoUserKeepsNothing() {
        BorderDao dao = BorderDao.getInstance();
        dao.saveBorder(border(31, "东海禁渔线"));
        dao.saveBorder(border(31, "东海禁渔线二"));
        // Queries the table directly rather than through the DAO, so the row count proves the
        // second save updated the row instead of adding one.
        Cursor c = dao.getDatabase().rawQuery("SELECT name, min_lat FROM area_border WHERE border_id=?",
                new String[]{"31"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("东海禁渔线二", c.getString(0));
        // min_lat reads back as the 300000000 that was set, so the value is stored without
        // scaling.
        assertEquals(300000000, c.getDouble(1), 0);
        c.close();

        logout();
        dao.saveBorderType(kind(9, "航道"));
        // With user_phone removed, the later save is dropped and listing gives null, not an empty
        // list.
        assertNull(dao.listBorderTypes());
    }
}
