/*
 * Drives the app's self-update against a MockWebServer bound to loopback. Before each test,
 * ServerConfig is pointed at that server and a token is stored; after each test, both are reset.
 * One test taps the update row of MyView and expects the server's version string in both the row
 * text and the title of the dialog that opens. The other calls checkUpdateWithCallback directly,
 * checks the form POST it sent, then downloads an APK body through ApkDownloader and expects
 * AppUpdateManager to report the same file path. The AppUpdateManager and ApkDownloader singletons
 * are cleared both before and after each test, so no offer or download carries over.
 */
package com.android.jietian.seaeasily.http;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.jietian.seaeasily.View.MyView;
import com.android.jietian.seaeasily.bean.Version;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * App self-update over the xUtils 2 client: a form POST for the version, then the APK download.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {
    /**
     * Serves queued responses in the order they were enqueued; each test queues a reply just
     * before the call that consumes it.
     */
    private final MockWebServer server = new MockWebServer();
    private Version version;
    /**
     * Set by the download listener on finish; the test polls it with Await.
     */
    private String finished;

    /** A new update manager and downloader: both are process-wide and keep an earlier offer and download. */
    public static void freshUpdates() throws Exception {
        // Nulls the static field named instance by reflection; if either class lacks that field,
        // getDeclaredField throws and setUp fails.
        for (Class<?> c : new Class<?>[]{AppUpdateManager.class, ApkDownloader.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        freshUpdates();
        // Port 0 lets the system choose a free port, which getPort then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Both baseUrl and cachedBaseUrl are set, so code reading either one reaches this server.
        ServerConfig.baseUrl = ServerConfig.cachedBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        ConfigPreferences.getInstance(AppContext.getContext()).saveString("token", "tk1");
    }

    @After
    public void tearDown() throws Exception {
        // Puts ServerConfig back to the manifest value before the server stops, so later tests do
        // not aim at a dead port.
        StandInSession.restoreServerConfig();
        server.shutdown();
        freshUpdates();
    }

    @Test
    public void myPageUpdateCheckOffersTheServersVersion() {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"update\":true,\"version\":{\"versionNum\":17,\"versionStr\":\"1.7\",\"forced\":\"0\"}}}"));
        Activity host = Robolectric.setupActivity(Activity.class);
        MyView my = new MyView(host);
        host.setContentView(my);
        my.setOnViewClickListener(code -> my.checkUpdate()); // the main screen answers the row's code 5 so

        my.findViewById(R.id.ll_my_update).performClick();

        // The loading bar turning GONE is the sign that the check has ended; only then are the row
        // text and the dialog read.
        Await.until(() -> my.findViewById(R.id.pb_my_update_loading).getVisibility() == View.GONE);
        assertEquals("有新版本1.7", ((TextView) my.findViewById(R.id.tv_my_update)).getText().toString());
        assertEquals("有新版本(1.7)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_title)).getText().toString());
    }

    @Test
    public void versionCheckPostsFormThenApkIsDownloaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"reason\":\"\",\"result\":"
                + "{\"update\":true,\"version\":{\"versionNum\":99,\"size\":11,\"forced\":\"0\"}}}"));
        AppUpdateManager.getInstance().checkUpdateWithCallback(new AppUpdateManager.VersionCallback() {
            @Override
            public void onVersion(Version v) {
                version = v;
            }

            @Override
            public void onError(String msg) {
                // Any reported error fails the test at once, from inside the callback.
                throw new AssertionError(msg);
            }
        });
        Await.until(() -> version != null);
        assertEquals(99, version.getVersion().getVersionNum());
        // After a reply with update true, the manager holds an offer it reports as one to show.
        assertTrue(AppUpdateManager.getInstance().shouldShowUpdate());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/app/getVersionUpdateInfo", request.getPath());
        // takeRequest returns the version check first; its urlencoded body is checked only by its
        // start and a fixed run in the middle, leaving the num and pubChannelCode values
        // unchecked.
        String form = request.getBody().readUtf8();
        assertTrue(form, form.startsWith("token=tk1&num="));
        assertTrue(form, form.contains("&type=1&appNum=1&pubChannelCode="));

        // This second queued reply becomes the APK body served to the GET below.
        server.enqueue(new MockResponse().setBody("APK-CONTENT"));
        ApkDownloader.getInstance().addListener(new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(String reason) {
                throw new AssertionError(reason);
            }

            @Override
            public void onFinish(String localFile) {
                finished = localFile;
            }
        });
        ApkDownloader.getInstance().downloadApk(ServerConfig.baseUrl + "apk/fishery-99.apk");
        Await.until(() -> finished != null);
        assertEquals("GET", server.takeRequest().getMethod());
        // The file at the reported path holds exactly the bytes the server sent.
        assertEquals("APK-CONTENT", new String(Files.readAllBytes(new File(finished).toPath()), StandardCharsets.UTF_8));
        // AppUpdateManager hands out the path the downloader reported as its local file.
        assertEquals(finished, AppUpdateManager.getInstance().getLocalFile());
    }
}
