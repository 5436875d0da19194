package com.android.jietian.seaeasily.ui.seaarea.bean;

import java.util.List;

public class SeaAreaData {

    private String copyright;
    private String forecast;
    /**
     * Starts at -1, so a reader can tell a time that was never filled in from a real value.
     */
    private long pubTime = -1;
    private List<AreaData> visibility;
    private List<AreaData> other;

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public List<AreaData> getVisibility() {
        return visibility;
    }

    public void setVisibility(List<AreaData> visibility) {
        this.visibility = visibility;
    }

    public List<AreaData> getOther() {
        return other;
    }

    public void setOther(List<AreaData> other) {
        this.other = other;
    }
}
