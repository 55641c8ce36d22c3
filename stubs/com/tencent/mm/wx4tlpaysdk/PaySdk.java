// Stand-in for the WeChat H5-pay link SDK: a pay link ends unpaid (the user cancelled), and the
// pay page's return URI uses RETURN_SCHEME (declared on PayTicketActivity in the manifest).
package com.tencent.mm.wx4tlpaysdk;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;

public class PaySdk {
    public static final String RETURN_SCHEME = "wxpayback";

    public enum PAY_RET { FAIL, PARAM_ERROR }

    public interface CallWXPayOnError {
        void onError(PAY_RET ret, String errmsg, String url);

        void onSucc(String url);
    }

    public static void callWX(Activity activity, final String url, final CallWXPayOnError callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url) || !url.startsWith("https://")) {
                    callback.onError(PAY_RET.PARAM_ERROR, "invalid pay link", url);
                } else {
                    callback.onError(PAY_RET.FAIL, "user cancelled", url);
                }
            }
        });
    }

    public static boolean dealWXPayCallback(String uri) {
        return uri != null && uri.startsWith(RETURN_SCHEME + "://");
    }

    public static boolean lauchFromWX(BaseReq req) {
        return req instanceof LaunchFromWX.Req;
    }
}
