/*
 * Response for the province list call: status strings, the server's version_no, and the province
 * list carried as one provinceList string, not a parsed collection.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 省列表返回对象.
 */
public class WFPdInitProvinceCacheModel {
    /**
     * 返回码
     */
    public String returncode;

    /**
     * 错误信息
     */
    public String error_msg;

    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * 成功标志
     */
    public String succ_flag;

    /**
     * 省列表
     */
    public String provinceList;

    public WFPdInitProvinceCacheModel() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The guard is always false, so this line never runs.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // provinceList is printed whole between quotes, so a long list makes the output long;
        // unset fields print as 'null'.
        return "WFPdInitProvinceCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", version_no='" + version_no + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", provinceList='" + provinceList + '\'' +
                '}';
    }
}
