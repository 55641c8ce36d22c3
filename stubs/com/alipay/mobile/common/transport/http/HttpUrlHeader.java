// Stand-in for the mobile framework's HTTP header set (names kept lower case).
package com.alipay.mobile.common.transport.http;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setHead(String name, String value) {
        headers.put(name.toLowerCase(Locale.ROOT), value);
    }

    public String getHead(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public Map<String, String> toMap() {
        return headers;
    }
}
