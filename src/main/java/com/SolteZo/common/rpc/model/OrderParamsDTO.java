/*
 * Request payload for order parameters: the shared BaseDTO plus a version number string, with no
 * behaviour of its own.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class OrderParamsDTO {
    public BaseDTO baseDTO;// base_dto
    public String version_no;// version_no

    public OrderParamsDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
