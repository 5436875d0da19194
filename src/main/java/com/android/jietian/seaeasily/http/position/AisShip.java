/*
 * Holds one AIS ship record as plain mutable fields and can pass it between Android components as
 * a Parcelable. Fields are filled through setters, or directly by the CREATOR when a ship is
 * rebuilt from a Parcel. writeToParcel and readShip must touch the same fields in the same order
 * with matching types, because a Parcel keeps no field names. getDisplayName and toString derive
 * text for display and logging from the stored fields.
 */
package com.android.jietian.seaeasily.http.position;

import android.os.Parcel;
import android.os.Parcelable;

public class AisShip implements Parcelable {

    private String deviceId; // 船舶id
    private String chineseName; // 中文名称
    private boolean enabled; // 是否启用
    private int shipType; // 船舶类型
    private String updateTime; // 更新日期
    private String voyage; // 航海命令
    private int rateFlag; // 费率标识
    private int width; // 宽度
    private int length; // 长度
    private int bowLength;// 艏长
    private int sternLength; // 艉长
    private int portLength; // 左弦长
    private double draft; // 吃水（米）
    private String shortName;// 简短名称
    private String englishName; // 英文名称
    private String imo; // imo码
    private double course = 0;// 航向
    private double speed = 0; // 船舶航速
    private double longitude; // 经度
    private double latitude; // 纬度
    private int mmsi; // 国际海事通信代码
    private int accuracy; // 精度
    private int navigationStatus; // 航行状态
    private String callSign; // 国际呼号
    private String cargoType; // 货物类型
    private String destination; // 目的地
    /**
     * The three fields defaulting to -1 keep that value until a setter or a Parcel read replaces
     * it, so a freshly built ship reports -1 for them rather than 0.
     */
    private float trueHeading = -1; // 船头朝向
    private int heading = -1; // 船头朝向
    private long timestamp; // 时间戳
    private float speedOverGround = -1;

    /**
     * readShip relies on this no-argument constructor, so every field begins at its declared
     * default before the Parcel values are copied in.
     */
    public AisShip() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getShipType() {
        return shipType;
    }

