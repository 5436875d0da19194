/*
 * Holds two lists of the same ship record, one per source, read and written through plain
 * accessors. Either list stays null until set. ShipPointsBean keeps identity, position, motion,
 * size and display values as plain fields with no checks or conversion, so any range or unit rule
 * belongs to the code that fills and reads a record.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * Ships around a position as the AIS service returns them: the AIS targets and the app users'
 * own ships.
 */
public class AisShipMsg {
    /**
     * Both lists share one record type, so ship-drawing code can treat entries from either list
     * alike. Only the list a record came from tells its source.
     */
    private List<ShipPointsBean> shipPoints;
    private List<ShipPointsBean> appShipPoints;

    public List<ShipPointsBean> getShipPoints() {
        return shipPoints;
    }

    public void setShipPoints(List<ShipPointsBean> shipPoints) {
        this.shipPoints = shipPoints;
    }

    public List<ShipPointsBean> getAppShipPoints() {
        return appShipPoints;
    }

    public void setAppShipPoints(List<ShipPointsBean> appShipPoints) {
        this.appShipPoints = appShipPoints;
    }

    /**
     * One ship: identity, position, motion, size (toBow/toStern/toPort/toStarboard in metres from the
     * antenna) and the display state the server works out for it.
     */
    public static class ShipPointsBean {
        /**
         * Kept as an int, which holds values up to 2147483647, so any nine-digit number fits. A
         * new record holds 0 until set.
         */
        private int mmsi;
        private String name;
        private String cnName;
        private String callSign;
        private String imo;
        private String type;
        /**
         * lat and lon are two doubles. position below is a separate string that nothing here
         * derives from them, so the two can disagree when only one is set.
         */
        private double lat;
        private double lon;
        /**
         * Course and speed are doubles while heading is an int, so heading carries whole units
         * only.
         */
        private double courseOverGround;
        private double speedOverGround;
        private int heading;
        /**
         * length and width are stored apart from the four offset ints below. Nothing checks that
         * length equals toBow plus toStern or that width equals toPort plus toStarboard. For
         * example, toBow 30 and toStern 10 sum to 40 while length may hold another value.
         */
        private double length;
        private double width;
        private double drought;
        private String destination;
        private String eta;
        private String nantion;
        /**
         * Kept as a raw int code, and no mapping to text is made in this class.
         */
        private int navigationState;
        private int toBow;
        private int toStern;
        private int toPort;
        private int toStarboard;
        /**
         * updateDate is text and updateTime is a long. They are set separately, so nothing keeps
         * them in step.
         */
        private String updateDate;
        private long updateTime;
        /**
         * distance is text, not a number, so it needs parsing before numeric sorting or
         * comparison. A plain string compare puts "10" before "9".
         */
        private String distance;
        /**
         * These display values are stored exactly as set. The client shows what it is given and
         * computes nothing here.
         */
        private int displayShipType;
        private int delayState;
        private double railing;
        private String position;
        /**
         * A boolean field, so a record that never had it set reads as false.
         */
        private boolean fish;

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

        public String getCnName() {
            return cnName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public String getCallSign() {
            return callSign;
        }

        public void setCallSign(String callSign) {
            this.callSign = callSign;
        }

        public String getImo() {
            return imo;
        }

        public void setImo(String imo) {
            this.imo = imo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public double getCourseOverGround() {
            return courseOverGround;
        }

        public void setCourseOverGround(double courseOverGround) {
            this.courseOverGround = courseOverGround;
        }

        public double getSpeedOverGround() {
            return speedOverGround;
        }

        public void setSpeedOverGround(double speedOverGround) {
            this.speedOverGround = speedOverGround;
        }

        public int getHeading() {
            return heading;
        }

        public void setHeading(int heading) {
            this.heading = heading;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public double getDrought() {
            return drought;
        }

        public void setDrought(double drought) {
            this.drought = drought;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getEta() {
            return eta;
        }

        public void setEta(String eta) {
            this.eta = eta;
        }

        public String getNantion() {
            return nantion;
        }

        public void setNantion(String nantion) {
            this.nantion = nantion;
        }

        public int getNavigationState() {
            return navigationState;
        }

        public void setNavigationState(int navigationState) {
            this.navigationState = navigationState;
        }

        public int getToBow() {
            return toBow;
        }

        public void setToBow(int toBow) {
            this.toBow = toBow;
        }

        public int getToStern() {
            return toStern;
        }

        public void setToStern(int toStern) {
            this.toStern = toStern;
        }

        public int getToPort() {
            return toPort;
        }

        public void setToPort(int toPort) {
            this.toPort = toPort;
        }

        public int getToStarboard() {
            return toStarboard;
        }

        public void setToStarboard(int toStarboard) {
            this.toStarboard = toStarboard;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getDisplayShipType() {
            return displayShipType;
        }

        public void setDisplayShipType(int displayShipType) {
            this.displayShipType = displayShipType;
        }

        public int getDelayState() {
            return delayState;
        }

        public void setDelayState(int delayState) {
            this.delayState = delayState;
        }

        public double getRailing() {
            return railing;
        }

        public void setRailing(double railing) {
            this.railing = railing;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Named isFish, the usual accessor form for a boolean property called fish.
         */
        public boolean isFish() {
            return fish;
        }

        public void setFish(boolean fish) {
            this.fish = fish;
        }
    }
}
