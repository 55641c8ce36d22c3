/*
 * Generic callback whose start, finish (with a result of type T) and failure hooks are all empty,
 * so a subclass overrides only what it needs. It extends the raw BaseRpcCallback.
 */
package com.SolteZo.common.callback;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.rpc.RpcException;

public class AutoLoginCallback<T> extends BaseRpcCallback{
    public AutoLoginCallback() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onStart() {

    }

    public void onFinish(T  returnValue) {

    }

    public void onFailed(RpcException e) {

    }
}
