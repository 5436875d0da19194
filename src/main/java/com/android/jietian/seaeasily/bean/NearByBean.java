/*
 * Holds one nearby search entry, which here is only its name string.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One nearby search entry.
 */
public class NearByBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
