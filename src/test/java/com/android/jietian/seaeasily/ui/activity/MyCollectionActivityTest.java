/*
 * Checks that deleting a favourite point from the collection screen's points tab removes it from
 * both the local point table and the server's favourites list. Setup starts the local server and
 * signs in, and every form post in the test sends the token that sign-in returned. The test first
 * saves a point on the server, then stores a matching local row that carries the server's id. It
 * then opens the row's menu, picks the delete entry, and checks the list, the table and, by
 * polling, the server. Teardown restores the server configuration and stops the server.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.dialog.BottomMenuDialog;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: a point deleted from the points tab leaves the local table's favourites and the
 * server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest extends LocalStoreTestBase {
    /**
     * Token returned by signIn in setUp; both the save and the count requests send it as a form
     * field.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        token = StandInSession.signIn("13800000103");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /**
     * Sends a blocking form POST to ServerConfig.baseUrl plus the path on the test thread and
     * returns the whole response body as a string.
     */
    private String post(String path, FormBody body) throws IOException {
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(body).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Counts the entries in result.list of the server's favourite-points reply, so one saved point
     * gives 1 and an emptied list gives 0.
     */
    private int serverPoints() throws IOException {
        String body = post("collect/point/getCollectionPoints", new FormBody.Builder().add("token", token).build());
        return JSON.parseObject(body).getJSONObject("result").getJSONArray("list").size();
    }

    @Test
    public void deletedFavouriteLeavesTableAndServer() throws Exception {
        String saved = post("collect/point/collectionPoint", new FormBody.Builder().add("token", token)
                .add("name", "锚地").add("lat", "29.9").add("lon", "122.3").add("pointType", "1").build());
        SearchPoint point = new SearchPoint();
        point.setName("锚地");
        point.setLat(29.9);
        point.setLon(122.3);
        point.setCollection(1);
        // The id the server gave the saved point is copied onto the local row, which ties this row
        // to that server entry.
        point.setServerId(JSON.parseObject(saved).getJSONObject("result").getLongValue("id"));
        SearchPointDao dao = SearchPointDao.getInstance(AppContext.getContext());
        // The test expects save to return 0 before it goes on.
        assertEquals(0, dao.save(point));
        assertEquals(1, serverPoints());

        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Finger.startsBelowStatusBar(collection);
        // The points tab must be selected before the adapter holds the favourite rows counted
        // next.
        collection.searchPointRb.performClick();
        assertEquals(1, collection.collectionRecyclerview.getAdapter().getItemCount());
        // Running the main looper's pending work lets the RecyclerView lay out, so a view holder
        // exists for position 0 when the row's more icon is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(collection.collectionRecyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_img));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomMenuDialog); // the row's menu
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The menu entry is chosen through the activity's selection callback with the entry's
        // label, rather than by tapping a dialog row.
        collection.onItemSelected("\u522a\u9664");

        // The adapter and the local table are checked at once, while the server list below is
        // polled until it empties.
        assertEquals(0, collection.collectionRecyclerview.getAdapter().getItemCount());
        assertTrue(dao.loadByCollection(1).isEmpty());
        // The server count is polled because it is not asserted right away. An IOException while
        // polling is rethrown as an AssertionError, so the test fails with the I/O cause attached.
        Await.until(() -> {
            try {
                return serverPoints() == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Tapping the title bar's left icon must finish the activity.
        Finger.tap(collection.findViewById(R.id.left_img));
        assertTrue(collection.isFinishing());
    }
}
