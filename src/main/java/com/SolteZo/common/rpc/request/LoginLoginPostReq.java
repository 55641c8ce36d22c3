/*
 * Wrapper with one public field holding a LoginDTO payload, null after construction.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.LoginDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class LoginLoginPostReq {
    /**
     * 请求体
     */
    public LoginDTO _requestBody;

    /**
     * default constructor
     */
    public LoginLoginPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Never executes, since the guard is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
