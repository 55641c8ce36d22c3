/*
 * Describes one business module: its order, name, type, URL and roll settings, plus two content
 * lists. datas holds BussinessDataBean items, and msgDatas holds MsgData, which nests more
 * BussinessDataBean items. HomeInitBean holds these modules.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class BussinessModuleBean {
    public String order;
    public String moduleName;
    public String moduleType;
    public String moduleUrl;
    /**
     * rollTimes and isRoll are kept as strings; nothing here parses them.
     */
    public String rollTimes;
    public String isRoll;

    public List<BussinessDataBean> datas;
    public List<MsgData> msgDatas;

    public BussinessModuleBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Lists print through List.toString, which calls each element's own toString, so nested
        // items expand in full.
        return "BussinessModuleBean{" +
                "order='" + order + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", moduleType='" + moduleType + '\'' +
                ", moduleUrl='" + moduleUrl + '\'' +
                ", rollTimes='" + rollTimes + '\'' +
                ", isRoll='" + isRoll + '\'' +
                ", datas=" + datas +
                ", msgDatas=" + msgDatas +
                '}';
    }
}
