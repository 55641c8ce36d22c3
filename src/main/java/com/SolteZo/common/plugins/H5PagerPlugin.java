/*
 * Watches each URL the H5 container is about to load and hands payment pages to native payment
 * SDKs instead of the web view. interceptEvent checks four Alipay cashier prefixes, a
 * railway.action URL carrying a UnionPay transNumber, a WeChat pay link and a CMB prepay URL; a
 * matching branch returns true to consume the event, and any other URL returns false so it loads
 * normally. Alipay runs on a worker thread, and its parsed result either loads a return URL or
 * sends a type code and closes the H5 activities.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.SolteZo.TicketActivityManager;
import com.SolteZo.common.utils.ActvityUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.loading.ProgressDialog;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.http.HeaderMap;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.sdk.app.PayTask;
import com.cmbchina.pb.CMBApi;
import com.cmbchina.pb.CMBPayCallback;
import com.tencent.mm.wx4tlpaysdk.PaySdk;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class H5PagerPlugin extends H5SimplePlugin {

    /**
     * Action of the broadcast that toTicketFragment sends just before it finishes the current
     * activity.
     */
    public static final String ACTION_ORDER_PAGE = "com.12306.orderPage";

    private static final String WX_getOpenLink = "https://payapp.weixin.qq.com/t/pindex";

    /**
     * Type codes sent back to the page: ORDERLIST_EVENT (2) for the Alipay status 6001 branch,
     * ORDERCOMPLETE_EVENT (3) for an empty result or any unmatched status.
     */
    private static int ORDERLIST_EVENT = 2;
    private static int ORDERCOMPLETE_EVENT = 3;

    private final String TAG = "H5PagerPlugin";
    private static final String ALIPAY_RETURN_URL = "&return_url=";
    private static final String JH_LINK = "http://juhetest.symetor.com";
    /**
     * Overwritten by every interceptEvent call; mHandler sends through whichever context arrived
     * last, not through the one tied to its message.
     */
    H5BridgeContext h5BridgeContext;
    /**
     * Transaction number parsed from the last railway.action URL. It is reset to "" before each
     * parse, so a URL with no value never reuses the previous one.
     */
    private String tn = "";
    //支付宝收银台地址,命中后改由支付宝SDK支付
    private static final String ALIPAY_ORDER_FLAG_1 = "https://wappaygw.alipay.com/home/exterfaceAssign.htm?";
    private static final String ALIPAY_ORDER_FLAG_2 = "https://mclient.alipay.com/home/exterfaceAssign.htm?";
    private static final String ALIPAY_ORDER_FLAG_3 = "http://mcashier.stable.alipay.net/home/exterfaceAssign.htm?";
    private static final String ALIPAY_ORDER_FLAG_4 = "http://mobileclientgw.stable.alipay.net/home/exterfaceAssign.htm?";

    /**
     * Fallback loading dialog, used only when the event's activity is not a BaseFragmentActivity.
     */
    private ProgressDialog mPostingdialog;
    /**
     * Message.what code for mHandler; its value matches ORDERCOMPLETE_EVENT, but the two live in
     * separate spaces (handler messages versus bridge result types).
     */
    public static final int DISMISS_LOADING = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the plugin, and
     * handleMessage runs there. msg.obj must match msg.what: a String URL for 0, a JSONObject for
     * 2 and for the default branch, and an H5Event for DISMISS_LOADING; any other type throws
     * ClassCastException.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log("mHandler msg:" + msg.toString());
            String return_url;
            if (msg.what == 0) {
                return_url = (String) msg.obj;
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(H5Service.class.getName());
                h5Service.getTopH5Page().loadUrl(return_url);
            } else if (msg.what == 2) {
                log("是否延迟了1秒到这里");
                JSONObject ret = (JSONObject) msg.obj;
                // Sends the result first, then steps the top page's web view back one entry.
                h5BridgeContext.sendBridgeResult(ret);

                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(H5Service.class.getName());
                h5Service.getTopH5Page().getWebView().goBack();
            } else if (msg.what == DISMISS_LOADING) {

                H5Event event = (H5Event) msg.obj;
                Activity activity = event.getActivity();

                // Hides whichever dialog paySucceedGoPage showed: the activity's own dialog for a
                // BaseFragmentActivity, otherwise mPostingdialog.
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).dismissProgressDialog();
                } else {
                    dismissPostingDialog();
                }

                // Opens the order-finish page with type=pay inside the top running app, then
                // finishes the activity the event came from.
                MicroApplication demoApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findTopRunningApp();
                H5Bundle bundle = new H5Bundle();
                Bundle params = new Bundle();
                params.putString("appId", "60000001");
                params.putString("url", "/www/order-finish.html?type=pay");
                bundle.setParams(params);
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(H5Service.class.getName());
                if (h5Service != null) {
                    h5Service.startPage(demoApp, bundle);
                }
                ActvityUtils.finishActivity(event.getActivity());
            } else {
                JSONObject ret = (JSONObject) msg.obj;
                h5BridgeContext.sendBridgeResult(ret);
            }
        }
    };

    /**
     * Registered with service scope rather than page scope, for the h5PageShouldLoadUrl event that
     * onPrepare also adds to the filter.
     */
    public static H5PluginConfig config() {
        return new H5PluginConfig("com-mobile-ticket-common", H5PagerPlugin.class.getName(), "service",
                "h5PageShouldLoadUrl");
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("h5PageShouldLoadUrl");
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Stored before the action check, so the handler and later callbacks can reach the page.
        this.h5BridgeContext = h5BridgeContext;
        if ("h5PageShouldLoadUrl".equals(h5Event.getAction())) {
            try {
                String preUrl = h5Event.getParam().getString("url");
                if (!TextUtils.isEmpty(preUrl)) {
                    log("网页地址请求：" + preUrl);
                    // The prefixes are matched with startsWith, and the whole URL, query string
                    // included, is passed unchanged to PayTask.
                    if (preUrl.startsWith(ALIPAY_ORDER_FLAG_1)
                            || preUrl.startsWith(ALIPAY_ORDER_FLAG_2)
                            || preUrl.startsWith(ALIPAY_ORDER_FLAG_3)
                            || preUrl.startsWith(ALIPAY_ORDER_FLAG_4)) {
                        // Consumes the load at once; payment then goes on asynchronously in
                        // deailAliPay, so the web view never opens the cashier page.
                        deailAliPay(h5Event, h5BridgeContext, preUrl);
                        return true;
                    } else if (preUrl.contains("railway.action")) {
                        if (preUrl.contains("transNumber=")) {
                            String serverMode = "00"; //"01":测试环境，"00":生产环境
                            // Example: for "x/railway.action?transNumber=123&a=1", startFlag
                            // points just past "transNumber=", the search for "&" starts at that
                            // key and finds the following "&", and tn becomes "123". With no later
                            // "&", tn runs to the end of the URL. For "transNumber=&", endFlag
                            // equals startFlag and tn stays "".
                            int startFlag = preUrl.indexOf("transNumber=") + "transNumber=".length();
                            int endFlag = preUrl.length();
                            int indexFlag = preUrl.indexOf("&", preUrl.indexOf("transNumber="));
                            if (indexFlag > 0) {
                                endFlag = preUrl.indexOf("&", preUrl.indexOf("transNumber="));
                            }
                            tn = "";
                            if (endFlag > startFlag) {
                                tn = preUrl.substring(startFlag, endFlag);
                            }
                            if (!TextUtils.isEmpty(tn)) {
                                // Launches the UnionPay payment only when a non-empty tn was
                                // found, passing serverMode and null for the other two arguments.
                                UPPayAssistEx.startPay(h5Event.getActivity(), null, null, tn, serverMode);
                            }
                        }

                        // Whether or not a tn was found, the plugin loads the railway.action URL
                        // itself in the top page and consumes the event.
                        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(H5Service.class.getName());
                        h5Service.getTopH5Page().loadUrl(preUrl);
                        return true;

                    } else if (preUrl.startsWith(WX_getOpenLink)) {
                        log("preUrl:" + preUrl);
                        // The whole link goes to the WeChat SDK, which reports back through the
                        // callbacks below; the method returns true at once without waiting for the
                        // outcome.
                        PaySdk.callWX(h5Event.getActivity(), preUrl, new PaySdk.CallWXPayOnError() {
                            @Override
                            public void onError(PaySdk.PAY_RET ret, String errmsg, String url) {
                                log("微信支付失败 onError ：" + url);
                                //打点
                                Map<String, String> extras = new HeaderMap<>();
                                extras.put("weChatError", errmsg);
                                TicketLogger.event("12306business", "PaymentModel", "weChat", extras);

                                switch (ret) {
                                    case FAIL:
                                        //统一结果详查下errmsg原因
                                        break;
                                    case PARAM_ERROR:
                                        //参数配置出错
                                        break;
                                }
                            }

                            @Override
                            public void onSucc(String url) {
                                log("微信支付成功：" + url);

                                //打点
                                TicketLogger.event("12306business", "PaymentModel", "weChat", null);

                                // On success, the top page navigates to the URL the SDK returns,
                                // only if it is non-empty; a failure while loading is logged
                                // instead of thrown.
                                if (url != null && url.length() > 0) {
                                    H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                                            .getMicroApplicationContext()
                                            .findServiceByInterface(H5Service.class.getName());
                                    if (h5Service != null) {
                                        try {
                                            if (h5Service.getTopH5Page() != null) {
                                                h5Service.getTopH5Page().loadUrl(url);
                                            }
                                        } catch (Exception E) {
                                            LoggerFactory.getTraceLogger().error(TAG, E);
                                        }
                                    }
                                }
                            }
                        });
                        return true;
                    } else if (preUrl.contains("cmbchina") && preUrl.contains("PrePayWap.do")) {
                        CMBApi.PaySdk.callPay(h5Event.getActivity(), "", "", preUrl,
                                new CMBPayCallback() {
                                    @Override
                                    public void onSuccess(String aUrl) {
                                        //打点
                                        TicketLogger.event("12306business", "PaymentModel", "cmb", null);

                                        // As with WeChat, a non-empty success URL is loaded in the
                                        // top page, and load errors are only logged.
                                        if (aUrl != null && aUrl.length() > 0) {
                                            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                                                    .getMicroApplicationContext()
                                                    .findServiceByInterface(H5Service.class.getName());
                                            if (h5Service != null) {
                                                try {
                                                    if (h5Service.getTopH5Page() != null) {
                                                        h5Service.getTopH5Page().loadUrl(aUrl);
                                                    }
                                                } catch (Exception E) {
                                                    LoggerFactory.getTraceLogger().error(TAG, E);
                                                }
                                            }
                                        }

                                    }
                                    @Override
                                    public void onCancel(String s) {

                                    }

                                    @Override
                                    public void onError(String aUrl) {

                                    }
                                });
                        return true;
                    }
                } else {
                    // An empty URL only writes an empty log line and falls through to return
                    // false.
                    LoggerFactory.getTraceLogger().info(TAG, "");
                }
            } catch (Exception E) {
                // An exception from any branch is logged, and the method then returns false, so
                // the container loads the URL itself.
                LoggerFactory.getTraceLogger().error(TAG, E);
            }
        }
        return false;
    }

    /**
     * Runs the Alipay PayTask on a new thread, because pay blocks until the cashier closes and
     * must stay off the main thread. The final parameters are captured by the Runnable.
     */
    private void deailAliPay(final H5Event h5Event, final H5BridgeContext h5BridgeContext, final String preUrl) {
        Runnable alipayRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(h5Event.getActivity());
                String mAlipayResult = alipay.pay(preUrl, true);
                // An empty SDK result is reported as ORDERCOMPLETE_EVENT, without closing any
                // activity.
                if (TextUtils.isEmpty(mAlipayResult)) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("type", ORDERCOMPLETE_EVENT);
                        // Keep-callback is cleared before sending, so the bridge callback ends
                        // with this single result.
                        h5Event.setKeepCallback(false);
                        h5BridgeContext.sendBridgeResult(ret);
                    } catch (JSONException E) {
                    }
                } else {
                    AlipayResult resultObject = new AlipayResult(mAlipayResult);
                    String resultStatus = resultObject.resultStatus;
                    log("resultStatus：" + resultStatus);
                    String result = resultObject.result;
                    log("result:" + result);

                    // For status 9000 or 8000 the return URL is taken from result. Example: result
                    // "a=1&return_url=p%2Fq&sign=z" gives indexFlag just after "&return_url=",
                    // endIndex at the next "&", raw value "p%2Fq", decoded "p/q".
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        if (result == null || !result.contains(ALIPAY_RETURN_URL)) {
                            log("return_url not found in result");
                            // Without a return_url the thread ends here: no bridge result is sent
                            // and no page is loaded.
                            return;
                        }
                        int indexFlag = result.indexOf(ALIPAY_RETURN_URL) + ALIPAY_RETURN_URL.length();
                        int endIndex = result.indexOf("&", indexFlag);
                        // A negative endIndex means return_url is the last parameter, so the value
                        // runs to the end of result.
                        String return_url = result.substring(indexFlag, endIndex < 0 ? result.length() : endIndex);
                        try {
                            //打点
                            TicketLogger.event("12306business", "PaymentModel", "alipay", null);
                            // The success tracking event fires inside the try, before decoding.
                            return_url = URLDecoder.decode(return_url, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        log("return_url:" + return_url);
                        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(H5Service.class.getName());
                        h5Service.getTopH5Page().loadUrl(return_url);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        try {
                            //打点
                            Map<String, String> extras = new HeaderMap<>();
                            extras.put("alipayCode", resultStatus);
                            TicketLogger.event("12306business", "PaymentModel", "alipay", extras);
                            JSONObject ret = new JSONObject();
                            ret.put("type", ORDERLIST_EVENT);
                            h5Event.setKeepCallback(false);
                            h5BridgeContext.sendBridgeResult(ret);
                            toTicketFragment(h5Event.getActivity());
                        }catch (Exception E){
                            LoggerFactory.getTraceLogger().error(TAG, E);
                        }
                    } else {
                        try {
                            //打点
                            Map<String, String> extras = new HeaderMap<>();
                            extras.put("alipayCode", resultStatus);
                            TicketLogger.event("12306business", "PaymentModel", "alipay", extras);

                            JSONObject ret = new JSONObject();
                            ret.put("type", ORDERCOMPLETE_EVENT);
                            h5Event.setKeepCallback(false);
                            h5BridgeContext.sendBridgeResult(ret);
                            toTicketFragment(h5Event.getActivity());
                        } catch (JSONException E) {

                        }
                    }
                }
            }
        };
        Thread alipayThread = new Thread(alipayRunnable);
        alipayThread.start();
    }

    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * Holds the three fields parsed from the SDK's raw result string. The string is split on ';',
     * and every segment whose start matches a key is passed to gatValue for that key.
     */
    class AlipayResult {
        String resultStatus;
        String result;
        String memo;

        public AlipayResult(String rawResult) {
            //rawResult的格式是:resultStatus={...};memo={...};result={...}
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus : " + resultStatus + ", result = " + result + ", memo = " + memo;
        }

        /**
         * Returns the text between "key={" and the segment's last '}'. For example, "memo={ok}"
         * with key "memo" gives "ok". The segment must contain that prefix and a closing brace.
         */
        public String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }
    }

    /**
     * A new dialog is created only when none is showing, so repeated calls do not stack dialogs.
     */
    protected void showCustomProcessDialog(H5Event event, String message) {
        if (null == mPostingdialog || !mPostingdialog.isShowing()) {
            mPostingdialog = new ProgressDialog(event.getActivity(), message);
            mPostingdialog.show();
        }
    }

    /**
     * The field is cleared after dismissing, so the next show builds a fresh dialog for the
     * current activity.
     */
    protected void dismissPostingDialog() {
        if (null != mPostingdialog && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * Shows a loading dialog on the UI thread, then posts DISMISS_LOADING with the event after
     * 2000 ms; mHandler then hides the dialog, opens the order-finish page and finishes the
     * activity.
     */
    void paySucceedGoPage(final H5Event event) {
        final Activity activity = event.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).showProgressDialog("");
                } else {
                    showCustomProcessDialog(event, "");
                }
            }
        });
        Message msg = new Message();
        msg.what = DISMISS_LOADING;
        msg.obj = event;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Broadcasts ACTION_ORDER_PAGE from the activity before finishing it, then asks
     * TicketActivityManager to close every H5 activity.
     */
    private void toTicketFragment(Activity act) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ORDER_PAGE);
        act.sendBroadcast(intent);
        act.finish();
        TicketActivityManager.getInstance().closeAllH5Activity();
    }
}
