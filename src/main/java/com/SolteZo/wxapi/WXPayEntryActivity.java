/*
 * Receives WeChat SDK payment callbacks. The launch intent is parsed in onCreate, and requests
 * that PaySdk recognises close the activity. Every response has its error code forwarded through a
 * handler as a package-local broadcast, and the activity finishes afterwards. All logging goes
 * through the trace logger under one fixed tag.
 */
package com.SolteZo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolteZo.common.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.wx4tlpaysdk.PaySdk;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Public and non-final, so other code can reassign it before onCreate reads it.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    /**
     * Each message's what value is rebroadcast unchanged as the what extra, so it carries the SDK
     * error code.
     */
    private Handler handlerCloseDialog = new Handler() {
        {
            // Boolean.FALSE unboxes to false, so this block never runs.
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.putExtra("what", msg.what);
            intent.setAction("微信支付回调");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };

    public WXPayEntryActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the result layout while the SDK dispatches the intent.
        setContentView(R.layout.pay_result);
        log("0 APP_ID:" + APP_ID);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        log("onReq:" + req.toString());
        // When PaySdk.lauchFromWX accepts the request the page closes; any other request is only
        // logged.
        if (PaySdk.lauchFromWX(req)) {
            finish();
        }// 处理从微信跳转回来的请求，需要关闭当前页面。
    }

    /**
     * 将支付结果的错误码通过广播发出，然后关闭页面。
     *
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        log("微信支付成功确认 onResp,openId:"+resp.openId+",errStr:"+resp.errStr+",errCode"+resp.errCode+",transaction:"+resp.transaction+",getType:"+resp.getType());
        // Only an auth-type response is cast to SendAuth.Resp, to log its code.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            log("微信支付 send auth = " + ((SendAuth.Resp) resp).code);
        }
        // The switch holds only a default branch, so every error code, success included, is posted
        // to the handler.
        switch (resp.errCode) {
            default:
                // Queued rather than sent inline, so the broadcast goes out when the handler's
                // looper processes the message.
                handlerCloseDialog.sendEmptyMessage(resp.errCode);
                break;
        }
        finish();
    }

    /**
     * Every log line in this class passes through here at info level under TAG.
     */
    private void log(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

}
