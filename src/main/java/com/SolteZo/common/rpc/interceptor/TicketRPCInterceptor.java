/*
 * Intercepts RPC calls made through the mobile RPC framework before sending, after a response and
 * on failure, to manage login state and the messages the user sees. Before a call it applies a
 * per-operation timeout from the remote config "RPC_Time_Out_Duration". It may also point the
 * gateway at an address resolved over HTTP DNS, then adds the risk device id and the stored token
 * as headers, refusing the call when a login-required request has no token. After a call it opens
 * login when the result carries succ_flag -5, and otherwise saves any token returned in the
 * response headers. On failure it skips quiet operations and codes, then maps the error code to a
 * toast; the static device id cache and the instance flag IS_USE_NDS are shared across calls.
 */
package com.SolteZo.common.rpc.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.SolteZo.api.R;
import com.SolteZo.common.bean.HttpDNSBean;
import com.SolteZo.common.rpc.RPCExceptionHandler;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.misarel.everisk.core.RiskStubAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback reaches the per-call RpcInvokeContext through the proxy object o, so o must be a
 * proxy built by the RPC framework around an RpcInvocationHandler.
 */
public class TicketRPCInterceptor implements RpcInterceptor {

    private final String TAG = "TicketRPCInterceptor";
    /**
     * Code of the exception preHandle throws when a call needs login but has no token; it is also
     * put into MOBILE_TICKET_RPC_CODE, so shouldNotTipException treats an exception with this code
     * as silent.
     */
    private static final int RPC_EXCEPTION_TICKET_NEEDLOGIN = 90000;
    private final String KEY_TOKEN = "tk";
    private final String KEY_UDID = "riskUdid";

    /**
     * Static cache of the risk SDK device id, shared by all instances; it is fetched again on each
     * call for as long as it stays empty.
     */
    private static String VALUE_UDID = "";

    /**
     * Operation types whose failures show no toast; shouldNotTipException checks an exception's
     * operation type against this set and MPAAS_RPC_TICKET_OPERATIONTYPE.
     */
    public static final HashSet<String> MPAAS_RPC_OPERATIONTYPE = new HashSet<>();
    public static final HashSet<String> MPAAS_RPC_TICKET_OPERATIONTYPE = new HashSet<>();
    /**
     * Error codes whose failures show no toast, matched against RpcException.getCode().
     */
    public static final HashSet<Integer> MOBILE_TICKET_RPC_CODE = new HashSet<>();

    /**
     * Selects the blocking DNS refresh in addTokenToHeaderIfExist, so the request waits for the
     * lookup before it is sent.
     */
    public static final boolean IS_DNS_SYNC = true;

    /**
     * Turns on routing through an HTTP DNS address in addTokenToHeaderIfExist; exceptionHandle
     * resets it to false after any failure, so later calls on this instance use the configured URL
     * until something sets it again.
     */
    public boolean IS_USE_NDS = false;

