/*
 * Wrapper with one public field holding a DecodeDTO payload, initially null.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.DecodeDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class MealactionDecodePostReq {
    /** 请求体  */
    public DecodeDTO _requestBody;

    /** default constructor */
    public MealactionDecodePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE is false, so this never logs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
