/*
 * Wrapper holding one public WFPInitSeatTypeListCacheDTO payload, null until a caller assigns it.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPInitSeatTypeListCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitseattypelistPostReq {
    /** 请求体  */
    public WFPInitSeatTypeListCacheDTO _requestBody;

    /** default constructor */
    public CacheInitseattypelistPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Skipped at run time since the guard unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
