/*
 * Wrapper with one public field holding a WFPGetAllKdDTO payload, null until assigned.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPGetAllKdDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class ExpressaddressactionGetallkdPostReq {
    /** 请求体  */
    public WFPGetAllKdDTO _requestBody;

    /** default constructor */
    public ExpressaddressactionGetallkdPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This line is skipped since the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
