/*
 * Pairs a group name with its list of entries; childList is null until set, so callers should
 * expect null as well as an empty list.
 */
package com.android.jietian.seaeasily.ui.activity.query.bean;

import java.util.List;

/**
 * A group of the query menu and its entries.
 */
public class QueryType {
    private String name;
    private List<QueryMenuItem> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QueryMenuItem> getChildList() {
        return childList;
    }

    public void setChildList(List<QueryMenuItem> childList) {
        this.childList = childList;
    }
}
