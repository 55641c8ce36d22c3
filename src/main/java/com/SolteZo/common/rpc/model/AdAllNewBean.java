/*
 * Carries a success flag, an error message and a list of AdNewBean entries as public fields, and
 * prints all three through toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class AdAllNewBean {
    public String succ_flag;
    public String error_msg;
    public List<AdNewBean> adList;

    public AdAllNewBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and adList expands through each AdNewBean's own
        // toString.
        return "AdAllNewBean{" +
                "succ_flag='" + succ_flag + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", adList=" + adList +
                '}';
    }
}
