/*
 * Response for the university cache call: status strings, the university data as a single string,
 * and the server's version_no, all public fields.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 大学信息返回对象.
 */
public class WFPUniversityCacheModel {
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
     * 大学信息
     */
    public String university;

    /**
     * 服务端版本号
     */
    public String version_no;

    public WFPUniversityCacheModel() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This log call is skipped because Boolean.FALSE is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order; any null field shows as 'null', which cannot be
        // told apart from the literal string "null".
        return "WFPUniversityCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", university='" + university + '\'' +
                ", version_no='" + version_no + '\'' +
                '}';
    }
}
