/*
 * Maps a text forecast reply as a tree: result holds the area list, each area holds its days, and
 * each day holds its time steps of wind and wave text. Every nested class is static, so a JSON
 * parser can create it without an enclosing object. All leaf values except pubTime are strings, so
 * this class does no number parsing.
 */
package com.android.jietian.seaeasily.ui.seaarea.bean;

import java.util.List;

/**
 * The text forecast of the sea areas; this service sends error_code as text.
 */
public class AreaForcastText {
    /**
     * Compared as text rather than as a number; it stays null when the reply lacks the field.
     */
    private String error_code;
    private ResultBean result;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * One entry per area; it is null when the reply has none, so callers check it before
         * looping.
         */
        private List<InfosBean> infos;
        private String forecast;
        private String copyright;

        public List<InfosBean> getInfos() {
            return infos;
        }

        public void setInfos(List<InfosBean> infos) {
            this.infos = infos;
        }

        public String getForecast() {
            return forecast;
        }

        public void setForecast(String forecast) {
            this.forecast = forecast;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        /**
         * The forecast of one area: dayInfo is the text read out, days the table.
         */
        public static class InfosBean {
            /**
             * Text code of the area; nothing here checks it against any list.
             */
            private String code;
            private String dayInfo;
            private long pubTime;
            /**
             * Kept in the order the reply lists them; each day carries its own list of time steps.
             */
            private List<DaysBean> days;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDayInfo() {
                return dayInfo;
            }

            public void setDayInfo(String dayInfo) {
                this.dayInfo = dayInfo;
            }

            public long getPubTime() {
                return pubTime;
            }

            public void setPubTime(long pubTime) {
                this.pubTime = pubTime;
            }

            public List<DaysBean> getDays() {
                return days;
            }

            public void setDays(List<DaysBean> days) {
                this.days = days;
            }

            public static class DaysBean {
                private String day;
                private List<TimeBean> data;

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public List<TimeBean> getData() {
                    return data;
                }

                public void setData(List<TimeBean> data) {
                    this.data = data;
                }

                /**
                 * Inside DaysBean this name means the nested class, not the package-level
                 * seaarea.bean.TimeBean; outside code must name it through
                 * AreaForcastText.ResultBean.InfosBean.DaysBean.
                 */
                public static class TimeBean {
                    /**
                     * wind, windZ, windD and wave are all kept as text, so levels and directions
                     * are shown as received.
                     */
                    private String wind;
                    private String windZ;
                    private String windD;
                    private String wave;

                    public String getWind() {
                        return wind;
                    }

                    public void setWind(String wind) {
                        this.wind = wind;
                    }

                    public String getWindZ() {
                        return windZ;
                    }

                    public void setWindZ(String windZ) {
                        this.windZ = windZ;
                    }

                    public String getWindD() {
                        return windD;
                    }

                    public void setWindD(String windD) {
                        this.windD = windD;
                    }

                    public String getWave() {
                        return wave;
                    }

                    public void setWave(String wave) {
                        this.wave = wave;
                    }
                }
            }
        }
    }
}
