/*
 * Groups nearby search entries under a name and holds the NearByBean list directly; the list is
 * null until setNearByBeanList is called.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A group of nearby search entries.
 */
public class NearByTypeBean {
    private String name;
    private List<NearByBean> nearByBeanList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NearByBean> getNearByBeanList() {
        return nearByBeanList;
    }

    public void setNearByBeanList(List<NearByBean> nearByBeanList) {
        this.nearByBeanList = nearByBeanList;
    }
}
