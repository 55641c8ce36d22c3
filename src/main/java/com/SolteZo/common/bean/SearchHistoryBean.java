/*
 * Holds one searched route as departure and arrival station codes and names. It is Serializable,
 * has no database annotations and keeps no other state.
 */
package com.SolteZo.common.bean;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable{
    public String arrive_code;
    public String arrive_name;
    public String depart_code;
    public String depart_name;

    public SearchHistoryBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes.
        return "SearchHistoryBean{" +
                "arrive_code='" + arrive_code + '\'' +
                ", arrive_name='" + arrive_name + '\'' +
                ", depart_code='" + depart_code + '\'' +
                ", depart_name='" + depart_name + '\'' +
                '}';
    }
}
