/*
 * Result of a QR code check, held as plain strings: an error message, a face-check flag, six flag
 * fields for separate ticket operations, and a success flag.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class PcQrBean {
    public String error_msg; //错误信息
    public String needFace;  //是否需要刷脸
    public String flag1;     //兑奖
    public String flag2;     //退票
    public String flag3;     //改签
    public String flag4;     //挂失
    public String flag5;     //解挂


    public String flag6;     //补卡
    public String succ_flag;  //成功标识

    public PcQrBean() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
