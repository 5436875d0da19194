/*
 * Holds one area's forecast as a date string, a publication-time string and a list of PlotData
 * rows, with no logic beyond getters and setters. BottomPlotFragment reads getData() from these
 * objects and hands the list to PlotControl for drawing.
 */
package com.android.jietian.seaeasily.fishing;

import java.util.List;

public class AreaData {
    private String date;
    private List<PlotData> data;
    private String pubTime;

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

    /**
     * Returns the held list itself, not a copy, so callers that change it change this object's
     * rows.
     */
    public List<PlotData> getData() {
        return data;
    }

    /**
     * One forecast row; every value, including the wind level and the wind direction number, is
     * kept as a String, so any arithmetic needs parsing by the reader. windLevel and windLevelStr
     * are separate fields that nothing here keeps in step.
     */
    public static class PlotData {
        private String wave;
        private String windLevel;
        private String windDirection;
        private String visibility;
        private String forecast_date;
        private String windDirectionNum;
        private String windLevelStr;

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

        /**
         * The setter keeps the underscore spelling of its field, so it pairs with forecast_date by
         * name.
         */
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
