/*
 * Holds one ticket as strings. It covers the sequence number, train date and code, stations with
 * their telecodes and times, coach and seat details, ticket type, distance, price and status, and
 * the passenger's name and id. It also holds flags and time limits for printing, cancelling,
 * changing, returning and paying. MyOrderBean keeps these in myTicketList, and toString prints
 * every field.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 我的车票实体类
 *
 */
public class MyTicketBean {
    /**
     * Same name as MyOrderBean.sequence_no, but nothing in this class ties the two values
     * together.
     */
    public String sequence_no;
    public String train_date;
    public String limit_time;
    public String batch_no;
    public String reserve_time;
    public String station_train_code;
    /**
     * Each station keeps a telecode and a display name side by side, and neither is derived from
     * the other here.
     */
    public String from_station_telecode;
    public String from_station_name;
    public String start_time;
    public String to_station_telecode;
    public String to_station_name;
    public String arrive_time;
    /**
     * Coach and seat each come as a number string and a name string, and seat_type_code pairs with
     * seat_type_name the same way.
     */
    public String coach_no;
    public String coach_name;
    public String seat_no;
    public String seat_name;
    public String seat_flag;
    public String seat_type_code;
    public String seat_type_name;
    public String ticket_type_code;
    public String ticket_type_name;
    /**
     * distance and ticket_price are strings as received, so any arithmetic needs the caller to
     * parse them first.
     */
    public String distance;
    public String ticket_price;
    public String ticket_status_code;
    public String ticket_status_name;
    public String passenger_name;

    /**
     * Type code and type name arrive as separate strings, and changing one does not update the
     * other.
     */
    public String passenger_id_type_code;
    public String passenger_id_type_name;
    public String passenger_id_no;

    public String print_eticket_flag;// 是否可打印电子客票
    public String cancel_flag;
    public String resign_flag;// 是否可改签
    public String return_flag;
    public String confirm_flag;// 是否可确认改签
    public String pay_mode_code;// 支付状态判断
    /**
     * pay_limit_time and pay_limit_time_rel are separate strings; nothing here compares them or
     * picks one over the other.
     */
    public String pay_limit_time;
    public String pay_limit_time_rel;// 实际限时时间
    public String eticket_flag;// 电子票信息是否完整
    public String flat_msg;// 是否平改信息
    public String trade_mode;// 交易模式

    public MyTicketBean() {
        // Boolean.FALSE unboxes to false, so the log line is never reached.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // All forty fields print in declaration order, each in single quotes, and an unset field
        // shows as 'null'.
        return "MyTicketBean{" +
                "sequence_no='" + sequence_no + '\'' +
                ", train_date='" + train_date + '\'' +
                ", limit_time='" + limit_time + '\'' +
                ", batch_no='" + batch_no + '\'' +
                ", reserve_time='" + reserve_time + '\'' +
                ", station_train_code='" + station_train_code + '\'' +
                ", from_station_telecode='" + from_station_telecode + '\'' +
                ", from_station_name='" + from_station_name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", to_station_telecode='" + to_station_telecode + '\'' +
                ", to_station_name='" + to_station_name + '\'' +
                ", arrive_time='" + arrive_time + '\'' +
                ", coach_no='" + coach_no + '\'' +
                ", coach_name='" + coach_name + '\'' +
                ", seat_no='" + seat_no + '\'' +
                ", seat_name='" + seat_name + '\'' +
                ", seat_flag='" + seat_flag + '\'' +
                ", seat_type_code='" + seat_type_code + '\'' +
                ", seat_type_name='" + seat_type_name + '\'' +
                ", ticket_type_code='" + ticket_type_code + '\'' +
                ", ticket_type_name='" + ticket_type_name + '\'' +
                ", distance='" + distance + '\'' +
                ", ticket_price='" + ticket_price + '\'' +
                ", ticket_status_code='" + ticket_status_code + '\'' +
                ", ticket_status_name='" + ticket_status_name + '\'' +
                ", passenger_name='" + passenger_name + '\'' +
                ", passenger_id_type_code='" + passenger_id_type_code + '\'' +
                ", passenger_id_type_name='" + passenger_id_type_name + '\'' +
                ", passenger_id_no='" + passenger_id_no + '\'' +
                ", print_eticket_flag='" + print_eticket_flag + '\'' +
                ", cancel_flag='" + cancel_flag + '\'' +
                ", resign_flag='" + resign_flag + '\'' +
                ", return_flag='" + return_flag + '\'' +
                ", confirm_flag='" + confirm_flag + '\'' +
                ", pay_mode_code='" + pay_mode_code + '\'' +
                ", pay_limit_time='" + pay_limit_time + '\'' +
                ", pay_limit_time_rel='" + pay_limit_time_rel + '\'' +
                ", eticket_flag='" + eticket_flag + '\'' +
                ", flat_msg='" + flat_msg + '\'' +
                ", trade_mode='" + trade_mode + '\'' +
                '}';
    }
}
