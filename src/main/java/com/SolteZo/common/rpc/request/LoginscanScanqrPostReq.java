/*
 * Wrapper whose single public field holds a QrDTO payload; toString reports that payload for
 * logging.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.QrDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class LoginscanScanqrPostReq {
    /**
     * 请求体
     */
    public QrDTO _requestBody;

    /**
     * default constructor
     */
    public LoginscanScanqrPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This log call is skipped because the condition is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Shows the QrDTO payload via its toString, or _requestBody=null when unset.
        return "LoginscanScanqrPostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
