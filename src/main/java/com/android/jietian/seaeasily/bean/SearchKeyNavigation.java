/*
 * Wraps one navigation notice search hit: its id from the search index and a nested fields object
 * with the title, content preview, publish time, a second time and the publisher name, all as
 * strings. It matches SearchKeyFishery except for the extra time field, so the two are read the
 * same way.
 */
package com.android.jietian.seaeasily.bean;

/**
 * A navigation notice search hit.
 */
public class SearchKeyNavigation {
    private String elasticsearchId;
    private Fields fields;

    public String getElasticsearchId() {
        return elasticsearchId;
    }

    public void setElasticsearchId(String elasticsearchId) {
        this.elasticsearchId = elasticsearchId;
    }

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    public static class Fields {
        private String title;
        private String contentPreview;
        private String pubTime;
        /**
         * A second time string beside pubTime; both are stored as given, and nothing here parses
         * or compares them.
         */
        private String time;
        private String pubName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentPreview() {
            return contentPreview;
        }

        public void setContentPreview(String contentPreview) {
            this.contentPreview = contentPreview;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPubName() {
            return pubName;
        }

        public void setPubName(String pubName) {
            this.pubName = pubName;
        }
    }
}
