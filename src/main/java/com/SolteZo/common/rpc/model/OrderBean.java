/*
 * Response holder with a success flag, an error message and a list of MyOrderBean orders. toString
 * prints each order and, inside it, each ticket.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * 订单 实体类
 *
 */
public class OrderBean {
    public String succ_flag;
    public String error_msg;
    /**
     * An unset list prints as orderList=null, and an empty one prints as orderList=[].
     */
    public List<MyOrderBean> orderList;

    public OrderBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", orderList=" + orderList +
                '}';
    }
}
