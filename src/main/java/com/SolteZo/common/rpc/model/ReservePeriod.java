/*
 * One booking-window entry per ticket type, with start and end bounds kept as strings;
 * SysNewCacheBean holds a list of these and prints them through this toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * (预定期限集合)
 */
public class ReservePeriod {
    /**
     * 车票类型(成人票、儿童票、学生票等类型，只有类型只有票的类型才会有报销凭证。)
     */
    public String ticket_type;

    /**
     * 本次预约期限(开始)，包含本次预约期限,如果为0，表示可以预约当天车票
     */
    public String from_period;

    /**
     * 本次预约期限(结束)，包含本次预约期限
     */
    public String to_period;

    public ReservePeriod() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Each value is quoted, so an empty string prints as '' while an unset one prints as
        // 'null'.
        return "ReservePeriod{" +
                "ticket_type='" + ticket_type + '\'' +
                ", from_period='" + from_period + '\'' +
                ", to_period='" + to_period + '\'' +
                '}';
    }
}
