/*
 * Wrapper with one public field holding a WFPGetAllCountryCacheDTO payload, null until assigned.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPGetAllCountryCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class ExpressaddressactionGetallcountryPostReq {
    /** 请求体  */
    public WFPGetAllCountryCacheDTO _requestBody;

    /** default constructor */
    public ExpressaddressactionGetallcountryPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Always skipped, because Boolean.FALSE is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
