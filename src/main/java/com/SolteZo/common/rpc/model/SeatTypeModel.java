/*
 * Response of the seat-type cache call, carrying return code, version, the seat types as one
 * string, a success flag and error text.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class SeatTypeModel {
    public String returncode;//返回码
    public String version_no;//版本号
    public String seatType;//座位类型
    public String succ_flag;//成功标识
    public String error_msg;//错误信息

    public SeatTypeModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted, with unset ones shown as 'null'.
        return "SeatTypeModel{" +
                "returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", seatType='" + seatType + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
