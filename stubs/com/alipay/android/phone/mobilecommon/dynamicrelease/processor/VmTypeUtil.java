// Stand-in for the dynamic-release core's VM query: ART from VM version 2 on, else Dalvik.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

public class VmTypeUtil {
    public static String getVmType() {
        String v = System.getProperty("java.vm.version");
        return v != null && !v.startsWith("1") ? "art" : "dalvik";
    }
}
