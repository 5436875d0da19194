/*
 * Ship record from search results that can be passed between Android components as a Parcelable.
 * writeToParcel writes twenty fields in a fixed order, and CREATOR reads them back in that same
 * order into a fresh instance. The two sequences must stay aligned field by field, because a
 * Parcel stores no names and one mismatch shifts every later value. getName is the only accessor
 * with logic: it substitutes the mmsi when the stored name is not plain Latin letters and spaces.
 */
package com.android.jietian.seaeasily.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索接口返回的船Bean
 */
public class SearchShip implements Parcelable {

    private int rateOfTurn;
    private int toStern;
    private String navigationStatus;
    private int mmsi;
    private double courseOverGround;
    private String destination;
    private int toPort;
    private double speedOverGround;
    private String imo;
    private double lon;
    private String type;
    private String positionFixingDevice;
    private String eta;
    private double drought;
    private int toStarboard;
    private String callsign;
    private String name;
    private int toBow;
    /**
     * id is a long, so it is written with writeLong and read with readLong, unlike the int fields
     * around it.
     */
    private long id;
    private double lat;
    /** Time of the last position report, as text; not written to the parcel. */
    private String updateDate;

    public int getRateOfTurn() {
        return rateOfTurn;
    }

    public void setRateOfTurn(int rateOfTurn) {
        this.rateOfTurn = rateOfTurn;
    }

    public int getToStern() {
        return toStern;
    }

    public void setToStern(int toStern) {
        this.toStern = toStern;
    }

    public String getNavigationStatus() {
        return navigationStatus;
    }

    public void setNavigationStatus(String navigationStatus) {
        this.navigationStatus = navigationStatus;
    }

    public int getMmsi() {
        return mmsi;
    }

    public void setMmsi(int mmsi) {
        this.mmsi = mmsi;
    }

    public double getCourseOverGround() {
        return courseOverGround;
    }

    public void setCourseOverGround(double courseOverGround) {
        this.courseOverGround = courseOverGround;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getToPort() {
        return toPort;
    }

    public void setToPort(int toPort) {
        this.toPort = toPort;
    }

    public double getSpeedOverGround() {
        return speedOverGround;
    }

    public void setSpeedOverGround(double speedOverGround) {
        this.speedOverGround = speedOverGround;
    }

    public String getImo() {
        return imo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPositionFixingDevice() {
        return positionFixingDevice;
    }

    public void setPositionFixingDevice(String positionFixingDevice) {
        this.positionFixingDevice = positionFixingDevice;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public double getDrought() {
        return drought;
    }

    public void setDrought(double drought) {
        this.drought = drought;
    }

    public int getToStarboard() {
        return toStarboard;
    }

    public void setToStarboard(int toStarboard) {
        this.toStarboard = toStarboard;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getName() {
        // Returns the stored name only if it is non-null and consists solely of ASCII letters and
        // spaces; otherwise it returns the mmsi as decimal text. With mmsi 412345678, the name
        // "SEA STAR" comes back unchanged. "SEA STAR 2" (because of the digit), a name in
        // non-Latin script, an empty string and null all return "412345678". The pattern is
        // compiled and matched again on every call.
        return (name == null || !name.matches("^[A-Za-z ]+$")) ? "" + mmsi : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getToBow() {
        return toBow;
    }

    public void setToBow(int toBow) {
        this.toBow = toBow;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, so changing, adding or removing a write needs the same
        // change at the same position in createFromParcel. updateDate is left out. The raw name
        // field is written rather than getName, so the mmsi substitution is applied again when the
        // copy is read.
        dest.writeInt(this.rateOfTurn);
        dest.writeInt(this.toStern);
        dest.writeString(this.navigationStatus);
        dest.writeInt(this.mmsi);
        dest.writeDouble(this.courseOverGround);
        dest.writeString(this.destination);
        dest.writeInt(this.toPort);
        dest.writeDouble(this.speedOverGround);
        dest.writeString(this.imo);
        dest.writeDouble(this.lon);
        dest.writeString(this.type);
        dest.writeString(this.positionFixingDevice);
        dest.writeString(this.eta);
        dest.writeDouble(this.drought);
        dest.writeInt(this.toStarboard);
        dest.writeString(this.callsign);
        dest.writeString(this.name);
        dest.writeInt(this.toBow);
        dest.writeLong(this.id);
        dest.writeDouble(this.lat);
    }

    /**
     * The no-argument constructor is what createFromParcel uses to build the instance before
     * filling in its fields.
     */
    public SearchShip() {
    }

    public static final Creator<SearchShip> CREATOR = new Creator<SearchShip>() {
        @Override
        public SearchShip createFromParcel(Parcel source) {
            // Reads follow writeToParcel one for one with matching types (readInt for writeInt,
            // readLong for id, and so on); updateDate is not restored and stays null on the copy.
            SearchShip ship = new SearchShip();
            ship.rateOfTurn = source.readInt();
            ship.toStern = source.readInt();
            ship.navigationStatus = source.readString();
            ship.mmsi = source.readInt();
            ship.courseOverGround = source.readDouble();
            ship.destination = source.readString();
            ship.toPort = source.readInt();
            ship.speedOverGround = source.readDouble();
            ship.imo = source.readString();
            ship.lon = source.readDouble();
            ship.type = source.readString();
            ship.positionFixingDevice = source.readString();
            ship.eta = source.readString();
            ship.drought = source.readDouble();
            ship.toStarboard = source.readInt();
            ship.callsign = source.readString();
            ship.name = source.readString();
            ship.toBow = source.readInt();
            ship.id = source.readLong();
            ship.lat = source.readDouble();
            return ship;
        }

        @Override
        public SearchShip[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // unmarshalling arrays.
            return new SearchShip[size];
        }
    };
}
