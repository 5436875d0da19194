/*
 * Builds PhoneCheckPresenter through DaggerCheckUserComponent with an ApiModuleF, injecting into
 * Probe, a subclass of CheckUserActivity, and hands it FakeView. checkPhone runs three times
 * against a MockWebServer that serves its queued replies in order. First, the success message
 * reaches onCheckUserLoaded, and the request is a POST carrying the phone in its query. Next, an
 * error_code 90 reply sends the view to NewPasswordLoginActivity. Last, after shutdown, the
 * failure reaches onItemClick2. Unlike other setups, no token is stored.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.bean.CheckUser;
import com.android.jietian.seaeasily.di.component.DaggerCheckUserComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleF;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.CheckUserContract;
import com.android.jietian.seaeasily.ui.activity.CheckUserActivity;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Account family: "is this phone registered" through DaggerCheckUserComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends CheckUserActivity {
        /**
         * Returns the presenter that inject placed in the CheckUserActivity field.
         */
        PhoneCheckPresenter presenter() {
            return presenter;
        }
    }

    /**
     * Keeps the last result and the last error text so the test can wait on either.
     */
    public static class FakeView extends Activity implements CheckUserContract.View2 {
        CheckUser checkUser;
        String error;

        @Override
        public void onCheckUserLoaded(CheckUser checkUser) {
            this.checkUser = checkUser;
        }

        @Override
        public void onItemClick2(String errorMessage) {
            this.error = errorMessage;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Only the base URL is set here; the request under test is expected to carry no token.
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void checkPhoneReachesViewTokenPathAndErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"error_code\":0,\"reason\":\"\",\"result\":{\"message\":\"该手机号已注册\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":90,\"reason\":\"token失效\"}"));
        // get() without setup leaves the screen's onCreate unrun, so inject alone fills the
        // presenter.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        DaggerCheckUserComponent.builder().apiModuleF(new ApiModuleF()).build().inject(probe);
        PhoneCheckPresenter presenter = probe.presenter();
        // setup() makes the fake a resumed activity that can start another activity.
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        presenter.checkPhone("13800000000");
        Await.until(() -> view.checkUser != null);
        assertEquals("该手机号已注册", view.checkUser.getMessage());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The whole path is matched exactly: phone in the query, appNum present but empty, and no
        // token or timestamp.
        assertEquals("/app/confirmMember?phone=13800000000&appNum=", request.getPath());

        presenter.checkPhone("13800000000");
        // The error_code 90 reply leads to the login screen even though this request sent no
        // token.
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        // The server is shut down before the third call, so it fails to connect and the wait ends
        // on onItemClick2.
        server.shutdown();
        presenter.checkPhone("13800000000");
        Await.until(() -> view.error != null);
    }
}
