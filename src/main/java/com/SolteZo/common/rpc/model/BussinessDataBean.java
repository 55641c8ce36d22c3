/*
 * Holds one business data item: order, title, message text and type, image URL or data and local
 * image name, link targets, price and colour style, all as strings. BussinessModuleBean lists
 * these in datas and MsgData lists them in msgList, so both of those classes print each item
 * through this toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 *
 * 业务数据
 *
 */
public class BussinessDataBean {
    public String order;
    public String title;
    public String oneWordAd;
    public String message;
    public String messageType;
    public String imageUrlData;
    public String imageUrl;
    public String gotoType;
    public String linkUrl;
    public String insiderUrl;
    /**
     * The price stays a string as received; nothing here converts it to a number.
     */
    public String price;
    public String imageLocalName;
    public String messageTypeName;
    public String colorStyle;

    public BussinessDataBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // All fourteen fields print in declaration order, each in single quotes, and a null field
        // shows as the text null.
        return "BussinessDataBean{" +
                "order='" + order + '\'' +
                ", title='" + title + '\'' +
                ", oneWordAd='" + oneWordAd + '\'' +
                ", message='" + message + '\'' +
                ", messageType='" + messageType + '\'' +
                ", imageUrlData='" + imageUrlData + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", gotoType='" + gotoType + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", insiderUrl='" + insiderUrl + '\'' +
                ", price='" + price + '\'' +
                ", imageLocalName='" + imageLocalName + '\'' +
                ", messageTypeName='" + messageTypeName + '\'' +
                ", colorStyle='" + colorStyle + '\'' +
                '}';
    }
}
