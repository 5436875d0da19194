/*
 * Copies three keys of a payment answer map into fields at construction, with no setters
 * afterwards.
 */
package com.android.jietian.seaeasily.bean;

import java.util.Map;

/**
 * The Alipay answer map: resultStatus (9000 paid, 6001 cancelled ...), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // A missing key also gives null, so callers must null-check before comparing the status.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
