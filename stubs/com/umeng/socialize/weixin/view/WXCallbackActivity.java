// Stand-in for Umeng's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity, not
// served): a plain Activity that closes at once, as no WeChat answer ever arrives.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
