/*
 * Request holder that pairs the common BaseDTO fields with a ticketInfo string. It has no toString
 * override.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 解码
 */
public class DecodeDTO {
    public BaseDTO baseDTO;
    public String ticketInfo;

    public DecodeDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
