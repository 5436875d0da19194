/*
 * Describes one step of the wind time line. year, day and txt are display strings, url is a String
 * kept for each step, and select marks the step the line has picked.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One time step of the wind data time line.
 */
public class WindDataItem {
    private String year;
    private String day;
    private String txt;
    private String url;
    /**
     * A plain flag, false by default; setting it on one item does not clear it on any other.
     */
    private boolean select;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
