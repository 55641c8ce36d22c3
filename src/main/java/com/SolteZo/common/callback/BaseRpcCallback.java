/*
 * Abstract base with no state or methods of its own; AutoLoginCallback extends it.
 */
package com.SolteZo.common.callback;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract class BaseRpcCallback {
    public BaseRpcCallback() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
