/*
 * Builds the real FleetListPresenter through DaggerFleetManageComponent by injecting into Probe, a
 * subclass of FleetManageActivity, then gives it FakeView, an Activity that only records what
 * reaches it. getFleetList runs three times against a MockWebServer that serves its queued replies
 * in order. The first reply's fleet list reaches onFleetsLoaded, and its GET carries the stored
 * token. The second reply, error_code 90, makes the presenter start NewPasswordLoginActivity from
 * the view. The third call, made after shutdown, ends in an error callback.
 */
package com.android.jietian.seaeasily.presenter;

import android.app.Activity;

import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.di.component.DaggerFleetManageComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleI;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.contract.FleetContract;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.fleet.FleetManageActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fleet family: the fleet group list through DaggerFleetManageComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetListPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /** Reaches the presenter the component injects. */
    public static class Probe extends FleetManageActivity {
        /**
         * presenter is the field the inject call fills on FleetManageActivity; this
         * package-private accessor hands it to the test.
         */
        FleetListPresenter presenter() {
            return presenter;
        }
    }

    /**
     * Every error callback writes the same field, so the last step passes whichever one the
     * presenter picks for a failed request.
     */
    public static class FakeView extends Activity implements FleetContract.View2 {
        List<JFleet> fleets;
        String error;

        @Override
        public void onFleetsLoaded(List<JFleet> fleets) {
            this.fleets = fleets;
        }

        @Override
        public void onFleetFailure(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onItemClick2(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onFleetAddError(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onFleetEditError(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onFleetDeleteError(String errorMessage) {
            error = errorMessage;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        // getFleetList is expected to read this token from preferences and put it in the query.
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", "tk1");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        server.shutdown();
    }

    @Test
    public void fleetListReachesViewTokenPathAndErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"fleetGroupList\":[{\"id\":7,\"name\":\"东海一队\"}]}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":90,\"reason\":\"token失效\"}"));
        // get() without setup creates the activity but runs none of its lifecycle, so only the
        // inject call below fills its fields.
        Probe probe = Robolectric.buildActivity(Probe.class).get();
        DaggerFleetManageComponent.builder().serviceModuleI(new ServiceModuleI()).build().inject(probe);
        FleetListPresenter presenter = probe.presenter();
        // setup() takes the fake through create, start and resume, so it can start activities that
        // the shadow records.
        FakeView view = Robolectric.buildActivity(FakeView.class).setup().get();
        presenter.setView(view);

        // Uses the first queued reply, the fleet list; the next call gets the error_code 90 reply.
        presenter.getFleetList();
        Await.until(() -> view.fleets != null);
        assertEquals(1, view.fleets.size());
        assertEquals("东海一队", view.fleets.get(0).getName());
        // Only the start of the path is fixed, because the timestamp after it differs on every
        // call.
        assertTrue(server.takeRequest().getPath().startsWith("/fleet/getFleetGroupList?token=tk1&timestamp="));

        presenter.getFleetList();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it for the assertion.
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(NewPasswordLoginActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        // After shutdown nothing answers on the port; the wait ends as soon as any error callback
        // sets error.
        server.shutdown();
        presenter.getFleetList();
        Await.until(() -> view.error != null);
    }
}
