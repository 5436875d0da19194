/*
 * Holds one selectable test module: a name, a checked flag that TestModuleAdapter turns into its
 * check icon, a data string and a list of RoutePoint values, each read and written through plain
 * accessors.
 */
package com.android.jietian.seaeasily.test.model;

import com.android.jietian.seaeasily.bean.RoutePoint;

import java.util.List;

/**
 * 测试模块
 */
public class TestModule {

    private boolean checked;//是否选中
    private String name;
    private String data;
    private List<RoutePoint> routePoints;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public List<RoutePoint> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(List<RoutePoint> routePoints) {
        this.routePoints = routePoints;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
