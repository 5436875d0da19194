/*
 * Drives the ship record form in Robolectric against the server started by StandInSession, then
 * checks through direct HTTP calls which fleet the saved ship ended up in. setUp starts the server
 * and signs in, keeping the token that result() adds to every request. tearDown stops the server
 * and restores the server config, so the test starts on a fresh server. The test creates a fleet
 * and opens the form with the first fleet as its default. It then swaps to the second fleet
 * through the picker's result, saves, and queries both fleets' ship lists.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ship record form, opened from a fleet: the ship saved is kept in the fleet picked for it on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShipDocActivityTest {

    /**
     * Session token from signIn; result() appends it to every form, so setUp must run before any
     * call.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        token = StandInSession.signIn("13800000117");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    /**
     * Adds the token, posts the form to ServerConfig.baseUrl plus the path, parses the body with
     * fastjson and returns its "result" object; callers chain getters on it directly.
     */
    private JSONObject result(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(form.add("token", token).build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("result");
    }

    @Test
    public void savedShipIsKeptInItsFleet() throws Exception {
        // The test reads entries 0 and 1 of the fleet list, so after this save the server must
        // return at least two fleets.
        result("fleet/saveFleetGroup", new FormBody.Builder().add("name", "东海二队"));
        JSONObject group = result("fleet/getFleetGroupList", new FormBody.Builder()).getJSONArray("fleetGroupList").getJSONObject(0);
        // A second request for the same list; the test relies on both responses listing the fleets
        // in the same order.
        JSONObject second = result("fleet/getFleetGroupList", new FormBody.Builder()).getJSONArray("fleetGroupList").getJSONObject(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipDocActivity.class);
        intent.putExtra("is_new", true);
        intent.putExtra("fleet_group_default_id", group.getIntValue("id"));
        intent.putExtra("fleet_group_default_name", group.getString("name"));
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        ShipDocActivity doc = Robolectric.buildActivity(ShipDocActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(doc);

        ((EditText) doc.findViewById(R.id.et_ship_doc_mmsi)).setText("412345678");
        ((EditText) doc.findViewById(R.id.et_ship_doc_name)).setText("ZHE PU YU 1");
        // The fleet field opens the fleet picker with the default fleet; the picker hands back the second fleet.
        doc.findViewById(R.id.tv_ship_doc_group).performClick();
        // The click's startActivity is recorded by the shadow rather than run; the test reads that
        // intent back to act as the picker.
        Intent pick = shadowOf(doc).getNextStartedActivity();
        assertEquals(FleetSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(group.getIntValue("id"), pick.getIntExtra("fleet_group_default_id", -1));
        // The picker's answer carries ids as a string and names in a separate extra; "" + id turns
        // the int id into that string.
        pick.putExtra("fleet_group_ids", "" + second.getIntValue("id"));
        pick.putExtra("fleet_group_names", second.getString("name"));
        // The shadow matches pick to the earlier start-for-result call to find its request code,
        // then delivers 150 as the result code with pick as the data.
        shadowOf(doc).receiveResult(pick, 150, pick);
        assertEquals(second.getString("name"), ((TextView) doc.findViewById(R.id.tv_ship_doc_group)).getText().toString());
        TextView save = doc.findViewById(R.id.tv_ship_doc_save);
        assertEquals("保存", save.getText().toString());
        Finger.tap(save);
        // Saving is asynchronous; await polls isFinishing for up to 10000 ms, and finishing is
        // taken as the sign that the save went through.
        assertTrue(StandInSession.await(doc::isFinishing, 10000));
        // The MMSI is found under the second fleet and not under the default one, so the picker's
        // choice, not the intent's default, decided the fleet.
        assertTrue(result("fleet/getFleetShipList", new FormBody.Builder().add("fleetGroupId", "" + second.getIntValue("id")))
                .getJSONArray("fleetShips").toJSONString().contains("412345678"));
        assertFalse(result("fleet/getFleetShipList", new FormBody.Builder().add("fleetGroupId", "" + group.getIntValue("id")))
                .getJSONArray("fleetShips").toJSONString().contains("412345678"));
    }
}
