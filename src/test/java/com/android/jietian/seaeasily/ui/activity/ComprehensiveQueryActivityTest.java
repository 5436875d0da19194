package com.android.jietian.seaeasily.ui.activity;

import android.widget.RadioButton;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Query menu: the server's menu types become the tabs, the first one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ComprehensiveQueryActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000106");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void serverMenuTypesBecomeTabs() {
        ComprehensiveQueryActivity query = Robolectric.buildActivity(ComprehensiveQueryActivity.class).setup().get();
        Await.until(() -> query.typeBtnRg.getChildCount() > 0);
        assertEquals(5, query.typeBtnRg.getChildCount());
        RadioButton first = (RadioButton) query.typeBtnRg.getChildAt(0);
        assertEquals("天气预报", first.getText().toString());
        assertTrue(first.isChecked());
        assertEquals(0, query.typeViewPager.getCurrentItem());
    }
}
