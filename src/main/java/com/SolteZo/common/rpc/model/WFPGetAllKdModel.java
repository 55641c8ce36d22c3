/*
 * Response of the all-region lookup: status fields, a version, four region data sets as strings,
 * and provinces as a list of strings.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class WFPGetAllKdModel {
    public String version_no;       //  版本号
    public String error_msg;        //  错误信息
    public String mapCityList;      //  全国所有市街道
    public String mapCountryList;   //  全国所有县县城市
    public String mapStreetList;    //  全国所有县城市街道
    public String mapTownList;      //  全国所有县城市区
    /**
     * Only provinceList is a real list; the four map fields are single strings and need parsing by
     * the reader.
     */
    public List<String> provinceList;   //  省份
    public String returncode;     //  返回码
    public String succ_flag;       //  成功标示

    public WFPGetAllKdModel() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // provinceList prints through List.toString, giving bracketed, comma-separated names,
        // while the other fields are quoted in declaration order.
        return "WFPGetAllKdModel{" +
                "version_no='" + version_no + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", mapCityList='" + mapCityList + '\'' +
                ", mapCountryList='" + mapCountryList + '\'' +
                ", mapStreetList='" + mapStreetList + '\'' +
                ", mapTownList='" + mapTownList + '\'' +
                ", provinceList=" + provinceList +
                ", returncode='" + returncode + '\'' +
                ", succ_flag='" + succ_flag + '\'' +
                '}';
    }
}
