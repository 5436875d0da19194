package com.android.jietian.seaeasily.bean;

/**
 * Envelope of every server answer: error_code 0 is success (90 and 91 are token errors), reason
 * is the server's message and result carries the payload.
 */
public class HttpResult<T> {
    /**
     * A missing error_code stays 0 and so reads as success, and result can still be null then.
     */
    private int error_code;
    private String reason;
    private T result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
