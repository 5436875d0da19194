package com.android.jietian.seaeasily.fishing;

import java.util.List;

public class SeaAreaData {


    private String copyright;
    private String forecast;
    /**
     * pubTime stays -1 until setPubTime is called, so -1 marks a publish time that was never set.
     */
    private long pubTime = -1;

    private List<AreaData> visibility;//能见度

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
