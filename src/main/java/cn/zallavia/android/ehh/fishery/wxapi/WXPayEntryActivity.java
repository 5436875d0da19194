/*
 * Receives WeChat payment results. onCreate shows a blank white screen, creates the API object and
 * passes it the launching intent, and onNewIntent does the same for later intents. onResp shows a
 * toast and closes the activity for codes 0, -1 and -2.
 */
package cn.zallavia.android.ehh.fishery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout v = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.WHITE);
        setContentView(v);

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("微信支付", "" + baseResp.errCode);
        // Any other code gets no toast and leaves the activity open.
        switch (baseResp.errCode) {
            case -2:
                Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case -1:
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 0:
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
