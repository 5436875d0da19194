// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): a plain map surface that keeps its model state.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private BitmapDescriptor icon;
    private LatLng position;
    private boolean visible = true;
    private float zIndex;
    private final float anchorU;
    private final float anchorV;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.icon = options.icon;
        this.position = options.position;
        this.zIndex = options.zIndex;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public java.util.ArrayList<BitmapDescriptor> getIcons() {
        java.util.ArrayList<BitmapDescriptor> icons = new java.util.ArrayList<>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The z-index is only stored. AMap.tap picks the most recently added marker under the tap
     * whatever its z-index, while AMap stacks markers by z-index.
     */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
        icon = null;
    }
}
