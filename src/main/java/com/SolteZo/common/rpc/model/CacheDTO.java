/*
 * Request holder that pairs the common BaseDTO fields with a version_no and an app_version, and
 * prints all of them through toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class CacheDTO {
    public BaseDTO baseDTO;
    public String version_no;
    public String app_version;

    public CacheDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // baseDTO expands through BaseDTO.toString, or prints as null when unset.
        return "CacheDTO{" +
                "baseDTO=" + baseDTO +
                ", version_no='" + version_no + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
