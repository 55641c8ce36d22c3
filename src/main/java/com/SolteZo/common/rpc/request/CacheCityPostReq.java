/*
 * Wrapper with one public field holding a WFPCityCacheDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPCityCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheCityPostReq {
    /** 请求体  */
    public WFPCityCacheDTO _requestBody;

    /** default constructor */
    public CacheCityPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so this is skipped.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
