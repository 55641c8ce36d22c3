// Stand-in for the mobile framework's string helper.
package com.alipay.mobile.quinox.utils;

import java.util.Map;

public class StringUtil {
    public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }

    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }

    public static String map2String(Map<?, ?> map) {
        if (map == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('^');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
