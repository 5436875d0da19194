/*
 * Plain data holder for one record: audit fields (two long stamps, the creatro and updator
 * strings, a valid flag and an id), a lineName, the sfjmss and whqj strings, and twelve numbered
 * double values whss01 to whss12. Every field is private and is reached only through its own
 * getter and setter. Those accessors do no checks, copying or conversion, so whatever a caller or
 * a deserializer sets is exactly what is read back.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 水位站水位数据Bean
 */
public class RiverSdLevelYear {

    /**
     * The stamps are raw long values that the class never converts, so their unit is whatever the
     * source supplies, and an unset stamp reads as 0.
     */
    private long createDate;
    private String creatro;
    private long updateDate;
    private String updator;
    /**
     * valid is a plain int rather than a boolean, so any integer passes through unchecked; the
     * class itself attaches no meaning to 0 or 1.
     */
    private int valid;
    private int id;
    private String lineName;
    private String sfjmss;
    private String whqj;
    /**
     * The twelve whss values are primitive doubles, so one that was never set reads as 0.0 and
     * cannot be told apart from a real zero. A caller that needs to detect missing values cannot
     * do so from this object alone.
     */
    private double whss01;
    private double whss02;
    private double whss03;
    private double whss04;
    private double whss05;
    private double whss06;
    private double whss07;
    private double whss08;
    private double whss09;
    private double whss10;
    private double whss11;
    private double whss12;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * The getter and setter keep the field's spelling creatro, so any mapping by property name has
     * to use creatro rather than creator.
     */
    public String getCreatro() {
        return creatro;
    }

    public void setCreatro(String creatro) {
        this.creatro = creatro;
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

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getSfjmss() {
        return sfjmss;
    }

    public void setSfjmss(String sfjmss) {
        this.sfjmss = sfjmss;
    }

    public String getWhqj() {
        return whqj;
    }

    public void setWhqj(String whqj) {
        this.whqj = whqj;
    }

    public double getWhss01() {
        return whss01;
    }

    public void setWhss01(double whss01) {
        this.whss01 = whss01;
    }

    public double getWhss02() {
        return whss02;
    }

    public void setWhss02(double whss02) {
        this.whss02 = whss02;
    }

    public double getWhss03() {
        return whss03;
    }

    public void setWhss03(double whss03) {
        this.whss03 = whss03;
    }

    public double getWhss04() {
        return whss04;
    }

    public void setWhss04(double whss04) {
        this.whss04 = whss04;
    }

    public double getWhss05() {
        return whss05;
    }

    public void setWhss05(double whss05) {
        this.whss05 = whss05;
    }

    public double getWhss06() {
        return whss06;
    }

    public void setWhss06(double whss06) {
        this.whss06 = whss06;
    }

    public double getWhss07() {
        return whss07;
    }

    public void setWhss07(double whss07) {
        this.whss07 = whss07;
    }

    public double getWhss08() {
        return whss08;
    }

    public void setWhss08(double whss08) {
        this.whss08 = whss08;
    }

    public double getWhss09() {
        return whss09;
    }

    public void setWhss09(double whss09) {
        this.whss09 = whss09;
    }

    public double getWhss10() {
        return whss10;
    }

    public void setWhss10(double whss10) {
        this.whss10 = whss10;
    }

    public double getWhss11() {
        return whss11;
    }

    public void setWhss11(double whss11) {
        this.whss11 = whss11;
    }

    public double getWhss12() {
        return whss12;
    }

    public void setWhss12(double whss12) {
        this.whss12 = whss12;
    }
}
