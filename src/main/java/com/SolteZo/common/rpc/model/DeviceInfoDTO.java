/*
 * Request holder that adds a device uid and device, apk, start, location and gyroscope details,
 * each as a single string, to the common BaseDTO fields.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class DeviceInfoDTO {
    public BaseDTO baseDTO;
    public String deviceUid;
    public String devinfo;// 设备信息
    public String apkinfo;// apk信息
    public String start;
    public String location;// 位置信息
    public String gyroscope;// 陀螺仪信息

    public DeviceInfoDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Each field prints in single quotes, baseDTO expands through BaseDTO.toString, and unset
        // values print as null.
        return "DeviceInfoDTO{" +
                "baseDTO=" + baseDTO +
                ", deviceUid='" + deviceUid + '\'' +
                ", devinfo='" + devinfo + '\'' +
                ", apkinfo='" + apkinfo + '\'' +
                ", start='" + start + '\'' +
                ", location='" + location + '\'' +
                ", gyroscope='" + gyroscope + '\'' +
                '}';
    }
}
