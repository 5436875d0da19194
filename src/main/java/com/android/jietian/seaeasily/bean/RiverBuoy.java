/*
 * Flat holder for one record: audit fields (createDate, creator, updateTime, updator, valid), an
 * int id plus a String hbId, two double fields and a set of String fields named by abbreviations.
 * Only getters and setters, with no validation, so any String may be null and any number may be 0.
 */
package com.android.jietian.seaeasily.bean;

public class RiverBuoy {

    /**
     * createDate and updateTime are longs with no unit fixed here; both default to 0.
     */
    private long createDate;
    private String creator;
    private long updateTime;
    private String updator;
    /**
     * An int rather than a boolean, and the class defines no allowed values.
     */
    private int valid;
    /**
     * Two identifiers are kept: id as an int and hbId as a String. Nothing keeps them in step.
     */
    private int id;
    private String hbId;
    private String hbmc;
    /**
     * jdwz84jd and jdwz84wd are the only floating-point fields, and a value of 0.0 cannot be told
     * apart from one never set.
     */
    private double jdwz84jd;
    private double jdwz84wd;
    /**
     * bsys through hbxz are free String fields whose content nothing here restricts.
     */
    private String bsys;
    private String dbbz;
    private String dbxz;
    private String dbys;
    private String dzxx;
    private String zxaqjl;
    private String hdyyjl;
    private String hbtlpz;
    private String hbxz;
    /**
     * xpy and ypy are held as Strings, so any arithmetic on them needs parsing and must handle
     * null or non-numeric text.
     */
    private String xpy;
    private String ypy;


    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHbId() {
        return hbId;
    }

    public void setHbId(String hbId) {
        this.hbId = hbId;
    }

    public String getHbmc() {
        return hbmc;
    }

    public void setHbmc(String hbmc) {
        this.hbmc = hbmc;
    }

    public double getJdwz84jd() {
        return jdwz84jd;
    }

    public void setJdwz84jd(double jdwz84jd) {
        this.jdwz84jd = jdwz84jd;
    }

    public double getJdwz84wd() {
        return jdwz84wd;
    }

    public void setJdwz84wd(double jdwz84wd) {
        this.jdwz84wd = jdwz84wd;
    }

    public String getBsys() {
        return bsys;
    }

    public void setBsys(String bsys) {
        this.bsys = bsys;
    }

    public String getDbbz() {
        return dbbz;
    }

    public void setDbbz(String dbbz) {
        this.dbbz = dbbz;
    }

    public String getDbxz() {
        return dbxz;
    }

    public void setDbxz(String dbxz) {
        this.dbxz = dbxz;
    }

    public String getDbys() {
        return dbys;
    }

    public void setDbys(String dbys) {
        this.dbys = dbys;
    }

    public String getDzxx() {
        return dzxx;
    }

    public void setDzxx(String dzxx) {
        this.dzxx = dzxx;
    }

    public String getZxaqjl() {
        return zxaqjl;
    }

    public void setZxaqjl(String zxaqjl) {
        this.zxaqjl = zxaqjl;
    }

    public String getHdyyjl() {
        return hdyyjl;
    }

    public void setHdyyjl(String hdyyjl) {
        this.hdyyjl = hdyyjl;
    }

    public String getHbtlpz() {
        return hbtlpz;
    }

    public void setHbtlpz(String hbtlpz) {
        this.hbtlpz = hbtlpz;
    }

    public String getHbxz() {
        return hbxz;
    }

    public void setHbxz(String hbxz) {
        this.hbxz = hbxz;
    }

    public String getXpy() {
        return xpy;
    }

    public void setXpy(String xpy) {
        this.xpy = xpy;
    }

    public String getYpy() {
        return ypy;
    }

    public void setYpy(String ypy) {
        this.ypy = ypy;
    }
}
