/*
 * Wrapper holding one public WFPInitCountryCacheDTO payload, null until assigned.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPInitCountryCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitcountryPostReq {
    /** 请求体  */
    public WFPInitCountryCacheDTO _requestBody;

    /** default constructor */
    public CacheInitcountryPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never runs, because Boolean.FALSE unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
