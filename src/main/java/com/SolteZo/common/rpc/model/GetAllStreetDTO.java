/*
 * Request holder that pairs the common BaseDTO fields with a version_no. It has no toString
 * override.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class GetAllStreetDTO {
    public BaseDTO baseDTO;
    public String version_no;

    public GetAllStreetDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
