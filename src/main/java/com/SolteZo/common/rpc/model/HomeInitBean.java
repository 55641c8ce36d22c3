/*
 * Top of a nested response: a success flag, an error message and a list of BussinessModuleBean
 * modules, each of which holds BussinessDataBean and MsgData lists.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class HomeInitBean {
    public String succ_flag;
    public String error_msg;
    public List<BussinessModuleBean> modules;

    public HomeInitBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Printing expands every nested module and item through each one's own toString.
        return "HomeInitBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", modules=" + modules +
                '}';
    }
}
