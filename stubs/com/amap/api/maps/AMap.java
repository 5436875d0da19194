// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): a plain map surface that keeps its model state.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera as one CameraPosition and the markers, polygons and polylines only as lists.
 * Invalidating the view repaints just the MapView background, so this stub never draws an overlay,
 * unlike AMap, which renders tiles and overlays itself.
 */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private final Projection projection = new Projection(this);

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : update.bounds != null ? update.bounds.getCenter() : cameraPosition.target;
        // A bounds update is fitted edge to edge, because the padding given to newLatLngBounds
        // never reaches this class. Before layout, while the width or height is zero, the old zoom
        // is kept. AMap leaves that padding as a margin around the bounds.
        float zoom = update.zoom >= 0 ? update.zoom : update.bounds != null && viewWidth() > 0 && viewHeight() > 0 ? fitZoom(update.bounds) : cameraPosition.zoom;
        cameraPosition = new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the new camera at once and fires both listener calls before returning, unlike
        // AMap, whose animateCamera moves the map through an animation.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    /** The largest zoom at which the bounds fit the map surface. */
    private float fitZoom(LatLngBounds bounds) {
        double dx = Projection.mercatorX(bounds.northeast.longitude, 256) - Projection.mercatorX(bounds.southwest.longitude, 256);
        double dy = Projection.mercatorY(bounds.southwest.latitude, 256) - Projection.mercatorY(bounds.northeast.latitude, 256);
        double scale = Math.min(viewWidth() / Math.max(dx, 1e-9), viewHeight() / Math.max(dy, 1e-9));
        return (float) Math.max(3, Math.min(19, Math.log(scale) / Math.log(2)));
    }

    /** A tap on the map surface at view pixel (x, y): the top marker whose icon lies under it, else the map. */
    synchronized void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            android.graphics.Bitmap icon = marker.getIcons().isEmpty() ? null : marker.getIcons().get(0).getBitmap();
            int w = icon == null ? 1 : icon.getWidth();
            int h = icon == null ? 1 : icon.getHeight();
            android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getAnchorU() * w;
            float top = p.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    /** Metres per pixel at the camera's latitude and zoom (web mercator, 256 px tiles). */
    public float getScalePerPixel() {
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(cameraPosition.target.latitude)) / Math.pow(2, cameraPosition.zoom);
        return (float) metersPerPixel;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers shown on the map surface: those not hidden. */
    public synchronized List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }
}
