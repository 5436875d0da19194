// Stands in for the native e-navigation library behind com.example.peter.enav.EnavNdk. It is a
// Robolectric shadow, registered in src/test/resources/robolectric.properties. Route check and
// collision check are computed here (spherical distances, closest point of approach); the POI grid
// index, POI search and net-snag (outlier) detection need the vendor's data format, which is not
// known here, so they find nothing.
package nativestub;

import com.example.peter.enav.CMsg;
import com.example.peter.enav.EnavNdk;
import com.example.peter.enav.GridInfo;
import com.example.peter.enav.OutlierMsg;
import com.example.peter.enav.RouteCheckMessage;
import com.example.peter.enav.SearchInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(EnavNdk.class)
public class ShadowEnavNdk {

    private static final double EARTH_R = 6371008.8;

    private double warnDis, alarmDis, offlimitDis;
    private double[] routeLon = new double[0], routeLat = new double[0];

    // ---------------------------------------------------------------- route check

    @Implementation
    protected void CheckRouteInit(double warnDis, double alarmDis, double offlimitDis, double[] lon, double[] lat) {
        this.warnDis = warnDis;
        this.alarmDis = alarmDis;
        this.offlimitDis = offlimitDis;
        int n = lon == null || lat == null ? 0 : Math.min(lon.length, lat.length);
        routeLon = java.util.Arrays.copyOf(lon == null ? new double[0] : lon, n);
        routeLat = java.util.Arrays.copyOf(lat == null ? new double[0] : lat, n);
    }

    @Implementation
    protected void CleanRouteCheckData() {
        routeLon = new double[0];
        routeLat = new double[0];
    }

    /**
     * Distance of the position from the route polyline: state 1 on route, 2 past the warn distance,
     * 3 past the alarm distance, 4 before the route start and farther from it than the off-limit
     * distance. Null without a route.
     */
    @Implementation
    protected RouteCheckMessage CheckRoute(double lon, double lat) {
        int n = routeLon.length;
        if (n == 0) {
            return null;
        }
        double startDis = distance(lon, lat, routeLon[0], routeLat[0]);
        double startAngle = bearing(lon, lat, routeLon[0], routeLat[0]);

        double k = Math.cos(Math.toRadians(lat));
        double best = Double.MAX_VALUE, bestT = 0;
        int bestSeg = 0;
        for (int i = 0; i < Math.max(1, n - 1); i++) {
            int j = Math.min(i + 1, n - 1);
            double ax = (routeLon[i] - lon) * k, ay = routeLat[i] - lat;
            double bx = (routeLon[j] - lon) * k, by = routeLat[j] - lat;
            double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double pLon = routeLon[i] + t * (routeLon[j] - routeLon[i]);
            double pLat = routeLat[i] + t * (routeLat[j] - routeLat[i]);
            double d = distance(lon, lat, pLon, pLat);
            if (d < best) {
                best = d;
                bestSeg = i;
                bestT = t;
            }
        }

        double remain = 0;
        if (n > 1) {
            remain = (1 - bestT) * distance(routeLon[bestSeg], routeLat[bestSeg], routeLon[bestSeg + 1], routeLat[bestSeg + 1]);
            for (int i = bestSeg + 1; i < n - 1; i++) {
                remain += distance(routeLon[i], routeLat[i], routeLon[i + 1], routeLat[i + 1]);
            }
        }

        int state;
        if (bestSeg == 0 && bestT <= 0 && best > offlimitDis) {
            state = 4;
        } else if (best > alarmDis) {
            state = 3;
        } else if (best > warnDis) {
            state = 2;
        } else {
            state = 1;
        }
        return new RouteCheckMessage(state, best, remain, startDis, startAngle);
    }

    // ---------------------------------------------------------------- collision check

    /**
     * Closest point of approach of vessel 1 to vessel 2 (speeds in m/s, courses in degrees). DCPA
     * in metres, TCPA in seconds; shown as a risk only while the two are closing. checkBehind and
     * safeDis are not used here.
     */
    @Implementation
    protected CMsg collisionCheck(double lon1, double lat1, double v1, float cog1, double lon2, double lat2, double v2, float cog2,
                                  double cpaDis, boolean checkBehind, double safeDis) {
        double k = Math.cos(Math.toRadians(lat2));
        double rx = Math.toRadians(lon1 - lon2) * k * EARTH_R;
        double ry = Math.toRadians(lat1 - lat2) * EARTH_R;
        double wx = v1 * Math.sin(Math.toRadians(cog1)) - v2 * Math.sin(Math.toRadians(cog2));
        double wy = v1 * Math.cos(Math.toRadians(cog1)) - v2 * Math.cos(Math.toRadians(cog2));
        double w2 = wx * wx + wy * wy;
        double range = Math.sqrt(rx * rx + ry * ry);
        double tcpa = w2 < 1e-9 ? 0 : -(rx * wx + ry * wy) / w2;
        double dcpa = tcpa > 0 ? Math.hypot(rx + wx * tcpa, ry + wy * tcpa) : range;
        boolean display = tcpa > 0;
        double priority = display ? (cpaDis / Math.max(dcpa, 1.0)) / (1 + tcpa / 60.0) : 0;
        return new CMsg(dcpa, tcpa, priority, display);
    }

    // ---------------------------------------------------------------- POI index and search (no data format: nothing found)

    @Implementation
    protected void InstanceSpaceIndex() {
    }

    @Implementation
    protected void SpaceIndexDispose() {
    }

    @Implementation
    protected boolean CreateSpaceIndex(String filePath) {
        return false;
    }

    @Implementation
    protected String FindGridId(double lon, double lat, GridInfo[] grids) {
        return "";
    }

    @Implementation
    protected ArrayList<SearchInfo> SearchMessage(boolean isFirstSearch, double lon, double lat, double heading, float sog, double angle, double range) {
        return new ArrayList<>();
    }

    @Implementation
    protected ArrayList<SearchInfo> SearchByCircle(double lon, double lat, double radius) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<OutlierMsg> OutlierDetect(double lon, double lat, double speed, double heading, int duration) {
        return new ArrayList<>();
    }

    // ---------------------------------------------------------------- helpers

    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_R * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
