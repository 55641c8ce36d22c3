/*
 * Holds authorization parameters as public strings and joins them into one query string of
 * key=value pairs, with scope first and sign last. getParam(boolean) can URL-encode the values in
 * UTF-8; getParam() gives the same string without encoding. toString lists the same fields for
 * logging.
 */
package com.SolteZo.common.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 阿里授权参数
public class AliAuthBean {
    public String scope;
    public String product_id;
    public String pid;
    public String apiname;
    public String auth_type;
    public String biz_type;
    public String app_id;
    public String target_id;
    public String app_name;
    public String sign_type;
    public String sign;

    @Override
    public String toString() {
        return "AliAuthBean{" +
                "scope='" + scope + '\'' +
                ", product_id='" + product_id + '\'' +
                ", pid='" + pid + '\'' +
                ", apiname='" + apiname + '\'' +
                ", auth_type='" + auth_type + '\'' +
                ", biz_type='" + biz_type + '\'' +
                ", app_id='" + app_id + '\'' +
                ", target_id='" + target_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", sign_type='" + sign_type + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * 获取参数
     *
     * @param isEncode 是否需要编码
     */
    public String getParam(boolean isEncode) {
        // The key order is fixed here, and any change alters the resulting string. Example: with
        // isEncode true and scope "a b", the first pair becomes scope=a+b, because URLEncoder
        // turns a space into '+'.
        String param = buildKeyValue("scope", scope, isEncode) +
                "&" + buildKeyValue("product_id", product_id, isEncode) +
                "&" + buildKeyValue("pid", pid, isEncode) +
                "&" + buildKeyValue("apiname", apiname, isEncode) +
                "&" + buildKeyValue("auth_type", auth_type, isEncode) +
                "&" + buildKeyValue("biz_type", biz_type, isEncode) +
                "&" + buildKeyValue("app_id", app_id, isEncode) +
                "&" + buildKeyValue("target_id", target_id, isEncode) +
                "&" + buildKeyValue("app_name", app_name, isEncode) +
                "&" + buildKeyValue("sign_type", sign_type, isEncode) +
                "&" + buildKeyValue("sign", sign, isEncode);
        return param;
    }

    /**
     * 获取参数（不编码）
     */
    public String getParam() {
        // Gives the same result as getParam(false): every value is appended as is, so characters
        // such as '&' or '=' inside a value are not escaped.
        String param = buildKeyValue("scope", scope, false) +
                "&" + buildKeyValue("product_id", product_id, false) +
                "&" + buildKeyValue("pid", pid, false) +
                "&" + buildKeyValue("apiname", apiname, false) +
                "&" + buildKeyValue("auth_type", auth_type, false) +
                "&" + buildKeyValue("biz_type", biz_type, false) +
                "&" + buildKeyValue("app_id", app_id, false) +
                "&" + buildKeyValue("target_id", target_id, false) +
                "&" + buildKeyValue("app_name", app_name, false) +
                "&" + buildKeyValue("sign_type", sign_type, false) +
                "&" + buildKeyValue("sign", sign, false);
        return param;
    }

    /**
     * 拼接键值对
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append("=");
        // Empty or null values skip encoding. StringBuilder appends a null String as the text
        // "null", so an unset pid yields "pid=null".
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
