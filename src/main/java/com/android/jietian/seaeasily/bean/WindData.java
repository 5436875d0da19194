package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * 风Bean
 */
public class WindData {

    private String copyright;
    private List<WindDataItem> data;

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public List<WindDataItem> getData() {
        return data;
    }

    public void setData(List<WindDataItem> data) {
        this.data = data;
    }
}
