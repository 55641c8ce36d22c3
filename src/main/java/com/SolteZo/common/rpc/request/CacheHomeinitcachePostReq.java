/*
 * Wrapper whose single public field carries a HomeCacheInitDTO payload; it stays null until a
 * caller assigns it, and toString shows it.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.HomeCacheInitDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheHomeinitcachePostReq {
    /**
     * 请求体
     */
    public HomeCacheInitDTO _requestBody;

    /**
     * default constructor
     */
    public CacheHomeinitcachePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Always skipped, since the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints the payload's own toString, or CacheHomeinitcachePostReq{_requestBody=null} when
        // unset.
        return "CacheHomeinitcachePostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
