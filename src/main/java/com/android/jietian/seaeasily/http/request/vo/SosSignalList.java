/*
 * Wraps the list of rescue records from a signal query with one plain getter and setter.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * 信号机查询
 */
public class SosSignalList {

    private List<SosRescue> rescues;

    public List<SosRescue> getRescues() {
        return rescues;
    }

    public void setRescues(List<SosRescue> rescues) {
        this.rescues = rescues;
    }
}
