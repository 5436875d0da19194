/*
 * Hands a rescue-alarm push to MyPushIntentService as the push SDK would, then follows it three
 * ways: the in-app broadcast carrying a PushMessage, the notification posted under id 0, and the
 * activities that sending the notification's content intent starts. Each check reads what
 * Robolectric's shadows recorded, so it depends on the service posting the broadcast and the
 * notification while startCommand runs.
 */
package com.android.jietian.seaeasily.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.ui.activity.LaunchActivity;
import com.android.jietian.seaeasily.ui.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A rescue alarm pushed through Umeng is routed to the chart with its position and raises a notification. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Test
    public void rescueAlarmIsRoutedWithItsPositionAndNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the Umeng stand-in delivers nothing by itself: the message is handed in as the push SDK would
        JSONObject message = new JSONObject()
                .put("body", new JSONObject().put("title", "求救").put("text", "浙岱渔01234 请求救援"))
                .put("extra", new JSONObject().put("type", "sea_msg_type_1").put("lat", "30.5").put("lon", "122.25"));
        // The whole JSON travels as one string in the "body" extra, with title and text under body
        // and the routing fields under extra.
        Intent push = new Intent(app, MyPushIntentService.class).putExtra("body", message.toString());
        // create followed by startCommand with flags 0 and start id 1 makes the service handle the
        // intent.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);

        PushMessage routed = null;
        // Scans every recorded broadcast; if several carried this action, the last one's
        // PushMessage would be kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.jietian.seachart.push_ym_message".equals(sent.getAction())) {
                routed = sent.getParcelableExtra("push_message");
            }
        }
        assertNotNull(routed);
        assertEquals("sea_msg_type_1", routed.getType());
        // lat and lon are sent as strings and must come back as doubles.
        assertEquals(30.5, routed.getLat(), 1e-9);
        assertEquals(122.25, routed.getLon(), 1e-9);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm is looked up under notification id 0.
        Notification shown = shadowOf(nm).getNotification(0);
        assertNotNull(shown);
        assertEquals("求救", shadowOf(shown).getContentTitle());
        assertEquals("浙岱渔01234 请求救援", shadowOf(shown).getContentText());

        // a tap opens the app with the message page on top
        shown.contentIntent.send();
        List<String> opened = new ArrayList<>();
        String page = null;
        // Drains the whole started-activity queue, so the order in which the launch screen and the
        // page were started does not matter.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getClassName());
            if (started.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                page = ((MenuButton) started.getSerializableExtra("MenuButton")).getExternalLink();
            }
        }
        assertTrue(opened.toString(), opened.contains(LaunchActivity.class.getName()) && opened.contains(WebViewActivity.class.getName()));
        // The page is identified by the external link of the MenuButton passed to WebViewActivity.
        assertTrue(page, page.startsWith("https://")); // its address carries the session token
    }
}
