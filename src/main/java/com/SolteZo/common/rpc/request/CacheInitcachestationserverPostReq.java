/*
 * Wrapper holding one public WFPStationServerCacheDTO payload, which carries version_no and
 * BaseDTO and starts null.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPStationServerCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitcachestationserverPostReq {
    /** 请求体  */
    public WFPStationServerCacheDTO _requestBody;

    /** default constructor */
    public CacheInitcachestationserverPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Skipped at run time because the condition is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
