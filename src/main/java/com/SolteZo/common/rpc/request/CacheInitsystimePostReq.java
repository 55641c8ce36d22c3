/*
 * Wrapper holding one public WFPInitSysTimeCacheDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPInitSysTimeCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitsystimePostReq {
    /** 请求体  */
    public WFPInitSysTimeCacheDTO _requestBody;

    /** default constructor */
    public CacheInitsystimePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so nothing is logged.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
