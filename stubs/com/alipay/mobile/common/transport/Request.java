// Stand-in for the mobile framework's transport request: carries the progress callback.
package com.alipay.mobile.common.transport;

public class Request {
    private TransportCallback callback;

    public void setTransportCallback(TransportCallback callback) {
        this.callback = callback;
    }

    public TransportCallback getCallback() {
        return callback;
    }
}
