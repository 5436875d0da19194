/*
 * Builds the real NewsDetailPresenter through NewsDetailComponent with a ChatServiceModule,
 * injecting into Probe, a subclass of NewsDetailActivity. It then gives the presenter FakeView,
 * which records the detail or the error text. fetchNewsDetail(12) runs three times against a
 * MockWebServer that serves its queued replies in order. First, the detail reaches
 * onNewsDetailLoaded. Next, an error_code 90 reply makes the presenter open
 * NewPasswordLoginActivity. Last, with the server shut down, the failure is reported to
 * onItemClick2.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.di.component.NewsDetailComponent;
import com.android.jietian.seaeasily.di.network.ChatServiceModule;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.NewsDetailContract;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.NewsDetailActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News family: one message's detail through NewsDetailComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends NewsDetailActivity {
        /**
         * presenter is the field filled on NewsDetailActivity by the inject call; this accessor
         * gives the test that exact instance.
         */
        NewsDetailPresenter presenter() {
            return presenter;
        }
    }

    /**
     * onItemClick2 is the only error callback this fake implements, and the last step waits on it.
     */
    public static class FakeView extends Activity implements NewsDetailContract.View2 {
        JNewsDetail detail;
        String error;

        @Override
        public void onNewsDetailLoaded(JNewsDetail jNewsDetail) {
            detail = jNewsDetail;
        }

        @Override
        public void onItemClick2(String errorMessage) {
            error = errorMessage;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", "tk1");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void newsDetailReachesViewTokenPathAndErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"messageInfo\":{\"id\":12,\"title\":\"台风预警\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":90,\"reason\":\"token失效\"}"));
        // Created without setup, so the activity's own onCreate never runs and only inject fills
        // the presenter.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        NewsDetailComponent.builder().chatServiceModule(new ChatServiceModule()).build().inject(probe);
        NewsDetailPresenter presenter = probe.presenter();
        // The fake goes through setup so it is a live activity that can start
        // NewPasswordLoginActivity.
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        presenter.fetchNewsDetail(12);
        Await.until(() -> view.detail != null);
        // The nested messageInfo object of the reply becomes the detail's message info.
        assertEquals("台风预警", view.detail.getMessageInfo().getTitle());
        String path = server.takeRequest().getPath();
        // Token and timestamp come first in the query, and the id passed to fetchNewsDetail closes
        // it as memberMsgId.
        assertTrue(path, path.startsWith("/app/getMessageInfo?token=tk1&timestamp="));
        assertTrue(path, path.endsWith("&memberMsgId=12"));

        presenter.fetchNewsDetail(12);
        // The error_code 90 reply produces no callback on the fake; the started login activity is
        // the only sign to wait for.
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        // With the server shut down, the third call cannot connect and must end in onItemClick2.
        server.shutdown();
        presenter.fetchNewsDetail(12);
        Await.until(() -> view.error != null);
    }
}
