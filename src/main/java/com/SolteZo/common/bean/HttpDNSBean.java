/*
 * Turns DNS lookup results into a bean, saves them through StorageUtil with the time they were
 * first parsed, and later reads them back to build a gateway URL from one of the stored IPs. The
 * results arrive either as JSON or as a space-separated line of IPs ending in a TTL. parse both
 * decodes and saves. isTTL reloads the stored copy and returns the URL only while the TTL lasts,
 * and otherwise returns an empty string. The static DNS_IP holds the last chosen IP, so later
 * calls keep using it while it is still in the stored list.
 */
package com.SolteZo.common.bean;

import android.text.TextUtils;

import com.SolteZo.common.storage.StorageUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class HttpDNSBean {

    private static final String TAG = "HttpDNSBean";
    public String msg;
    public String retCode;
    /**
     * Set by the constructor, so beans built by parseJson and parseStr start with a non-null data.
     */
    public HttpDNSBean.HttpDNS data;
    /**
     * Static and shared by every call: getIpStr writes it and getIpRandom prefers it on the next
     * lookup.
     */
    public static String DNS_IP;

    public static class HttpDNS {
        /**
         * Keyed by the names of the entries in the JSON "data" object, as filled in by parseJson.
         */
        public HashMap<String, HttpDNSBean.DNSBean> dnsMap = new HashMap<>();
        /**
         * The one record that getIps, getIpRandom and isTTL read. In parseJson it holds whichever
         * entry the loop visited last.
         */
        public HttpDNSBean.DNSBean dnsBean;

        @Override
        public String toString() {
            return "HttpDNS{" +
                    "dnsMap=" + dnsMap +
                    ", dnsBean=" + dnsBean +
                    '}';
        }
    }

    public static class DNSBean {
        public ArrayList<String> ips;
        /**
         * Seconds, converted to milliseconds in isTTL; startTimeMillis holds the epoch
         * milliseconds when the record was first parsed.
         */
        public long ttl;
        public long startTimeMillis;

        @Override
        public String toString() {
            return "DNSBean{" +
                    "ips=" + ips +
                    ", ttl=" + ttl +
                    ", startTimeMillis=" + startTimeMillis +
                    '}';
        }
    }

    public HttpDNSBean() {
        data = new HttpDNSBean.HttpDNS();
    }

    /**
     * Returns null, not an empty list, when there is no record.
     */
    public ArrayList<String> getIps() {
        if (data.dnsBean == null) {
            return null;
        }
        return data.dnsBean.ips;
    }


    /**
     * Each missing level, from bean to record to IP list, gives an empty string, so callers only
     * need to test for "".
     */
    private static String getIpRandom(HttpDNSBean httpDNSBean) {
        String ipStr = "";
        if (null == httpDNSBean) {
            return ipStr;
        }
        if (null == httpDNSBean.data.dnsBean) {
            return ipStr;
        }
        if (null == httpDNSBean.data.dnsBean.ips || 0 == httpDNSBean.data.dnsBean.ips.size()) {
            return ipStr;
        }
        //优先使用上一次选取的ip，不存在时，随机选取
        if (httpDNSBean.data.dnsBean.ips.contains(DNS_IP)) {
            log("1 getIpRandom:" + DNS_IP);
            ipStr = "http://" + DNS_IP + "/otsmobile/app/mgs/mgw.htm";
            log("2 getIpRandom:" + ipStr);
        } else {
            ipStr = "http://" + getIpStr(httpDNSBean.data.dnsBean.ips) + "/otsmobile/app/mgs/mgw.htm";
        }
        return ipStr;
    }

    //随机选取ip列表中的一个ip
    private static String getIpStr(ArrayList<String> ips) {
        String ipStr = "";
        if (ips == null | ips.size() == 0) {
            return ipStr;
        }
        // One IP is taken directly. With several, nextInt(size) picks an index in [0, size), for
        // example 0 to 2 for three IPs. Either way DNS_IP is updated, so the next call reuses this
        // choice.
        if (ips.size() == 1) {
            ipStr = ips.get(0);
            log("getIpRandom ipStr:" + ipStr);
            DNS_IP = ipStr;
        } else if (ips.size() > 1) {
            Random r = new Random();
            int randomIndex = r.nextInt(ips.size());
            ipStr = ips.get(randomIndex);
            log("getIpRandom randomIndex:" + randomIndex + ",ipStr:" + ipStr);
            DNS_IP = ipStr;
        }
        return ipStr;
    }

    /**
     * Goes through parse, so a stored record with no start time is stamped and saved again as it
     * is read.
     */
    private static HttpDNSBean parseStorage() {
        String dnsString = StorageUtil.getHttpDNSStr(LauncherApplicationAgent.getInstance().
                getApplicationContext());
        log("本地存储的 dns :" + dnsString);
        HttpDNSBean httpDNSBean = parse(dnsString);
        return httpDNSBean;
    }

    public static String isTTL() {
        HttpDNSBean httpDNSBean = parseStorage();
        if (null == httpDNSBean) {
            return "";
        }
        if (null == httpDNSBean.data.dnsBean) {
            return "";
        }
        long curTimeMillis = System.currentTimeMillis();
        // The TTL is in seconds. Example: startTimeMillis 1000000 and ttl 60 give an expiry of
        // 1060000, so a check at 1059999 still returns a URL and one at 1060000 returns "".
        long ttlMillis = httpDNSBean.data.dnsBean.startTimeMillis + httpDNSBean.data.dnsBean.ttl * 1000;
        log("当前时间戳：" + curTimeMillis + ",过期时间戳：" + ttlMillis);
        if (curTimeMillis < ttlMillis) {
            log("当前时间未过期");
            return getIpRandom(httpDNSBean);
        } else {
            log("过期了有效时间");
            return "";
        }
    }

    //测试时用，修改ttl
    public static void setTTLTest() {
        HttpDNSBean httpDNSBean = parseStorage();
        if (null == httpDNSBean) {
            return;
        }
        if (null == httpDNSBean.data.dnsBean) {
            return;
        }
        // With both values zeroed, the next isTTL has parse stamp the current time with ttl 0. The
        // expiry then equals that stamp, which cannot be later than the time read just after it,
        // so isTTL returns "".
        httpDNSBean.data.dnsBean.startTimeMillis = 0;
        httpDNSBean.data.dnsBean.ttl = 0;
        StorageUtil.saveHttpDNSStr(LauncherApplicationAgent.getInstance().
                getApplicationContext(), JSON.toJSONString(httpDNSBean));
    }

    //存储的同时也有解析的功能
    public static HttpDNSBean parse(String dnsString) {
        HttpDNSBean httpDNSBean = null;
        if (TextUtils.isEmpty(dnsString)) {
            return httpDNSBean;
        }
        // A string wrapped in braces is treated as JSON; anything else is read as the plain "ip ip
        // ... ttl" form.
        if (dnsString.startsWith("{") && dnsString.endsWith("}")) {
            httpDNSBean = JSONObject.parseObject(dnsString, HttpDNSBean.class);
            // The typed parse leaves no record when the records sit under named keys inside
            // "data", so it falls back to reading each entry by hand.
            if (httpDNSBean == null || httpDNSBean.data == null || httpDNSBean.data.dnsBean == null) {
                //逐个解析data中的记录
                httpDNSBean = parseJson(dnsString);
            }
        } else {
            //解析仅返回ip的结果
            httpDNSBean = parseStr(dnsString);
        }
        // Only a record with no start time (0 or less) is stamped and saved. A record read back
        // from storage keeps its stamp, so the TTL counts from the first parse. A result with no
        // record is never saved.
        if (httpDNSBean.data.dnsBean != null && 0 >= httpDNSBean.data.dnsBean.startTimeMillis) {
            httpDNSBean.data.dnsBean.startTimeMillis = System.currentTimeMillis();
            String jsonStr = JSON.toJSONString(httpDNSBean);
            log("需要保存的jsonStr :" + jsonStr);
            StorageUtil.saveHttpDNSStr(LauncherApplicationAgent.getInstance().
                    getApplicationContext(), jsonStr);
        }
        return httpDNSBean;
    }

    //普通解析方法，解析接口返回结果
    public static HttpDNSBean parseJson(String dnsString) {
        JSONObject jo = JSON.parseObject(dnsString);
        HttpDNSBean httpDNSBean = new HttpDNSBean();
        httpDNSBean.msg = jo.getString("msg");
        httpDNSBean.retCode = jo.getString("retCode");
        JSONObject dataJo = jo.getJSONObject("data");
        if (null != dataJo) {
            HttpDNSBean.HttpDNS httpDNS = new HttpDNSBean.HttpDNS();
            Set<String> set = dataJo.keySet();
            for (String key : set) {
                // Each value under "data" is converted to a DNSBean; all of them go into dnsMap,
                // and each one overwrites dnsBean in turn.
                HttpDNSBean.DNSBean dnsBean = dataJo.getObject(key, HttpDNSBean.DNSBean.class);
                httpDNS.dnsMap.put(key, dnsBean);
                httpDNS.dnsBean = dnsBean;
            }
            httpDNSBean.data = httpDNS;
        }
        log("parseJson HttpDNSBean:" + httpDNSBean.toString());
        return httpDNSBean;
    }

    //解析仅有ip的返回方式
    public static HttpDNSBean parseStr(String dnsString) {
        // Splits on single spaces. Example: "a b 300" gives ips [a, b] and ttl 300. A single token
        // leaves no record, and a last token that is not a number makes Long.parseLong throw
        // NumberFormatException.
        String[] dnsArr = dnsString.split(" ");
        HttpDNSBean httpDNSBean = new HttpDNSBean();
        if (null != dnsArr && dnsArr.length > 1) {
            HttpDNSBean.DNSBean dnsBean = new HttpDNSBean.DNSBean();
            dnsBean.ips = new ArrayList<>(dnsArr.length);
            for (int i = 0; i < dnsArr.length; i++) {
                if (i == dnsArr.length - 1) {
                    String ttlStr = dnsArr[i];
                    long ttl = Long.parseLong(ttlStr);
                    dnsBean.ttl = ttl;
                } else {
                    dnsBean.ips.add(dnsArr[i]);
                }
            }
            httpDNSBean.data.dnsBean = dnsBean;
        }
        log("parseStr HttpDNSBean:" + httpDNSBean.toString());
        return httpDNSBean;
    }

    private static void log(String msg) {
        // Every message goes to the trace logger at warn level under this class's tag.
        LoggerFactory.getTraceLogger().warn(TAG, msg);
    }

    @Override
    public String toString() {
        return "HttpDNSBean{" +
                "msg='" + msg + '\'' +
                ", retCode='" + retCode + '\'' +
                ", data=" + data +
                '}';
    }
}
