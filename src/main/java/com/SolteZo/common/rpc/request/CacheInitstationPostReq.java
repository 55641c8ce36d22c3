/*
 * Wrapper whose single public field carries a CacheDTO payload, the same type used by
 * CacheInitnewsyscachePostReq.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.CacheDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheInitstationPostReq {
    /** 请求体  */
    public CacheDTO _requestBody;

    /** default constructor */
    public CacheInitstationPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This line never runs because the condition is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints the payload's toString, or CacheInitstationPostReq{_requestBody=null} when unset.
        return "CacheInitstationPostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
