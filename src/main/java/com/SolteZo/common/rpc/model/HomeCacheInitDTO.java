/*
 * Request holder that adds from, to and city station strings to the common BaseDTO fields, and
 * prints them through toString. HomeCacheRefreshDTO has the same fields.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 首页车票模块初始化
 *
 */
public class HomeCacheInitDTO {
    public BaseDTO baseDTO;
    public String from_station;
    public String to_station;
    public String city_station;

    public HomeCacheInitDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // baseDTO expands through BaseDTO.toString, and an unset one prints as baseDTO=null.
        return "HomeCacheInitDTO{" +
                "baseDTO=" + baseDTO +
                ", from_station='" + from_station + '\'' +
                ", to_station='" + to_station + '\'' +
                ", city_station='" + city_station + '\'' +
                '}';
    }
}
