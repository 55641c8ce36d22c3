/*
 * Wrapper with one public field holding a WFPGetAllCityCacheDTO payload, null until assigned.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPGetAllCityCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class ExpressaddressactionGetallcityPostReq {
    /** 请求体  */
    public WFPGetAllCityCacheDTO _requestBody;

    /** default constructor */
    public ExpressaddressactionGetallcityPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition unboxes to false, so this log never runs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
