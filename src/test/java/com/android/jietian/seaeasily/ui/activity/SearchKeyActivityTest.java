package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.SearchKeyItem;
import com.android.jietian.seaeasily.bean.SearchKeyShip;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword search: an empty keyword is refused; a keyword lists the server's matching ships, and
 * a ship opens its details; a notice hit opens its page on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000102");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void keywordListsMatchingShips() {
        SearchKeyActivity search = Robolectric.buildActivity(SearchKeyActivity.class).setup().get();
        Finger.startsBelowStatusBar(search);
        // A single space is expected to count as empty, so the keyword check ignores surrounding
        // blanks.
        search.etQueryKey.setText(" ");
        search.tvQuerySearch.performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        // No adapter means no result was shown; a non-null adapter later is the sign that an
        // answer arrived.
        assertNull(search.lvQuery.getAdapter());

        search.etQueryKey.setText("ZHE DAI");
        search.tvQuerySearch.performClick();
        Await.until(() -> search.lvQuery.getAdapter() != null);
        ListAdapter rows = search.lvQuery.getAdapter();
        List<String> ships = new ArrayList<>();
        SearchKeyShip firstShip = null;
        View firstRow = null;
        // Rows of other types are skipped. Only ship rows add their MMSI, and the first ship row's
        // item and view are kept for the checks below.
        for (int i = 0; i < rows.getCount(); i++) {
            SearchKeyItem item = (SearchKeyItem) rows.getItem(i);
            if (item.getType() == SearchKeyItem.SEARCH_KEY_SHIP) {
                ships.add(String.valueOf(item.getShip().getFields().getMmsi()));
                // firstRow is set before firstShip because its condition reads firstShip while
                // that is still null for the first ship row.
                firstRow = firstShip == null ? rows.getView(i, null, search.lvQuery) : firstRow;
                firstShip = firstShip == null ? item.getShip() : firstShip;
            }
        }
        // Both ships appear in the order the adapter holds them; hits of other types between them
        // do not change this list.
        assertEquals("[412420001, 412420002]", ships.toString());
        String time = ((TextView) firstRow.findViewById(R.id.tv_search_item_time)).getText().toString();
        // The time must be 更新时间： followed by a four-digit year and two-digit month, day, hour,
        // minute and second. The message argument shows the actual text on failure.
        assertTrue(time, time.matches("更新时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a ship row opens its details
        search.onShipClick(firstShip);
        // onShipClick is called directly, and the intent it starts builds the detail screen, which
        // must show the first ship's MMSI.
        Intent toDetail = shadowOf(search).getNextStartedActivity();
        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, toDetail).setup().get();
        assertEquals("412420001", detail.tvShMmsi.getText().toString());
        Finger.tap(detail.findViewById(R.id.left_img));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fisheryNoticeHitOpensItsPage() {
        SearchKeyActivity search = Robolectric.buildActivity(SearchKeyActivity.class).setup().get();
        search.etQueryKey.setText("休渔");
        search.tvQuerySearch.performClick();
        Await.until(() -> search.lvQuery.getAdapter() != null);
        ListAdapter rows = search.lvQuery.getAdapter();
        // Every notice row's holder is clicked; getNextStartedActivity below takes the first
        // intent these clicks started.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SearchKeyItem) rows.getItem(i)).getType() == SearchKeyItem.SEARCH_KEY_FISHERY) {
                rows.getView(i, null, search.lvQuery).findViewById(R.id.v_fishery).findViewById(R.id.ll_holder).performClick();
            }
        }
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(TBSWebActivity.class.getName(), page.getComponent().getClassName());
        String url = ((MenuButton) page.getSerializableExtra("MenuButton")).getExternalLink();
        // The link must start with the server's notice search path and end with the hit's id
        // parameter, f1. The query parts between them are not checked.
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "search/fisheriesnotice?"));
        assertTrue(url, url.endsWith("&elasticsearchId=f1"));

        // 返回 closes the search
        assertFalse(search.isFinishing());
        // The screen's own back row is tapped, not the system back key.
        Finger.tap(search.findViewById(R.id.ll_query_back));
        assertTrue(search.isFinishing());
    }
}
