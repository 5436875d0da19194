package com.android.jietian.seaeasily.bean;

/**
 * One base function switch: its name and value ("1" on).
 */
public class BaseFunctionItem {
    private String name;
    /**
     * value is text, so an on switch is the string "1", not the number 1.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
