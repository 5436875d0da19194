/*
 * setUp signs in to StandInServer, takes the account's first fleet group and adds two ships to it
 * over HTTP. It then opens FleetShipActivity on that group and waits until both ships are listed,
 * so each test starts from that screen. One test checks the list order, the call button and the
 * add icon. The other uses edit mode to set a leader and delete a ship, then reads the server's
 * record directly through result.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.JFleetShip;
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
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fleet's ships, opened from the fleet list: listed from the server; call, set leader and delete. */
@RunWith(RobolectricTestRunner.class)
public class FleetShipActivityTest {

    /**
     * Filled by setUp and shared by both tests: the token for direct requests, the group's JSON,
     * the screen and its list.
     */
    private String token;
    private JSONObject group;
    private FleetShipActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        token = StandInSession.signIn("13800000703");
        // Index 0 of the fleet list is the group both ships are added to and the screen is opened
        // on.
        group = result("fleet/getFleetGroupList", new FormBody.Builder()).getJSONArray("fleetGroupList").getJSONObject(0);
        // Each row gives an mmsi, a Chinese name and a phone number; both ships are saved into the
        // chosen group's id.
        for (String[] ship : new String[][]{{"412000701", "浙普渔701", "13900000701"}, {"412000702", "浙普渔702", "13900000702"}}) {
            result("fleet/saveFleetShip", new FormBody.Builder().add("fleetGroupIds", group.getString("id"))
                    .add("mmsi", ship[0]).add("cnName", ship[1]).add("phone", ship[2]));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FleetShipActivity.class);
        intent.putExtra("fleet_name", group.getString("name"));
        intent.putExtra("fleet_id", group.getIntValue("id"));
        screen = Robolectric.buildActivity(FleetShipActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(screen);
        list = screen.findViewById(R.id.lv_fleet);
        // Waits for up to 10000 ms until both saved ships appear.
        assertTrue(StandInSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    /**
     * Posts the form with the token added and returns the result object from the JSON answer.
     */
    private JSONObject result(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(form.add("token", token).build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("result");
    }

    private JFleetShip ship(int position) {
        // Reads the adapter on each call, so after a reload it returns the new item objects; the
        // tests rely on this to detect reloads by identity.
        return (JFleetShip) list.getAdapter().getItem(position);
    }

    @Test
    public void shipsAreListedAndCallDialsTheShipsPhone() throws Exception {
        assertEquals(412000701, ship(0).getMmsi());
        // CALL_PHONE is granted first so the phone button can start an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // Row 1 is built fresh through getView; its phone button dials the second ship's number,
        // 13900000702.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_ship_phone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000702", call.getDataString());

        Finger.tap(screen.findViewById(R.id.iv_fleet_add));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShipDocActivity.class.getName(), add.getComponent().getClassName());
        // The add icon opens ShipDocActivity with this group's id as fleet_group_default_id; -1
        // would mean the extra was missing.
        assertEquals(group.getIntValue("id"), add.getIntExtra("fleet_group_default_id", -1));
    }

    @Test
    public void setLeaderAndDeleteReachTheServer() throws Exception {
        // Edit mode makes item clicks select ships for the leader and delete actions.
        screen.findViewById(R.id.tv_fleet_edit).performClick();
        JFleetShip first = ship(0);
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.ll_fleet_leader).performClick();
        // success reloads the list
        assertTrue(StandInSession.await(() -> ship(0) != first, 10000));
        // The server now records the first ship, mmsi 412000701, as the group's leaderShip.
        assertEquals(412000701, result("fleet/getFleetGroupList", new FormBody.Builder()).getJSONArray("fleetGroupList")
                .getJSONObject(0).getJSONObject("leaderShip").getIntValue("mmsi"));

        // The current row 0 object is kept so the reload after the delete can be told apart.
        JFleetShip reloaded = ship(0);
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.ll_fleet_delete).performClick();
        // the dialog's right-hand button (labelled 确定) confirms the delete
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();
        // Done only when the list has been rebuilt and holds one ship.
        assertTrue(StandInSession.await(() -> ship(0) != reloaded && list.getAdapter().getCount() == 1, 10000));
        String held = result("fleet/getFleetShipList", new FormBody.Builder().add("fleetGroupId", group.getString("id")))
                .getJSONArray("fleetShips").toJSONString();
        // The group's ship list on the server, read as JSON text, keeps 412000701 and no longer
        // holds 412000702.
        assertTrue(held.contains("412000701") && !held.contains("412000702"));
    }
}
