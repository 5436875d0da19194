package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.MenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 screen: the page's changeTitle bridge call sets the title (no page script runs here, so it is called as the page would). */
@RunWith(RobolectricTestRunner.class)
public class JSWebActivityTest {

    @Test
    public void changeTitleCallSetsTheTitle() throws Exception {
        MenuButton button = new MenuButton();
        button.setText("潮汐查询");
        button.setExternalLink("http://127.0.0.1:1/tide.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSWebActivity.class);
        intent.putExtra("MenuButton", button);
        JSWebActivity web = Robolectric.buildActivity(JSWebActivity.class, intent).setup().get();

        WebView view = web.findViewById(R.id.bdg_web_view);
        // The object registered under this name is the one page script would call; Robolectric
        // keeps it, so the test can reach it.
        Object bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        // The bridge's class may not be public; without setAccessible, reflection could refuse the
        // call.
        send.setAccessible(true);
        // The first argument names the handler and the second carries its data, here the new
        // title.
        send.invoke(bridge, "changeTitle", "舟山潮汐");
        assertEquals("舟山潮汐", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());

        // The back button, shown as its word, closes the page.
        Finger.tap(web.findViewById(R.id.left_img));
        assertTrue(web.isFinishing());
    }
}
