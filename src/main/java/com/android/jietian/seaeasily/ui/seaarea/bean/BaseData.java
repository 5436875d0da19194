/*
 * Carries two lists of the same item shape, one under fishings and one under seaareas. Each item
 * gives an id, code, type, name, an int manual value, a label position and two lists of PointItme
 * coordinates. Every class is a bare holder: setters keep the given references, nothing is
 * validated, and a list left unset reads back as null. Latitude and longitude stay strings
 * throughout, so callers must parse them before any arithmetic and decide how to treat blank or
 * malformed values.
 */
package com.android.jietian.seaeasily.ui.seaarea.bean;

import java.util.List;

public class BaseData {

    private List<BaseDataItem> fishings;
    private List<BaseDataItem> seaareas;

    public List<BaseDataItem> getFishings() {
        return fishings;
    }

    public void setFishings(List<BaseDataItem> fishings) {
        this.fishings = fishings;
    }

    public void setSeaareas(List<BaseDataItem> seaareas) {
        this.seaareas = seaareas;
    }

    public List<BaseDataItem> getSeaareas() {
        return seaareas;
    }

    public static class BaseDataItem {

        private int id;
        private String code;
        private String type;
        private String name;

        private int manual;

        /**
         * The name position is held twice, as the separate name_lon and name_lat strings and as
         * the nameLocation point; nothing here keeps them in step, so a writer that changes one
         * must update the other itself.
         */
        private String name_lon;
        private String name_lat;
        private PointItme nameLocation;

        private List<PointItme> areas;
        private List<PointItme> layers;

        public int getManual() {
            return manual;
        }

        public void setManual(int manual) {
            this.manual = manual;
        }

        public String getName_lon() {
            return name_lon;
        }

        public void setName_lon(String name_lon) {
            this.name_lon = name_lon;
        }

        public String getName_lat() {
            return name_lat;
        }

        public void setName_lat(String name_lat) {
            this.name_lat = name_lat;
        }

        public PointItme getNameLocation() {
            return nameLocation;
        }

        public void setNameLocation(PointItme nameLocation) {
            this.nameLocation = nameLocation;
        }

        public List<PointItme> getAreas() {
            return areas;
        }

        public void setAreas(List<PointItme> areas) {
            this.areas = areas;
        }

        public List<PointItme> getLayers() {
            return layers;
        }

        public void setLayers(List<PointItme> layers) {
            this.layers = layers;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Pairs one latitude with one longitude, both as unparsed strings, and is the element type
         * of areas and layers as well as the type of nameLocation.
         */
        public static class PointItme {

            private String lat;
            private String lon;

            public void setLon(String lon) {
                this.lon = lon;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public String getLat() {
                return lat;
            }
        }
    }
}
