// Stand-in for Umeng share platforms (com.umeng.socialize.bean.SHARE_MEDIA, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, QZONE, WEIXIN_CIRCLE
}
