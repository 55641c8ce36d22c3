/*
 * Wrapper holding one public WFPTicketTypeCacheDTO payload, which carries version_no and BaseDTO.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.WFPTicketTypeCacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheTickettypePostReq {
    /** 请求体  */
    public WFPTicketTypeCacheDTO _requestBody;

    /** default constructor */
    public CacheTickettypePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never executes because the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
