/*
 * Builds a menu tree in which each item holds int icon ids for its default and selected states, a
 * checked flag, label text, a function code and an optional list of child items of the same type.
 * The constants give function codes 0 through 6, but nothing here checks that function is one of
 * them.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class MenuItemBean {
    public static final int COLLECTION_POINT = 0;//采集点
    public static final int SELECTION_POINT = 1;//选择点
    public static final int LON_LAT = 2;//经纬度

    public static final int MODE_SELECT = 3;//模式选择
    public static final int MAP_MODE = 4;//地图模式
    public static final int MAP_NORTH_MODE = 5;//北向上模式
    public static final int MAP_FACTOR_SELECT = 6;//要素

    private int defaultIcon;
    private int selectedIcon;
    private boolean isChecked;
    /**
     * Because children are the same type, nesting can go to any depth; the list is null when no
     * submenu was set.
     */
    private List<MenuItemBean> subMenuList;
    private String text;
    /**
     * Expected to hold one of the constants above, for example 4 for MAP_MODE; any int is
     * accepted.
     */
    private int function;

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public List<MenuItemBean> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(List<MenuItemBean> subMenuList) {
        this.subMenuList = subMenuList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
