/*
 * Wrapper with one public field holding a QueryPassengerDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.QueryPassengerDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class QuerypassengerQuerypassengerPostReq {
    /**
     * 请求体
     */
    public QueryPassengerDTO _requestBody;

    /**
     * default constructor
     */
    public QuerypassengerQuerypassengerPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never runs, because Boolean.FALSE unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
