/*
 * Holds a map, a returncode and a version_no, each a single string, and prints them through
 * toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class GetAllTownModel {
    /**
     * This is a String, not a Map, so the caller must parse any structure in it.
     */
    public String map;
    public String returncode;
    public String version_no;

    public GetAllTownModel() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "GetAllTownModel{" +
                "map='" + map + '\'' +
                ", returncode='" + returncode + '\'' +
                ", version_no='" + version_no + '\'' +
                '}';
    }
}
