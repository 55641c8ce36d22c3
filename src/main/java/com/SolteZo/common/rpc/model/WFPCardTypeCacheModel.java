/*
 * Response of the card-type cache call, carrying return code, version, error text, a success flag
 * and the card types as one string.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPCardTypeCacheModel {
    public String returncode;// 返回码
    public String version_no; // 版本号
    public String error_msg; // 错误信息
    public String succ_flag; // 成功标识
    public String cardType; // 证件类型

    public WFPCardTypeCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override

    public String toString() {
        // Fields print in declaration order, each quoted, so an unset cardType shows as 'null'.
        return "WFPCardTypeCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
