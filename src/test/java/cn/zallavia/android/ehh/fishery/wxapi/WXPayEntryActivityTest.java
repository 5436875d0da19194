/*
 * Builds the intent WeChat would send back after a payment, then starts WXPayEntryActivity on it
 * under Robolectric to check how the screen handles two result codes. fromWeChat puts a PayResp
 * into the extras, next to the message fields the SDK reads from an incoming intent. A cancel code
 * must show the cancel toast and finish the activity. A code the screen does not handle must leave
 * the activity running.
 */
package cn.zallavia.android.ehh.fishery.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat's pay result, delivered as WeChat delivers it, is told to the user and closes the screen; an unknown code only stays. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat sends back to the pay entry (signed the way the SDK checks it). */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        // The activity chooses its reaction from this code alone, so it is the only field set on
        // the response.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras, so the activity can rebuild the PayResp
        // from the intent it receives.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Command type 5 is the SDK's pay command, so the response is handed on as a PayResp.
        intent.putExtra("_wxapi_command_type", 5);
        return intent;
    }

    @Test
    public void payResultIsToldAndClosesTheScreen() {
        // setup runs create, start and resume, so the response is handled before the toast and
        // finishing state are read.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        WXPayEntryActivity unknown = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED)).setup().get();
        // ERR_AUTH_DENIED gets no finish call, so the screen stays open.
        assertFalse(unknown.isFinishing());
    }
}
