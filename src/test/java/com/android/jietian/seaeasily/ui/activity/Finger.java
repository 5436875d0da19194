package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/** Test support: a user's tap on a laid-out view, as the window it lies in receives it. */
public final class Finger {

    private Finger() {
    }

    /** A finger put down and lifted on the middle of the view; a view with nothing to hit fails. */
    public static void tap(View target) {
        assertTrue("nothing to hit", target.getWidth() > 0 && target.getHeight() > 0);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        NaviScreen.tap(target.getRootView(), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
