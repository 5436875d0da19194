/*
 * Describes one offline voice file tied to a POI as a row of flat fields. It keeps the voice id,
 * name and file name, a version string, three long time stamps, the local path and size, the
 * related grid ids as one string, and the owner's phone. It has no behaviour beyond getters and
 * setters, so every field is null or 0 until set.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Offline voice file of one POI; poiRelativeIds lists the other grids that share it.
 */
public class OfflineVoice {
    private String poiVoiceId;
    private String name;
    /**
     * filename and voicePath are set separately, and nothing here derives one from the other.
     */
    private String filename;
    private String versionNum;
    private long updateTime;
    private long createTime;
    private long modifyTime;
    private String voicePath;
    /**
     * A long, so files beyond the int range fit; it is 0 until set.
     */
    private long voiceSize;
    /**
     * One string holds all related grid ids, and splitting it is left to the reader.
     */
    private String poiRelativeIds;
    /**
     * Ties the row to a user by phone number.
     */
    private String userPhone;

    public String getPoiVoiceId() {
        return poiVoiceId;
    }

    public void setPoiVoiceId(String poiVoiceId) {
        this.poiVoiceId = poiVoiceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(long voiceSize) {
        this.voiceSize = voiceSize;
    }

    public String getPoiRelativeIds() {
        return poiRelativeIds;
    }

    public void setPoiRelativeIds(String poiRelativeIds) {
        this.poiRelativeIds = poiRelativeIds;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
