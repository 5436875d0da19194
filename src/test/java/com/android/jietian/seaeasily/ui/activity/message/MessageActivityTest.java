package com.android.jietian.seaeasily.ui.activity.message;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message screen shows one tab per message type the server lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000115");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void listsTheServersMessageTypes() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        LinearLayout tabs = messages.findViewById(R.id.ll_message_tabs);
        assertTrue(StandInSession.await(() -> tabs.getChildCount() == 2, 10000));
        assertEquals("通知公告", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("航行警告", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
