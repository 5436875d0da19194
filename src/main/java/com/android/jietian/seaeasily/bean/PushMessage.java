/*
 * Carries one pushed notice as a Parcelable: a title, content, type, position and alarm flag that
 * can be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. CREATOR is what Android uses to rebuild single instances
 * and arrays.
 */
package com.android.jietian.seaeasily.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed notice; alarm notices carry the position they are about.
 */
public class PushMessage implements Parcelable {
    private String title;
    private String content;
    private String type;
    private double lat;
    private double lon;
    private boolean alarm;

    public PushMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one place shifts every later read.
     */
    protected PushMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        // The flag travels as a byte written as 1 or 0, and any non-zero byte reads back as true.
        alarm = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeByte((byte) (alarm ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
