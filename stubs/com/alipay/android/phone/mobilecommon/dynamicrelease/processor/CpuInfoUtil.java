// Stand-in for the dynamic-release core's CPU query: the ABIs the device supports.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class CpuInfoUtil {
    public static List<String> getCpuInstructionList() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }
}
