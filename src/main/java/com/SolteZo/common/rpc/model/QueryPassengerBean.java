/*
 * Response for a passenger query: a list of PassengerBean entries plus a success flag and an error
 * message.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class QueryPassengerBean {
    public List<PassengerBean> passengerResult;
    public String succ_flag;
    public String error_msg;

    public QueryPassengerBean() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // The list prints through List.toString, which calls each entry's toString; PassengerBean
        // has no override, so entries show as class name and hash code.
        return "QueryPassengerBean{" +
                "passengerResult=" + passengerResult +
                ", succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
