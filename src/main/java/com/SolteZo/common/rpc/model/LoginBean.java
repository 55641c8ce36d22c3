/*
 * Holds the fields of a login result as strings. These are a success flag and error message, user
 * identity and status fields, a tk value, payment, notice and card flags, and personal details
 * such as name, id number and birth date.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java serialization, and every field is a String, which is
 * itself serializable.
 */
public class LoginBean implements Serializable {
    public String succ_flag;
    public String error_msg;
    public String check_id_flag;
    public String user_id;
    public String user_status;
    public String user_type;
    public String is_receive;
    public String start_receive;
    public String display_control_flag;
    public String pic_control_flag;
    public String tk;
    public String is_valid_pay; //是否可支付标识

    public String email;
    public String integration_flag;
    public String integration_user;
    public String flag_msg;
    public String lc_query_cipher;
    public String member_status;
    public String last_msg;// 通知消息
    public String notice_one_session;
    public String notice_one_sessionMsg;
    public String bind_str;// 是否有中保无忧的绑定保单
    public String is_active;// 是否激活通卡
    public String is_bind;// 是否已经绑定通卡

    public String user_name;
    public String id_type_code;
    public String id_no;
    /**
     * id_no_show is a separate field from id_no; nothing here derives one from the other.
     */
    public String id_no_show;
    public String mobileNo;
    public String name;// 用户姓名
    public String born_date;
    public String survey_encode_str;// 调查问卷加密串

    public LoginBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
