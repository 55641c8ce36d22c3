// Stand-in for the H5 container's RPC bridge call: sends the page's operationType/requestData (and
// optional headers) through RpcService (so the registered interceptors run) and hands the JSON answer,
// or {error, errorMessage}, back to the page.
package com.alipay.mobile.nebulabiz.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulabiz.provider.WalletPreRpcProvider;

import java.lang.reflect.Proxy;
import java.util.Map;

public class H5RpcRequest implements Runnable {
    /** A call whose operation type is its first argument; the second is the JSON array body. */
    public interface H5RpcFacade {
        @OperationType("")
        String rpc(String operationType, String requestData);
    }

    private final H5Event event;
    private final H5BridgeContext bridgeContext;

    public H5RpcRequest(H5Event event, H5BridgeContext bridgeContext, WalletPreRpcProvider provider, boolean preRpc) {
        this.event = event;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void run() {
        JSONObject param = event.getParam();
        JSONObject reply;
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            H5RpcFacade facade = rpcService.getRpcProxy(H5RpcFacade.class);
            JSONObject headers = param.getJSONObject("headers");
            if (headers != null) {
                RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(facade);
                for (Map.Entry<String, Object> e : headers.entrySet()) {
                    handler.getRpcInvokeContext().addRequestHeader(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            JSONArray data = param.getJSONArray("requestData");
            String answer = facade.rpc(param.getString("operationType"), data == null ? "[]" : data.toJSONString());
            Object parsed = answer == null ? null : JSON.parse(answer);
            reply = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
            if (!(parsed instanceof JSONObject)) {
                reply.put("result", parsed);
            }
        } catch (RpcException e) {
            reply = new JSONObject();
            reply.put("error", e.getCode());
            reply.put("errorMessage", e.getMsg());
        }
        bridgeContext.sendBridgeResult(reply);
    }
}
