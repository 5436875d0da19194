// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: what a finished request hands to onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final long contentLength;

    ResponseInfo(T result, int statusCode, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
    }
}
