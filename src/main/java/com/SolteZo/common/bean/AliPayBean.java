/*
 * Holds payment request fields as public strings and builds a query string from them, URL-encoding
 * every non-empty value in UTF-8. The pairs follow a fixed order, from biz_content first to sign
 * last, which is not the order the fields are declared in. toString lists all fields for logging.
 */
package com.SolteZo.common.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 阿里支付
public class AliPayBean {
    public String biz_content;
    public String sign;
    public String timestamp;
    public String sign_type;
    public String notify_url;
    public String charset;
    public String app_id;
    public String method;
    public String format;
    public String version;

    @Override
    public String toString() {
        return "AliPayBean{" +
                "biz_content='" + biz_content + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign_type='" + sign_type + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", charset='" + charset + '\'' +
                ", app_id='" + app_id + '\'' +
                ", method='" + method + '\'' +
                ", format='" + format + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * 获取参数
     */
    public String getParam() {
        // Example: a notify_url containing "://" is written as %3A%2F%2F. The pairs keep this
        // order, and reordering them changes the output.
        String param = buildKeyValue("biz_content", biz_content, true) +
                "&" + buildKeyValue("timestamp", timestamp, true) +
                "&" + buildKeyValue("sign_type", sign_type, true) +
                "&" + buildKeyValue("notify_url", notify_url, true) +
                "&" + buildKeyValue("charset", charset, true) +
                "&" + buildKeyValue("method", method, true) +
                "&" + buildKeyValue("app_id", app_id, true) +
                "&" + buildKeyValue("format", format, true) +
                "&" + buildKeyValue("version", version, true) +
                "&" + buildKeyValue("sign", sign, true);
        return param;
    }

    /**
     * 拼接键值对
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append("=");
        // A null value is not encoded; StringBuilder writes it as "null", giving for example
        // "sign=null".
        if (isEncode && !TextUtils.isEmpty(value)) {
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(value);
            }
        } else {
            builder.append(value);
        }
        return builder.toString();
    }
}
