/*
 * Tests the false-SOS report form against the server. setUp signs in one user to submit SOS701,
 * then signs in a second user, who makes the report. The order matters because the report's
 * contactPhone must be the second user's phone. open() builds the form with a sosCode extra and
 * fills in the reason. The tests submit and then read either what StandInServer recorded for
 * SOS701 or the toast shown.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reporting a false SOS, opened from the chat with its sosCode: the report reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SOSReportActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        String owner = StandInSession.signIn("13800000702");
        Request request = new Request.Builder().url(ServerConfig.baseUrl + "sos/submitSos").post(new FormBody.Builder()
                .add("token", owner).add("sosCode", "SOS701").add("lon", "122.3").add("lat", "29.9")
                .add("reason", "机器故障").add("startDate", "2026-12-13 12:00").build()).build();
        // The response is closed at once; all that matters is that the server now holds SOS701.
        new OkHttpClient().newCall(request).execute().close();
        // This sign-in replaces the owner's session, so the reporter is a different user from the
        // owner of the SOS.
        StandInSession.signIn("13800000701");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    /**
     * The sosCode extra picks the SOS to report; an unknown code goes to the server, which refuses
     * it, as the second test shows.
     */
    private static SOSReportActivity open(String sosCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SOSReportActivity.class);
        intent.putExtra("sosCode", sosCode);
        SOSReportActivity report = Robolectric.buildActivity(SOSReportActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(report);
        ((EditText) report.findViewById(R.id.et_report_content)).setText("船在港内，误报");
        return report;
    }

    @Test
    public void reportReachesTheServerWithTheUsersPhone() throws Exception {
        SOSReportActivity report = open("SOS701");
        report.findViewById(R.id.tv_report_submit).performClick();

        assertTrue(StandInSession.await(report::isFinishing, 10000));
        // sosRecord reads the server's stored record; the report is the first entry of its reports
        // array.
        JSONObject sent = StandInServer.sosRecord("SOS701").getJSONArray("reports").getJSONObject(0);
        assertEquals("船在港内，误报", sent.getString("reason"));
        assertEquals("13800000701", sent.getString("contactPhone"));
    }

    @Test
    public void refusedOrMistypedReportKeepsTheScreenOpen() throws Exception {
        SOSReportActivity report = open("SOS701");
        ((EditText) report.findViewById(R.id.et_report_phone)).setText("+8613800000701");
        report.findViewById(R.id.tv_report_submit).performClick();
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());

        SOSReportActivity unknown = open("SOS-NONE");
        unknown.findViewById(R.id.tv_report_submit).performClick();
        // The server's refusal is shown after the prefix 举报失败:, and the screen stays open.
        assertTrue(StandInSession.await(() -> ShadowToast.showedToast("举报失败:求救不存在"), 10000));
        assertFalse(unknown.isFinishing());
        // Neither the mistyped report nor the refused one left a report on SOS701.
        assertTrue(StandInServer.sosRecord("SOS701").getJSONArray("reports").isEmpty());
        // The back arrow is what closes the screen after a failure.
        Finger.tap(unknown.findViewById(R.id.left_img));
        assertTrue(unknown.isFinishing());
    }
}
