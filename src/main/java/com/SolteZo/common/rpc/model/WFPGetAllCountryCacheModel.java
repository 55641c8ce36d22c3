/*
 * Response of the all-country cache call, carrying status fields, a version, and the country list
 * and name-to-code map both held as plain strings.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPGetAllCountryCacheModel {
    public String error_msg;                   //  错误信息
    public String returncode;                  //  返回码
    public String succ_flag;                   //  成功标示
    public String version_no;                 //版本号  
    public String listExpressAddressBean; //     国家list
    public String map;                  //  国家名称    国家编码

    public WFPGetAllCountryCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Starts with error_msg, following this class's declaration order rather than the
        // returncode-first order of the city model.
        return "WFPGetAllCountryCacheModel{" +
                "error_msg='" + error_msg + '\'' +
                ", returncode='" + returncode + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", version_no='" + version_no + '\'' +
                ", listExpressAddressBean='" + listExpressAddressBean + '\'' +
                ", map='" + map + '\'' +
                '}';
    }
}
