package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news detail screen: the item asked for by id comes from the server, its HTML body shown as text. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000801");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void showsTheServersNewsItem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("news_id", 1);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(news);

        TextView title = news.findViewById(R.id.tv_title);
        TextView content = news.findViewById(R.id.tv_content);
        // The title is filled after setup returns, so the test polls up to 10 seconds for any
        // title text and compares the exact values only after that.
        assertTrue(StandInSession.await(() -> title.getText().length() > 0, 10000));
        assertEquals("东海伏季休渔开始", title.getText().toString());
        // The body is compared after trim(), so whitespace around the shown text does not fail the
        // test.
        assertEquals("东海伏季休渔5月1日12时开始，请渔船按时回港。", content.getText().toString().trim());
    }
}
