/*
 * Holds one saved ship as plain fields, each with a getter and setter, and has no logic. Most
 * voyage and size values are String, so nothing here parses or checks them; only the identifiers,
 * position, collection and timestamps are numeric. Unset fields keep Java defaults: null strings,
 * 0 for integer and long fields, and 0.0 for lat and lon.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.bean;

/**
 * A searched or favourite ship (collection 1), a row of the ship table; its sizes and motion are
 * kept as text.
 */
public class SearchShip {
    private int id;
    /**
     * int is enough for a nine-digit MMSI, since the largest is 999,999,999 and int reaches
     * 2,147,483,647.
     */
    private int mmsi;
    private String name;
    private String nation;
    private String callSign;
    private String imo;
    private String type;
    /**
     * Length, width, draught, speed, heading and rail are text, so a reader has to parse them and
     * handle text that is not a number.
     */
    private String length;
    private String width;
    private String draught;
    private String speed;
    private String status;
    private String dest;
    private String heading;
    private String rail;
    private String eta;
    /**
     * Text, unlike createTime and modifyTime, which hold long values.
     */
    private String time;
    private double lat;
    private double lon;
    private int collection;
    /**
     * long while id is int; the local row id and the server id are independent fields.
     */
    private long serverId;
    private long createTime;
    private long modifyTime;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDraught() {
        return draught;
    }

    public void setDraught(String draught) {
        this.draught = draught;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getRail() {
        return rail;
    }

    public void setRail(String rail) {
        this.rail = rail;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
