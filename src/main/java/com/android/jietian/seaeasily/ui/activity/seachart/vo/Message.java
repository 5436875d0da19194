package com.android.jietian.seaeasily.ui.activity.seachart.vo;

/**
 * A voice tip shown in the chart's message list; type 0, 1 or 2 picks its look.
 */
public class Message {
    /**
     * Both fields are set only in the constructor; there are no setters.
     */
    private String message;
    private int type;

    public Message(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
