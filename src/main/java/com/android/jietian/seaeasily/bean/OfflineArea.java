/*
 * Describes one grid area of offline POI data as a row of flat fields. It keeps the id and name, a
 * version string, three long time stamps, the voice ids as one string, the local file path and
 * size, and the owning user's phone. It has no behaviour beyond getters and setters.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Offline POI data of one grid area: its voice ids, local file and size, as kept in the offline
 * tables.
 */
public class OfflineArea {
    private String areaId;
    private String name;
    /**
     * Kept as a string, so compared as text "10" sorts before "9"; any version ordering must parse
     * it first.
     */
    private String versionNum;
    private long updateTime;
    private long createTime;
    private long modifyTime;
    /**
     * All voice ids sit in one string, and splitting it into single ids is left to the reader.
     */
    private String poiVoiceIds;
    private String poiPath;
    private long poiSize;
    /**
     * Ties the row to a user by phone number.
     */
    private String userPhone;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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

    public String getPoiVoiceIds() {
        return poiVoiceIds;
    }

    public void setPoiVoiceIds(String poiVoiceIds) {
        this.poiVoiceIds = poiVoiceIds;
    }

    public String getPoiPath() {
        return poiPath;
    }

    public void setPoiPath(String poiPath) {
        this.poiPath = poiPath;
    }

    public long getPoiSize() {
        return poiSize;
    }

    public void setPoiSize(long poiSize) {
        this.poiSize = poiSize;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
