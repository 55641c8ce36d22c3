/*
 * Request payload for the resource call, holding only the shared BaseDTO.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class ResNewAllDTO {
    public BaseDTO baseDTO;// base_dto

    public ResNewAllDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Output holds only baseDTO, rendered by its own toString or as null when unset.
        return "ResNewAllDTO{" +
                "baseDTO=" + baseDTO +
                '}';
    }
}
