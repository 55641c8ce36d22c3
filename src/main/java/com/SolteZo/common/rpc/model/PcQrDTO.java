/*
 * Request payload that pairs the shared BaseDTO with a QR string and the type of that QR code.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class PcQrDTO {
    public BaseDTO baseDTO;//base_dto
    public String qrStr;// 二维码
    public String qrType;// 二维码类型

    public PcQrDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // baseDTO is appended through its own toString, or as null when unset, while the two
        // strings are wrapped in quotes.
        return "PcQrDTO{" +
                "baseDTO=" + baseDTO +
                ", qrStr='" + qrStr + '\'' +
                ", qrType='" + qrType + '\'' +
                '}';
    }
}
