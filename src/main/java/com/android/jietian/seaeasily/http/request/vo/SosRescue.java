package com.android.jietian.seaeasily.http.request.vo;

/**
 * An SOS case: who called (memberId), where, its code and type (2 a rescue the member answers),
 * and how many ships were told of it.
 */
public class SosRescue {
    private String sosCode;
    private int memberId;
    /**
     * Only type 2, a rescue the member answers, has a meaning given here.
     */
    private int type;
    private double lat;
    private double lon;
    /**
     * The number of ships told of the case. A missing field also reads as 0.
     */
    private int respondCount;

    public String getSosCode() {
        return sosCode;
    }

    public void setSosCode(String sosCode) {
        this.sosCode = sosCode;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public int getRespondCount() {
        return respondCount;
    }

    public void setRespondCount(int respondCount) {
        this.respondCount = respondCount;
    }
}
