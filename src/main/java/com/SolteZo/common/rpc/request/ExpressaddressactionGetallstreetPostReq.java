/*
 * Wrapper with one public field holding a GetAllStreetDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.GetAllStreetDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class ExpressaddressactionGetallstreetPostReq {
    /** 请求体  */
    public GetAllStreetDTO _requestBody;

    /** default constructor */
    public ExpressaddressactionGetallstreetPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never runs, because the condition unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
