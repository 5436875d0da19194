/*
 * Exercises the app's client code against StandInServer rather than canned responses. Presenters
 * are assembled by hand from the same provider and factory classes their Dagger components chain,
 * and the StoreRequest and SosRequest singletons are called directly. Each test signs in or adds
 * an account first, makes one or two requests and reads the outcome through Calls. Calls records
 * view methods through a dynamic proxy and callback methods through record. Its next method drains
 * the main looper until a named call appears, consuming calls in order so that a later next never
 * returns an earlier call.
 */
package com.android.jietian.seaeasily.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.di.network.ApiModule;
import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ContactRegistryFactory;
import com.android.jietian.seaeasily.di.network.ContactServiceFactory;
import com.android.jietian.seaeasily.di.network.ContactServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.MainBackupRetrofitProvider;
import com.android.jietian.seaeasily.di.network.MainBackupServiceProvider;
import com.android.jietian.seaeasily.di.network.MainRetrofitProvider;
import com.android.jietian.seaeasily.di.network.MainServiceModule;
import com.android.jietian.seaeasily.di.network.MainServiceProvider;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleL;
import com.android.jietian.seaeasily.di.network.ServiceModuleLFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleLRetrofitFactory;
import com.android.jietian.seaeasily.di.network.Sos2RetrofitProvider;
import com.android.jietian.seaeasily.di.network.Sos2ServiceModule;
import com.android.jietian.seaeasily.di.network.Sos2ServiceProvider;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.http.request.SosRequest;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.PointListCallback;
import com.android.jietian.seaeasily.http.request.callback.SosMyRescueCallback;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadPointCallback;
import com.android.jietian.seaeasily.http.request.vo.PointList;
import com.android.jietian.seaeasily.http.request.vo.SosMyRescue;
import com.android.jietian.seaeasily.http.request.vo.UploadPoint;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenter;
import com.android.jietian.seaeasily.presenter.DualProviderPresenterFactory;
import com.android.jietian.seaeasily.presenter.LoginPresenter2;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.SosActionPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.contract.MessageStringContract;
import com.android.jietian.seaeasily.presenter.contract.RegisterContract;
import com.android.jietian.seaeasily.presenter.contract.SosCancelSubmitContract;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * One family of paths each, through the app's own client code (presenters built from the same
 * factories their components chain, and the xUtils request classes) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Before
    public void startServer() throws Exception {
        StandInSession.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void registeredPhoneLogsInAndWrongPasswordIsRefused() {
        // The account is added straight on the server, so the first login checks only the phone
        // and password pair set here.
        StandInServer.addAccount("13900000001", "tide-2024");
        ContactServiceModule m = new ContactServiceModule(); // as NewPasswordLoginActivityComponent
        // Chain as the component wires it: the client and Retrofit builder providers feed the
        // registry factory, whose product feeds the service factory, and get() yields the service
        // the presenter is built with.
        LoginPresenter2 presenter = new LoginPresenter2(
                ContactServiceFactory.create(m, ContactRegistryFactory.create(m, builder(m), client(m))).get());
        Calls calls = new Calls();
        presenter.setView(calls.as(RegisterContract.View2.class));

        presenter.login("13900000001", "tide-2024");
        // Index 1 is the first argument of the matched call; if onItemClick2 arrives instead, the
        // cast to UserInfo fails and the test stops there.
        UserInfo user = (UserInfo) calls.next("onUserInfoLoaded", "onItemClick2")[1];
        assertFalse(user.getToken().isEmpty());
        assertFalse(user.getSecret().isEmpty());
        assertEquals("13900000001", user.getMember().getPhone());

        presenter.login("13900000001", "wrong");
        // The refusal must come as onItemClick2 with the server's message; next resumes after the
        // successful login consumed above.
        assertArrayEquals(new Object[]{"onItemClick2", "用户名或密码不正确"}, calls.next("onUserInfoLoaded", "onItemClick2"));
    }

    @Test
    public void licenceRequestIsRefused() throws Exception {
        String token = StandInSession.signIn("13900000002");
        ServiceModuleL m = new ServiceModuleL(); // as LaunchComponent
        AuthorizationPresenter presenter = new AuthorizationPresenter(
                ServiceModuleLFactory.create(m, ServiceModuleLRetrofitFactory.create(m, builder(m), client(m))).get());
        Calls calls = new Calls();
        presenter.setView(calls.as(MessageStringContract.View2.class));

        presenter.requestAuthorizationKey(token, "YM-0001");

        // a key would come as onItemClick2
        assertArrayEquals(new Object[]{"onFailure2", "unlicensed"}, calls.next("onItemClick2", "onFailure2"));
    }

    @Test
    public void shipsNearAPositionAreThoseWithinTheRadius() throws Exception {
        String token = StandInSession.signIn("13900000003");
        MainServiceModule m = new MainServiceModule(); // as NaviActivityComponent: two MainApi chains
        // DualProviderPresenterFactory takes a no-op members injector and two providers, a main
        // and a backup MainApi chain, each built from its own Retrofit builder and client provider
        // as the component does.
        SeaRequestPresenter presenter = DualProviderPresenterFactory.create(MembersInjectors.noOp(),
                MainServiceProvider.create(m, MainRetrofitProvider.create(m, builder(m), client(m))),
                MainBackupServiceProvider.create(m, MainBackupRetrofitProvider.create(m, builder(m), client(m)))).get();
        Calls calls = new Calls();
        presenter.setView(calls.as(HomeContract.View2.class));

        // from 122.2E 30.0N: ZHE DAI YU 01 lies 0.6 NM off, ZHE DAI YU 02 4.3 NM, HAI XUN 08 7.5 NM
        presenter.loadShipPositions(122.2, 30.0, token, 5f);

        // With a 5 NM radius, the ships at 0.6 and 4.3 NM are kept and the one at 7.5 NM is left
        // out; if an error callback arrives instead, the cast to AisShipMsg fails.
        AisShipMsg msg = (AisShipMsg) calls.next("onAisShipMsg", "onHomeError", "onLoadError")[1];
        List<String> names = new ArrayList<>();
        for (AisShipMsg.ShipPointsBean ship : msg.getShipPoints()) {
            names.add(ship.getName());
        }
        // The list must hold exactly these two names, in this order.
        assertEquals(Arrays.asList("ZHE DAI YU 01", "ZHE DAI YU 02"), names);
    }

    @Test
    public void uploadedPointIsListedBackAndDeleted() throws Exception {
        StandInSession.signIn("13900000004");
        Calls calls = new Calls();
        // savePoint reports through its callback; both branches record into the same Calls, so
        // next can wait for whichever comes first.
        StoreRequest.getInstance().savePoint("网位A", "带鱼", 30.1, 122.1, 1, new UploadPointCallback() {
            @Override
            public void onSuccess(int code, String reason, UploadPoint result) {
                calls.record("saved", result);
            }

            @Override
            public void onFailed(int code, String message) {
                calls.record("failed", code, message);
            }
        });
        // A failed save records its code and message instead, and the cast to UploadPoint then
        // stops the test.
        UploadPoint upload = (UploadPoint) calls.next("saved", "failed")[1];
        assertTrue(upload.isCollectionPoint());

        // Exactly one point is expected, the one just saved, with the same id, name, coordinates
        // and type 1.
        List<PointList.PointItem> points = points(calls);
        assertEquals(1, points.size());
        assertEquals(upload.getId(), points.get(0).getId());
        assertEquals("网位A", points.get(0).getName());
        assertEquals(30.1, points.get(0).getLat(), 1e-9);
        assertEquals(122.1, points.get(0).getLon(), 1e-9);
        assertEquals(1, points.get(0).getPointType());

        // The id is turned into a String by concatenation before it is passed to deletePoint.
        StoreRequest.getInstance().deletePoint(upload.getId() + "", new StringCallback() {
            @Override
            public void onSuccess(int code, String reason, String result) {
                calls.record("deleted");
            }

            @Override
            public void onFailed(int code, String message) {
                calls.record("failed", code, message);
            }
        });
        assertEquals("deleted", calls.next("deleted", "failed")[0]);
        // Listing again after the delete must return an empty list; points reuses the same Calls,
        // so it reads a new points call.
        assertTrue(points(calls).isEmpty());
    }

    @Test
    public void submittedSosShowsInTheSosList() throws Exception {
        String inDistress = StandInSession.signIn("13900000005");
        Sos2ServiceModule m = new Sos2ServiceModule(); // as SOSMsgActivityComponent
        SosActionPresenter sos = new SosActionPresenter(
                Sos2ServiceProvider.create(m, Sos2RetrofitProvider.create(m, builder(m), client(m))).get());
        Calls calls = new Calls();
        sos.setView(calls.as(SosCancelSubmitContract.View2.class));
        // The list read below is expected to carry the fourth argument as sosCode, and 30.0 and
        // 122.2 as lat and lon.
        sos.submitSos(inDistress, "122.2", "30.0", "1700000000000-1005", "", "1700000000000");
        // The two failure callbacks are listed alongside onSubmitSosSuccess, so a failure is
        // returned at once instead of waiting out the timeout, and the next line then fails
        // showing its name.
        Object[] submitted = calls.next("onSubmitSosSuccess", "onSosFailure", "onItemClick2");
        assertEquals("onSubmitSosSuccess", submitted[0]);
        assertTrue(((SubmitSosResult) submitted[1]).isSuccess());

        // the list SosHelpService polls for the user's open SOS or rescue
        SosRequest.getInstance().requestMyRescue(new SosMyRescueCallback() {
            @Override
            public void onSuccess(int code, String reason, SosMyRescue result) {
                calls.record("listed", result);
            }

            @Override
            public void onFailed(int code, String message) {
                calls.record("failed", code, message);
            }
        });
        // requestMyRescue takes no token argument; it runs after the signIn at the start of this
        // test.
        Object[] listed = calls.next("listed", "failed");
        assertEquals("listed", listed[0]);
        SosMyRescue mine = (SosMyRescue) listed[1];
        assertTrue(mine.isHasRescue());
        assertEquals(1, mine.getRescueType());
        assertEquals("1700000000000-1005", mine.getRescueInfo().getSosCode());
        assertEquals(30.0, mine.getRescueInfo().getLat(), 1e-9);
        assertEquals(122.2, mine.getRescueInfo().getLon(), 1e-9);
    }

    /**
     * Used by the point test: asks StoreRequest for the list and waits for the answer in the
     * caller's Calls; if the failure branch arrives, the cast to PointList throws.
     */
    private static List<PointList.PointItem> points(Calls calls) {
        StoreRequest.getInstance().requestPoints(new PointListCallback() {
            @Override
            public void onSuccess(int code, String reason, PointList result) {
                calls.record("points", result);
            }

            @Override
            public void onFailed(int code, String message) {
                calls.record("failed", code, message);
            }
        });
        return ((PointList) calls.next("points", "failed")[1]).getList();
    }

    /** The OkHttp client and Retrofit builder every component builds from its module. */
    private static Provider<OkHttpClient> client(ApiModule module) {
        // A fresh client provider per call, built from the module's builder and cache factories,
        // so each chain above gets its own.
        return ClientProvider.create(module, HttpClientBuilderFactory.create(module), CacheStoreFactory.create(module));
    }

    private static Provider<Retrofit.Builder> builder(ApiModule module) {
        return RetrofitBuilderProvider.create(module);
    }

    /** Calls made on a view (recorded through a proxy) or on a callback, in order. */
    private static final class Calls {
        /**
         * Copy-on-write, so a record made on another thread while next is iterating does not
         * disturb the loop.
         */
        private final List<Object[]> calls = new CopyOnWriteArrayList<>();
        /**
         * Index of the first call that next has not yet passed; it only grows.
         */
        private int taken;

        @SuppressWarnings("unchecked")
        <V> V as(Class<V> view) {
            return (V) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
                // Object methods are answered without recording: equals compares identity,
                // hashCode is the identity hash, and anything else, such as toString, returns
                // view.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
                }
                // A call with no arguments arrives with args null; it is stored as an empty array,
                // so next returns just the name.
                record(method.getName(), args == null ? new Object[0] : args);
                Class<?> type = method.getReturnType();
                // Non-void methods get a default so the caller can go on: false for boolean, 0 for
                // other primitives, and null for objects and void.
                return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
            });
        }

        void record(String name, Object... args) {
            Object[] call = new Object[args.length + 1];
            call[0] = name;
            System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
        }

        /** Runs the main looper until the next call of one of the names; answers [name, args...]. */
        Object[] next(String... names) {
            // 15-second deadline, measured from the start of this call to next.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted to the main looper, so callbacks posted there are
                // delivered before the scan.
                shadowOf(Looper.getMainLooper()).idle();
                // Scans from taken; unmatched calls before the match are skipped for good, since
                // taken moves past the match.
                for (int i = taken; i < calls.size(); i++) {
                    if (Arrays.asList(names).contains(calls.get(i)[0])) {
                        taken = i + 1;
                        return calls.get(i);
                    }
                }
                try {
                    // A short sleep lets network threads progress between looper drains.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            throw new AssertionError("no call of " + Arrays.toString(names));
        }
    }
}
