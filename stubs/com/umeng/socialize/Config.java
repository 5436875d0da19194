// Stand-in for Umeng share settings (com.umeng.socialize.Config, not served).
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore = false;
}
