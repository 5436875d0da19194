// Stand-in for the Tencent X5 core's start-up under the host: QbSdk.initX5Environment looks for the X5 core and
// reaches for its download server on a background thread that, under Robolectric, can deadlock with the main
// thread. No X5 core can be had here, so this shadow reports at once what the SDK reports without one: the
// core is not loaded and the platform WebView serves the pages.
package hoststub;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QbSdk.class)
public class ShadowQbSdk {

    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        if (callback != null) {
            // Unlike the SDK, onCoreInitFinished is skipped.
            callback.onViewInitFinished(false);
        }
    }
}
