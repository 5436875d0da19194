// Stand-in for a piece of the host: Robolectric's LocationManager refuses the legacy GpsStatus listener on
// SDK 31 and later, which LocationService registers when it starts. This shadow keeps every other part of
// Robolectric's LocationManager and accepts the listener, as the platform does for apps that target SDK 30.
package hoststub;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class ShadowLegacyLocationManager extends ShadowLocationManager {

    private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Only kept here; the platform sends these listeners GPS status events.
        if (!gpsStatusListeners.contains(listener)) {
            gpsStatusListeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }
}
