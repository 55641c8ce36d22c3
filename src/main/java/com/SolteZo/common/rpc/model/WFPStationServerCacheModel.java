/*
 * Response for the station cache call: three status strings, the server's version_no, and the
 * station entries in jsbean, all public and unset after construction.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * 车站服务端缓存.
 */
public class WFPStationServerCacheModel {
    /**
     * 返回码
     */
    public String returncode;

    /**
     * 错误信息
     */
    public String error_msg;

    /**
     * 成功标志
     */
    public String succ_flag;

    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * 站点列表
     */
    public List<WFPStationServerAndNameModel> jsbean;

    public WFPStationServerCacheModel() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition is always false, so nothing is logged.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, so an unset field and the string
        // "null" look the same; jsbean is rendered by List.toString, for example jsbean=[] when
        // empty or jsbean=null when unset.
        return "WFPStationServerCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", version_no='" + version_no + '\'' +
                ", jsbean=" + jsbean +
                '}';
    }
}
