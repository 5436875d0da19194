package com.android.jietian.seaeasily.ui.seaarea.bean;

import java.util.Map;

/**
 * The sea areas by code; this service sends error_code as text.
 */
public class SeaAreas {
    /**
     * error_code is text, so compare it with equals.
     */
    private String error_code;
    /**
     * The map is keyed by area code and may be null.
     */
    private Map<String, SeaAreaData> result;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public Map<String, SeaAreaData> getResult() {
        return result;
    }

    public void setResult(Map<String, SeaAreaData> result) {
        this.result = result;
    }
}
