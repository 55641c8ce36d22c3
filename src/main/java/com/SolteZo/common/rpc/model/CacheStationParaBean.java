/*
 * Response holder with a success flag, error message, returncode, version_no and a list of
 * CacheStationDTO rows; toString prints the list through each row's own toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class CacheStationParaBean {
    public String succ_flag;
    public String error_msg;
    public String returncode;
    public String version_no;
    /**
     * Null until filled, and an unset list prints as stationList=null.
     */
    public List<CacheStationDTO> stationList;

    public CacheStationParaBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "CacheStationParaBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", stationList=" + stationList +
                '}';
    }
}
