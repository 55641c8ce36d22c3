/*
 * Request payload for the system-time cache: the shared BaseDTO plus the version number sent with
 * it.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPInitSysTimeCacheDTO {
    public BaseDTO baseDTO;//base_dto
    public String version_no;                 //版本号

    public WFPInitSysTimeCacheDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
