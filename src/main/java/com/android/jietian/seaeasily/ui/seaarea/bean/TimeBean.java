/*
 * Holds one step's date text, its index and four display flags, each with a getter and setter and
 * no logic. All flags start false and index starts at 0, so a new step is closed, unselected,
 * without a month label and not visible until set.
 */
package com.android.jietian.seaeasily.ui.seaarea.bean;

/**
 * One time step of the forecast time line.
 */
public class TimeBean {
    private String date;
    /**
     * Plain int; nothing here ties it to a list position.
     */
    private int index;
    private boolean open;
    private boolean select;
    private boolean showMonth;
    private boolean visiable;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowMonth() {
        return showMonth;
    }

    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }
}
