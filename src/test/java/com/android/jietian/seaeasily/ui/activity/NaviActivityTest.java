/*
 * Tests the main chart screen started straight from a stored login, covering its visible controls
 * and the setting panel's open and close. It also covers AIS ships drawn near a GPS fix, an SOS
 * sent to and withdrawn from the server, a marked point saved to the favourites, and the messages
 * for a blank mark name, an SOS without a fix and a longitude that is not a number. Screens start
 * and fixes arrive through the NaviScreen helpers, and the local server is checked directly with a
 * form post that carries a token and a position.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;

import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.SosSessionManager;

import java.io.IOException;
import java.time.Duration;

import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

/** The main chart screen opened directly with a stored login (no chart licence key). */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest extends NaviScreenTestBase {

    private static void gpsFixAt(double lat, double lon) {
        NaviScreen.gpsFixAt(lat, lon);
    }

    /**
     * Sends the token and position as form fields. "" + lon uses Double's text form, so 122.21 is
     * sent as "122.21"; the reply body comes back as a string.
     */
    private static String post(String path, String token, double lon, double lat) throws IOException {
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(new FormBody.Builder()
                .add("token", token).add("lon", "" + lon).add("lat", "" + lat).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private NaviActivity start() {
        return NaviScreen.start();
    }

    @Test
    public void startsWithStoredLoginAndShowsTheMainControls() {
        NaviActivity activity = start();
        Finger.startsBelowStatusBar(activity);

        // No chart licence key is stored on this start.
        assertNull(ConfigPreferences.getInstance(activity).getString2("license_key"));
        // The zoom buttons (ll_navi_scale) stay hidden until the 3 s overview animation has played.
        for (int id : new int[] {R.id.seaChartView, R.id.location_btn, R.id.rl_setting,
                R.id.ll_query_n, R.id.ll_navi, R.id.ll_my}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            // The view's resource entry name is the failure message, so a failing check names the
            // hidden view.
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, view.getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.nsv_setting).getVisibility());
    }

    @Test
    public void menuButtonOpensTheSettingPanel() {
        NaviActivity activity = start();

        activity.findViewById(R.id.rl_setting).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nsv_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_mask).getVisibility());
        // the dimmed space left above the panel, whatever the panel holds, closes it once the panel is in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View dim = activity.findViewById(R.id.v_hide);
        int[] at = new int[2];
        dim.getLocationInWindow(at);
        // Taps the dim view at its horizontal centre, 48 dp below its top, with dp turned into
        // pixels by density; at density 2 that is 96 px down.
        NaviScreen.tap(dim.getRootView(), at[0] + dim.getWidth() / 2f, at[1] + 48 * activity.getResources().getDisplayMetrics().density);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.nsv_setting).getVisibility());
    }

    @Test
    public void aisShipsNearOwnPositionReachTheChart() throws Exception {
        NaviScreen.signedInAgainstServer("13800000101");
        YimaLib lib = NaviScreen.chartWithoutShip(412420001);
        NaviActivity activity = start();

        gpsFixAt(30.0, 122.2);

        // A lookup index of -1 means the chart has no vessel with that MMSI; the ship near the fix
        // must appear within 10 s.
        assertTrue(StandInSession.await(() -> lib.GetOtherVesselPosOfMMSI(412420001) > -1, 10000));
        assertEquals(-1, lib.GetOtherVesselPosOfMMSI(412420007)); // far south, outside the AIS range

        // a ship tapped shows its card, with its track direction as the server gives it
        M_POINT ship = lib.getOtherVesselCurrentInfo(lib.GetOtherVesselPosOfMMSI(412420001)).currentPoint;
        // The ship's chart position is converted to screen coordinates and tapped there to open
        // its card.
        M_POINT onScreen = lib.getScrnPoFromGeoPo(ship.x, ship.y);
        NaviScreen.tap(activity.findViewById(R.id.seaChartView), onScreen.x, onScreen.y);
        assertEquals("船迹向: 85.0°", ((TextView) activity.findViewById(R.id.sv_ship).findViewById(R.id.tv_railing)).getText().toString());
    }

    @Test
    public void sosFromTheHelpButtonReachesTheServerAndEndsFromTheOwnChat() throws Exception {
        StandInSession.startServer();
        // The neighbour's token is kept to read the SOS list near the sender; the second sign-in's
        // token is not kept.
        String neighbour = StandInSession.signIn("13800000103");
        StandInSession.signIn("13800000102");
        NaviActivity activity = start();
        gpsFixAt(30.0, 122.2);
        TextView lat = activity.findViewById(R.id.lat_tv_new);
        assertTrue(StandInSession.await(() -> lat.getText().length() > 0, 5000)); // the fix is shown

        activity.findViewById(R.id.iv_help).performClick();
        // Confirms the SOS in the help dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_sos_ok).performClick();

        String code = SosSessionManager.getInstance().getSosCode();
        // Polls the neighbour's SOS list at 122.21E 30.01N, close to the 122.2E 30.0N fix, until
        // the sender's SOS code appears.
        assertTrue(StandInSession.await(() -> post("sos/sosList", neighbour, 122.21, 30.01).contains(code), 8000));

        // The own chat, opened from the published SOS's tip, is the sender's: its exit ends the own SOS.
        assertTrue(StandInSession.await(() -> SosSessionManager.getInstance().getState() == 7, 8000));
        activity.findViewById(R.id.tv_help_success_message).performClick();
        View chat = activity.findViewById(R.id.sv_sos);
        assertEquals("等待救援", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());
        // its header is the published SOS's result
        assertEquals("已通知周边20海里0人", ((TextView) chat.findViewById(R.id.tv_msg_top)).getText().toString());
        chat.findViewById(R.id.right_tv).performClick();
        // Confirming the exit in the chat must take the code out of the neighbour's list again.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();
        assertTrue(StandInSession.await(() -> !post("sos/sosList", neighbour, 122.21, 30.01).contains(code), 8000));
    }

    @Test
    public void markedPointIsStoredInTheFavourites() {
        NaviActivity activity = start();

        activity.onCoordinateTapped(122.25, 30.05); // long-press on the chart: lon, lat as SeaChartView hands them
        activity.findViewById(R.id.npv_point).findViewById(R.id.iv_store).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_sign_help_text_title)).setText("网位一");
        dialog.findViewById(R.id.dialog_sign_help_text_affirm).performClick();

        SearchPointDao dao = SearchPointDao.getInstance(activity);
        // The lookup takes longitude first, like the tap; -1 means no stored point.
        int id = dao.findIdByLatLon(122.25, 30.05);
        assertTrue(id > -1);
        assertEquals("网位一", dao.findById(id).getName());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMarkNameAndSosWithoutFixGiveTheCodesMessages() {
        NaviActivity activity = start();

        activity.onCoordinateTapped(122.3, 30.1);
        activity.findViewById(R.id.npv_point).findViewById(R.id.iv_store).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_sign_help_text_title)).setText("  ");
        dialog.findViewById(R.id.dialog_sign_help_text_affirm).performClick();
        assertEquals("标记点名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, SearchPointDao.getInstance(activity).findIdByLatLon(122.3, 30.1));

        // No GPS fix has been given in this test, so the SOS must fail with the location toast.
        activity.findViewById(R.id.iv_help).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_sos_ok).performClick();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointEditorRefusesALongitudeThatIsNoNumber() {
        // decimal degrees, as chosen in 设置
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("showlatmode", true);
        NaviActivity activity = start();
        activity.onCoordinateTapped(122.25, 30.05);
        activity.findViewById(R.id.npv_point).findViewById(R.id.iv_edit).performClick();
        View editor = activity.findViewById(R.id.pev_edit);
        assertEquals(View.VISIBLE, editor.getVisibility());

        ((EditText) editor.findViewById(R.id.et_lon_d_number)).setText(".");
        editor.findViewById(R.id.tv_finish).performClick();
        assertEquals("非法经度", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.getVisibility());
    }
}
