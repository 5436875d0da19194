/*
 * Two mutable static test settings, enabled off and mode 1 by default.
 */
package com.android.jietian.seaeasily.test;

public class TestConfig {
    public static boolean enabled = false;
    public static int mode = 1;
}
