/*
 * Builds RiverWaterStationPresenter through PortLevelActivityComponent with a
 * MessageServiceModule, injecting into Probe, a subclass of PortLevelActivity, and gives it
 * FakeView. loadWaterStation runs three times against a MockWebServer that serves its queued
 * replies in order. First, the station list reaches onRiverWaterStationsLoaded, and the GET path
 * carries just the token. Next, an error_code 90 reply makes the presenter open
 * NewPasswordLoginActivity from the view. Last, after shutdown, an error callback sets the error
 * text.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.bean.RiverWaterStation;
import com.android.jietian.seaeasily.bean.WaterStation;
import com.android.jietian.seaeasily.di.component.PortLevelActivityComponent;
import com.android.jietian.seaeasily.di.network.MessageServiceModule;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.WaterStationContract;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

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
 * Yangtze river family: the water level stations through PortLevelActivityComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class RiverWaterStationPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends PortLevelActivity {
        /**
         * Exposes the presenter field that inject sets on PortLevelActivity.
         */
        RiverWaterStationPresenter presenter() {
            return presenter;
        }
    }

    /**
     * Records only the river station list and the error text; both error callbacks write the same
     * field.
     */
    public static class FakeView extends Activity implements WaterStationContract.View2 {
        List<RiverWaterStation> stations;
        String error;

        /**
         * Left empty: the test waits only on onRiverWaterStationsLoaded, so a list delivered here
         * would end in the 15 second timeout.
         */
        @Override
        public void onWaterStationsLoaded(List<WaterStation> waterStations) {
        }

        @Override
        public void onRiverWaterStationsLoaded(List<RiverWaterStation> riStations) {
            stations = riStations;
        }

        @Override
        public void onWaterStationFailure(String errorMessage) {
            error = errorMessage;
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
        // loadWaterStation is expected to put this saved token in its query.
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", "tk1");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void waterStationsReachViewTokenPathAndErrorCallback() throws Exception {
        // The reply's waterStations array, with fields id, swzid and swzmc, is what the presenter
        // turns into RiverWaterStation objects.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"waterStations\":[{\"id\":3,\"swzid\":\"HK01\",\"swzmc\":\"汉口\"}]}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":90,\"reason\":\"token失效\"}"));
        // Created without setup, so only inject fills the activity's fields and the screen itself
        // sends no request.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        PortLevelActivityComponent.builder().messageServiceModule(new MessageServiceModule()).build().inject(probe);
        RiverWaterStationPresenter presenter = probe.presenter();
        // setup() makes the fake a resumed activity, so the presenter can start the login screen
        // from it.
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        presenter.loadWaterStation();
        Await.until(() -> view.stations != null);
        assertEquals("汉口", view.stations.get(0).getSwzmc());
        // The path is matched whole: the token alone, with no timestamp.
        assertEquals("/river/getWaterStation?token=tk1", server.takeRequest().getPath());

        presenter.loadWaterStation();
        // The error_code 90 reply leaves no trace on the fake; the started login activity is the
        // only thing to wait for.
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        // After shutdown the third call cannot connect, and the wait passes once either error
        // callback sets error.
        server.shutdown();
        presenter.loadWaterStation();
        Await.until(() -> view.error != null);
    }
}
