// Stand-in for the mobile framework's transport StringUtils.
package com.alipay.mobile.common.transport.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
