/*
 * Response naming a station and listing its service markers as strings, with an error message and
 * a success flag.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class WFPStationServerAndNameModel {
    public String error_msg;       //   错误信息
    public String station_name; //    车站名称
    public List<String> station_service; //     服务标记
    public String succ_flag;                  // 交易成功标识

    public WFPStationServerAndNameModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // station_service prints through List.toString as a bracketed list, while the three
        // strings are quoted.
        return "WFPStationServerAndNameModel{" +
                "error_msg='" + error_msg + '\'' +
                ", station_name='" + station_name + '\'' +
                ", station_service=" + station_service +
                ", succ_flag='" + succ_flag + '\'' +
                '}';
    }
}
