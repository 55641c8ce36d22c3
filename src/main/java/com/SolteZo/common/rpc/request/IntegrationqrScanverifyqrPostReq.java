/*
 * Wrapper with one public field holding a QrDTO payload, the same type used by
 * LoginscanScanqrPostReq.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.QrDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class IntegrationqrScanverifyqrPostReq {
    /**
     * 请求体
     */
    public QrDTO _requestBody;

    /**
     * default constructor
     */
    public IntegrationqrScanverifyqrPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Always skipped, because Boolean.FALSE unboxes to false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
