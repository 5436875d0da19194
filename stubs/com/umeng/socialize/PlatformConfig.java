// Stand-in for Umeng share platform keys (com.umeng.socialize.PlatformConfig, not served): keys are kept
// and never sent anywhere.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String qqId;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }
}
