/*
 * Describes the base geography as two lists, fishing zones and sea areas, both built from the same
 * BaseDataItem type. Each item has an id, code, type and name, a name position given both as
 * lon/lat strings and as a PointItme, and two point lists, areas and layers. There is no logic;
 * everything is filled through setters and read back through getters.
 */
package com.android.jietian.seaeasily.fishing;

import java.util.List;

public class BaseData {

    /**
     * Fishing items and sea-area items share one type; only the list that holds an item tells them
     * apart in this class.
     */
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

    /**
     * Field declarations are mixed in with the accessors (manual, name_lat, areas and layers come
     * after their getters); declaration order has no effect on how Java treats them.
     */
    public static class BaseDataItem {
        private int id;
        private String code;
        private String type;
        private String name;
        /**
         * name_lon and name_lat hold the label position as strings, alongside nameLocation, which
         * can hold the same kind of point as a PointItme; the class copies nothing between them.
         */
        private String name_lon;

        public int getManual() {
            return manual;
        }

        public void setManual(int manual) {
            this.manual = manual;
        }

        /**
         * Stored as a plain int with no range check; nothing in this class gives its values a
         * meaning.
         */
        private int manual;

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

        private String name_lat;
        private PointItme nameLocation;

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

        /**
         * A list of coordinate points; the class enforces no minimum count and no closing point.
         */
        private List<PointItme> areas;

        public List<PointItme> getLayers() {
            return layers;
        }

        public void setLayers(List<PointItme> layers) {
            this.layers = layers;
        }

        private List<PointItme> layers;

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
         * One coordinate pair with lon and lat kept as unparsed strings, so checking their format
         * is left to whoever reads them.
         */
        public static class PointItme {
            private String lon;
            private String lat;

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
