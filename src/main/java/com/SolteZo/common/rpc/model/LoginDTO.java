/*
 * Request holder that adds a password and a dfpStr string to the common BaseDTO fields. It has no
 * toString override.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class LoginDTO {
    public BaseDTO baseDTO;
    public String password;
    public String dfpStr;

    public LoginDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
