package com.SolteZo.common.bean;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * With no table name given, ORMLite derives the table name from the class, so renaming the class
 * changes which table is used.
 */
@DatabaseTable
public class PushInfoBean implements Serializable {
    /**
     * The database assigns this on insert, and ORMLite writes it back after a create; until then
     * it stays 0.
     */
    @DatabaseField(generatedId = true)
    public int generatedId;

    /**
     * Epoch milliseconds filled in only by a successful initTimeMillis; it stays 0 until then, and
     * the new value is persisted only when the bean is saved again.
     */
    @DatabaseField()
    public long timeMillis;

    @DatabaseField()
    public boolean isRead;

    /**
     * Must hold exactly the yyyyMMdd digits for initTimeMillis to parse.
     */
    @DatabaseField()
    public String train_date;

    @DatabaseField()
    public String station_train_code;

    @DatabaseField()
    public String from_station_telecode;

    @DatabaseField()
    public String from_station_name;

    @DatabaseField()
    public String to_station_telecode;

    @DatabaseField()
    public String to_station_name;

    /**
     * Must hold the HHmm digits, with no separator, because initTimeMillis appends it directly
     * after train_date.
     */
    @DatabaseField()
    public String start_time;

    @DatabaseField()
    public String passenger_id_type_name;

    @DatabaseField()
    public String passenger_name;

    @DatabaseField()
    public String seat_type_code;

    @DatabaseField()
    public String seat_type_name;

    @DatabaseField()
    public String ticket_type_name;

    @DatabaseField()
    public String sequence_no;

    @DatabaseField()
    public String batch_no;

    @DatabaseField()
    public String cancel_flag;

    @DatabaseField()
    public String resign_flag;

    @DatabaseField()
    public String return_flag;

    @DatabaseField()
    public String print_eticket_flag;

    @DatabaseField()
    public String confirm_flag;

    @DatabaseField()
    public String coach_no;

    @DatabaseField()
    public String coach_name;

    @DatabaseField()
    public String seat_no;

    @DatabaseField()
    public String seat_name;

    @DatabaseField()
    public String seat_flag;

    @DatabaseField()
    public String ticket_type_code;

    @DatabaseField()
    public String reserve_time;

    @DatabaseField()
    public String limit_time;

    @DatabaseField()
    public String pay_limit_time;

    @DatabaseField()
    public String ticket_price;

    @DatabaseField()
    public String pay_mode_code;

    @DatabaseField()
    public String ticket_status_code;

    @DatabaseField()
    public String ticket_status_name;

    @DatabaseField()
    public String eticket_flag;

    @DatabaseField()
    public String arrive_time;

    @DatabaseField()
    public String passenger_id_type_code;

    @DatabaseField()
    public String passenger_id_no;

    @DatabaseField()
    public String distance;

    @DatabaseField()
    public String pay_limit_time_rel;

    @DatabaseField()
    public String flat_msg;

    /**
     * Tag passed to the trace logger by log().
     */
    private static final String TAG = "PushInfoBean";

    public PushInfoBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Each string field is wrapped in quotes, so a null field prints as 'null' and can't be
        // told apart from the text "null".
        return "PushInfoBean{" +
                "generatedId=" + generatedId +
                ", timeMillis=" + timeMillis +
                ", isRead=" + isRead +
                ", train_date='" + train_date + '\'' +
                ", station_train_code='" + station_train_code + '\'' +
                ", from_station_telecode='" + from_station_telecode + '\'' +
                ", from_station_name='" + from_station_name + '\'' +
                ", to_station_telecode='" + to_station_telecode + '\'' +
                ", to_station_name='" + to_station_name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", passenger_id_type_name='" + passenger_id_type_name + '\'' +
                ", passenger_name='" + passenger_name + '\'' +
                ", seat_type_code='" + seat_type_code + '\'' +
                ", seat_type_name='" + seat_type_name + '\'' +
                ", ticket_type_name='" + ticket_type_name + '\'' +
                ", sequence_no='" + sequence_no + '\'' +
                ", batch_no='" + batch_no + '\'' +
                ", cancel_flag='" + cancel_flag + '\'' +
                ", resign_flag='" + resign_flag + '\'' +
                ", return_flag='" + return_flag + '\'' +
                ", print_eticket_flag='" + print_eticket_flag + '\'' +
                ", confirm_flag='" + confirm_flag + '\'' +
                ", coach_no='" + coach_no + '\'' +
                ", coach_name='" + coach_name + '\'' +
                ", seat_no='" + seat_no + '\'' +
                ", seat_name='" + seat_name + '\'' +
                ", seat_flag='" + seat_flag + '\'' +
                ", ticket_type_code='" + ticket_type_code + '\'' +
                ", reserve_time='" + reserve_time + '\'' +
                ", limit_time='" + limit_time + '\'' +
                ", pay_limit_time='" + pay_limit_time + '\'' +
                ", ticket_price='" + ticket_price + '\'' +
                ", pay_mode_code='" + pay_mode_code + '\'' +
                ", ticket_status_code='" + ticket_status_code + '\'' +
                ", ticket_status_name='" + ticket_status_name + '\'' +
                ", eticket_flag='" + eticket_flag + '\'' +
                ", arrive_time='" + arrive_time + '\'' +
                ", passenger_id_type_code='" + passenger_id_type_code + '\'' +
                ", passenger_id_no='" + passenger_id_no + '\'' +
                ", distance='" + distance + '\'' +
                ", pay_limit_time_rel='" + pay_limit_time_rel + '\'' +
                ", flat_msg='" + flat_msg + '\'' +
                '}';
    }

    /**
     * 初始化时间戳
     */
    public long initTimeMillis() {
        // Plain concatenation never yields null: a null field becomes the text "null", which then
        // fails to parse. For example, eight date digits followed by "0830" give the 12 digits the
        // pattern expects.
        String mTimeStr = train_date + start_time;
        // A new formatter is built on each call, uses the device's default time zone and is
        // lenient by default, so an out-of-range value such as minute 75 rolls over into the next
        // hour instead of failing. DateFormat.parse(String) also ignores any text left after the
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Date d;
        try {
            d = sdf.parse(mTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // Logs the unchanged timeMillis, which shows what the method is about to return.
            log("时间戳异常了：" + timeMillis);
            // On failure the field isn't touched, so callers get the previous value, or 0 if it
            // was never set.
            return timeMillis;
        }
        long l = d.getTime();
        // The result is cached in the field so that later reads and saves see it without parsing
        // again.
        timeMillis = l;
        log(mTimeStr + "转换完毕的时间戳是：" + l);
        return l;
    }

    /**
     * All logging from this bean goes through the trace logger under TAG.
     */
    private void log(String text) {
        LoggerFactory.getTraceLogger().info(TAG, text);
    }
}
