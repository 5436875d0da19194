/*
 * Holds the response for one dynamic grid block: grid id, block version, its POI list, plus a url
 * and a size that describe a downloadable file for the block. All fields are set and read through
 * plain bean accessors.
 */
package com.android.jietian.seaeasily.http.offline.vo;

import java.util.List;

/**
 * 动态区块返回数据
 */
public class JSONDynamicArea {
	private String gridId;  // 区块ID
	private String gridVersionNum;  // 为区块版本号

	private List<JSONPoi> pois;

	/**
	 * No default is set, so this stays null when the response omits it.
	 */
	private String url;

	/**
	 * Defaults to 0 when absent; the unit is not fixed by this class.
	 */
	private long size;

	public String getGridId() {
		return gridId;
	}

	public void setGridId(String gridId) {
		this.gridId = gridId;
	}

	public String getGridVersionNum() {
		return gridVersionNum;
	}

	public void setGridVersionNum(String gridVersionNum) {
		this.gridVersionNum = gridVersionNum;
	}

	public List<JSONPoi> getPois() {
		return pois;
	}

	public void setPois(List<JSONPoi> pois) {
		this.pois = pois;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
