/*
 * Holds a latitude and longitude pair set only in the constructor; either may be null.
 */
package cn.cyvarix.voice.domain;

/**
 * 坐标点 (纬度, 经度)
 */
public class PointData {
	private Double lat;
	private Double lon;

	public PointData(Double lat, Double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}
}
