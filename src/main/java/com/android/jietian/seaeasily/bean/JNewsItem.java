/*
 * Describes one news list entry: an integer id plus a nested msg whose contentType string decides
 * how the entry is opened, with a title, link, publish time and title image beside it. Fields stay
 * null or zero until filled through the setters.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One news item of a list; msg.contentType "1" is a text, "2" a link, "3" a link that takes the
 * token.
 */
public class JNewsItem {
    private int id;
    private Msg msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public static class Msg {
        private String title;
        /**
         * Kept as a string, so compare it with equals against "1", "2" or "3", not with ==.
         */
        private String contentType;
        private String link;
        /**
         * Held as a long; it is 0 when the source gave no value.
         */
        private long publishTime;
        private String titleImage;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }
    }
}
