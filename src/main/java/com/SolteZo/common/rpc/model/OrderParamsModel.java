/*
 * Response holder for the order-parameter call, carrying return code, version, success flag, error
 * text and the order parameters as one string.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class OrderParamsModel {
    public String returncode;// 返回码
    public String version_no;// 版本号
    public String succ_flag;// 成功标识
    public String error_msg;// 错误信息
    public String orderPara;// 订单参数

    public OrderParamsModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // String concatenation turns any unset field into the text null, so a fresh instance
        // prints returncode='null' and likewise for the other four.
        return "OrderParamsModel{" + "returncode='" + returncode + '\'' + ", version_no='" + version_no + '\'' + ", succ_flag='" + succ_flag + '\'' + ", error_msg='" + error_msg + '\'' + ", orderPara='" + orderPara + '\'' + '}';
    }
}
