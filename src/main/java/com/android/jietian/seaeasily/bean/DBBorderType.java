/*
 * Row record for a border kind: its string typeId, name, a display flag and row timestamps.
 * display is a plain boolean that defaults to false, so a new instance is not shown until
 * setDisplay(true) is called.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One kind of area border and whether it is shown, a row of the border type table.
 */
public class DBBorderType {
    private int id;
    /**
     * Same String type as DBBorder's typeId, so borders match this row by string equality.
     */
    private String typeId;
    private String name;
    private boolean display;
    /**
     * Two longs set independently. Nothing here updates modifyTime when display or any other field
     * changes.
     */
    private long createTime;
    private long modifyTime;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
