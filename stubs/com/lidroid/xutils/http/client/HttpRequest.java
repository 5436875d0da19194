// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: only the HttpMethod choice its callers name.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
