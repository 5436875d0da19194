/*
 * Runs ComprehensiveQueryActivity against a server that returns the query menu: each menu type
 * becomes a radio button over a ViewPager page whose RecyclerView lists that type's entries. The
 * first test, on a signed-in session, checks the tabs, the first tab being selected, which screen
 * an entry starts, the nearby code extra and the back button. The second serves three types from a
 * MockWebServer, with one, one and five entries, and checks that the pager resizes to the height
 * of the selected page.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.zallavia.android.ehh.fishery.R;

/**
 * Query menu: the server's menu types become the tabs, the first one shown with its entries; an
 * entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComprehensiveQueryActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000106");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void serverMenuTypesBecomeTabsWithTheirEntries() {
        ComprehensiveQueryActivity query = Robolectric.buildActivity(ComprehensiveQueryActivity.class).setup().get();
        Finger.startsBelowStatusBar(query);
        // The tabs are filled once the menu request returns, so the test waits for the first
        // button.
        Await.until(() -> query.typeBtnRg.getChildCount() > 0);
        assertEquals(2, query.typeBtnRg.getChildCount());
        RadioButton first = (RadioButton) query.typeBtnRg.getChildAt(0);
        assertEquals("气象", first.getText().toString());
        assertTrue(first.isChecked());
        // The first tab starts checked and the pager shows page 0.
        assertEquals(0, query.typeViewPager.getCurrentItem());

        RecyclerView entries = query.typeViewPager.getChildAt(0).findViewById(R.id.type_rv);
        assertEquals(3, entries.getAdapter().getItemCount());
        float density = query.getResources().getDisplayMetrics().density;
        // The page has to be at least 48 dp tall, the minimum touch target height.
        assertTrue(query.typeViewPager.getChildAt(0).getHeight() >= 48 * density); // an entry a finger can hit
        // A RecyclerView only binds view holders once it has been laid out; without this the
        // lookup below would return null.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 600);
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(SeaAreaWeatherActivity.class.getName(), next.getComponent().getClassName());

        // The second tab: a nearby category opens the nearby screen, a function code its screen.
        query.typeBtnRg.getChildAt(1).performClick();
        RecyclerView services = query.typeViewPager.getChildAt(1).findViewById(R.id.type_rv);
        services.measure(0, 0);
        services.layout(0, 0, 1080, 600);
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(query).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
        // A nearby category carries its category code "11" to NearbyActivity.
        assertEquals("11", next.getStringExtra("code"));
        services.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(SeaMapManagerActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());

        // 返回 closes the menu
        assertFalse(query.isFinishing());
        Finger.tap(query.findViewById(R.id.back_ll));
        assertTrue(query.isFinishing());
    }

    @Test
    public void thePagerTakesTheHeightOfTheThirdTabsPage() throws Exception {
        String one = "{\"id\":1,\"name\":\"天气预报\",\"icon\":\"\",\"url\":\"\",\"type\":1,\"targetId\":1,\"code\":\"weather\"}";
        String five = one + "," + one + "," + one + "," + one + "," + one;
        MockWebServer server = new MockWebServer();
        // Three menu types: 气象 and 服务 with one entry each, 渔业 with five.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"result\":[{\"name\":\"气象\",\"childList\":[" + one
                + "]},{\"name\":\"服务\",\"childList\":[" + one + "]},{\"name\":\"渔业\",\"childList\":[" + five + "]}]}"));
        // Port 0 lets the loopback server take any free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // Both URL fields point at the mock server so the activity's request goes there.
            ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
            ComprehensiveQueryActivity query = Robolectric.buildActivity(ComprehensiveQueryActivity.class).setup().get();
            Await.until(() -> query.typeBtnRg.getChildCount() == 3);
            // The pager's height while the one-entry first page is shown.
            int oneRow = query.typeViewPager.getHeight();

            // the third tab's five entries take two rows of the four-column grid
            query.typeBtnRg.getChildAt(2).performClick();
            // Running the main looper's pending work lets the page change and the relayout finish
            // before heights are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, query.typeViewPager.getCurrentItem());
            RecyclerView shown = null;
            // The five-entry page is found by its item count rather than by child index.
            for (int i = 0; i < query.typeViewPager.getChildCount(); i++) {
                RecyclerView entries = query.typeViewPager.getChildAt(i).findViewById(R.id.type_rv);
                if (entries.getAdapter().getItemCount() == 5) {
                    shown = entries;
                }
            }
            // The bottom of the last entry is where the second row of the four-column grid ends,
            // since five entries need two rows.
            int twoRows = shown.getChildAt(shown.getChildCount() - 1).getBottom();
            assertTrue(twoRows > oneRow);
            // The pager takes exactly the height of the two-row page.
            assertEquals(twoRows, query.typeViewPager.getHeight());
        } finally {
            // The mock server is shut down even when an assertion fails.
            server.shutdown();
        }
    }
}
