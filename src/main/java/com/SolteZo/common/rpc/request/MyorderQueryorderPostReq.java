/*
 * Wrapper with one public field holding a SelectOrderDTO payload, null until assigned.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.SelectOrderDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class MyorderQueryorderPostReq {
    /**
     * 请求体
     */
    public SelectOrderDTO _requestBody;

    /**
     * default constructor
     */
    public MyorderQueryorderPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Skipped at run time because the guard unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
