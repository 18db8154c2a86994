/*
 * Mutable request description that HttpTask and HttpStep turn into client settings; method picks
 * which client call is made.
 */
package com.lib.trans.event.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public String url = "";
    public enum HttpMethod {

        GET,
        POST,
        HTTPS,
        POSTHTTPS,
        DOWNLOAD,
        /**
         * No branch handles UPLOAD, so such a request sends nothing and gets code 0.
         */
        UPLOAD
    }
    public  HttpMethod method = HttpMethod.GET;
    public  Map<String, String> headers = new HashMap<>();
    public Map<String, String> params;
    public boolean jsonBody = false;
    public String body = "";
    public String downloadPath = "";
    public int timeout = 0;
}
