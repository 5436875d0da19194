package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Test support: a user's tap on a laid-out view, as the window it lies in receives it, and a phone's status bar over
 * a screen's window.
 */
public final class Finger {

    /**
     * Static helpers only; never instantiated.
     */
    private Finger() {
    }

    /** A finger put down and lifted on the middle of the view; a view with nothing to hit fails. */
    public static void tap(View target) {
        // A zero-size view has no middle, and the tap would land on whatever lies at its position.
        assertTrue("nothing to hit", target.getWidth() > 0 && target.getHeight() > 0);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Coordinates are window-relative, so the tap goes to the root view and is routed as a
        // real touch; a 100×40 view at (20,300) is hit at (70,320).
        NaviScreen.tap(target.getRootView(), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
        // Runs the click that the touch posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A phone's 24 dp status bar handed to the screen's window (the base activities make it translucent, so it lies
     * over the window); the screen's first view must start below it.
     */
    public static void startsBelowStatusBar(Activity screen) {
        int bar = statusBarOver(screen.getWindow().getDecorView());
        // Lets the layout respond to the insets before any position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The content frame's first child is the screen's own layout; that layout's first child
        // must clear the bar.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        int[] at = new int[2];
        layout.getChildAt(0).getLocationInWindow(at);
        assertTrue("under the status bar", at[1] >= bar);
    }

    /** Hands the window a phone's 24 dp status bar as its top inset, as the phone's host does; returns its height. */
    public static int statusBarOver(View window) {
        // At density 2.0, 24 dp is 48 px; at 1.5 it rounds to 36.
        int bar = Math.round(24 * window.getResources().getDisplayMetrics().density);
        window.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0)).build());
        return bar;
    }
}
