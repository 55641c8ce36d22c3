/*
 * Groups the common request fields (operating system type, device, mobile number, user name, time
 * string, check code and version), and prints them through toString. Request classes in this
 * package such as CacheDTO, LoginDTO and DeviceInfoDTO hold one of these as baseDTO.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 基类DTO
 */
public class BaseDTO {
    public String os_type;
    public String device_no;
    public String mobile_no;
    public String user_name;
    public String time_str;
    /**
     * Stored as plain text like every other field here; nothing in this class computes or checks
     * it.
     */
    public String check_code;
    public String version_no;

    public BaseDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "BaseDTO{" +
                "os_type='" + os_type + '\'' +
                ", device_no='" + device_no + '\'' +
                ", mobile_no='" + mobile_no + '\'' +
                ", user_name='" + user_name + '\'' +
                ", time_str='" + time_str + '\'' +
                ", check_code='" + check_code + '\'' +
                ", version_no='" + version_no + '\'' +
                '}';
    }
}
