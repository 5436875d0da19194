/*
 * Record for one region's offline data package: id and name, a download status with progress,
 * flags for downloaded, updatable, forced and check-needed, sizes, zip and folder locations,
 * separate map and POI versions, and stored JSON strings for update and download. By their
 * prefixes, the three groups of int constants match status, zipType and mapLoadStatus. The setters
 * accept any int, so keeping each field within its set is up to whoever writes it. toString prints
 * only some of the fields.
 */
package com.android.jietian.seaeasily.bean;

public class OfflineAdminRegion {
    /**
     * Status codes run from 0 to 10 and then jump to 12 with no constant for 11, so code that
     * indexes or loops over status must not assume a dense range.
     */
    public static final int DOWNLOAD_NONE = 0;
    public static final int DOWNLOAD_PRE_DOWNLOAD = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_PAUSE = 3;
    public static final int DOWNLOAD_DONE = 4;
    public static final int DOWNLOAD_UPDATE = 5;
    public static final int DOWNLOAD_FAILED = 6;
    public static final int DOWNLOAD_WAIT = 7; //等待
    public static final int DOWNLOAD_MAP_WAIT = 8; //地图切片等待中
    public static final int DOWNLOAD_MAP_LOAD = 9; //地图切片中
    public static final int DOWNLOAD_FILE_ZIP = 10; //数据解压中
    public static final int DOWNLOAD_ZIP_FINISH = 12; //解压完成

    /**
     * The three constant groups overlap in value, so an int alone does not show which group it
     * belongs to; for example 2 is DOWNLOADING, ZIP_TYPE_UPDATE and MAP_STATUS_DONE.
     */
    public static final int ZIP_TYPE_NONE = 0;
    public static final int ZIP_TYPE_DOWNLOAD = 1;
    public static final int ZIP_TYPE_UPDATE = 2;

    public static final int MAP_STATUS_NONE = 0;
    public static final int MAP_STATUS_WAIT = 1;
    public static final int MAP_STATUS_DONE = 2;


    private String adminId; //行政区划编号
    private int status;//状态
    private String name;//名称
    /**
     * A float with no range enforced here; the class does not say whether it runs from 0 to 1 or
     * from 0 to 100.
     */
    private float progress;//进度
    private boolean download;//是否已下载
    private boolean update;//是否可更新
    /**
     * Separate from mapVersionNum and poiVersionNum, so setting one never changes the others.
     */
    private String versionNum;//版本
    /**
     * All three times are longs that default to 0 when unset; their unit is not fixed by this
     * class.
     */
    private long updateTime;//最近一次更新时间
    private long createTime;//创建时间
    private long modifyTime;//修改时间

    /**
     * Plural-named but stored as a single String, like mapIds and downloadMapNames; this class
     * does no splitting or joining.
     */
    private String poiAreaIds;//下载启用的自定义点区域
    private String mapNames;//下载数据地图名称


    /**
     * Set on its own rather than computed from mapSize and voiceSize, so the three can disagree
     * unless they are set together.
     */
    private long totalSize;//数据总容量
    private long mapSize;//离线地图大小
    private long voiceSize;//播报文件大小

    private String userPhone;
    private boolean hot;

    /**
     * Plain strings; nothing here checks that the file, URL or directory exists or is well formed.
     */
    private String zipFile;//压缩文件
    private String zipUrl;//压缩包下载
    private String path;//数据目录


    /**
     * Kept as a String, while JMapAreaUpdate carries the map and POI versions as ints, so copying
     * between the two needs a conversion.
     */
    private String mapVersionNum;
    private String poiVersionNum;

    private int sort;


    /**
     * Independent of update and needCheckUpdate; all three booleans start as false.
     */
    private boolean forceDownload;//是否是强制地图更新
    private String mapIds;//地图id

    private String downloadMapNames; //需要下载的用于更新地图
    private boolean needCheckUpdate; //是否需要检测更新
    /**
     * Both start at 0, which is MAP_STATUS_NONE and ZIP_TYPE_NONE; in the same way status starts
     * at DOWNLOAD_NONE.
     */
    private int mapLoadStatus;
    private int zipType;

    /**
     * Raw strings that are never parsed here, so a malformed value is stored as is.
     */
    private String updateJson;
    private String downloadJson;


    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }


    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getPoiAreaIds() {
        return poiAreaIds;
    }

    public void setPoiAreaIds(String poiAreaIds) {
        this.poiAreaIds = poiAreaIds;
    }

    public String getMapNames() {
        return mapNames;
    }

    public void setMapNames(String mapNames) {
        this.mapNames = mapNames;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getMapSize() {
        return mapSize;
    }

    public void setMapSize(long mapSize) {
        this.mapSize = mapSize;
    }

    public long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(long voiceSize) {
        this.voiceSize = voiceSize;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMapVersionNum() {
        return mapVersionNum;
    }

    public void setMapVersionNum(String mapVersionNum) {
        this.mapVersionNum = mapVersionNum;
    }

    public String getPoiVersionNum() {
        return poiVersionNum;
    }

    public void setPoiVersionNum(String poiVersionNum) {
        this.poiVersionNum = poiVersionNum;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getMapIds() {
        return mapIds;
    }

    public void setMapIds(String mapIds) {
        this.mapIds = mapIds;
    }

    public String getDownloadMapNames() {
        return downloadMapNames;
    }

    public void setDownloadMapNames(String downloadMapNames) {
        this.downloadMapNames = downloadMapNames;
    }

    public boolean isNeedCheckUpdate() {
        return needCheckUpdate;
    }

    public void setNeedCheckUpdate(boolean needCheckUpdate) {
        this.needCheckUpdate = needCheckUpdate;
    }

    public int getMapLoadStatus() {
        return mapLoadStatus;
    }

    public void setMapLoadStatus(int mapLoadStatus) {
        this.mapLoadStatus = mapLoadStatus;
    }

    public int getZipType() {
        return zipType;
    }

    public void setZipType(int zipType) {
        this.zipType = zipType;
    }

    public String getUpdateJson() {
        return updateJson;
    }

    public void setUpdateJson(String updateJson) {
        this.updateJson = updateJson;
    }

    public String getDownloadJson() {
        return downloadJson;
    }

    public void setDownloadJson(String downloadJson) {
        this.downloadJson = downloadJson;
    }

    /**
     * Writes nine fields as unquoted key:value pairs inside braces, and null fields print as null.
     * The key labels are fixed text and do not always match the field names: download prints under
     * isDownload. For example, adminId "A1" with status 2 and no name starts
     * "{adminId:A1,status:2,name:null,".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{adminId:").append(adminId).append(",");
        builder.append("status:").append(status).append(",");
        builder.append("name:").append(name).append(",");
        builder.append("isDownload:").append(download).append(",");
        builder.append("isUpate:").append(update).append(",");
        builder.append("updateTime:").append(updateTime).append(",");
        builder.append("mapLoadStatus:").append(mapLoadStatus).append(",");
        builder.append("needCheckUpdate:").append(needCheckUpdate).append(",");
        // The last pair closes the brace instead of adding a trailing comma.
        builder.append("isForceDownload:").append(forceDownload).append("}");
        return builder.toString();
    }
}
