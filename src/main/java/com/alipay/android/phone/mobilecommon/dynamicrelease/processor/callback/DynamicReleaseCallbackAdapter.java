/*
 * Passes transport callbacks on to an IDynamicReleaseCallback, dropping the Request and Response
 * and keeping only progress or error details. Every method checks for a null callback, which turns
 * it into a log-only no-op. Every method also catches any Throwable the callback throws, logs it
 * as a warning and swallows it, so callback errors never reach the transport layer.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Forwards transport callbacks to an {@link IDynamicReleaseCallback}.
 */
public final class DynamicReleaseCallbackAdapter implements TransportCallback {

    /**
     * Can be null. Each method tests it before forwarding, so a null callback is never an error.
     */
    private final IDynamicReleaseCallback callback;

    public DynamicReleaseCallbackAdapter(IDynamicReleaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancelled(Request request) {
        TraceLogger.i("DynamicRelease", "onCancelled(request" + request + ")");
        if (callback != null) {
            try {
                callback.onCancelled();
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

    @Override
    public final void onPreExecute(Request request) {
        TraceLogger.d("DynamicRelease", "onPreExecute(request" + request + ")");
        if (callback != null) {
            try {
                callback.onPreExecute();
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

    @Override
    public final void onPostExecute(Request request, Response response) {
        // The Response is only logged. The wrapped callback's onPostExecute takes no arguments, so
        // the response never reaches it.
        TraceLogger.d("DynamicRelease", "onPostExecute(request" + request + ", response=" + response + ")");
        if (callback != null) {
            try {
                callback.onPostExecute();
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

    @Override
    public final void onProgressUpdate(Request request, double progress) {
        // This is the only method that logs nothing before forwarding. Only the progress value
        // reaches the wrapped callback.
        if (callback != null) {
            try {
                callback.onProgressUpdate(progress);
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

    @Override
    public final void onFailed(Request request, int errCode, String errDesc) {
        // The failure is logged at warning level, not debug, so it is visible even when the
        // callback is null or throws.
        TraceLogger.w("DynamicRelease", "onFailed(request" + request + ", code=" + errCode + ", msg=" + errDesc + ")");
        if (callback != null) {
            try {
                callback.onFailed(errCode, errDesc);
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

}
