/*
 * Request holder with the same fields as HomeCacheInitDTO: the common BaseDTO fields plus from, to
 * and city station strings, all printed through toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 首页车票模块刷新
 *
 */
public class HomeCacheRefreshDTO {
    public BaseDTO baseDTO;
    public String from_station;
    public String to_station;
    public String city_station;

    public HomeCacheRefreshDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Station fields print in single quotes, and an unset baseDTO prints as baseDTO=null
        // instead of being expanded.
        return "HomeCacheRefreshDTO{" +
                "baseDTO=" + baseDTO +
                ", from_station='" + from_station + '\'' +
                ", to_station='" + to_station + '\'' +
                ", city_station='" + city_station + '\'' +
                '}';
    }
}
