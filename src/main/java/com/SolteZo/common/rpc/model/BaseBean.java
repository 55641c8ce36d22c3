/*
 * Plain holder for a success flag and an error message, both strings, with a toString that prints
 * them.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 基类bean
 *
 */
public class BaseBean {
    public String succ_flag;
    public String error_msg;

    public BaseBean() {
        // Boolean.FALSE unboxes to false, so this log call never runs; it only leaves a reference
        // to ClassVerifier in the class.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
