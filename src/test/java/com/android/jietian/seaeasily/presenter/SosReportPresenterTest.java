/*
 * Runs SosReportPresenter.reportSos against a local MockWebServer three times. A success reaches
 * onSosReportSuccess, an error_code 5 answer reaches onItemClick2 with the server's reason, and a
 * shut-down server also ends in onItemClick2. The presenter is taken from a Probe activity
 * injected by SosReportComponent, and a FakeView activity stores what the two callbacks receive.
 * Answers are served in enqueue order, so each call consumes the next one.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.di.component.SosReportComponent;
import com.android.jietian.seaeasily.di.network.SosServiceModule;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.SosReportContract;
import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSReportActivity;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

/**
 * SOS family: reporting a distress case through SosReportComponent. The SOS calls have no
 * token-expired branch; a refused report reaches the error callback with the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class SosReportPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends SOSReportActivity {
        SosReportPresenter presenter() {
            return presenter;
        }
    }

    /**
     * Both View2 callbacks store their argument; errors arrive through onItemClick2, not through a
     * method named for errors.
     */
    public static class FakeView extends Activity implements SosReportContract.View2 {
        SosReportResult result;
        String error;

        @Override
        public void onSosReportSuccess(SosReportResult properties) {
            result = properties;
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
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void reportSosReachesViewRefusalAndErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"success\":true,\"msg\":\"已上报\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":5,\"reason\":\"求救已结束\"}"));
        // get() skips the lifecycle, so the component's inject call on the next line is what fills
        // the presenter field.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        SosReportComponent.builder().sosServiceModule(new SosServiceModule()).build().inject(probe);
        SosReportPresenter presenter = probe.presenter();
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        presenter.reportSos("tk1", "S100", "误报", "13800000000");
        Await.until(() -> view.result != null);
        assertEquals("已上报", view.result.getMsg());
        RecordedRequest request = server.takeRequest();
        // The reason is sent percent-encoded as UTF-8: each of its two characters takes three
        // bytes, which gives six %XX groups.
        assertEquals("/sos/reportSos?token=tk1&sosCode=S100&reason=%E8%AF%AF%E6%8A%A5&contactPhone=13800000000",
                request.getPath());

        presenter.reportSos("tk1", "S100", "误报", "13800000000");
        Await.until(() -> view.error != null);
        assertEquals("求救已结束", view.error);

        // Cleared so that the wait below detects the message of the third call rather than the
        // refusal text still held from the second.
        view.error = null;
        // Shutting the server makes the third request fail to connect; only a non-null error is
        // required, not its text.
        server.shutdown();
        presenter.reportSos("tk1", "S100", "误报", "13800000000");
        Await.until(() -> view.error != null);
    }
}
