/*
 * Response of the seat-type list cache call, carrying version, return code, success flag, error
 * text and the option list as one string.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPInitSeatTypeListCacheModel {
    public String version_no;                   //  版本号
    public String returncode;                  //  返回码
    public String succ_flag;                   //  成功标识
    public String error_msg;                   //  错误信息
    public String optionList;                   //  托运类型

    public WFPInitSeatTypeListCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints error_msg first, so the output order differs from the field declarations, which
        // start with version_no.
        return "WFPInitSeatTypeListCacheModel{" +
                "error_msg='" + error_msg + '\'' +
                ", returncode='" + returncode + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", version_no='" + version_no + '\'' +
                ", optionList='" + optionList + '\'' +
                '}';
    }
}
