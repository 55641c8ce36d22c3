/*
 * Wrapper whose single public field carries a ResNewAllDTO payload; it starts null, and toString
 * shows it for logging.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.ResNewAllDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class AdactionResnewallPostReq {
    /**
     * 请求体
     */
    public ResNewAllDTO _requestBody;

    /**
     * default constructor
     */
    public AdactionResnewallPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This log call is skipped because Boolean.FALSE is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Delegates to the payload's own toString, or prints
        // AdactionResnewallPostReq{_requestBody=null} when unset.
        return "AdactionResnewallPostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
