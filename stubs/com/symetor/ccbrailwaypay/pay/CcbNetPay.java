// Stand-in for the CCB pay SDK's net pay: it keeps the bank URL (its query holds the merchant
// parameters the SDK003 result query needs) and opens the bank's H5 pay page; no bank app is used.
package com.symetor.ccbrailwaypay.pay;

import android.app.Activity;

import com.symetor.ccbrailwaypay.activity.RailwayH5PayActivity;
import com.symetor.ccbrailwaypay.message.CcbPayResultListener;
import com.symetor.ccbrailwaypay.util.CcbPayUtil;

public class CcbNetPay extends CcbBasePay {
    private final Builder b;

    private CcbNetPay(Builder b) {
        this.b = b;
    }

    @Override
    public void pay() {
        CcbPayUtil util = CcbPayUtil.getInstance();
        util.setListener(b.listener);
        if (b.activity == null || b.params == null || !b.params.contains("?")) {
            util.onSendendResultMsg(1, "参数有误");
            return;
        }
        util.setData("urlpath", b.params);
        util.setData("pubparam", b.params.substring(b.params.indexOf('?') + 1));
        b.activity.startActivity(RailwayH5PayActivity.creatIntent(b.activity, b.params, b.payStyle));
    }

    public static class Builder {
        Activity activity;
        CcbPayResultListener listener;
        String params;
        int payStyle;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setListener(CcbPayResultListener listener) {
            this.listener = listener;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPayStyle(int payStyle) {
            this.payStyle = payStyle;
        }

        public CcbBasePay build() {
            return new CcbNetPay(this);
        }
    }
}
