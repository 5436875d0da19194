/*
 * Holds a success flag and a list of banner entries, each with a name, an image, a link and the
 * two values that decide what a tap does. The list is null until set, so readers must handle null
 * as well as empty.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The banners of the query page.
 */
public class JBanner {
    private boolean success;
    private List<Banner> banners;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * One banner: contentType "1" opens a function by functionCode, otherwise linkUrl.
     */
    public static class Banner {
        private String name;
        private String titleImage;
        /**
         * linkUrl and functionCode are both kept whatever contentType holds, and nothing here
         * clears the unused one.
         */
        private String linkUrl;
        /**
         * contentType is a string, so comparing it to "1" needs an exact text match: "01" or " 1"
         * would not equal it.
         */
        private String contentType;
        private String functionCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getFunctionCode() {
            return functionCode;
        }

        public void setFunctionCode(String functionCode) {
            this.functionCode = functionCode;
        }
    }
}
