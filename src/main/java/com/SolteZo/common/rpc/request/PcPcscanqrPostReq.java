/*
 * Wrapper whose single public field holds a PcQrDTO payload; toString reports that payload.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.PcQrDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class PcPcscanqrPostReq {
    /**
     * 请求体
     */
    public PcQrDTO _requestBody;

    /**
     * default constructor
     */
    public PcPcscanqrPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition is false, so this call never runs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints the payload's own toString, or PcPcscanqrPostReq{_requestBody=null} when unset.
        return "PcPcscanqrPostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
