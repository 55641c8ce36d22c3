/*
 * Response of the all-city cache call, carrying status fields, a version, and the city data in two
 * string fields rather than typed collections.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPGetAllCityCacheModel {
    public String returncode;                  //  返回码
    public String version_no;                 //版本号
    public String error_msg;                   //  错误信息
    /**
     * Kept as JSON text, per its note, so it has to be parsed before the entries can be used.
     */
    public String listExpressAddressBean;                //JSON字符串
    public String map;                  //city城市名   id城市编码
    public String succ_flag;                   //  成功标示

    public WFPGetAllCityCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, quoted, including the two data strings in
        // full.
        return "WFPGetAllCityCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", listExpressAddressBean='" + listExpressAddressBean + '\'' +
                ", map='" + map + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                '}';
    }
}
