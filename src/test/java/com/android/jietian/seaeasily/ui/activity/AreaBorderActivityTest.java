/*
 * Extends LocalStoreTestBase, so each test works on the local store that BorderDao reads. The
 * first test writes a border kind through BorderDao, opens AreaBorderActivity, and checks the
 * row's switch against the table before and after a tap. The second signs in against the
 * StandInServer, starts AreaBorderService once, and polls area_border until a row appears. It then
 * reads one row's name and bounds, and the finally block stops the server and restores the config
 * whatever fails.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.AreaBorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Border kinds: the screen lists the kinds kept in the table with their switches; a tap hides a
 * kind in the table. The border service keeps the server's borders with their bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaBorderActivityTest extends LocalStoreTestBase {

    @Test
    public void tapHidesKindInTable() {
        JAreaBorderName kind = new JAreaBorderName();
        kind.setValue(7);
        kind.setContent("禁渔区");
        kind.setDisplay(1);
        // Display 1 is expected to show as a checked switch in the row.
        BorderDao.getInstance().saveBorderType(kind);

        AreaBorderActivity border = Robolectric.buildActivity(AreaBorderActivity.class).setup().get();
        Finger.startsBelowStatusBar(border);
        // Draining the main looper lets the list load and lay out its rows; without it
        // findViewHolderForAdapterPosition(0) can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = border.rvList;
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertTrue(((android.widget.Checkable) row.itemView.findViewById(R.id.sb_border)).isChecked());

        row.itemView.findViewById(R.id.ll_name).performClick();
        // The tap writes to the table at once, so the DAO reads display off before the looper
        // runs; the second idle then lets the row rebind unchecked.
        assertFalse(BorderDao.getInstance().listBorderTypes().get(0).isDisplay());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.widget.Checkable) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sb_border)).isChecked());
    }

    @Test
    public void syncKeepsServerBordersWithTheirBounds() throws Exception {
        StandInSession.startServer();
        try {
            StandInSession.signIn("13800000000");
            // startCommand(0, 1) passes no flags and start id 1, so the service runs its command
            // once.
            Robolectric.buildService(AreaBorderService.class).create().startCommand(0, 1);
            String sql = "SELECT name, min_lat, max_lon FROM area_border";
            // The rows land after startCommand returns, so the check waits up to 8000 ms for any
            // row in area_border.
            StandInSession.await(() -> {
                try (Cursor c = BorderDao.getInstance().getDatabase().rawQuery(sql, null)) {
                    return c.getCount() > 0;
                }
            }, 8000);
            try (Cursor c = BorderDao.getInstance().getDatabase().rawQuery(sql, null)) {
                assertTrue(c.moveToFirst());
                assertEquals("中日暂定措施水域", c.getString(0));
                // Bounds are kept as degrees times 10^7: 27.0 degrees is stored as 270000000,
                // compared within 1.
                assertEquals(27.0e7, c.getDouble(1), 1);
                assertEquals(125.8333e7, c.getDouble(2), 1);
            }
        } finally {
            StandInServer.stop();
            StandInSession.restoreServerConfig();
        }
    }
}
