// Stand-in for the dynamic-release core's RPC header listener; the gateway stand-in needs no extra headers.
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;

public class RpcHeaderListenerImpl {
    public RpcHeaderListenerImpl(Context context) {
    }
}
