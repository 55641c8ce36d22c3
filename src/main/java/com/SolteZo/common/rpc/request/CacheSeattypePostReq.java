/*
 * Wrapper with one public field holding a SeatTypeCacheDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.SeatTypeCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheSeattypePostReq {
    /** 请求体  */
    public SeatTypeCacheDTO _requestBody;

    /** default constructor */
    public CacheSeattypePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Skipped, since Boolean.FALSE unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
