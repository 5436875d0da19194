/*
 * Drives SeaRequestPresenter.loadShipPositions against a local MockWebServer through three
 * outcomes in turn: a normal answer delivered to the view, an error_code 90 answer that the test
 * expects to open NewPasswordLoginActivity, and a dead server that must reach onHomeError. The
 * presenter comes from a Probe activity that NaviActivityComponent injects by hand, and a FakeView
 * activity records the two callbacks the test checks. setUp points ServerConfig at the server
 * before any request. The server hands out responses in the order they were enqueued, so the order
 * of the calls in the test matters.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.bean.ShoreBaseBean;
import com.android.jietian.seaeasily.bean.ShoreBaseTypeBean;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.di.component.NaviActivityComponent;
import com.android.jietian.seaeasily.di.network.MainServiceModule;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main chart family: AIS ships around a position through NaviActivityComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class SeaRequestPresenterTest {
    /**
     * One server per test instance: setUp starts it and tearDown shuts it down, and the test
     * itself shuts it early for the failure case.
     */
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends NaviActivity {
        /**
         * Package-private accessor that lets the test read the presenter field NaviActivity holds,
         * once inject has filled it.
         */
        SeaRequestPresenter presenter() {
            return presenter;
        }
    }

    /**
     * Records only onAisShipMsg and onHomeError; every other View2 callback has an empty body, so
     * calls to them leave no trace.
     */
    public static class FakeView extends Activity implements HomeContract.View2 {
        /**
         * Stays null until the presenter delivers a result; the test waits on it to know the first
         * request has finished.
         */
        AisShipMsg ships;
        String error;

        @Override
        public void showLoading() {
        }

        @Override
        public void onLoadError(String errorMessage) {
        }

        @Override
        public void onSendMessageError(String messageCode, String errorMessage) {
        }

        @Override
        public void onSendMessageSuccess(String messageCode, String message) {
        }

        @Override
        public void onBannersLoaded(List<JBanner.Banner> banners) {
        }

        @Override
        public void onBannersError(String errorMessage) {
        }

        @Override
        public void onFleetShipsLoaded(List<JFleetShip> jFleetShips) {
        }

        @Override
        public void onFleetShipsError(String errorMessage) {
        }

        @Override
        public void onSaveFleetShipSuccess(String message) {
        }

        @Override
        public void onSaveFleetShipError(String errorMessage) {
        }

        @Override
        public void onNewsLoaded(JNews jNews) {
        }

        @Override
        public void onNewsError(String errorMessage) {
        }

        @Override
        public void onNewsDetailLoaded(JNewsDetail jNewsDetail) {
        }

        @Override
        public void onNewsDetailError(String errorMessage) {
        }

        @Override
        public void onShoreBasesLoaded(List<ShoreBaseBean> shoreBases) {
        }

        @Override
        public void onShoreBasesError(String errorMessage) {
        }

        @Override
        public void onShoreTypesLoaded(List<ShoreBaseTypeBean> shoreBaseTypes) {
        }

        @Override
        public void onShoreTypesError(String errorMessage) {
        }

        @Override
        public void onWindDataLoaded(WindData windData) {
        }

        @Override
        public void onExitError(String errorMessage) {
        }

        @Override
        public void onAisShipMsg(AisShipMsg aisShipMsg) {
            ships = aisShipMsg;
        }

        @Override
        public void onSubmitSosResult(SubmitSosResult submitSosResult) {
        }

        @Override
        public void onSubmitSosError(String errorMessage) {
        }

        @Override
        public void onAgreeSosResult(AgreeSosResult agreeSosResult) {
        }

        @Override
        public void onAgreeSosError(String errorMessage) {
        }

        @Override
        public void onSosReportResult(SosReportResult sosReportResult) {
        }

        @Override
        public void onReportSosError(String errorMessage) {
        }

        @Override
        public void onCancelSosResult(CancleSosResult cancleSosResult) {
        }

        @Override
        public void onCancelSosError(String errorMessage) {
        }

        @Override
        public void onFeedbackResult(FeedbackNewResult feedbackResult) {
        }

        @Override
        public void onFeedbackError(String errorMessage) {
        }

        @Override
        public void onWindContourIcon(WindContourIcon windContourIcon, String fileName) {
        }

        @Override
        public void onHomeMenu(HomeMenuResult homeMenuResult) {
        }

        @Override
        public void onHomeMenuError(String errorMessage) {
        }

        @Override
        public void onHomeError(String errorMessage) {
            // The last step of the test waits for this field to become non-null after the server
            // is shut down.
            error = errorMessage;
        }

        @Override
        public void onHomePairError(String errorMessage, String type) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, which getPort reads
        // back below.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Both base URLs point at the mock server with a trailing slash, so whichever one the
        // network module reads resolves request paths such as ais/getShipPositionByNMI against it.
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void tearDown() throws Exception {
        // ServerConfig is handed back through StandInSession before the server stops, since setUp
        // overwrote both static base URLs.
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void shipPositionsReachViewTokenPathAndErrorCallback() throws Exception {
        // First enqueued answer, consumed by the first loadShipPositions call: error_code 0 with
        // one ship.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"shipPoints\":[{\"mmsi\":412000001,\"name\":\"ZHE DAI YU 1\"}]}}"));
        // Second answer, consumed by the second call, carries error_code 90.
        server.enqueue(new MockResponse().setBody("{\"error_code\":90,\"reason\":\"token失效\"}"));
        // get() without setup() builds the activity without running its lifecycle, so the
        // presenter is injected by hand on the next line.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        // Builds the same component the activity uses, with a fresh MainServiceModule, so the
        // presenter runs on the app's network chain pointed at the mock server.
        NaviActivityComponent.builder().mainServiceModule(new MainServiceModule()).build().inject(probe);
        SeaRequestPresenter presenter = probe.presenter();
        // setup() runs the full create, start and resume sequence, so the view is a live activity
        // whose shadow the started-activity check reads later.
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        presenter.loadShipPositions(122.1, 30.0, "tk1", 5f);
        Await.until(() -> view.ships != null);
        assertEquals(412000001, view.ships.getShipPoints().get(0).getMmsi());
        // The double 30.0 and the float 5f appear as 30.0 and 5.0 in the query, and the token
        // travels as a query parameter.
        assertEquals("/ais/getShipPositionByNMI?lon=122.1&lat=30.0&token=tk1&nmi=5.0",
                server.takeRequest().getPath());

        presenter.loadShipPositions(122.1, 30.0, "tk1", 5f);
        // Waits until the view has asked to start an activity; peek leaves the intent in place for
        // the get call on the next line.
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        // With the server shut down the third call cannot connect, and the test only requires that
        // some message reach onHomeError.
        server.shutdown();
        presenter.loadShipPositions(122.1, 30.0, "tk1", 5f);
        Await.until(() -> view.error != null);
    }
}
