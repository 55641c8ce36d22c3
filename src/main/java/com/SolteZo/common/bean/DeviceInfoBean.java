/*
 * Serializable holder for device, network and app details kept in public fields; toString joins
 * them into one string for logging.
 */
package com.SolteZo.common.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {
    public String bundleId;
    public String appVer;
    public String appName;
    public String devType;
    public String devBrand;
    public String uuid;
    /**
     * Kept as a number, unlike most fields; toString still wraps it in quotes, so netType 1 is
     * shown as netType='1'.
     */
    public int netType;
    public String osVer;
    public String userAgent;
    /**
     * Float; string concatenation shows it in Java's float form, so 2 is written as 2.0.
     */
    public float density;
    public String resolution;
    public String service;
    public String ip;
    public String location;
    public String sdkVer;
    public String cookie;

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, including the numeric ones, so the output does
        // not show which values are numbers.
        return "DeviceInfoBean{" +
                "bundleId='" + bundleId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", appName='" + appName + '\'' +
                ", devBrand='" + devBrand + '\'' +
                ", devType='" + devType + '\'' +
                ", devBrand='" + devBrand + '\'' +
                ", uuid='" + uuid + '\'' +
                ", netType='" + netType + '\'' +
                ", osVer='" + osVer + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", density='" + density + '\'' +
                ", resolution='" + resolution + '\'' +
                ", service='" + service + '\'' +
                ", ip='" + ip + '\'' +
                ", location='" + location + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", cookie='" + cookie + '\'' +
                '}';
    }
}
