/*
 * Response of the booking-period call: status fields, a version, and the period data as one
 * string.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPPeriodModel {
    public String error_msg;              //  错误信息
    /**
     * A single string, unlike the typed ReservePeriod list in SysNewCacheBean, so it must be
     * parsed before use.
     */
    public String reservePeriod; //       车票期限信息
    public String returncode;             // 返回码
    public String succ_flag;               // 交易成功标识
    public String version_no;             // 版本号

    public WFPPeriodModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted, with unset ones shown as 'null'.
        return "WFPPeriodModel{" +
                "error_msg='" + error_msg + '\'' +
                ", reservePeriod='" + reservePeriod + '\'' +
                ", returncode='" + returncode + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", version_no='" + version_no + '\'' +
                '}';
    }
}
