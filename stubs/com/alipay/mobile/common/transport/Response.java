// Stand-in for the mobile framework's transport response: status code, headers and body.
package com.alipay.mobile.common.transport;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

public class Response {
    private final int code;
    private final HttpUrlHeader header;
    private final byte[] resData;

    public Response(int code, HttpUrlHeader header, byte[] resData) {
        this.code = code;
        this.header = header;
        this.resData = resData;
    }

    public int getCode() {
        return code;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public byte[] getResData() {
        return resData;
    }
}
