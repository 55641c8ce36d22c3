/*
 * Wrapper with one public field holding a GetAllTownDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.GetAllTownDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class ExpressaddressactionGetalltownPostReq {
    /** 请求体  */
    public GetAllTownDTO _requestBody;

    /** default constructor */
    public ExpressaddressactionGetalltownPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE is false, so nothing is logged.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
