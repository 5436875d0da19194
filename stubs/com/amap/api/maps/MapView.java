// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): a plain map surface that keeps its model state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** The plain map surface: no tiles are fetched, so the map shows an even sea colour. */
    private static final int SURFACE_COLOR = 0xFFD6E6F2;
    private AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(SURFACE_COLOR);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(SURFACE_COLOR);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(SURFACE_COLOR);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** A tap (down then up) on the surface goes to the map as a marker or map click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift counts as a tap, even after a drag; gestures never pan or zoom the map.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            getMap().tap(event.getX(), event.getY());
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