    static {
        // 出错时不弹出提示的接口
        MPAAS_RPC_OPERATIONTYPE.add("alipay.client.getUnionResource");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.client.switches.all.get.afterloginPb");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.client.updateVersion");

        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.device.data.report");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.vkeyDFP.appListCmd.get");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.vkeyDFP.appListCmd.reGet");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.vkeyDFP.staticData.report");
        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.vkeyDFP.appList.get");

        MPAAS_RPC_OPERATIONTYPE.add("alipay.security.errorLog.collect");

        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.initNewSysCache");
        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.initStation");
        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.resNewAll");
        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.homeInitCache");
        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.bangbangSafe.deciveInfo");
        MPAAS_RPC_TICKET_OPERATIONTYPE.add("com.cars.otsmobile.reservePeriod");

        MOBILE_TICKET_RPC_CODE.add(RPC_EXCEPTION_TICKET_NEEDLOGIN);
    }

    public TicketRPCInterceptor() {
    }

    /**
     * Runs first the optional timeout override, then the header setup; it returns true to let the
     * call proceed, and refuses only by throwing when addTokenToHeaderIfExist reports that login
     * is needed.
     */
    @Override
    public boolean preHandle(Object o, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> aClass,
                             Method method, Object[] objects, Annotation annotation, ThreadLocal<Map<String, Object>> mapThreadLocal) throws RpcException {
        //添加超时时间
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
        // The value is expected as JSON of the form
        // {"configList":[{"operationType":...,"duration":...}]}; an empty or absent value skips
        // the override.
        final String value = configService.getConfig("RPC_Time_Out_Duration");
        if (!TextUtils.isEmpty(value)) {
            String operationType = RpcInvokerUtil.getOperationTypeValue(method, objects);
            if (!TextUtils.isEmpty(operationType)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    JSONArray jsonArray = jsonObject.getJSONArray("configList");
                    // Every matching entry is applied in turn, so if an operation is listed twice
                    // the later entry's duration wins.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject configEntry = (JSONObject) jsonArray.get(i);
                            String entryOperationType = configEntry.getString("operationType");
                            if (!TextUtils.isEmpty(entryOperationType) && operationType.equals(entryOperationType)) {
                                RpcInvokeContext rpcInvokeContext = getRpcInvokeContext(o);
                                // The duration is given in seconds and becomes milliseconds by
                                // appending three zeros to its text: a duration of "8" becomes
                                // "8000", a timeout of 8000 ms.
                                rpcInvokeContext.setTimeout(Long.parseLong(configEntry.getString("duration") + "000"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed value, or an entry missing operationType or duration, ends the
                    // loop here and keeps any timeout already set by an earlier entry.
                    e.printStackTrace();
                }
            }
        }
        // 添加tk
        boolean flag = addTokenToHeaderIfExist(method, objects, o);
        // The framework receives an exception rather than false, so the caller sees code 90000
        // with the message asking the user to log in.
        if (!flag) {
            throw new RpcException(RPC_EXCEPTION_TICKET_NEEDLOGIN, "请先登录");
        }
        return true;
    }

    /**
     * Returns false only when no token is stored and the request already carries a needLogin
     * header; any exception inside is logged and treated as success, so header errors never block
     * a call.
     */
    private boolean addTokenToHeaderIfExist(Method method, Object[] objects, Object o) {
        try {
            RpcInvokeContext rpcInvokeContext = getRpcInvokeContext(o);
            // With HTTP DNS on, a cached address still within its validity is used directly;
            // otherwise a lookup runs first.
            if (IS_USE_NDS) {
                String dnsIpStr = HttpDNSBean.isTTL();
                log("切换的服务器地址：dnsIpStr:" + dnsIpStr);
                if (TextUtils.isEmpty(dnsIpStr)) {
                    log("过期了或没有存储，重新请求去吧");
                    if (IS_DNS_SYNC) {
                        log("同步请求DNS");
                        restoreUrlSync(rpcInvokeContext);
                    } else {
                        restoreUrl(rpcInvokeContext);
                    }
                } else {
                    rpcInvokeContext.setGwUrl(dnsIpStr);
                    log("set header Host:" + dnsIpStr);
                    // The gateway URL now holds an address instead of the domain, so the Host
                    // header carries the domain for the server side to route the request.
                    rpcInvokeContext.addRequestHeader("Host", HOST);
                }
            }
            // The id is fetched once and reused; an empty result is fetched again on the next
            // call.
            if (TextUtils.isEmpty(VALUE_UDID)) {
                VALUE_UDID = RiskStubAPI.getEveriskUdid();
            }
            rpcInvokeContext.addRequestHeader(KEY_UDID, VALUE_UDID);
            String token = getLoginService().getToken();
            if (!TextUtils.isEmpty(token)) {
                LoggerFactory.getTraceLogger().debug(TAG, "token exists");
                // 有token
                rpcInvokeContext.addRequestHeader(KEY_TOKEN, token);
            } else {
                // 无token
                Map<String, String> requestHeaders = rpcInvokeContext.getRequestHeaders();
                // Only the presence of the needLogin key matters, whatever its value; requests
                // without it go on with no token header.
                boolean needLogin = requestHeaders.containsKey("needLogin");
                if (needLogin) {
                    // 需要登录
                    goLogin();
                    // rpc前置拦截，打点一下需要登录
                    try {
                        // The login page has already been opened; a failure while logging the
                        // event is swallowed so it cannot change the false result.
                        String operationType = RpcInvokerUtil.getOperationTypeValue(method, objects);
                        TicketLogger.event("12306mpaas", "RpcInterrupter", "authLogin", TicketLogger.getMap("OperationType", operationType, "needLogin", "yes"));
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                    return false;
                } else {
                    // Reached for requests allowed without login; the token logged here is empty.
                    LoggerFactory.getTraceLogger().info(TAG, "token = " + token);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return true;
    }

    /**
     * Runs after a response: checkIfNeedLogin reads the result held in threadLocal, and a token
     * from the response headers is saved only when no login is demanded, so a reply asking for
     * login cannot overwrite the stored token.
     */
    @Override
    public boolean postHandle(Object o, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> aClass,
                              Method method, Object[] objects, Annotation annotation) throws RpcException {
        // succ_flag为-5则转到登录页面
        boolean b = checkIfNeedLogin(method, objects, threadLocal);
        if (!b) {
            // 需要登录时不更新tk
            getTokenIfExist(method, objects, o, bytes);
        }
        return true;
    }

    /**
     * Decides whether and how to tell the user about a failed call, then logs an event in every
     * case and returns true; any error while deciding is logged as its own event and does not
     * escape.
     */
    @Override
    public boolean exceptionHandle(Object o, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> aClass,
                                   Method method, Object[] objects, RpcException e, Annotation annotation) throws RpcException {
        RpcInvocationHandler invocationHandler = (RpcInvocationHandler) Proxy.getInvocationHandler(o);
        Config config = invocationHandler.getConfig();
        String url = config.getUrl();
        // Any failure switches HTTP DNS routing off for this instance before the log line, so the
        // line reports the new value, false.
        IS_USE_NDS = false;
        log("RPC 拦截器的 exceptionHandle url:" + url + "，是否使用了httpdns：" + IS_USE_NDS);
        try {
            if (!shouldNotTipException(e)) {
                // Code 1002 is passed to the shared RPCExceptionHandler instead of getting a toast
                // from this class.
                if (1002 == e.getCode()) {
                    // code == 1002 交给RPCExceptionHandler处理
                    RPCExceptionHandler.getInstance().onRPCException(o, threadLocal, bytes, aClass, method, objects, e, annotation);
                } else if (e.getCode() == 16 || e.getCode() == 13) {
                    // For codes 13 and 16 the toast is skipped when the operation has its own
                    // timeout entry: with an entry for operation X, a code 16 failure of X stays
                    // silent while one of Y shows the toast. With no config value the toast always
                    // shows; with a config but an empty operation type, or unparsable JSON,
                    // nothing is shown.
                    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
                    final String value = configService.getConfig("RPC_Time_Out_Duration");
                    if (!TextUtils.isEmpty(value)) {
                        String operationType = RpcInvokerUtil.getOperationTypeValue(method, objects);
                        if (!TextUtils.isEmpty(operationType)) {
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                JSONArray jsonArray = jsonObject.getJSONArray("configList");
                                boolean configured = false;
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject configEntry = (JSONObject) jsonArray.get(i);
                                        String entryOperationType = configEntry.getString("operationType");
                                        if (!TextUtils.isEmpty(entryOperationType) && operationType.equals(entryOperationType)) {
                                            configured = true;
                                            break;
                                        }
                                    }
                                }
                                if (!configured) {
                                    rpcExceptionHandler(e);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        rpcExceptionHandler(e);
                    }
                } else {
                    rpcExceptionHandler(e);
                }
            }
        } catch (Throwable te) {
            try {
                TicketLogger.event("12306mpaas", "RpcInterrupter", "Exception", TicketLogger.getMap("OperationType", (null == e) ? "null" : e.getOperationType(), "throwable", (null == te ? "" : te.getMessage())));
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error(TAG, throwable);
            }
            LoggerFactory.getTraceLogger().error(TAG, te);
        }
        try {
            TicketLogger.event("12306mpaas", "RpcInterrupter", "ExceptionHandle", TicketLogger.getMap("OperationType", (null == e) ? "null" : e.getOperationType(), "e", (null == e ? "" : e.getMessage() + e.getCode())));
        } catch (Throwable te) {
            LoggerFactory.getTraceLogger().error(TAG, te);
        }
        return true;
    }

    /**
     * Maps an error code to a localized toast with the code appended in parentheses, so code 9
     * shows the retry text followed by "(9)". Cases without break fall through on purpose, so each
     * group of cases shares the toast of its last case.
     */
    private void rpcExceptionHandler(RpcException rpcException) {
        // 以下错误均认为网络连接错误
        int code = rpcException.getCode();
        String codeString = "(" + code + ")";
        LoggerFactory.getTraceLogger().info("rpcExceptionHandler", "error code = " + code);
        LogCatUtil.debug("AlipayExceptionHandlerAgent","get alert value:" + rpcException.getAlert());
        MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        switch (code) {
            case 0:
                // Http请求执行异常，一般为网络问题
                // 故意少了break
            case 1:
                // URL拼装错误
                // 故意少了break
            case 6:
                // 应用区域位置错误
                // 故意少了break
            case 7:
                // 应用签名和服务器上不符
                // 故意少了break
            case 8:
                // 手机系统时间和服务器上差距太大
                // 故意少了break
            case 9:
                // RPC连接，IO异常，一般也是断网了
                // 故意少了break
            case 10:
                // RPC解析结果，如JSON解析异常，异常数据，网络运行商问题所致
                // 故意少了break
            case 13:
                // 服务器请求达到限流的数值，无法对外提供服务（多数是由于数据接口流量超限引起，或者由于包含较多数据库操作的服务超发引发访问异常等原因）
                mMicroApplicationContext.Toast(mContext.getString( R.string.exception_network_error_retry) + codeString, Toast.LENGTH_LONG);
                break;
            case 2:
                // RPC请求未知异常，服务器未知异常
                // 故意少了break
            case 15:
                // 请求服务端处理错误(一般是服务端接口状态有异常)
                mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_error_check_network) + codeString, Toast.LENGTH_LONG);
                break;
            case 3:
                // SSL证书验证失败，非可信任证书
                mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_error_ssl_error) + codeString, Toast.LENGTH_LONG);
                break;
            case 4:
                // 请求超时异常
                // 故意少了break
            case 5:
                // Socket请求超时异常
                mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_slow) + codeString, Toast.LENGTH_LONG);
                break;
            case 11:
                // 客户端内部错误
                // 故意少了break
            case 12:
                // RPC通信协议错误
                // 不做处理
                break;
            case 16:
                // 服务端接口异常(自定义变长内容中包括了错误码)
                mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_error_wait_retry) + codeString, Toast.LENGTH_LONG);
                break;
            case 18:
                // 服务端接口限流
                mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_trafic_beyond_limit) + codeString, Toast.LENGTH_LONG);
                break;
            // Unlisted codes are split by range, and the 400 to 499 test must come first because
            // that range also lies inside 100 to 599: 404 shows the check-network text, 503 the
            // wait-and-retry text, and 700 or a negative code the exception's own message.
            default:
                // 其他错误码原则上认为是网络错误
                if (code >= 400 && code < 500) {
                    mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_error_check_network) + codeString, Toast.LENGTH_LONG);
                } else if (code >= 100 && code < 600) {
                    mMicroApplicationContext.Toast(mContext.getString(R.string.exception_network_error_wait_retry) + codeString, Toast.LENGTH_LONG);
                } else {
                    // 其余直接提示异常信息
                    mMicroApplicationContext.Toast(rpcException.getMsg() + codeString, Toast.LENGTH_LONG);
                }
                break;
        }
    }


    /**
     * 判断该异常是否不需要弹出错误提示
     */
    private boolean shouldNotTipException(RpcException e) {
        // All three checks run, so the result is true when the operation type is in either quiet
        // set or the code is in MOBILE_TICKET_RPC_CODE; the result is logged as an event before it
        // is returned.
        boolean isInRpcSet = false;
        if (MPAAS_RPC_OPERATIONTYPE.contains(e.getOperationType())) {
            isInRpcSet = true;
        }
        if (MOBILE_TICKET_RPC_CODE.contains(e.getCode())) {
            isInRpcSet = true;
        }
        if (MPAAS_RPC_TICKET_OPERATIONTYPE.contains(e.getOperationType())) {
            isInRpcSet = true;
        }
        try {
            TicketLogger.event("12306mpaas", "RpcInterrupter", "ShouldNotTipException", TicketLogger.getMap("OperationType", e.getOperationType(), "return", "" + isInRpcSet));
        } catch (Throwable e2) {
            LoggerFactory.getTraceLogger().error(TAG, e2);
        }

        return isInRpcSet;
    }

    /**
     * Saves the token from the response header tk only when it is non-empty, so an absent or empty
     * header keeps the stored token. The body is decoded just to log its length, so a null body
     * throws there and the outer catch also skips the token update.
     */
    private void getTokenIfExist(Method method, Object[] objects, Object o, byte[] bytes) {
        try {
            RpcInvokeContext rpcInvokeContext = getRpcInvokeContext(o);
            Map<String, String> responseHeaders = rpcInvokeContext.getResponseHeaders();
            String rs = getStringFromByte(bytes);
            LoggerFactory.getTraceLogger().debug(TAG, "rs length = " + rs.length());
            if (responseHeaders != null) {
                String newTK = responseHeaders.get(KEY_TOKEN);
                try {
                    String lastTK = getLoginService().getToken();
                    String operationType = RpcInvokerUtil.getOperationTypeValue(method, objects);
                    // Old and new tokens are logged before saving, and a logging failure cannot
                    // prevent the save.
                    TicketLogger.event("12306mpaas", "RpcInterrupter", "updateTk", TicketLogger.getMap("operationType", operationType, "lastTK", lastTK, "newTK", newTK));
                } catch (Throwable te) {
                    LoggerFactory.getTraceLogger().error(TAG, te);
                }

                if (!TextUtils.isEmpty(newTK)) {
                    getLoginService().saveToken(newTK);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }


    /**
     * 返回结果中succ_flag为-5时跳转登录
     *
     * @param method      method
     * @param objects     objs
     * @param threadLocal 返回结果
     */
    private boolean checkIfNeedLogin(Method method, Object[] objects, ThreadLocal<Object> threadLocal) {
        // A String result is parsed as JSON directly; any other object is first serialized with
        // fastjson. A result that is null, not a JSON object or not serializable ends in the catch
        // and counts as no login needed.
        try {
            Object returnObj = threadLocal.get();
            String rs;
            if (returnObj instanceof String) {
                rs = (String) returnObj;
            } else {
                // serializable
                rs = JSON.toJSONString(returnObj);
            }
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(rs);
            String successFlag = object.getString("succ_flag");
            // fastjson's getString turns a numeric -5 into "-5" as well, so both forms of the flag
            // trigger login.
            if (successFlag != null && "-5".equals(successFlag)) {
                LoggerFactory.getTraceLogger().debug(TAG, "succ_flag is -5 , means this rpc needs login status");
                // 需要登录
                try {
                    String operationType = RpcInvokerUtil.getOperationTypeValue(method, objects);
                    TicketLogger.event("12306mpaas", "RpcInterrupter", "authLogin", TicketLogger.getMap("OperationType", operationType, "success_flag", "-5"));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                goLogin();
                return true;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return false;
    }

    /**
     * The throw and catch only capture the current call stack, so the log shows which path asked
     * for login; the login page then opens with a callback that just logs the outcome.
     */
    private void goLogin() {
        try {
            throw new RuntimeException("goLogin stacktrace");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(),
                new LoginService.LoginCallback() {
                    @Override
                    public void doAfterLogin(LoginBean loginBean) {
                        LoggerFactory.getTraceLogger().debug(TAG, "doAfterLogin " + loginBean);
                    }
                });
    }

    /**
     * Looks the service up from the micro application context on every call instead of caching it.
     */
    private LoginService getLoginService() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LoginService loginService = (LoginService) microApplicationContext.findServiceByInterface(LoginService.class.getName());
        return loginService;
    }

    /**
     * If o is not a proxy instance, Proxy.getInvocationHandler throws IllegalArgumentException; a
     * handler of another type makes the cast throw ClassCastException.
     */
    private RpcInvokeContext getRpcInvokeContext(Object o) {
        InvocationHandler invocationHandler = Proxy.getInvocationHandler(o);
        RpcInvocationHandler rpcInvocationHandler = (RpcInvocationHandler) invocationHandler;
        RpcInvokeContext rpcInvokeContext = rpcInvocationHandler.getRpcInvokeContext();
        return rpcInvokeContext;
    }

    private String getStringFromByte(byte[] bytes) {
        // bytes to String
        String rs;
        // Decodes as UTF-8 and falls back to the platform default charset only if UTF-8 is
        // reported unsupported.
        try {
            rs = new String(bytes, 0, bytes.length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            rs = new String(bytes, 0, bytes.length);
        }
        return rs;
    }

    /**
     * Domain sent as the Host header whenever the gateway URL is replaced by a resolved address,
     * and the domain named in the DNS query.
     */
    private final String HOST = "api-gateway.example";

    /**
     * Queries an HTTP DNS service for HOST over HTTPS by IP address and returns the parsed
     * HttpDNSBean, or null for a non-200 status, an unparsable body or any exception.
     */
    private HttpDNSBean httpDNS() {
        try {
            //根据域名定制访问地址
            String httpsURL = "https://180.97.244.243/?ws_domain=" + HOST;
            URL url = new URL(httpsURL);

            HttpsURLConnection connection =
                    (HttpsURLConnection) url.openConnection();
            // Because the URL uses a bare IP, the Host header and the hostname verifier both name
            // the service's domain, so the certificate is checked against that domain rather than
            // the IP.
            connection.setRequestProperty("Host", "httpdns.wangsucloud.com");
            // 通过IP访问，按域名校验证书
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify("httpdns.wangsucloud.com", session);
                }
            });
            int code = connection.getResponseCode();
            log("https,code=" + code);
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                InputStreamReader inputStreamReader =
                        new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader =
                        new BufferedReader(inputStreamReader);
                String retData = null;
                String responseData = "";
                // Lines are joined without separators, so any line breaks in the body are dropped
                // before parsing.
                while ((retData = bufferedReader.readLine()) != null) {
                    responseData += retData;
                }
                bufferedReader.close();
                log("responseData:" + responseData);
                // 成功获取以后，进行json解析
                HttpDNSBean httpDNSBean = HttpDNSBean.parse(responseData);
                if (null != httpDNSBean) {
                    log("httpDNSBean:" + httpDNSBean.toString());
                    return httpDNSBean;
                } else {
                    log("httpDNSBean 空啦");
                    return httpDNSBean;
                }
            } else {
                log("https,return error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the lookup on a new thread and returns at once, so the current request keeps its
     * configured URL.
     */
    private void restoreUrl(final RpcInvokeContext rpcInvokeContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpDNS();
            }
        }).start();
    }

    /**
     * Blocks the calling thread for the lookup, ignores httpDNS's return value and reads the
     * address through HttpDNSBean.isTTL(); when that is still empty the request keeps its
     * configured URL and gets no Host header.
     */
    private void restoreUrlSync(final RpcInvokeContext rpcInvokeContext) {
        httpDNS();
        // 请求后重新取有效期内的IP
        String dnsIpStr = HttpDNSBean.isTTL();
        if (!TextUtils.isEmpty(dnsIpStr)) {
            rpcInvokeContext.setGwUrl(dnsIpStr);
            log("3 set header Host:" + dnsIpStr);
            rpcInvokeContext.addRequestHeader("Host", HOST);
        }
    }

    /**
     * Writes at warn level under TAG.
     */
    private void log(String msg) {
        LoggerFactory.getTraceLogger().warn(TAG, msg);
    }
}
