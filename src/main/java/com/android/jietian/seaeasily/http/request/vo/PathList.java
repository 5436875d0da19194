/*
 * Wraps one list of stored routes with a plain getter and setter, and does no checks.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * 航线DATA
 */
public class PathList {

    private List<StorePath> list;

    public List<StorePath> getList() {
        return list;
    }

    public void setList(List<StorePath> list) {
        this.list = list;
    }
}
