/*
 * Holds the parts of an outgoing request as plain mutable fields: url, method, token, sign, raw
 * query and a params map. parseQuery turns the raw query string into a key/value map.
 */
package cn.com.dorrario.dfp.android.obj;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {

    private String url;
    private String method;
    private String token;
    private String sign;
    private String query;
    private Map<String, String> params;

    /**
     * Returns null when requestInfo is null, and a null query is treated as empty. Pairs split on
     * "&" and then "="; only parts with exactly two pieces are kept. For example, "a=1&b=&x=1=2"
     * gives {a=1}. Values are not URL-decoded, and a repeated key keeps its last value.
     */
    public static Map<String, String> parseQuery(RequestInfo requestInfo){
        Map<String, String> map = null;
        if(requestInfo != null){
            map = new HashMap<String, String>();
            String query = requestInfo.getQuery();
            if(query == null){
                query = "";
            }
            String[] parts = query.split("&");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                String[] temp = part.split("=");
                if(temp.length == 2){
                    if(temp[1] == null || temp[1].isEmpty()){
                    }else{
                        map.put(temp[0], temp[1]);
                    }
                }
            }
            // Each parse logs the whole map at debug level under the tag "ddd".
            Log.d("ddd", map.toString());
        }
        return map;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl(){
        return url;
    }

    public void setMethod(String method){
        this.method = method;
    }

    public String getMethod(){
        return method;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }

    public void setSign(String sign){
        this.sign = sign;
    }

    public String getSign(){
        return sign;
    }

    public void setQuery(String query){
        this.query = query;
    }

    public String getQuery(){
        return query;
    }
}
