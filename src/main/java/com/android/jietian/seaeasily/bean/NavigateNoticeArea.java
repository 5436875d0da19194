/*
 * Describes the shape of one navigation notice: its points as a Point list and as text, a type, a
 * level, a line type string and the id of the notice it belongs to. Nothing here keeps point and
 * pt in step, because each setter writes only its own field.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The area of a navigation notice: point as a list, pt as the same text, lineType "1" a point, "2" a
 * line, "3" an area.
 */
public class NavigateNoticeArea {
    private List<Point> point;
    private String pt;
    private int type;
    private int level;
    /**
     * A string, so compare it with equals against the codes, not as a number.
     */
    private String lineType;
    private int navigationId;

    public List<Point> getPoint() {
        return point;
    }

    public void setPoint(List<Point> point) {
        this.point = point;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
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

    public int getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(int navigationId) {
        this.navigationId = navigationId;
    }
}
