/*
 * Holds a success flag, error message, bizId, zimId and protocol as strings, and prints them
 * through toString. The same bizId and zimId names appear as fields on FindPwdByFaceDetectionDTO.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class FaceDetectionInitBean {
    public String succ_flag;
    public String error_msg;
    public String bizId;
    public String zimId;
    public String protocol;

    public FaceDetectionInitBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "FaceDetectionInitBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", bizId='" + bizId + '\'' +
                ", zimId='" + zimId + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }
}
