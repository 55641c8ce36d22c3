/*
 * Wrapper whose single public field carries a HomeCacheRefreshDTO payload; it starts null, and
 * toString reports its value.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.HomeCacheRefreshDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class CacheHomerefreshcachePostReq {
    /**
     * 请求体
     */
    public HomeCacheRefreshDTO _requestBody;

    /**
     * default constructor
     */
    public CacheHomerefreshcachePostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The guard unboxes to false, so this log line never runs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Uses the payload's toString, so the detail of the output depends on HomeCacheRefreshDTO;
        // an unset field prints as null.
        return "CacheHomerefreshcachePostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
