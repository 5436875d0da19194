package com.android.jietian.seaeasily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: SeaEasilyApp.onCreate runs through, and the manifest's server setting is read. */
@RunWith(RobolectricTestRunner.class)
public class SeaEasilyAppTest {

    @Test
    public void appStartsAndReadsTheServerBaseFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        // Checked by name, so the test fails if the manifest's application class changes.
        assertEquals("com.android.jietian.seaeasily.SeaEasilyApp", app.getClass().getName());
        assertSame(app.getApplicationContext(), AppContext.getContext());
        // Port 18080 is where StartApp's server listens, so both read the same setting.
        assertEquals("http://127.0.0.1:18080/", ServerConfig.baseUrl);

        // the push service can't be reached: registration fails and no device token is kept
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ConfigPreferences.getInstance(app).getString2("device_token"));
    }
}
