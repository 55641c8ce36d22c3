/*
 * Request payload for the passenger query, carrying only the shared BaseDTO and no filter fields.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class QueryPassengerDTO {
    public BaseDTO baseDTO;// base_dto

    public QueryPassengerDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
