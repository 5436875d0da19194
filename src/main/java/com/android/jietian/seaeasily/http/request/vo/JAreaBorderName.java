package com.android.jietian.seaeasily.http.request.vo;

/**
 * A border kind as the server sends it: value is its type id (0 or less is not valid), content
 * its name, display 0 or 1.
 */
public class JAreaBorderName {
    /**
     * An int, so a missing value reads as 0, which the class rule treats as not valid.
     */
    private int value;
    private String content;
    /**
     * Also an int, and 0 when absent.
     */
    private int display;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}
