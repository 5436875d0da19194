package com.android.jietian.seaeasily.ui.activity.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.ui.activity.Finger;
import com.android.jietian.seaeasily.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message screen shows one tab per message type the server lists; a tab with unread messages is marked. */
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
    public void listsTheServersMessageTypesAndOpensAnUnreadMessage() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        LinearLayout tabs = messages.findViewById(R.id.ll_message_tabs);
        assertTrue(StandInSession.await(() -> tabs.getChildCount() == 2, 10000));
        assertEquals("航行警告", ((TextView) tabs.getChildAt(1)).getText().toString());

        // The first tab's messages arrive unread; opening one reads it and opens its detail.
        RecyclerView list = messages.findViewById(R.id.pull_recycle);
        assertTrue(StandInSession.await(() -> list.getChildCount() > 0, 10000));
        assertEquals("通知公告 ●", ((TextView) tabs.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // the page is asked for over https, as its address carries the session token
        assertTrue(((MenuButton) detail.getSerializableExtra("MenuButton")).getExternalLink().startsWith("https://"));
        assertEquals("通知公告", ((TextView) tabs.getChildAt(0)).getText().toString());

        // 取消 on the delete bar under the list puts the bar away
        ViewGroup page = (ViewGroup) list.getParent().getParent();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(R.id.cancle_tv));
        assertEquals(View.GONE, page.findViewById(R.id.delete_rl).getVisibility());
    }
}
