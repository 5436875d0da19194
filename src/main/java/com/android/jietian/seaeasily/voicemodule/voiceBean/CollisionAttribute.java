/*
 * Mutable bean describing one collision-related map item. It carries warning level, ship MMSI and
 * position index, display flags, scale limits, colour, icon, and point lists for an area or a
 * line. It also holds timing values, and VoiceItem attaches one to each spoken message. It only
 * stores values; it never validates or derives anything.
 */
package com.android.jietian.seaeasily.voicemodule.voiceBean;

import com.android.jietian.seaeasily.bean.Point;

import java.util.List;

public class CollisionAttribute {
    /**
     * The codes 1, 2 and 4 coincide with the levels evaluateCollision assigns, and 3 matches index
     * 3 of CollisionResult's label array; VoiceItem repeats the same four values.
     */
    public static final int YELLOW = 1;
    public static final int ORANGE = 2;
    public static final int BACK = 3;
    public static final int RED = 4;
    private int state;
    /**
     * Integer flag held in a capitalised field, reached through getIsHighlight and setIsHighlight.
     */
    private int IsHighlight;//是否高亮
    private int msgWarnLevel;//预警类别
    private String shipMmsi;//船只MMSI
    private int shipPos;//船只位置
    private int lineType;//线元素类别
    private String color;//颜色
    private String icon;//图标信息
    /**
     * Also an int flag rather than a boolean, unlike isShowName.
     */
    private int isDisplay;//是否显示
    private double minDis;//最小显示范围
    /**
     * Scale limits are plain ints; nothing here checks that minScale is below maxScale.
     */
    private int maxScale;//最大显示比例尺
    private int minScale;//最小显示比例尺
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this bean.
     */
    private List<Point> areaPoint;//多边形点格式
    private int type;
    private double lon;
    private double lat;
    private List<Point> linePoint;//线数据
    private String name;
    private int mempos;
    private int layerpos;
    private int ilayerpos;
    private int arriveTime;
    /**
     * A long with no unit given here, unlike arriveTime, which is an int.
     */
    private long createTime;
    private int isPlay;
    /**
     * Boolean accessors follow the isShowName and setShowName naming rather than get and set.
     */
    private boolean isShowName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsHighlight() {
        return IsHighlight;
    }

    /**
     * Writes the capitalised field directly, since no this qualifier is needed.
     */
    public void setIsHighlight(int isHighlight) {
        IsHighlight = isHighlight;
    }

    public int getMsgWarnLevel() {
        return msgWarnLevel;
    }

    public void setMsgWarnLevel(int msgWarnLevel) {
        this.msgWarnLevel = msgWarnLevel;
    }

    public String getShipMmsi() {
        return shipMmsi;
    }

    public void setShipMmsi(String shipMmsi) {
        this.shipMmsi = shipMmsi;
    }

    public int getShipPos() {
        return shipPos;
    }

    public void setShipPos(int shipPos) {
        this.shipPos = shipPos;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public double getMinDis() {
        return minDis;
    }

    public void setMinDis(double minDis) {
        this.minDis = minDis;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    public int getMinScale() {
        return minScale;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public List<Point> getAreaPoint() {
        return areaPoint;
    }

    /**
     * Stores the reference as given, so a null is kept and returned by the getter.
     */
    public void setAreaPoint(List<Point> areaPoint) {
        this.areaPoint = areaPoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<Point> getLinePoint() {
        return linePoint;
    }

    /**
     * Like setAreaPoint, keeps the caller's list without copying.
     */
    public void setLinePoint(List<Point> linePoint) {
        this.linePoint = linePoint;
    }

    public int getMempos() {
        return mempos;
    }

    public void setMempos(int mempos) {
        this.mempos = mempos;
    }

    public int getLayerpos() {
        return layerpos;
    }

    public void setLayerpos(int layerpos) {
        this.layerpos = layerpos;
    }

    public int getIlayerpos() {
        return ilayerpos;
    }

    public void setIlayerpos(int ilayerpos) {
        this.ilayerpos = ilayerpos;
    }

    public int getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(int arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isShowName() {
        return isShowName;
    }

    public void setShowName(boolean showName) {
        isShowName = showName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
