// Stand-in for the secure-input SDK's error with a numeric code.
package com.lorvatix.mobile.boc.mlog;

public class CodeException extends RuntimeException {
    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
