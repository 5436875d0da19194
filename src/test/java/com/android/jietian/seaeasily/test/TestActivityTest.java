package com.android.jietian.seaeasily.test;

import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;
import mellerio.skia.YimaLib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The debug screens: the menu opens the Yangtze river screen; the chart test screen zooms with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void menuOpensYangtzeRiver() {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The click starts the next screen. getNextStartedActivity returns it without it being
        // launched.
        menu.findViewById(R.id.tv_yangtz).performClick();
        assertEquals(YangtzeRiverActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondActivityZoomsTheChartWithItsButtons() {
        YimaLib.LoadLib(); // the chart library is loaded at app start (MapEngine) before this debug screen
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        SkiaDrawView chart = second.findViewById(R.id.skiaView);
        // Starting at 40000, zoom in halves the scale to 20000 and zoom out doubles it back. The
        // 0.5 tolerance absorbs rounding in the library.
        chart.yimaLib.SetCurrentScale(40000);
        second.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(20000, chart.yimaLib.GetCurrentScale(), 0.5);
        second.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(40000, chart.yimaLib.GetCurrentScale(), 0.5);
    }
}
