/*
 * Wrapper holding one public WFPdInitProvinceCacheDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPdInitProvinceCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitprovincePostReq {
    /** 请求体  */
    public WFPdInitProvinceCacheDTO _requestBody;

    /** default constructor */
    public CacheInitprovincePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE is false, so this never logs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
