// Stand-in for the UnionPay payment control: it takes the order's transaction number and, as
// every payment stand-in here, ends unpaid (the user cancelled the control).
package com.unionpay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class UPPayAssistEx {
    private static final String TAG = "UPPayAssistEx";

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (activity == null || TextUtils.isEmpty(tn)) {
            Log.w(TAG, "startPay: no activity or transaction number");
            return;
        }
        Log.i(TAG, "startPay tn=" + tn + " mode=" + mode + " pay_result=cancel");
    }
}
