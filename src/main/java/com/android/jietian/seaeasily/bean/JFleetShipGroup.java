/*
 * Parcelable pair of group id and name, so groups can be passed in Intents or Bundles.
 * writeToParcel writes id then name, and the Parcel constructor reads them back in that same
 * order. A new field must be added at the same position in both, or later reads will shift.
 */
package com.android.jietian.seaeasily.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fleet group a fleet ship belongs to.
 */
public class JFleetShipGroup implements Parcelable {
    private int id;
    private String name;

    public JFleetShipGroup() {
    }

    protected JFleetShipGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<JFleetShipGroup> CREATOR = new Creator<JFleetShipGroup>() {
        @Override
        public JFleetShipGroup createFromParcel(Parcel in) {
            return new JFleetShipGroup(in);
        }

        @Override
        public JFleetShipGroup[] newArray(int size) {
            return new JFleetShipGroup[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
