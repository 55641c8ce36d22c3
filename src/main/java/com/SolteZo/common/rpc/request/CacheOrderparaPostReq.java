/*
 * Wrapper with one public field holding an OrderParamsDTO payload, initially null.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.OrderParamsDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheOrderparaPostReq {
    /** 请求体  */
    public OrderParamsDTO _requestBody;

    /** default constructor */
    public CacheOrderparaPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Always skipped, because the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