    public void setShipType(int shipType) {
        this.shipType = shipType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVoyage() {
        return voyage;
    }

    public void setVoyage(String voyage) {
        this.voyage = voyage;
    }

    public int getRateFlag() {
        return rateFlag;
    }

    public void setRateFlag(int rateFlag) {
        this.rateFlag = rateFlag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getBowLength() {
        return bowLength;
    }

    public void setBowLength(int bowLength) {
        this.bowLength = bowLength;
    }

    public int getSternLength() {
        return sternLength;
    }

    public void setSternLength(int sternLength) {
        this.sternLength = sternLength;
    }

    public int getPortLength() {
        return portLength;
    }

    public void setPortLength(int portLength) {
        this.portLength = portLength;
    }

    public double getDraft() {
        return draft;
    }

    public void setDraft(double draft) {
        this.draft = draft;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Chooses the English name only when it is non-null and consists solely of ASCII letters and
     * spaces, with at least one character; otherwise it falls back to the MMSI as decimal text.
     */
    public String getDisplayName() {
        String displayStr = "";
        // The regex is anchored at both ends, so one stray character rejects the whole name: "SEA
        // STAR" is returned as is, while "SEA-1" fails and a ship with mmsi 412345678 shows
        // "412345678".
        if (englishName != null && englishName.matches("^[A-Za-z ]+$")) {
            displayStr = englishName;
        } else {
            // Concatenating with an empty string turns the int into its decimal text; an unset
            // mmsi gives "0".
            displayStr = mmsi + "";
        }
        return displayStr;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getImo() {
        return imo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getMmsi() {
        return mmsi;
    }

    public void setMmsi(int mmsi) {
        this.mmsi = mmsi;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getNavigationStatus() {
        return navigationStatus;
    }

    public void setNavigationStatus(int navigationStatus) {
        this.navigationStatus = navigationStatus;
    }

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getSpeedOverGround() {
        return speedOverGround;
    }

    public void setSpeedOverGround(float speedOverGround) {
        this.speedOverGround = speedOverGround;
    }

    public float getTrueHeading() {
        return trueHeading;
    }

    public void setTrueHeading(float trueHeading) {
        this.trueHeading = trueHeading;
    }

    @Override
    public String toString() {
        // Builds one log line of labelled sections separated by three spaces, with values inside a
        // section joined by commas; a null String field shows up as the text "null" because
        // StringBuilder appends it that way.
        StringBuilder sb = new StringBuilder();
        sb.append("船信息:").append("经纬度:")
                .append(latitude).append(",").append(longitude);
        sb.append("   ").append("名称:").append(englishName).append(",")
                .append(chineseName).append(",")
                .append(shortName).append(",")
                .append(mmsi);
        // The size section prints draft, width, length, port, stern and bow in that order, which
        // differs from the field declaration order, so a reader must count commas to match values.
        sb.append("   ").append("船尺寸:")
                .append(draft).append(",")
                .append(width).append(",")
                .append(length).append(",")
                .append(portLength).append(",")
                .append(sternLength).append(",")
                .append(bowLength);

        sb.append("   ").append("呼叫信息:")
                .append(callSign).append(",")
                .append(cargoType);
        sb.append("   ").append("航行信息:")
                .append(navigationStatus).append(",")
                .append(speed).append(",")
                .append(course).append(",")
                .append(voyage);
        sb.append("   ").append("更新時間:")
                .append(updateTime);
        return sb.toString();
    }

    // ********************
    // Parcelable
    // ********************
    @Override
    public int describeContents() {
        // Returning 0 says the parcelled data carries no file descriptors; all fields are strings
        // and primitives.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields in a fixed sequence that readShip mirrors one for one; adding,
        // removing or reordering a write here without the same change there shifts every later
        // read onto the wrong bytes.
        out.writeString(deviceId);
        out.writeString(chineseName);
        // A Parcel write of a boolean is done here as an int, 1 for true and 0 for false; readShip
        // turns it back.
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(shipType);
        out.writeString(updateTime);
        out.writeString(voyage);
        out.writeInt(rateFlag);
        out.writeInt(width);
        out.writeInt(length);
        out.writeInt(bowLength);
        out.writeInt(sternLength);
        out.writeInt(portLength);
        out.writeDouble(draft);
        out.writeString(shortName);
        out.writeString(englishName);
        out.writeString(imo);
        out.writeDouble(course);
        out.writeDouble(speed);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeInt(mmsi);
        out.writeInt(accuracy);
        out.writeInt(navigationStatus);
        out.writeString(callSign);
        out.writeString(cargoType);
        out.writeString(destination);
        // heading is written after destination, and the two floats come last, so the Parcel order
        // follows these calls rather than the field declarations.
        out.writeInt(heading);
        out.writeLong(timestamp);
        out.writeFloat(speedOverGround);
        out.writeFloat(trueHeading);
    }

    /**
     * Android finds the rebuilder through this public static field, which must be named CREATOR,
     * when it unparcels an AisShip.
     */
    public static final Parcelable.Creator<AisShip> CREATOR = new Parcelable.Creator<AisShip>() {
        public AisShip createFromParcel(Parcel in) {
            // Delegates to readShip so the field-by-field read lives in one place.
            return readShip(in);
        }

        public AisShip[] newArray(int size) {
            // Returns an array of nulls of the requested length; the framework fills it with
            // createFromParcel results.
            return newShipArray(size);
        }

        public AisShip[] newShipArray(int size) {
            return new AisShip[size];
        }

        // Assigns fields directly instead of calling setters, which lets it also restore enabled
        // and heading, and reads in exactly the sequence writeToParcel used.
        public AisShip readShip(Parcel in) {
            AisShip ship = new AisShip();
            ship.deviceId = in.readString();
            ship.chineseName = in.readString();
            // Only the value 1 becomes true; 0 or any other int read here becomes false.
            ship.enabled = in.readInt() == 1 ? true : false;
            ship.shipType = in.readInt();
            ship.updateTime = in.readString();
            ship.voyage = in.readString();
            ship.rateFlag = in.readInt();
            ship.width = in.readInt();
            ship.length = in.readInt();
            ship.bowLength = in.readInt();
            ship.sternLength = in.readInt();
            ship.portLength = in.readInt();
            ship.draft = in.readDouble();
            ship.shortName = in.readString();
            ship.englishName = in.readString();
            ship.imo = in.readString();
            ship.course = in.readDouble();
            ship.speed = in.readDouble();
            ship.longitude = in.readDouble();
            ship.latitude = in.readDouble();
            ship.mmsi = in.readInt();
            ship.accuracy = in.readInt();
            ship.navigationStatus = in.readInt();
            ship.callSign = in.readString();
            ship.cargoType = in.readString();
            ship.destination = in.readString();
            // Must sit between destination and timestamp to match the write side; moving it would
            // make timestamp read the heading bytes plus part of the next value.
            ship.heading = in.readInt();
            ship.timestamp = in.readLong();
            ship.speedOverGround = in.readFloat();
            // trueHeading is read last because it is written last; after this read the Parcel
            // position is just past this ship's data.
            ship.trueHeading = in.readFloat();
            return ship;
        }
    };
}
