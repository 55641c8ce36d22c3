/*
 * Wraps one list of BussinessDataBean items, as held in BussinessModuleBean.msgDatas, and prints
 * it through each item's toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class MsgData {
    /**
     * Null until filled, and it prints as msgList=null in that case.
     */
    public List<BussinessDataBean> msgList;

    public MsgData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "MsgData{" +
                "msgList=" + msgList +
                '}';
    }
}
