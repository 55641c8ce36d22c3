// Stand-in for the face-verification SDK's result: 1000 verified, 2006 failed (with reason).
package com.alipay.mobile.security.zim.api;

public class ZIMResponse {
    public static final int SUCCESS = 1000;
    public static final int FAILED = 2006;
    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ZIMResponse{code=" + code + ", reason=" + reason + "}";
    }
}
