package com.android.jietian.seaeasily.voicemodule.BaseDataBean;

/**
 * The index of a watched data kind.
 */
public class FoucusDataType {
    /**
     * Null until set; unboxing an unset index throws NullPointerException.
     */
    private Integer focusIndex;

    public Integer getFocusIndex() {
        return focusIndex;
    }

    public void setFocusIndex(Integer focusIndex) {
        this.focusIndex = focusIndex;
    }
}
