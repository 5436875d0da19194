/*
 * Holds the server's answer about one favourite ship: a found flag plus an Info object. Info gives
 * the ship's MMSI, name, call sign, type, destination, nation field, position, draught and width
 * values, speed over ground and an update date kept as text. It has only getters and setters.
 */
package com.android.jietian.seaeasily.http.request.vo;

/**
 * Detail of one stored favourite ship; getShip tells whether the ship was found.
 */
public class ShipDetail {
    /**
     * Because the field is named getShip, its getter is isGetShip and its setter setGetShip. It
     * starts false.
     */
    private boolean getShip;
    /**
     * Info is null until it is set, so callers that read fields from it need both the flag and a
     * null check.
     */
    private Info info;

    public boolean isGetShip() {
        return getShip;
    }

    public void setGetShip(boolean getShip) {
        this.getShip = getShip;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * An int holds nine-digit MMSI numbers, since 999999999 is below Integer.MAX_VALUE.
         */
        private int mmsi;
        private String name;
        private String callsign;
        private String type;
        private String destination;
        /**
         * Renaming this field also changes the names of its getter and setter, and of any mapping
         * that matches by field name.
         */
        private String nantion;
        private double lat;
        private double lon;
        /**
         * Held as a double, like width; this class fixes no unit for either value.
         */
        private double drought;
        private double width;
        private double speedOverGround;
        /**
         * The update date is kept as text and is not parsed here.
         */
        private String updateDate;

        public int getMmsi() {
            return mmsi;
        }

        public void setMmsi(int mmsi) {
            this.mmsi = mmsi;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCallsign() {
            return callsign;
        }

        public void setCallsign(String callsign) {
            this.callsign = callsign;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getNantion() {
            return nantion;
        }

        public void setNantion(String nantion) {
            this.nantion = nantion;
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

        public double getDrought() {
            return drought;
        }

        public void setDrought(double drought) {
            this.drought = drought;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public double getSpeedOverGround() {
            return speedOverGround;
        }

        public void setSpeedOverGround(double speedOverGround) {
            this.speedOverGround = speedOverGround;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }
}
