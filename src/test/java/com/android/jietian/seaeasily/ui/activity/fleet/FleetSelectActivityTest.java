/*
 * Adds a second fleet group on StandInServer through direct HTTP calls that carry the sign-in
 * token. It then opens FleetSelectActivity with the first group as the default, ticks the second
 * and leaves with back. The result intent must hold both ids and both names in list order, joined
 * by commas, along with the changed flag and result code 150.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.ui.activity.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking fleets: the default fleet comes pre-ticked; the ticked fleets go back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class FleetSelectActivityTest {

    /**
     * Set by setUp from signIn and added by fleets to every direct server request.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        token = StandInSession.signIn("13800000704");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    private JSONArray fleets(FormBody.Builder form, String path) throws Exception {
        // The token is added to the caller's form last, and the request is posted to the server
        // base URL plus path.
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(form.add("token", token).build()).build();
        // Returns result.fleetGroupList from the JSON answer; the save call in the test ignores it
        // and uses the request only for its effect.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("result").getJSONArray("fleetGroupList");
    }

    @Test
    public void pickedFleetsAreReturned() throws Exception {
        fleets(new FormBody.Builder().add("name", "东海二队"), "fleet/saveFleetGroup");
        JSONArray held = fleets(new FormBody.Builder(), "fleet/getFleetGroupList");
        // In the fetched list the default group is at index 0 and the group just saved is at index
        // 1, matching the order of ids and names expected in the result.
        int defaultId = held.getJSONObject(0).getIntValue("id");
        int secondId = held.getJSONObject(1).getIntValue("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FleetSelectActivity.class);
        // Passing the default's id pre-ticks row 0, so ticking row 1 leaves both groups selected.
        intent.putExtra("fleet_group_default_id", defaultId);
        FleetSelectActivity select = Robolectric.buildActivity(FleetSelectActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(select);
        ListView list = select.findViewById(R.id.lv_fleet);
        assertTrue(StandInSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));

        list.performItemClick(null, 1, 1);
        // Leaving with back sets the result and finishes the screen, which the checks below read.
        Finger.tap(select.findViewById(R.id.back_ll));

        ShadowActivity shadow = shadowOf(select);
        assertEquals(150, shadow.getResultCode());
        // Ids and names follow list order: the default first, then 东海二队.
        assertEquals(defaultId + "," + secondId, shadow.getResultIntent().getStringExtra("fleet_group_ids"));
        assertEquals("默认船队,东海二队", shadow.getResultIntent().getStringExtra("fleet_group_names"));
        // The flag is true because the selection now differs from the default alone.
        assertTrue(shadow.getResultIntent().getBooleanExtra("fleet_group_changed", false));
        assertTrue(select.isFinishing());
    }
}
