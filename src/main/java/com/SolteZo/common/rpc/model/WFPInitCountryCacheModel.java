/*
 * Response of the country cache setup call, carrying return code, version, the countries as one
 * string, error text and a success flag.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPInitCountryCacheModel {
    public String returncode;                    //异常码
    public String version_no;                   //版本号
    public String countryList;            //国家
    public String error_msg;                   //错误信息
    public String succ_flag;                 //成功标示

    public WFPInitCountryCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted, with unset ones shown as 'null'.
        return "WFPInitCountryCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", countryList='" + countryList + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                '}';
    }
}
