/*
 * Describes one focus line layer of the chart: the scale range it applies to, a display flag, a
 * line type, a colour string and a list of entries that each name a display path. It only stores
 * values; nothing here checks that minScale does not exceed maxScale.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A focus line of the chart: the scale range it shows in, isDisplay (0 or 1), line type and colour.
 */
public class SeaFocusData {
    private int minScale;
    private int maxScale;
    /**
     * An int, so test it against 1 rather than as a boolean.
     */
    private int isDisplay;
    private int lineType;
    /**
     * Kept as text, and parsing it into a colour value is left to the reader.
     */
    private String color;
    private List<FocusDataListBean> focusDataList;

    public int getMinScale() {
        return minScale;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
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

    public List<FocusDataListBean> getFocusDataList() {
        return focusDataList;
    }

    public void setFocusDataList(List<FocusDataListBean> focusDataList) {
        this.focusDataList = focusDataList;
    }

    public static class FocusDataListBean {
        private String displayPath;

        public String getDisplayPath() {
            return displayPath;
        }

        public void setDisplayPath(String displayPath) {
            this.displayPath = displayPath;
        }
    }
}
