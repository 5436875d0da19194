/*
 * Exercises the SOS chat against the server. setUp signs in, stores member_id "7" and submits
 * SOS1, so the server holds it before any chat opens. openChat creates the SosMessageService and
 * registers its binder with the shadow application, so that a bindService from the activity
 * connects to it. One test resends a stored failed message, sends a new one, and checks both the
 * local table and the server. The other sets up a rescuer session and uses the rescue menu twice:
 * an SOS the server refuses, then an exit once the server holds the rescue.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.ui.activity.Finger;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.SosSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SOS chat: the one asking for help sends a message that is kept in the SOS table and reaches the server; a
 * rescuer whose 求救 was refused ends the rescue without an SOS going out.
 */
@RunWith(RobolectricTestRunner.class)
public class SOSMsgActivityTest {

    /**
     * Token of the user signed in during setUp; serverMessages() uses it to read SOS1's messages.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        token = StandInSession.signIn("13800000112");
        // "7" matches the sendId given to the stored message in the first test.
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("member_id", "7");
        post("sos/submitSos", new FormBody.Builder().add("token", token).add("sosCode", "SOS1")
                .add("lon", "122.3").add("lat", "29.9").add("reason", "机器故障").add("startDate", "2026-12-13 12:00"));
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    /**
     * Posts the form as given, with no token added here, and returns the raw body; every caller
     * puts in its own token.
     */
    private static String post(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(ServerConfig.baseUrl + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Reads result.messages of sos/messages for SOS1; the tests count and index it to see what
     * reached the server.
     */
    private JSONArray serverMessages() throws Exception {
        return JSON.parseObject(post("sos/messages", new FormBody.Builder().add("token", token).add("sosCode", "SOS1"))).getJSONObject("result")
                .getJSONArray("messages");
    }

    private static SOSMsgActivity openChat() {
        // The chat binds the polling service; the host hands over the binder the service returns.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), SosMessageService.class);
        SosMessageService service = Robolectric.buildService(SosMessageService.class, bind).create().get();
        // Without this registration Robolectric's bindService has no binder to hand back; the
        // service is created first so that onBind returns its own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), SosMessageService.class), service.onBind(bind));
        // The activity is built last, so a bind made during setup() finds the registered binder.
        return Robolectric.buildActivity(SOSMsgActivity.class).setup().get();
    }

    @Test
    public void sentMessageIsStoredAndReachesTheServer() throws Exception {
        // An active session with code SOS1 makes this chat the one for the SOS raised in setUp.
        SosSessionManager.getInstance().setActive(true);
        SosSessionManager.getInstance().setSosCode("SOS1");
        // An earlier message that did not go out: the chat shows it with its resend mark.
        POSosMessage failed = new POSosMessage();
        failed.setName("我");
        failed.setMsgType(1);
        failed.setSosCode("SOS1");
        failed.setSendId("7");
        failed.setState(3);
        failed.setSendTime(1000);
        failed.setMessageCode("10007");
        failed.setMsg("船舶失去动力");
        // Saved before openChat, so the chat finds it when it loads.
        ChatMessageDao.getInstance().saveMessage(failed);
        SOSMsgActivity chat = openChat();
        Finger.startsBelowStatusBar(chat);

        // The mark, a picture a finger can hit, sends the message again; once it is out the mark goes.
        Finger.tap(chat.findViewById(R.id.iv_message_resend));
        // Both conditions are in one poll: the server holds exactly this one message, and the
        // resend mark has gone.
        assertTrue(StandInSession.await(() -> serverMessages().size() == 1
                && chat.findViewById(R.id.iv_message_resend).getVisibility() == View.GONE, 10000));
        assertEquals("船舶失去动力", serverMessages().getJSONObject(0).getString("content"));

        ((EditText) chat.findViewById(R.id.editText)).setText("发动机停车，请求拖带");
        chat.findViewById(R.id.send_tv).performClick();

        // Read straight after the click with no wait, so the local write happens before the click
        // returns; index 1 comes after the resent message, and the server copy is awaited next.
        assertEquals("发动机停车，请求拖带", ChatMessageDao.getInstance().listBySosCode("SOS1").get(1).getMsg());
        assertTrue(StandInSession.await(() -> serverMessages().size() == 2, 10000));
        assertEquals("发动机停车，请求拖带", serverMessages().getJSONObject(1).getString("content"));
    }

    /**
     * Used by both menu actions: it takes the latest popup and the latest dialog as the ones the
     * clicks just opened, so each item must open a dialog.
     */
    private static void fromTheRescueMenu(SOSMsgActivity chat, int item) {
        chat.findViewById(R.id.right_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // the dialog's second word (继续, 确定) goes on
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();
    }

    @Test
    public void rescuerWhoseSosWasRefusedEndsTheRescueWithoutSendingOne() throws Exception {
        // another ship's SOS1 is answered by this user, a rescuer
        String rescuer = StandInSession.signIn("13800000113");
        SosRescue rescue = new SosRescue();
        rescue.setSosCode("SOS1");
        // An inactive own session with a rescue on SOS1 puts the chat in the rescuer's role.
        SosSessionManager.getInstance().setActive(false);
        SosSessionManager.getInstance().setRescue(rescue);
        SOSMsgActivity chat = openChat();

        // 求救 closes the rescue first; the server does not hold it yet and refuses
        fromTheRescueMenu(chat, R.id.ll_sos_rescue_sos);
        // The server's refusal reaches the user as a toast, and the request is asynchronous, so
        // the test polls for it.
        assertTrue(StandInSession.await(() -> ShadowToast.showedToast("救援不存在"), 10000));

        // Once the server records this rescuer's agreement on SOS1, the exit item can end the
        // rescue and the chat finishes.
        post("sos/agreeSos", new FormBody.Builder().add("token", rescuer).add("sosCode", "SOS1")
                .add("rescueCode", "SOS1").add("startDate", "2026-12-13 12:05"));
        fromTheRescueMenu(chat, R.id.ll_sos_rescue_exit);
        assertTrue(StandInSession.await(chat::isFinishing, 10000));
    }
}
