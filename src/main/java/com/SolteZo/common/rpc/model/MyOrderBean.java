/*
 * Holds one order: its sequence number, date, ticket count and total price, plus string flags for
 * the cancel, resign, return, print, pay and confirm actions. It also holds queue and check608
 * values, transfer details and a list of MyTicketBean tickets. OrderBean holds a list of these
 * orders.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class MyOrderBean {
    public String sequence_no;
    public String order_date;
    /**
     * Count and total price are strings as received; nothing here checks that they match
     * myTicketList.
     */
    public String ticket_totalnum;
    public String ticket_price_all;
    /**
     * Each of these flags is an independent string, and this class sets no relationship between
     * them.
     */
    public String cancel_flag;
    public String resign_flag;
    public String return_flag;
    public String print_eticket_flag;
    public String pay_flag;
    public String pay_resign_flag;
    public String confirm_flag;
    public String queue_cancel_flag;
    public String queue_message;
    public String tourFlag;// 申请团体退票标志
    public String order_flag;
    /**
     * Tickets are nested in each order, and each prints through MyTicketBean.toString when the
     * order is printed.
     */
    public List<MyTicketBean> myTicketList;
    public String check608Msg;
    public String check608Code;
    /**
     * A plain string here, unlike DecodeBean.return_data, which is a TicketInfo object.
     */
    public String ticketInfo;
    public String if_deliver;
    public String insure_query_no;// 中保无忧查询串

    /**
     * The three lc_ fields are only stored and printed; nothing here reads lc_flag to decide
     * whether the other two are set.
     */
    public String lc_flag;// 联程换乘标志
    public String lc_change_station;// 联程换乘站点
    public String lc_change_time;// 联程换乘时间

    public MyOrderBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Every field prints in declaration order, string fields in single quotes and the ticket
        // list without them.
        return "MyOrderBean{" +
                "sequence_no='" + sequence_no + '\'' +
                ", order_date='" + order_date + '\'' +
                ", ticket_totalnum='" + ticket_totalnum + '\'' +
                ", ticket_price_all='" + ticket_price_all + '\'' +
                ", cancel_flag='" + cancel_flag + '\'' +
                ", resign_flag='" + resign_flag + '\'' +
                ", return_flag='" + return_flag + '\'' +
                ", print_eticket_flag='" + print_eticket_flag + '\'' +
                ", pay_flag='" + pay_flag + '\'' +
                ", pay_resign_flag='" + pay_resign_flag + '\'' +
                ", confirm_flag='" + confirm_flag + '\'' +
                ", queue_cancel_flag='" + queue_cancel_flag + '\'' +
                ", queue_message='" + queue_message + '\'' +
                ", tourFlag='" + tourFlag + '\'' +
                ", order_flag='" + order_flag + '\'' +
                ", myTicketList=" + myTicketList +
                ", check608Msg='" + check608Msg + '\'' +
                ", check608Code='" + check608Code + '\'' +
                ", ticketInfo='" + ticketInfo + '\'' +
                ", if_deliver='" + if_deliver + '\'' +
                ", insure_query_no='" + insure_query_no + '\'' +
                ", lc_flag='" + lc_flag + '\'' +
                ", lc_change_station='" + lc_change_station + '\'' +
                ", lc_change_time='" + lc_change_time + '\'' +
                '}';
    }
}
