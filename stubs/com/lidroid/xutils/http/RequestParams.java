// Stand-in for the xUtils library's RequestParams: form body of a request.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    /**
     * Nothing fills this map, so encode() always returns empty.
     */
    private final Map<String, String> body = new LinkedHashMap<String, String>();

    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : body.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey())).append('=').append(URLEncoder.encode(e.getValue()));
        }
        return sb.toString();
    }
}
