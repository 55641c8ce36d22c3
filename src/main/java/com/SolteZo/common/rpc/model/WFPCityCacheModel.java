/*
 * Response of the city cache call, carrying return code, error text, a success flag, version and
 * the city data as one string.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPCityCacheModel {
    public String returncode;                  //  返回码
    public String error_msg;                   //  错误信息
    public String succ_flag;                   //  成功标示
    public String version_no;                 //版本号
    public  String city;         //城市

    public WFPCityCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted, with unset ones shown as 'null'.
        return "WFPCityCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", version_no='" + version_no + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
