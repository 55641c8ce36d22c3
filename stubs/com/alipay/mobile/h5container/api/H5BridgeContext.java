// Stand-in for the H5 container's bridge context: hands a plugin's JSON result back to the calling page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5BridgeContext {
    private final H5Event event;

    public H5BridgeContext(H5Event event) {
        this.event = event;
    }

    public void sendBridgeResult(JSONObject result) {
        H5Page page = (H5Page) event.getTarget();
        if (page != null) {
            page.onBridgeResult(event.getAction(), result);
        }
    }

    public void sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.name());
        sendBridgeResult(result);
    }
}
