/*
 * Carries one navigation notice as a flat mutable record. It holds several identifier fields, and
 * publish, start, end, create and update times as longs, with naviTime kept as a String. It also
 * holds a level and type, title and content text, point-or-line geometry as a String, validity and
 * published flags, and a latitude/longitude bounding box. Each field has a plain getter and
 * setter. None of them validates, converts or keeps fields in step, so any link between the ids,
 * the times, or the box and the geometry must be kept by the code that fills the object.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 航行通告的信息
 */
public class DBNavigationInformation {
    /**
     * dbId is an int, whereas navigationId, id and naviId are longs, so values above
     * Integer.MAX_VALUE do not fit here.
     */
    private int dbId;               //自增的ID
    private long navigationId;      //数据主键
    private long pubTime;           //发布时间
    private long startTime;         //开始时间
    private long endTime;           //结束时间
    /**
     * id has no comment and no logic here. It is independent of dbId, navigationId and naviId, and
     * no setter copies one into another.
     */
    private long id;
    /**
     * type and naviType are separate ints; setting one leaves the other unchanged.
     */
    private int type;
    private int level;              //航通告等级
    private String lineType;        //类型
    /**
     * The point-or-line data is an unparsed String; the bounding box below is not computed from
     * it.
     */
    private String point;           //点或者线的数据
    /**
     * naviValid and naviIsPub are separate booleans; in this class one does not imply the other.
     */
    private boolean naviValid;      //是否有效
    private String naviNumber;      //航通告编号
    private String naviPubName;     //发布机构名称
    private long naviUpdateDate;    //更新时间
    private String naviIndexNumber; //索引编号
    private long naviId;            //通告消息ID
    /**
     * pubTime is a long while naviTime is a String; nothing here converts between them or keeps
     * them equal.
     */
    private String naviTime;        //发布日期
    private String naviTitle;       //航通告标题
    private int naviType;           //航通告类型
    private String naviContent;     //航通告内容
    private boolean naviIsPub;      //是否已经发布
    private long naviCreateDate;    //创建时间

    //区域范围的数据
    private double minLat;
    /**
     * No check that minLat ≤ maxLat or minLon ≤ maxLon. For example, latitudes 29.5 and 30.2 land
     * in minLat and maxLat only if the caller sets them in that order.
     */
    private double maxLat;
    private double minLon;
    private double maxLon;

    private String userPhone;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public long getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(long navigationId) {
        this.navigationId = navigationId;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public boolean isNaviValid() {
        return naviValid;
    }

    public void setNaviValid(boolean naviValid) {
        this.naviValid = naviValid;
    }

    public String getNaviNumber() {
        return naviNumber;
    }

    public void setNaviNumber(String naviNumber) {
        this.naviNumber = naviNumber;
    }

    public String getNaviPubName() {
        return naviPubName;
    }

    public void setNaviPubName(String naviPubName) {
        this.naviPubName = naviPubName;
    }

    public long getNaviUpdateDate() {
        return naviUpdateDate;
    }

    public void setNaviUpdateDate(long naviUpdateDate) {
        this.naviUpdateDate = naviUpdateDate;
    }

    public String getNaviIndexNumber() {
        return naviIndexNumber;
    }

    public void setNaviIndexNumber(String naviIndexNumber) {
        this.naviIndexNumber = naviIndexNumber;
    }

    public long getNaviId() {
        return naviId;
    }

    public void setNaviId(long naviId) {
        this.naviId = naviId;
    }

    public String getNaviTime() {
        return naviTime;
    }

    public void setNaviTime(String naviTime) {
        this.naviTime = naviTime;
    }

    public String getNaviTitle() {
        return naviTitle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public String getNaviContent() {
        return naviContent;
    }

    public void setNaviContent(String naviContent) {
        this.naviContent = naviContent;
    }

    public boolean isNaviIsPub() {
        return naviIsPub;
    }

    public void setNaviIsPub(boolean naviIsPub) {
        this.naviIsPub = naviIsPub;
    }

    public long getNaviCreateDate() {
        return naviCreateDate;
    }

    public void setNaviCreateDate(long naviCreateDate) {
        this.naviCreateDate = naviCreateDate;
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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
