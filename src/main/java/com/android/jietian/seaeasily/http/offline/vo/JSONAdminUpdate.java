/*
 * Carries the update result for one region, keyed by id: a flag saying whether anything changed,
 * separate modification markers for POI and chart data, the POI version string and the release
 * date. It is a plain bean with get/set pairs, so a JSON mapper can fill it by property name.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * 某个行政区更新情况
 */
public class JSONAdminUpdate {
	private long poiModify;  // POI数据本次更新时间标记
	private long mapModify;  // 地图数据本次更新时间标记
	private String versionNum;  // POI的版本号
	/**
	 * The getter is isUpdate, so the bean property and JSON key are "update".
	 */
	private boolean update;  // True代表该行政区数据有更新

	private String id;    // 行政区id
	private long versionDate;  // 行政区版本发布时间

	public long getPoiModify() {
		return poiModify;
	}

	public void setPoiModify(long poiModify) {
		this.poiModify = poiModify;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public long getMapModify() {
		return mapModify;
	}

	public void setMapModify(long mapModify) {
		this.mapModify = mapModify;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getVersionDate() {
		return versionDate;
	}

	public void setVersionDate(long versionDate) {
		this.versionDate = versionDate;
	}
}
