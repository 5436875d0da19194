/*
 * A plain row record for area borders: an id pair, type and display values, creation and update
 * data, a point for the name label, and a latitude/longitude bounding box. No method computes or
 * checks anything, so relations between fields, such as min not exceeding max, hold only if
 * whoever fills the row keeps them.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One area border (a polygon or line with its name position and bounding box), a row of the
 * border table.
 */
public class DBBorder {
    /**
     * id and borderId are separate ints. Nothing here ties one to the other, so code must not
     * assume they are equal.
     */
    private int id;
    private int borderId;
    /**
     * typeId has the same String type as DBBorderType's typeId, so a border is matched to its kind
     * by comparing the two strings exactly.
     */
    private String typeId;
    private String name;
    private String type;
    private int poiType;
    private int lineType;
    private String color;
    /**
     * area is kept as raw text, and no parsing is done in this class.
     */
    private String area;
    private int sort;
    /**
     * An int rather than a boolean, so any value, not just 0 and 1, passes through unchanged.
     */
    private int valid;
    private String creator;
    private String updator;
    /**
     * createDate and updateDate here, and createTime and modifyTime below, are four longs set
     * independently. Nothing keeps either pair consistent with the other.
     */
    private long createDate;
    private long updateDate;
    /**
     * The label point is stored apart from the box below. Nothing requires it to lie inside the
     * box.
     */
    private double nameLat;
    private double nameLon;
    /**
     * The box allows a cheap rejection: a point can be on the border only if minLat ≤ lat ≤ maxLat
     * and minLon ≤ lon ≤ maxLon. For example, a box of 20 to 30 and 110 to 120 rules out lat 31
     * without examining the shape.
     */
    private double minLat;
    private double maxLat;
    private double minLon;
    private double maxLon;
    private long createTime;
    private long modifyTime;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBorderId() {
        return borderId;
    }

    public void setBorderId(int borderId) {
        this.borderId = borderId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUpdator() {
        return updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public double getNameLat() {
        return nameLat;
    }

    public void setNameLat(double nameLat) {
        this.nameLat = nameLat;
    }

    public double getNameLon() {
        return nameLon;
    }

    public void setNameLon(double nameLon) {
        this.nameLon = nameLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
