/*
 * Holds one day of a sea-area forecast as plain strings: the publication time, the date, and a
 * list of PlotData points, each carrying wind direction, wind level, wave, visibility and a
 * forecast date. Nothing is parsed or checked here. Setters store the references they are given
 * and getters return them, so a list passed to setData stays shared with the caller.
 * AreaForecastBottomFragment compares getDate values to pair an ordinary entry with a visibility
 * entry, and shows the date as the page label.
 */
package com.android.jietian.seaeasily.ui.seaarea.bean;

import java.util.List;

public class AreaData {

    private String pubTime;
    /**
     * Compared with String.equals in AreaForecastBottomFragment.refreshData, so the ordinary and
     * visibility entries for a day pair up only when these strings match exactly.
     */
    private String date;
    private List<PlotData> data;

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setData(List<PlotData> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public List<PlotData> getData() {
        return data;
    }

    public static class PlotData {

        private String forecast_date;
        private String windDirection;
        private String windLevel;
        private String wave;
        private String visibility;
        private String windDirectionNum;

        private String windLevelStr; //风力描述

        public String getWindLevelStr() {
            return windLevelStr;
        }

        public void setWindLevelStr(String windLevelStr) {
            this.windLevelStr = windLevelStr;
        }

        public String getWindDirectionNum() {
            return windDirectionNum;
        }

        public void setWindDirectionNum(String windDirectionNum) {
            this.windDirectionNum = windDirectionNum;
        }

        public void setWindLevel(String windLevel) {
            this.windLevel = windLevel;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setWave(String wave) {
            this.wave = wave;
        }

        public void setForecast_date(String forecast_date) {
            this.forecast_date = forecast_date;
        }

        public String getWindLevel() {
            return windLevel;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWave() {
            return wave;
        }

        public String getForecast_date() {
            return forecast_date;
        }
    }
}
