/*
 * Wrapper with one public field holding a FaceDetectionInitDTO payload, initially null.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.FaceDetectionInitDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class FacedetectionInitPostReq {
    /** 请求体  */
    public FaceDetectionInitDTO _requestBody;

    /** default constructor */
    public FacedetectionInitPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition is false, so this call is never made.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
