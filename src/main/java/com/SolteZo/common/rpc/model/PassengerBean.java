package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 常用联系人bean
 */
public class PassengerBean {
    public String user_name;// 姓名
    public String mobile_no;// 手机号码
    public String id_no;// 证件号码
    public String id_type;// 证件类型
    public String user_type;// 用户类型
    public String is_loster;// 	是否是成人(不用于显示)
    public String is_smoker;// 是否安全加固(不用于显示)
    public String first_letter;// 首字母
    /**
     * The counters are Strings, so they must be parsed before any arithmetic; "2" + "1" gives
     * "21", not 3.
     */
    public String total_times;// 选中次数
    public String two_totaltimes;// 不分座位选中次数
    public String other_totaltimes;// 分座位选中次数
    public String p_str;// 序列化字符串

    /**
     * There is no toString, so logging a PassengerBean shows only its class name and hash code.
     */
    public PassengerBean() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
