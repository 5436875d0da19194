/*
 * Adds nothing of its own; all behaviour comes from WXCallbackActivity.
 */
package cn.zallavia.android.ehh.fishery.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
