/*
 * Holds the three lists of the wind contour layer, each null until set. Icons are placed by
 * latitude and longitude, while each area is a colour plus a list of Point vertices given as x and
 * y. The nested classes are static, so each can be built on its own.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The wind contour layer: areas (polygons with a colour), icons and the colour legend.
 */
public class WindContourIcon {
    private List<WindiconBean> windicon;
    private List<WindareaBean> windarea;
    private List<ColorMark> colormark;

    public List<WindiconBean> getWindicon() {
        return windicon;
    }

    public void setWindicon(List<WindiconBean> windicon) {
        this.windicon = windicon;
    }

    public List<WindareaBean> getWindarea() {
        return windarea;
    }

    public void setWindarea(List<WindareaBean> windarea) {
        this.windarea = windarea;
    }

    public List<ColorMark> getColormark() {
        return colormark;
    }

    public void setColormark(List<ColorMark> colormark) {
        this.colormark = colormark;
    }

    public static class WindiconBean {
        private String icon;
        private double lat;
        private double lon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    public static class WindareaBean {
        /**
         * Kept as text, so a painter has to parse it into a colour before use.
         */
        private String color;
        /**
         * The vertices of the area in order; a polygon needs at least three of them to enclose any
         * area.
         */
        private List<Point> pointArr;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public List<Point> getPointArr() {
            return pointArr;
        }

        public void setPointArr(List<Point> pointArr) {
            this.pointArr = pointArr;
        }
    }

    public static class ColorMark {
    }

    /**
     * Public fields with no accessors, read and written directly as p.x and p.y; both default to
     * 0.0.
     */
    public static class Point {
        public double x;
        public double y;
    }
}
