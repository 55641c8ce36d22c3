// Stand-in for the China Merchants Bank pay SDK: a pay request ends unpaid (the user cancelled).
package com.cmbchina.pb;

import android.app.Activity;
import android.text.TextUtils;

public class CMBApi {
    public static class PaySdk {
        public static void callPay(Activity activity, String appId, String merchantId, final String url,
                                   final CMBPayCallback callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(url)) {
                        callback.onError("pay url is empty");
                    } else {
                        callback.onCancel("user cancelled: " + url);
                    }
                }
            });
        }
    }
}
