// Stand-in for the mobile framework's RPC configuration: gateway URL, transport, extra headers.
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public interface Config {
    String getUrl();

    Transport getTransport();

    void addExtHeaders(HttpUrlRequest request);

    void giveResponseHeader(String operationType, HttpUrlHeader header);

    boolean isCompress();

    String getAppKey();
}
