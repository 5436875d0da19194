/*
 * Plain data holder for one station record. It carries the usual audit fields (stamps, creator,
 * updator, valid, id) plus the swzid and swzmc strings, the jdwz84jd and jdwz84wd doubles, lc, and
 * sw with its long sj. It also holds two parallel groups of zrgc/zrdc values, each value with its
 * own long field. Every accessor only reads or writes its own field, so nothing is checked,
 * derived or converted here.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 水位站Bean
 */
public class RiverWaterStation {

    private long createDate;
    private String creator;
    private long updateDate;
    private String updator;
    private int valid;
    private int id;
    private String swzid;
    private String swzmc;
    /**
     * Both jdwz84 values are primitive doubles, so an unset pair reads as 0.0 and 0.0, which the
     * class cannot tell from a real pair.
     */
    private double jdwz84jd;
    private double jdwz84wd;
    private String lc;
    /**
     * sw, zrgc and zrdc are doubles here, while WaterStation declares fields of the same names as
     * float, so copying values from this class to that one narrows each of them to float
     * precision.
     */
    private double sw;
    /**
     * sj and the other long fields ending in sj are raw longs with no unit conversion; unset ones
     * read as 0.
     */
    private long sj;
    private double zrdc;
    private long zrgcsj;
    private double zrgc;

    /**
     * The fields ending in 1 form a second group parallel to zrdc, zrgc, zrgcsj and zrdcsj, with
     * their own accessor pairs; nothing in this class copies or compares values between the two
     * groups.
     */
    private double zrdc1;
    private long zrgcsj1;
    private double zrgc1;
    private long zrdcsj1;

    /**
     * zrdcsj is declared apart from its group but is an ordinary field like the others;
     * declaration order has no effect on the accessors.
     */
    private long zrdcsj;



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

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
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

    public String getSwzid() {
        return swzid;
    }

    public void setSwzid(String swzid) {
        this.swzid = swzid;
    }

    public String getSwzmc() {
        return swzmc;
    }

    public void setSwzmc(String swzmc) {
        this.swzmc = swzmc;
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

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public double getSw() {
        return sw;
    }

    public void setSw(double sw) {
        this.sw = sw;
    }

    public long getSj() {
        return sj;
    }

    public void setSj(long sj) {
        this.sj = sj;
    }

    public long getZrgcsj() {
        return zrgcsj;
    }

    public void setZrgcsj(long zrgcsj) {
        this.zrgcsj = zrgcsj;
    }

    public double getZrgc() {
        return zrgc;
    }

    public void setZrgc(double zrgc) {
        this.zrgc = zrgc;
    }

    public long getZrdcsj() {
        return zrdcsj;
    }

    public void setZrdcsj(long zrdcsj) {
        this.zrdcsj = zrdcsj;
    }

    public double getZrdc() {
        return zrdc;
    }

    public void setZrdc(double zrdc) {
        this.zrdc = zrdc;
    }



    public long getZrgcsj1() {
        return zrgcsj1;
    }

    public void setZrgcsj1(long zrgcsj1) {
        this.zrgcsj1 = zrgcsj1;
    }

    public double getZrgc1() {
        return zrgc1;
    }

    public void setZrgc1(double zrgc1) {
        this.zrgc1 = zrgc1;
    }

    public long getZrdcsj1() {
        return zrdcsj1;
    }

    public void setZrdcsj1(long zrdcsj1) {
        this.zrdcsj1 = zrdcsj1;
    }

    public double getZrdc1() {
        return zrdc1;
    }

    public void setZrdc1(double zrdc1) {
        this.zrdc1 = zrdc1;
    }
}
