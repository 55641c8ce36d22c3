/*
 * Holds a success flag, an error message and a TicketInfo result in return_data. It has no
 * toString override, so printing it shows Object's default form.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 解码
 */
public class DecodeBean {
    public String succ_flag;
    public String error_msg;
    public TicketInfo return_data;

    public DecodeBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
