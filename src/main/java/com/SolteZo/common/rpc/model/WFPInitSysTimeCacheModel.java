/*
 * Response of the system-time cache call, holding only status fields and a version; it has no
 * toString override, so logging shows class name and hash code.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class WFPInitSysTimeCacheModel {
    public String returncode;                    //异常码
    public String version_no;                   //版本号
    public String error_msg;                   //错误信息
    public String succ_flag;                 //成功标示

    public WFPInitSysTimeCacheModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
