package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.widget.ListAdapter;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword search: an empty keyword is refused; a keyword lists the server's matching ships, and
 * a ship opens its details.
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
        search.etQueryKey.setText(" ");
        search.tvQuerySearch.performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(search.lvQuery.getAdapter());

        search.etQueryKey.setText("ZHE DAI");
        search.tvQuerySearch.performClick();
        Await.until(() -> search.lvQuery.getAdapter() != null);
        ListAdapter rows = search.lvQuery.getAdapter();
        List<String> ships = new ArrayList<>();
        SearchKeyShip firstShip = null;
        for (int i = 0; i < rows.getCount(); i++) {
            SearchKeyItem item = (SearchKeyItem) rows.getItem(i);
            if (item.getType() == SearchKeyItem.SEARCH_KEY_SHIP) {
                ships.add(String.valueOf(item.getShip().getFields().getMmsi()));
                firstShip = firstShip == null ? item.getShip() : firstShip;
            }
        }
        assertEquals("[412420001, 412420002]", ships.toString());

        // a ship row opens its details
        search.onShipClick(firstShip);
        Intent toDetail = shadowOf(search).getNextStartedActivity();
        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, toDetail).setup().get();
        assertEquals("412420001", detail.tvShMmsi.getText().toString());
    }
}
