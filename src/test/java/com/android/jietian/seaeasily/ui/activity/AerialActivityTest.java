/*
 * Drives AerialActivity under Robolectric through its two actions. Each test builds the screen
 * with setup(), which runs it to resumed, then clicks views by id and reads what Robolectric's
 * shadows recorded: the next started intent, the finishing flag and the latest toast. The first
 * test builds the data-plan screen from the intent the antenna screen captured, so that screen
 * gets exactly what was sent. Finger.startsBelowStatusBar checks that each screen's layout clears
 * the top inset.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AIS antenna screen: buying opens the data-plan screen; sharing shows the Wi-Fi QR code until the background is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AerialActivityTest {

    @Test
    public void buyOpensTheDataPlanScreen() {
        AerialActivity aerial = Robolectric.buildActivity(AerialActivity.class).setup().get();
        Finger.startsBelowStatusBar(aerial);
        aerial.findViewById(R.id.tv_aerial_buy).performClick();
        Intent next = shadowOf(aerial).getNextStartedActivity();
        assertEquals(PayNetFlowActivity.class.getName(), next.getComponent().getClassName());

        // Building PayNetFlowActivity from the captured intent, not a fresh one, keeps any extras
        // the antenna screen attached.
        PayNetFlowActivity plan = Robolectric.buildActivity(PayNetFlowActivity.class, next).setup().get();
        Finger.startsBelowStatusBar(plan);
        plan.findViewById(R.id.back_ll).performClick();
        assertTrue(plan.isFinishing());
    }

    @Test
    public void shareShowsTheWifiQrCode() {
        ActivityController<AerialActivity> controller = Robolectric.buildActivity(AerialActivity.class).setup();
        AerialActivity aerial = controller.get();
        View overlay = aerial.findViewById(R.id.rl_qr_image);
        // The overlay starts hidden, so the VISIBLE check after the click shows that the share
        // click revealed it.
        assertEquals(View.GONE, overlay.getVisibility());

        aerial.findViewById(R.id.tv_aerial_share).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) aerial.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
        // The QR bitmap is identified by its width of 400 pixels.
        assertEquals(400, qr.getWidth());
        // While the code fades in, a second tap is turned away.
        aerial.findViewById(R.id.tv_aerial_share).performClick();
        assertEquals("生成中，请稍后", ShadowToast.getTextOfLatestToast());

        // Tapping the background view v_qr_bg hides the overlay again.
        aerial.findViewById(R.id.v_qr_bg).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
