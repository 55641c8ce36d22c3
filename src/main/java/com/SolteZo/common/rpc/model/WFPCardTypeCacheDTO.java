/*
 * Request payload for the card-type cache: the shared BaseDTO plus the version number sent with
 * it.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPCardTypeCacheDTO {
    public BaseDTO baseDTO;// 请求公用类

    public String version_no;// 版本号

    public WFPCardTypeCacheDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
