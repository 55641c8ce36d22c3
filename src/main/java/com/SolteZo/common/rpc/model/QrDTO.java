/*
 * Request payload holding the shared BaseDTO and a QR string, without the qrType field that
 * PcQrDTO adds.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class QrDTO {
    public BaseDTO baseDTO;//base_dto
    public String qrStr;// 二维码

    public QrDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override

    public String toString() {
        // Prints baseDTO through its own toString and quotes qrStr; unset values appear as null.
        return "QrDTO{" +
                "baseDTO=" + baseDTO +
                ", qrStr='" + qrStr + '\'' +
                '}';
    }
}
