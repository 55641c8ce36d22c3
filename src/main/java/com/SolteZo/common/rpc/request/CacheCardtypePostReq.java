/*
 * Wrapper with one public field holding a WFPCardTypeCacheDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPCardTypeCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheCardtypePostReq {
    /** 请求体  */
    public WFPCardTypeCacheDTO _requestBody;

    /** default constructor */
    public CacheCardtypePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never executes, because Boolean.FALSE is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
