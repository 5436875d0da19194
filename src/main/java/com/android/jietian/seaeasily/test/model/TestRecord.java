/*
 * Carries one test event for the test log: a lookup key, display texts, a numeric type, and start
 * and end times. TestDataCache creates instances and updates them in place, and TestDataAdapter
 * reads them to draw list rows.
 */
package com.android.jietian.seaeasily.test.model;

/**
 * 测试记录
 */
public class TestRecord {

    /**
     * TestDataCache builds this as a tag, '?' and the start time, and uses it as the index key.
     */
    private String key;
    private String name;
    private int type;
    private String operate;
    private String status;
    private String summary;
    private String detail;
    private String description;
    /**
     * TestDataAdapter formats this as a Date, so it is read as milliseconds since the epoch.
     */
    private long startTime;
    /**
     * TestDataCache stamps this with System.currentTimeMillis(). While it is still 0, the adapter
     * shows only the start time.
     */
    private long endTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 1：网络；2：数据库；3：语音；4：文件
     *
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 1：网络；2：数据库；3：语音；4：文件
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
