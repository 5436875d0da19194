/*
 * Holds one row of the offline region lists with its download state; each field is private with a
 * getter and a setter and no checks. A new item starts with type 0, status and size 0, progress
 * 0.0 and all four flags false, so an item nobody has set reads as a region row with download
 * false.
 */
package com.android.jietian.seaeasily.http.offline;

/**
 * One row of the offline lists: a region (type 0) or a label row (type 1), with its download state.
 */
public class OfflineStatusItem {
    private String adminId;
    private String name;
    /**
     * Any float is accepted; nothing here limits its range.
     */
    private float progress;
    /**
     * A long, so sizes above the int limit of 2147483647 still fit.
     */
    private long size;
    /**
     * An int code; this class defines no values for it.
     */
    private int status;
    private int type;
    private boolean force;
    private boolean showAll;
    private boolean update;
    private boolean download;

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

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
