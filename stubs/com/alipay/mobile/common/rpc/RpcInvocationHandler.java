// Stand-in for the mobile framework's RPC proxy handler: posts the operation type and the arguments
// (fastjson) to the gateway, runs the interceptors registered for the method's annotations and maps
// the JSON answer {"resultStatus":1000,"memo":..,"result":..} to the return type.
package com.alipay.mobile.common.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RpcInvocationHandler implements InvocationHandler {
    private final Config config;
    private final Class<?> clazz;
    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors;
    private final RpcInvokeContext rpcInvokeContext = new RpcInvokeContext();

    public RpcInvocationHandler(Config config, Class<?> clazz, Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors) {
        this.config = config;
        this.clazz = clazz;
        this.interceptors = interceptors;
    }

    public Config getConfig() {
        return config;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return rpcInvokeContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
        ThreadLocal<Object> retValue = new ThreadLocal<>();
        ThreadLocal<Map<String, Object>> extParams = new ThreadLocal<>();
        byte[] raw = null;
        try {
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptorsFor(a)) {
                    if (!i.preHandle(proxy, retValue, null, clazz, method, args, a, extParams)) {
                        return retValue.get();
                    }
                }
            }
            raw = post(operationType, method, args);
            retValue.set(toReturn(raw, method, operationType));
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptorsFor(a)) {
                    if (!i.postHandle(proxy, retValue, raw, clazz, method, args, a)) {
                        break;
                    }
                }
            }
            return retValue.get();
        } catch (RpcException e) {
            if (e.getOperationType() == null) {
                e.setOperationType(operationType);
            }
            boolean rethrow = true;
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptorsFor(a)) {
                    rethrow &= i.exceptionHandle(proxy, retValue, raw, clazz, method, args, e, a);
                }
            }
            if (rethrow) {
                throw e;
            }
            return retValue.get();
        }
    }

    private List<RpcInterceptor> interceptorsFor(Annotation a) {
        List<RpcInterceptor> list = interceptors == null ? null : interceptors.get(a.annotationType());
        return list == null ? Collections.<RpcInterceptor>emptyList() : new ArrayList<>(list);
    }

    private byte[] post(String operationType, Method method, Object[] args) {
        String url = rpcInvokeContext.getGwUrl() != null ? rpcInvokeContext.getGwUrl() : config.getUrl();
        if (url == null || operationType == null) {
            throw new RpcException(1, "no gateway url or operation type", operationType);
        }
        boolean dynamic = method.getAnnotation(OperationType.class).value().isEmpty();
        String body = dynamic ? String.valueOf(args[1]) : JSON.toJSONString(args == null ? new Object[0] : args);
        HttpUrlRequest request = new HttpUrlRequest(url, body.getBytes(StandardCharsets.UTF_8));
        request.setTimeout(rpcInvokeContext.getTimeout());
        request.addHeader("Content-Type", "application/json;charset=utf-8");
        request.addHeader("operationType", operationType);
        if (config.getAppKey() != null) {
            request.addHeader("appKey", config.getAppKey());
        }
        synchronized (rpcInvokeContext.getRequestHeaders()) {
            for (Map.Entry<String, String> e : rpcInvokeContext.getRequestHeaders().entrySet()) {
                if (e.getValue() != null) {
                    request.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        config.addExtHeaders(request);
        Response response;
        try {
            response = config.getTransport().execute(request).get(rpcInvokeContext.getTimeout() + 1000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            throw new RpcException(4, "request timeout", operationType);
        } catch (InterruptedException e) {
            throw new RpcException(11, "interrupted", operationType);
        } catch (ExecutionException e) {
            Throwable c = e.getCause();
            int code = c instanceof SocketTimeoutException ? 5
                    : (c instanceof ConnectException || c instanceof UnknownHostException) ? 0
                    : c instanceof IOException ? 9 : 11;
            throw new RpcException(code, String.valueOf(c), operationType);
        }
        rpcInvokeContext.setResponseHeaders(response.getHeader().toMap());
        config.giveResponseHeader(operationType, response.getHeader());
        if (response.getCode() != 200) {
            throw new RpcException(response.getCode(), "http " + response.getCode(), operationType);
        }
        return response.getResData();
    }

    private Object toReturn(byte[] raw, Method method, String operationType) {
        JSONObject answer;
        try {
            answer = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new RpcException(10, "bad answer: " + e.getMessage(), operationType);
        }
        int status = answer.getIntValue("resultStatus");
        if (status != 1000) {
            RpcException e = new RpcException(status, answer.getString("memo"), operationType);
            e.setAlert(answer.getString("tips"));
            throw e;
        }
        Object result = answer.get("result");
        if (method.getReturnType() == void.class || result == null) {
            return null;
        }
        if (method.getReturnType() == String.class) {
            return result instanceof String ? result : JSON.toJSONString(result);
        }
        try {
            return JSON.parseObject(JSON.toJSONString(result), method.getGenericReturnType());
        } catch (RuntimeException e) {
            throw new RpcException(10, "bad result: " + e.getMessage(), operationType);
        }
    }
}
