/*
 * Unchecked exception that fetchResource2 throws when a download fails or leaves no file;
 * fetchResources logs it as Fail_Download.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

public final class DynamicReleaseException extends RuntimeException {
    public DynamicReleaseException() {
        super();
    }

    public DynamicReleaseException(String message) {
        super(message);
    }

    public DynamicReleaseException(String message, Throwable th) {
        super(message, th);
    }
}
