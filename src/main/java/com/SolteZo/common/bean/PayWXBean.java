/*
 * Serializable holder for payment parameters kept as public strings. toString lists every field
 * for logging, under the label "ResultBean" instead of the class name, so log lines from this
 * class carry that label.
 */
package com.SolteZo.common.bean;

import java.io.Serializable;

// 微信支付参数
public class PayWXBean implements Serializable{
    public String sign;
    public String timestamp;
    public String mch_id;
    public String prepay_id;
    public String appid;
    public String nonce_str;
    public String trade_type;
    public String serviceName;
    public String version;

    @Override
    public String toString() {
        return "ResultBean{" +
                "sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", appid='" + appid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", trade_type='" + trade_type + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
