/*
 * Request holder that adds metaInfo, a terminal id and a sceneId to the common BaseDTO fields. It
 * has no toString override.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class FaceDetectionInitDTO {
    public BaseDTO baseDTO;
    public String metaInfo;
    public String terminalId; // 终端编号
    public String sceneId;

    public FaceDetectionInitDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
