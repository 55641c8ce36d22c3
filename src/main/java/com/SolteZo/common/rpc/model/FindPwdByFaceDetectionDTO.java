/*
 * Request holder that adds id number and type, mobile number, name, a new password, bizId and
 * zimId to the common BaseDTO fields. Its mobile_no is a separate field from baseDTO.mobile_no.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class FindPwdByFaceDetectionDTO {
    public BaseDTO baseDTO;
    public String id_no;
    public String mobile_no;
    public String password_new;
    public String id_type_code;
    public String name;
    public String bizId;
    public String zimId;

    public FindPwdByFaceDetectionDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
