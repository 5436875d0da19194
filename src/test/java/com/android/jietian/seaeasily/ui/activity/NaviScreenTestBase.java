package com.android.jietian.seaeasily.ui.activity;

import org.junit.After;
import org.junit.Before;

/** A main-chart-screen test: each test starts from a stored login, and its screens and the stand-in server stop after it. */
public abstract class NaviScreenTestBase {

    @Before
    public void storeLogin() throws Exception {
        NaviScreen.storeLogin();
    }

    /**
     * JUnit runs this after a failed test too, so a failing test's screens cannot keep moving the
     * chart.
     */
    @After
    public void stopServer() throws Exception {
        NaviScreen.stopServer();
    }
}
