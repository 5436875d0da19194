/*
 * Describes one offline chart tile package as a row of flat fields. It keeps the map id and name,
 * a version string, three long time stamps, the local file path, the size as a long, and the
 * owning user's phone. Unlike OfflineArea it carries no voice ids.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Offline chart tile package of one map id, as kept in the offline tables.
 */
public class OfflineMap {
    private String mapId;
    private String name;
    /**
     * Text, not a number, so any ordering of versions must parse it first.
     */
    private String versionNum;
    private long updateTime;
    private long createTime;
    private long modifyTime;
    private String mapPath;
    /**
     * A long, so sizes above the int range of about 2 GB fit; it is 0 when never set.
     */
    private long mapSize;
    /**
     * Links the package to a user by phone number.
     */
    private String userPhone;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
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

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public long getMapSize() {
        return mapSize;
    }

    public void setMapSize(long mapSize) {
        this.mapSize = mapSize;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
