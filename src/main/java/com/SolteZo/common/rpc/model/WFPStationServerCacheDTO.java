/*
 * Request body for the station cache call, holding the client's version_no string and a shared
 * BaseDTO; both are public and set directly by callers.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 站点数据请求对象.
 */
public class WFPStationServerCacheDTO {
    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * BaseDTO
     */
    public BaseDTO baseDTO;

    public WFPStationServerCacheDTO() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false at run time, so this log call is skipped and
            // construction has no side effects.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
