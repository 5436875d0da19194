/*
 * Describes the offline package of a region as a parsed answer: success, the grid areas and chart
 * files as JSONArea and JSONMap lists, the total size and the url. The lists stay null and success
 * stays false until set, so a reader checks success and null before using areas or maps.
 */
package com.android.jietian.seaeasily.http.offline.vo;

import java.util.List;

/**
 * The offline package of a region: its grid areas, chart files, size and download url.
 */
public class JSONAdminArea {
    private boolean success;
    private List<JSONArea> areas;
    private List<JSONMap> maps;
    private long size;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<JSONArea> getAreas() {
        return areas;
    }

    public void setAreas(List<JSONArea> areas) {
        this.areas = areas;
    }

    public List<JSONMap> getMaps() {
        return maps;
    }

    public void setMaps(List<JSONMap> maps) {
        this.maps = maps;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
