/*
 * Holds one downloadable map area as a flat mutable record: its name and display path, download
 * status and progress, flags for update checks and forced download, map and POI version numbers, a
 * latitude/longitude bounding box, and several size/URL/MD5 groups for full and update files.
 * Every member is a plain field with a getter and setter. No method validates, converts or derives
 * anything, so every rule about these values lives in the callers that fill and read the object.
 */
package com.android.jietian.seaeasily.bean;

public class DBMapArea {
    private int adminId;
    /**
     * 名称
     */
    private String name;
    /**
     * 下载状态
     */
    private int status;

    /**
     * 下载进度
     */
    private float progress;
    /**
     * 是否需要检查更新
     */
    private boolean needCheckUpdate;
    /**
     * 是否能更新
     */
    private boolean isUpdate;
    /**
     * 强制下载
     */
    private boolean forceDownload;
    /**
     * 地图名称
     */
    private String mapNames;

    /**
     * 显示文件名称
     */
    private String path;

    /**
     * 地图版本
     */
    private int mapVersion;
    /**
     * POI版本
     */
    private int poiVersion;

    /**
     * 默认地图
     */
    private int defaultArea;

    /**
     * 版本日期
     */
    private long versionDate;

    /**
     * Bounding box of the area given as two corners. Nothing here checks that minLat ≤ maxLat or
     * minLon ≤ maxLon, so callers must supply them that way. Example: a box from 30.0,120.0 to
     * 31.5,122.0 is stored as minLat 30.0, minLon 120.0, maxLat 31.5 and maxLon 122.0.
     */
    private double minLat;
    private double minLon;
    private double maxLat;
    private double maxLon;

    private String chartClassId;

    /**
     * First size/URL/MD5 triple. The MD5 is only a stored String; no code here hashes a file or
     * compares against it.
     */
    private long downloadSize;
    private String downloadUrl;
    private String downloadMd5;
    /**
     * Second triple, parallel to the download fields above, with the same absence of checks.
     */
    private long updateSize;
    private String updateUrl;
    private String updateMd5;
    /**
     * createTime and updateTime are raw longs; this class fixes no unit or time zone.
     */
    private long createTime;
    private long updateTime;
    private String userPhone;

    /**
     * Kept apart from mapVersion and poiVersion, so the current versions and the offered versions
     * can both be held at once.
     */
    private int updatePoiVersion;
    private int updateMapVersion;
    /**
     * Stored as Strings with no parsing here; their format is whatever the caller writes.
     */
    private String updatePoiDelete;
    private String updateMapDelete;

    /**
     * Third triple. It repeats the download/update pair under an update prefix; each triple is
     * independent, and none is filled from another.
     */
    private long updateDownloadSize;
    private String updateDownloadUrl;
    private String updateDownloadMd5;

    /**
     * The updateUpdate triple sits beside updateDownload exactly as update sits beside download.
     */
    private long updateUpdateSize;
    private String updateUpdateUrl;
    private String updateUpdateMd5;

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Status is a bare int. The codes are not defined in this class, so every caller must agree on
     * them.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A float with no clamping; a value outside whatever range callers use passes through
     * unchanged.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isNeedCheckUpdate() {
        return needCheckUpdate;
    }

    public void setNeedCheckUpdate(boolean needCheckUpdate) {
        this.needCheckUpdate = needCheckUpdate;
    }

    /**
     * Under JavaBeans naming, isUpdate() and setUpdate() form a bean property called "update", not
     * "isUpdate". Tools that bind by property name see it that way.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    public String getMapNames() {
        return mapNames;
    }

    public void setMapNames(String mapNames) {
        this.mapNames = mapNames;
    }

    public int getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(int mapVersion) {
        this.mapVersion = mapVersion;
    }

    public int getPoiVersion() {
        return poiVersion;
    }

    public void setPoiVersion(int poiVersion) {
        this.poiVersion = poiVersion;
    }

    /**
     * Stored as an int rather than a boolean, so callers compare it against a number.
     */
    public int getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(int defaultArea) {
        this.defaultArea = defaultArea;
    }

    /**
     * versionDate is a raw long like createTime; no format or unit is applied here.
     */
    public long getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(long versionDate) {
        this.versionDate = versionDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public String getChartClassId() {
        return chartClassId;
    }

    public void setChartClassId(String chartClassId) {
        this.chartClassId = chartClassId;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadMd5() {
        return downloadMd5;
    }

    public void setDownloadMd5(String downloadMd5) {
        this.downloadMd5 = downloadMd5;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public long getUpdateDownloadSize() {
        return updateDownloadSize;
    }

    public void setUpdateDownloadSize(long updateDownloadSize) {
        this.updateDownloadSize = updateDownloadSize;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public void setUpdateDownloadUrl(String updateDownloadUrl) {
        this.updateDownloadUrl = updateDownloadUrl;
    }

    public String getUpdateDownloadMd5() {
        return updateDownloadMd5;
    }

    public void setUpdateDownloadMd5(String updateDownloadMd5) {
        this.updateDownloadMd5 = updateDownloadMd5;
    }

    public long getUpdateUpdateSize() {
        return updateUpdateSize;
    }

    public void setUpdateUpdateSize(long updateUpdateSize) {
        this.updateUpdateSize = updateUpdateSize;
    }

    public String getUpdateUpdateUrl() {
        return updateUpdateUrl;
    }

    public void setUpdateUpdateUrl(String updateUpdateUrl) {
        this.updateUpdateUrl = updateUpdateUrl;
    }

    public String getUpdateUpdateMd5() {
        return updateUpdateMd5;
    }

    public void setUpdateUpdateMd5(String updateUpdateMd5) {
        this.updateUpdateMd5 = updateUpdateMd5;
    }

    public int getUpdatePoiVersion() {
        return updatePoiVersion;
    }

    public void setUpdatePoiVersion(int updatePoiVersion) {
        this.updatePoiVersion = updatePoiVersion;
    }

    public int getUpdateMapVersion() {
        return updateMapVersion;
    }

    public void setUpdateMapVersion(int updateMapVersion) {
        this.updateMapVersion = updateMapVersion;
    }

    public String getUpdatePoiDelete() {
        return updatePoiDelete;
    }

    public void setUpdatePoiDelete(String updatePoiDelete) {
        this.updatePoiDelete = updatePoiDelete;
    }

    public String getUpdateMapDelete() {
        return updateMapDelete;
    }

    public void setUpdateMapDelete(String updateMapDelete) {
        this.updateMapDelete = updateMapDelete;
    }
}
