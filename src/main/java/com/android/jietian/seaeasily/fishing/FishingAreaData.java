package com.android.jietian.seaeasily.fishing;

import java.util.List;

public class FishingAreaData {
    private List<AreaData> arr;
    private String copyright;
    private String forecast;
    /**
     * Starts at -1, so a time never set reads as -1 rather than 0; unlike AreaData's pubTime, it
     * is a long, not a string.
     */
    private long pubTime = -1;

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

    public List<AreaData> getArr() {
        return arr;
    }

    public void setArr(List<AreaData> arr) {
        this.arr = arr;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }
}
