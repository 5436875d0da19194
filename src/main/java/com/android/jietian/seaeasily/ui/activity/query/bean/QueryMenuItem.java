/*
 * Holds one menu entry as plain fields, each with a getter and setter, and has no logic; unset
 * text fields are null and unset numbers are 0.
 */
package com.android.jietian.seaeasily.ui.activity.query.bean;

/**
 * A function entry of the query menus, also kept in the menu table.
 */
public class QueryMenuItem {
    private int id;
    /**
     * code and functionCode are separate text fields; nothing here links them or checks either
     * one.
     */
    private String code;
    private String name;
    /**
     * url and icon are stored as the given text; nothing here checks their form.
     */
    private String url;
    private String icon;
    /**
     * type and targetId are plain ints with no range check in this class.
     */
    private int type;
    private int targetId;
    private String functionCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
