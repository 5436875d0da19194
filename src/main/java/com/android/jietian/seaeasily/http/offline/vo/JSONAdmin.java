/*
 * Holds one administrative region from the offline package list: its name, id, directory path
 * prefix, separate chart and POI version strings, sort order, force-download flag, update-check
 * flag and version date. It is a plain mutable bean with a no-argument constructor and matching
 * get/set (or is/set) pairs, so a property-based JSON mapper can fill it by field name.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * 离线包行政区信息列表
 */
public class JSONAdmin {
	private String path;  // 行政区前部分目录
	private String mapVersionNum;  // 行政区海图数据版本号
	private String name;  // 行政区名称
	private String poiVersionNum;  // 行政区POI数据版本号
	private String id;  // 行政区ID
	private int sort;  // 行政区排列顺序号
	/**
	 * Kept as an int rather than a boolean; the code here gives no meaning to particular values,
	 * so callers compare against the server's convention.
	 */
	private int forceDownload;  // 强制下载标记
	private boolean needCheckUpdate;  // 是否在更新地图时检查更新
	private long versionDate;  // 行政区数据版本发布日期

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoiVersionNum() {
		return poiVersionNum;
	}

	public void setPoiVersionNum(String poiVersionNum) {
		this.poiVersionNum = poiVersionNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getForceDownload() {
		return forceDownload;
	}

	public void setForceDownload(int forceDownload) {
		this.forceDownload = forceDownload;
	}

	public long getVersionDate() {
		return versionDate;
	}

	public void setVersionDate(long versionDate) {
		this.versionDate = versionDate;
	}

	/**
	 * The "is" prefix makes the bean property name needCheckUpdate, which must match the JSON key
	 * for mapping to work.
	 */
	public boolean isNeedCheckUpdate() {
		return needCheckUpdate;
	}

	public void setNeedCheckUpdate(boolean needCheckUpdate) {
		this.needCheckUpdate = needCheckUpdate;
	}
}
