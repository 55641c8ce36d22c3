/*
 * Wrapper whose single public field holds a FindPwdByFaceDetectionDTO payload, null until a caller
 * assigns it.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.FindPwdByFaceDetectionDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class FacedetectionFindpwdPostReq {
    /**
     * 请求体
     */
    public FindPwdByFaceDetectionDTO _requestBody;

    /**
     * default constructor
     */
    public FacedetectionFindpwdPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Skipped at run time since the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
