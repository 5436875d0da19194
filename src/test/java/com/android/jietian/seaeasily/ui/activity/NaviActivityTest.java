package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zallavia.android.ehh.fishery.R;

/** The main chart screen opened directly with a stored login (no chart licence key). */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    @Before
    public void storeLogin() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigPreferences prefs = ConfigPreferences.getInstance(app);
        prefs.saveString("token", "token-1");
        prefs.saveString("user_phone", "13800000000");
        prefs.saveString("member_id", "1");
        // The host hands the main screen the binders of the two SOS services it binds.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, SosHelpService.class), new ComponentName(application, SosHelpService.class),
                Robolectric.setupService(SosHelpService.class).onBind(null));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, SosMessageService.class), new ComponentName(application, SosMessageService.class),
                Robolectric.setupService(SosMessageService.class).onBind(null));
    }

    private NaviActivity start() {
        NaviActivity activity = Robolectric.buildActivity(NaviActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithStoredLoginAndShowsTheMainControls() {
        NaviActivity activity = start();

        assertNull(ConfigPreferences.getInstance(activity).getString2("license_key"));
        for (int id : new int[] {R.id.seaChartView, R.id.location_btn, R.id.rl_setting, R.id.ll_navi_scale,
                R.id.ll_query_n, R.id.ll_navi, R.id.ll_my}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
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
    }
}
