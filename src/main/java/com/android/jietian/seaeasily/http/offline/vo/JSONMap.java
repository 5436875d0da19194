/*
 * Describes one chart data file by file name, chart id, version string and last update time, as a
 * plain bean filled through its setters.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * 单个地图数据
 */
public class JSONMap {
	private String fileName;  // 地图数据文件名
	/**
	 * A long timestamp; nothing here converts or checks its unit.
	 */
	private long updateDate;  // 地图文件最后更新时间
	private String chartId;
	private String versionNum;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getChartId() {
		return chartId;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
}
