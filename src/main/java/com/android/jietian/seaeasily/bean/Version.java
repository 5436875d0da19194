/*
 * Bundles an update flag and a Ver description of a release with four further fields: cancel,
 * cancelTime, localFile and fileLength. All of them are plain accessors, so any rule linking these
 * fields, such as when cancel changes, lives outside this class.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 版本升级Bean
 */
public class Version {
    private boolean update;
    private Ver version;

    /**
     * cancel starts false on every new instance; cancelTime and fileLength start at 0, and
     * localFile at null, until set.
     */
    private boolean cancel = false;
    private long cancelTime;
    private String localFile;
    private long fileLength;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public Ver getVersion() {
        return version;
    }

    public void setVersion(Ver version) {
        this.version = version;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Ver is a non-static inner class, so building one directly needs an enclosing Version
     * (outer.new Ver()). It holds both a numeric versionNum and a text versionStr, and nothing
     * here keeps the two consistent.
     */
    public class Ver {

        /**
         * size is a long like the outer fileLength, but the two are separate fields and nothing
         * here compares them.
         */
        private long size;
        /**
         * forced and enabled are Strings, not booleans, so callers must compare their text; the
         * class does not parse them.
         */
        private String forced;
        /**
         * versionNum is an int, so ordering releases by it is a numeric comparison. Comparing
         * versionStr would be a text comparison, in which "10" sorts before "9".
         */
        private int versionNum;
        private int publish;
        /**
         * downloadUrl is passed through as given; nothing here checks its form.
         */
        private String downloadUrl;
        private String description;
        private int templateVersion;
        private int id;
        private String type;
        private String enabled;
        private int client;
        private String pubChannelCode;
        private int appNum;
        private String versionStr;

        public String getVersionStr() {
            return versionStr;
        }

        public void setVersionStr(String versionStr) {
            this.versionStr = versionStr;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getForced() {
            return forced;
        }

        public void setForced(String forced) {
            this.forced = forced;
        }

        public int getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(int versionNum) {
            this.versionNum = versionNum;
        }

        public int getPublish() {
            return publish;
        }

        public void setPublish(int publish) {
            this.publish = publish;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTemplateVersion() {
            return templateVersion;
        }

        public void setTemplateVersion(int templateVersion) {
            this.templateVersion = templateVersion;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public int getClient() {
            return client;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public String getPubChannelCode() {
            return pubChannelCode;
        }

        public void setPubChannelCode(String pubChannelCode) {
            this.pubChannelCode = pubChannelCode;
        }

        public int getAppNum() {
            return appNum;
        }

        public void setAppNum(int appNum) {
            this.appNum = appNum;
        }
    }
}
