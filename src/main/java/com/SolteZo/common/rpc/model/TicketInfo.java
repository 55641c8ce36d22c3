package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 余票查询返回
 */
public class TicketInfo {
    /**
     * Every field is a String, including ticketPrice and the coded paperType; nothing here parses
     * or checks those codes.
     */
    public String ticketNo;//余票
    public String stationFromName;//始发站
    public String stationToName;//终点站
    public String lvName;//候车楼
    public String coachNo;//车厢
    public String seatNo;//座位号
    public String windowNo;//窗口
    public String officeNo;//经办人
    public String paperType;//标票类型(0普货1爆炸品2 军个3涉密4电商保价:5中小件普货:9零担)
    public String trainCodeAt;//是否按车次
    public String ticketType;//票种
    public String paperId;//高铁运单号
    public String sourceCode;//原始编码
    public String code21;
    public String seatType;//席别
    public String saleFlag;//售卖标记
    public String ticketPrice;//票价
    public String departTime;//查询全部出票时间
    public String stationToCode;//到货站
    public String relayFlag;//是否中转
    public String stationFromCode;//出发站
    public String relayStation;//中转站
    public String statisticsDate;
    public String trainDate;//发货时间

    /**
     * There is no toString, so logging shows only the class name and hash code.
     */
    public TicketInfo() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
