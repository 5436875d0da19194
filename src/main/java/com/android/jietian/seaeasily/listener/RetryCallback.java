/*
 * Single-method callback through which a caller is asked to retry.
 */
package com.android.jietian.seaeasily.listener;

public interface RetryCallback {
    void retry();
}
