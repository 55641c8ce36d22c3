// Stand-in for the dynamic-release core's error: a downloaded file's MD5 does not match.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

public class Md5VerifyException extends RuntimeException {
    public Md5VerifyException(String message) {
        super(message);
    }
}
