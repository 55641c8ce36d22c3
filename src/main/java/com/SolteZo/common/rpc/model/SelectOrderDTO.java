/*
 * Request payload for order queries: the shared BaseDTO plus filters for query class, paging,
 * booking and departure date ranges, order number, train, and passenger identity.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class SelectOrderDTO {
    public BaseDTO baseDTO;//base_dto
    public String query_class;   //查询类型：01为未完成的;02为代办的未完成订单;03为已完成的订单
    /**
     * Paging values are strings, so a page number such as 1 has to be passed as the text "1".
     */
    public String page_no;//页码
    public String rows_number;//一页显示个数
    public String from_reserve_date;//预约日期开始时间
    public String to_reserve_date;//预约日期结束时间
    public String from_train_date;//发车开始日期
    public String to_train_date;//发车结束日期
    public String sequence_no;//订单号
    public String query_index; //查询序号,默认为1,表示查询动卡预定列表
    public String train_code;//车次
    public String passenger_name;//乘车人姓名
    public String passenger_id_type;//证件类型
    public String passenger_id_no;//证件号码
    public String seat_msg;//代查订单确认深度
    public String status_flag;//是否仅仅查询退改签状态

    public SelectOrderDTO() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
