/*
 * Represents one ship entry in a fleet. It holds text and numeric identity fields, display and
 * delay state, a selection flag, an optional nested JFleetAisShip and a list of JFleetShipGroup
 * entries. As a Parcelable, writeToParcel writes the scalar fields, then the group list as a
 * Parcelable array, then the nested ship, and CREATOR reads them back in that order. The group
 * list and the nested ship may each be null on either side of the round trip.
 */
package com.android.jietian.seaeasily.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JFleetShip implements Parcelable {
    private String cnName;
    private int mmsi;
    private String phone;
    private int fleetGroupId;

    private String callsign;
    private String name;
    private String remark;
    private String captain;

    private int id;
    private int sort;
    private int memberId;
    /**
     * Starts at 0 for new instances; a parceled copy takes whatever value was written.
     */
    private int displayShipType = 0;
    /**
     * Starts at 1 for new instances; the meaning of its values is not defined here.
     */
    private int delayState = 1;
    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR always starts with this initializer,
     * false.
     */
    private boolean isChecked = false;
    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    private JFleetAisShip aisShip;
    private List<JFleetShipGroup> fleetGroupNames;

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public int getMmsi() {
        return mmsi;
    }

    public void setMmsi(int mmsi) {
        this.mmsi = mmsi;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getFleetGroupId() {
        return fleetGroupId;
    }

    public void setFleetGroupId(int fleetGroupId) {
        this.fleetGroupId = fleetGroupId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public JFleetAisShip getAisShip() {
        return aisShip;
    }

    public void setAisShip(JFleetAisShip aisShip) {
        this.aisShip = aisShip;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<JFleetShipGroup> getFleetGroupNames() {
        return fleetGroupNames;
    }

    public void setFleetGroupNames(List<JFleetShipGroup> fleetGroupNames) {
        this.fleetGroupNames = fleetGroupNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 6 strings and 7 ints, then the group array, then the nested ship. The CREATOR must
     * read them in this exact order with matching types, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cnName);
        dest.writeInt(mmsi);
        dest.writeString(phone);
        dest.writeInt(fleetGroupId);
        dest.writeString(callsign);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(captain);
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeInt(memberId);
        dest.writeInt(displayShipType);
        dest.writeInt(delayState);

        // Example: a list of 2 groups is copied into a 2-slot array and written. An empty list
        // takes the else branch just as null does, so after a round trip fleetGroupNames is null,
        // not empty.
        if (fleetGroupNames != null && fleetGroupNames.size() > 0) {
            // writeParcelableArray needs an array, so the list is copied element by element; a
            // null element stays in its slot.
            JFleetShipGroup[] groups = new JFleetShipGroup[fleetGroupNames.size()];
            for (int i = 0; i < fleetGroupNames.size(); i++) {
                JFleetShipGroup group = fleetGroupNames.get(i);
                groups[i] = group;
            }
            dest.writeParcelableArray(groups, flags);
        } else {
            // The reader always expects an array entry here
            dest.writeParcelableArray(null, flags);
        }

        // Writes the class name followed by the nested fields, so the reader needs a class loader
        // that can see JFleetAisShip.
        dest.writeParcelable(aisShip, flags);
    }

    public static final Creator<JFleetShip> CREATOR = new Creator<JFleetShip>() {
        @Override
        public JFleetShip createFromParcel(Parcel in) {
            JFleetShip fleetShip = new JFleetShip();
            fleetShip.cnName = in.readString();
            fleetShip.mmsi = in.readInt();
            fleetShip.phone = in.readString();
            fleetShip.fleetGroupId = in.readInt();
            fleetShip.callsign = in.readString();
            fleetShip.name = in.readString();
            fleetShip.remark = in.readString();
            fleetShip.captain = in.readString();
            fleetShip.id = in.readInt();
            fleetShip.sort = in.readInt();
            fleetShip.memberId = in.readInt();
            fleetShip.displayShipType = in.readInt();
            fleetShip.delayState = in.readInt();

            // Returns null when a null array was written; the loader lets the platform find
            // JFleetShipGroup's CREATOR for each element.
            Parcelable[] shipGroups = in.readParcelableArray(JFleetShipGroup.class.getClassLoader());
            if (shipGroups != null) {
                // The result is typed Parcelable[] and cannot be cast to JFleetShipGroup[], so
                // Arrays.copyOf builds a correctly typed array. It throws ArrayStoreException if
                // any element is another Parcelable type.
                JFleetShipGroup[] groups1 = Arrays.copyOf(shipGroups, shipGroups.length, JFleetShipGroup[].class);
                List<JFleetShipGroup> list = new ArrayList<>();
                for (JFleetShipGroup group : groups1) {
                    list.add(group);
                }
                // A fresh ArrayList, so callers can add to it; when shipGroups is null the field
                // stays null.
                fleetShip.fleetGroupNames = list;
            }
            // Read last because it was written last; a null aisShip reads back as null.
            fleetShip.aisShip = in.readParcelable(JFleetAisShip.class.getClassLoader());
            return fleetShip;
        }

        @Override
        public JFleetShip[] newArray(int size) {
            return new JFleetShip[size];
        }
    };
}
