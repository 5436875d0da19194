/*
 * Stores one vessel report: identifiers, a timestamp, course, speed, coordinates, four int offset
 * fields and two double dimensions. Android can pass it between components as a Parcel.
 * writeToParcel flattens every field in one fixed order, and CREATOR.createFromParcel reads them
 * back in that same order into a fresh instance, so the two methods together define a single
 * format. JFleetShip nests one of these through writeParcelable, which reaches this writeToParcel
 * and this CREATOR.
 */
package com.android.jietian.seaeasily.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JFleetAisShip implements Parcelable {
    private int toStern;
    private long updateDate;
    /**
     * Kept as an int, so it is written with writeInt and read with readInt; changing its type
     * means changing both calls.
     */
    private int mmsi;
    private double courseOverGround;// 方向
    private int toPort;
    private double speedOverGround;// 船速
    private double lon;
    /**
     * A String, not an int code. It may be null, and Parcel writeString/readString carry a null
     * through unchanged.
     */
    private String type;
    private int toStarboard;
    private String callsign;
    private String name;
    private int toBow;
    private int id;
    private double lat;
    /**
     * Held as doubles, separate from the four int offset fields; nothing here derives one from the
     * other.
     */
    private double length;
    private double width;

    public int getToStern() {
        return toStern;
    }

    public void setToStern(int toStern) {
        this.toStern = toStern;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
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
        return name;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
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

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 16 fields in declaration order: 6 ints, 1 long, 6 doubles and 3 strings. A new
     * field needs a write here and a read at the same position in createFromParcel. A missing or
     * misplaced call shifts every later read; for example, reading lon with readInt would consume
     * the wrong bytes and corrupt type, callsign and the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(toStern);
        dest.writeLong(updateDate);
        dest.writeInt(mmsi);
        dest.writeDouble(courseOverGround);
        dest.writeInt(toPort);
        dest.writeDouble(speedOverGround);
        dest.writeDouble(lon);
        dest.writeString(type);
        dest.writeInt(toStarboard);
        dest.writeString(callsign);
        dest.writeString(name);
        dest.writeInt(toBow);
        dest.writeInt(id);
        dest.writeDouble(lat);
        dest.writeDouble(length);
        dest.writeDouble(width);
    }

    /**
     * Fills a default-constructed instance with type-matched reads (readInt for writeInt, and so
     * on), in exactly the order writeToParcel wrote them.
     */
    public static final Creator<JFleetAisShip> CREATOR = new Creator<JFleetAisShip>() {
        @Override
        public JFleetAisShip createFromParcel(Parcel in) {
            JFleetAisShip aisShip = new JFleetAisShip();
            aisShip.toStern = in.readInt();
            aisShip.updateDate = in.readLong();
            aisShip.mmsi = in.readInt();
            aisShip.courseOverGround = in.readDouble();
            aisShip.toPort = in.readInt();
            aisShip.speedOverGround = in.readDouble();
            aisShip.lon = in.readDouble();
            aisShip.type = in.readString();
            aisShip.toStarboard = in.readInt();
            aisShip.callsign = in.readString();
            aisShip.name = in.readString();
            aisShip.toBow = in.readInt();
            aisShip.id = in.readInt();
            aisShip.lat = in.readDouble();
            aisShip.length = in.readDouble();
            aisShip.width = in.readDouble();
            return aisShip;
        }

        // Lets the platform allocate a typed array of the given size, filled with nulls, when
        // arrays of this type are unparceled.
        @Override
        public JFleetAisShip[] newArray(int size) {
            return new JFleetAisShip[size];
        }
    };
}
