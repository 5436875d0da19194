package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.MenuButton;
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

import static org.junit.Assert.assertTrue;

/** The sea-area forecast as the query menu opens it: the specialty mode lists the forecast days. */
@RunWith(RobolectricTestRunner.class)
public class SeaAreaWeatherActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000111");
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    @Test
    public void specialtyModeShowsTheForecastDays() throws Exception {
        MenuButton button = new MenuButton();
        button.setText("海区预报");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeaAreaWeatherActivity.class);
        intent.putExtra("MenuButton", button);
        SeaAreaWeatherActivity activity = Robolectric.buildActivity(SeaAreaWeatherActivity.class, intent).setup().get();

        // The base screen runs its init from a thread that posts back to the main looper.
        TextView title = activity.findViewById(R.id.title_tv);
        assertTrue(StandInSession.await(() -> "海区预报".contentEquals(title.getText()), 10000));
        activity.findViewById(R.id.specialty_rb).performClick();
        ListView timeline = activity.findViewById(R.id.timeline_lv);
        // The blank header counts as one item; the days follow it.
        assertTrue(StandInSession.await(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() > 1, 10000));
    }
}
