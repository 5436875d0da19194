/*
 * Holds one grid block of POI data: its grid id, the block's POI version string and the list of
 * POIs it contains, filled as a plain bean through its setters.
 */
package com.android.jietian.seaeasily.http.offline.vo;

import java.util.List;

/**
 * 区块数据
 */
public class JSONArea {
	private String gridId;  // 区块ID
	private String versionNum;  // 区块POI数据版本号

	/**
	 * May be null if the source omitted the list; the class does not default it.
	 */
	private List<JSONPoi> pois;

	public String getGridId() {
		return gridId;
	}

	public void setGridId(String gridId) {
		this.gridId = gridId;
	}

	public List<JSONPoi> getPois() {
		return pois;
	}

	public void setPois(List<JSONPoi> pois) {
		this.pois = pois;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}


	@Override
	public String toString() {
		// Produces "gridId,versionNum"; for example grid "g1" at version "3" gives "g1,3", and an
		// unset field prints as "null".
		StringBuilder sb=new StringBuilder();
		sb.append(gridId).append(",").append(versionNum);
		return sb.toString();
	}
}
