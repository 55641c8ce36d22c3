/*
 * Response for the ticket type cache call: status strings, the server's version_no, and the ticket
 * types as one ticketType string rather than a list.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 票类型列表返回对象.
 */
public class WFPTicketTypeCacheModel {
    /**
     * 返回码
     */
    public String returncode;

    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * 错误信息
     */
    public String error_msg;

    /**
     * 成功标志
     */
    public String succ_flag;

    /**
     * 票类型
     */
    public String ticketType;

    public WFPTicketTypeCacheModel() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // This branch is always skipped because its condition is false.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // For example, with only returncode set to "0" the result begins
        // WFPTicketTypeCacheModel{returncode='0', version_no='null', so unset fields appear as
        // quoted null.
        return "WFPTicketTypeCacheModel{" +
                "returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                ", ticketType='" + ticketType + '\'' +
                '}';
    }
}
