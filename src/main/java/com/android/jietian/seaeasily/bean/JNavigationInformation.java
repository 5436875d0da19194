/*
 * Holds a navigation notice as two plain records. The outer one has ids, a point string, times,
 * type, level and line type. The nested NavigationInfo has the notice text and its publication
 * fields. Nothing here parses point or converts the times, so callers split the text and turn the
 * longs into dates themselves.
 */
package com.android.jietian.seaeasily.bean;

/**
 * A navigation notice as the server sends it; point holds "lon,lat;lon,lat..." text.
 */
public class JNavigationInformation {
    /**
     * id and navigationId are separate longs, and NavigationInfo has its own id too. Nothing
     * requires navigationId to equal navigationInfo.getId().
     */
    private long id;
    private long navigationId;
    /**
     * For example, "120.5,30.1;121.0,30.4" splits on ';' into two points, and each splits on ','
     * into lon first, then lat.
     */
    private String point;
    /**
     * Three independent longs, with no check that startTime is at or before endTime.
     */
    private long pubTime;
    private long startTime;
    private long endTime;
    /**
     * type and level are raw ints that this class does not interpret.
     */
    private int type;
    private int level;
    /**
     * A string here, while DBBorder keeps its lineType as an int, so the two cannot be compared
     * directly.
     */
    private String lineType;
    /**
     * Null until set, so code reading the title or content must check it first.
     */
    private NavigationInfo navigationInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(long navigationId) {
        this.navigationId = navigationId;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public NavigationInfo getNavigationInfo() {
        return navigationInfo;
    }

    public void setNavigationInfo(NavigationInfo navigationInfo) {
        this.navigationInfo = navigationInfo;
    }

    /**
     * The notice text and its publication data.
     */
    public static class NavigationInfo {
        private long id;
        /**
         * An int flag, as in DBBorder, not a boolean.
         */
        private int valid;
        /**
         * number and indexnumber are both strings, kept apart with no link between them.
         */
        private String number;
        private String pubName;
        private long updateDate;
        private String indexnumber;
        /**
         * time is text while updateDate and createDate are longs, so it is shown or parsed on its
         * own.
         */
        private String time;
        private String title;
        /**
         * This type belongs to the notice text and is stored independently of the outer record's
         * type.
         */
        private int type;
        private String content;
        /**
         * A string, not a boolean, so any test on it compares text.
         */
        private String isPub;
        private long createDate;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPubName() {
            return pubName;
        }

        public void setPubName(String pubName) {
            this.pubName = pubName;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public String getIndexnumber() {
            return indexnumber;
        }

        public void setIndexnumber(String indexnumber) {
            this.indexnumber = indexnumber;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsPub() {
            return isPub;
        }

        public void setIsPub(String isPub) {
            this.isPub = isPub;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }
    }
}
