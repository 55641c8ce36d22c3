/*
 * Hosts a payment web page inside an H5 container page and reacts to where that page goes.
 * `onCreate` turns the intent extras into an H5 page, sending any query part of the URL as POST
 * data. It then hooks a chrome client whose `onReceivedTitle` inspects each URL to detect a
 * finished payment or to hand off to the `CcbNetPay` SDK. A banner ad is picked from a locally
 * stored config, filtered by destination station, and tracked with HTTP posts on display and
 * click. The left button returns to the order list, and the right button queries the order over
 * RPC on a worker thread, then posts the result to `mHandler`, which decides on the hint dialog.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolteZo.TicketActivityManager;
import com.SolteZo.bean.PayADBean;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.AdNewBean;
import com.SolteZo.common.rpc.model.MyOrderBean;
import com.SolteZo.common.rpc.model.MyTicketBean;
import com.SolteZo.common.rpc.model.OrderBean;
import com.SolteZo.common.rpc.model.SelectOrderDTO;
import com.SolteZo.common.rpc.request.MyorderQueryorderPostReq;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.utils.ActvityUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.loading.ProgressDialog;
import com.SolteZo.filter.TicketFilter;
import com.SolteZo.launcher.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.http.HeaderMap;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.symetor.ccbrailwaypay.message.CcbPayResultListener;
import com.symetor.ccbrailwaypay.pay.CcbBasePay;
import com.symetor.ccbrailwaypay.pay.CcbNetPay;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.wx4tlpaysdk.PaySdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Started with `url`, `title`, `param`, `orderId` and `toStation` extras, or with a data URI
 * carrying a `PaySdk` callback, in which case it closes at once.
 */
public class PayTicketActivity extends TicketBaseActivity implements View.OnClickListener{

    private static final String                TAG         = "PayTicketActivity";
    /**
     * Action of the global broadcast that `toTicketFragment` sends before closing the H5
     * activities.
     */
    public static final  String                ACTION_ORDER_PAGE   = "com.12306.orderPage";

    /**
     * RPC proxy, looked up again on the worker thread at each right-button click.
     */
    private Mobile_yfbClient mobile_yfbClient;
    /**
     * Order sequence number from the extras; the order query sends an empty string when it is
     * absent.
     */
    String                               orderId ;
    /**
     * Matched as a substring against each ad material's `areacodes` in `initAD`; null disables
     * that filter.
     */
    String                               toStation ; //目的地车站

    private ImageView mADImageView;
    /**
     * Ad chosen by `initAD`; it stays null when there is no usable ad, and `onClick` then ignores
     * taps on the ad image.
     */
    private PayADBean.MaterialsListBean materialsListBean;
    /**
     * Created only when the ad config parses, so both tracking posts are skipped while it is null.
     */
    private HttpUtils httpUtils;

    private ArrayList<PayADBean.MaterialsListBean> payAdList;

    /**
     * Set only for ads with `linkType` "1"; `onClick` runs it synchronously before opening the ad
     * link.
     */
    private Runnable mAdClickTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receivers are registered before the early-finish path below, so they exist even when
        // the activity closes at once; `onDestroy` unregisters them.
        super.onCreate(savedInstanceState);
        //设置回调
        setCallback();
        try {
            Uri uri = this.getIntent().getData();
            log("uri:" + uri);
            if (uri != null) {
                String scheme = uri.toString();
                log("scheme:" + scheme);
                // When `PaySdk` accepts the URI as a pay callback, this instance exists only to
                // deliver it, so it finishes and returns before any layout is set.
                boolean isWxPayResp = PaySdk.dealWXPayCallback(scheme);
                if(isWxPayResp) {
                    log("这里就finish");
                    finish();
                    return;
                }
                log("走这里没事");
            } else {
                log("uri 是空的了");
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        H5Page h5Page = null;
        // Without extras, `h5Page` stays null, the web container stays empty and only the title
        // bar and ad are shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            String param = bundle.getString("param");
            orderId = bundle.getString("orderId");
            toStation = bundle.getString("toStation");
            log("打印 orderId:" + orderId + ",title:" + title +",param:" + param + ",url:" +url);
            if(!TextUtils.isEmpty(url)) {
                String[] urls = url.split("\\?");

                if(urls.length < 2) {
                    h5Page = getH5AppView(PayTicketActivity.this, url, param);
                } else {
                    // url中"?"之后的部分作为POST参数
                    String params = "";
                    for(int i = 1 ;i < urls.length ; i ++) {
                        params = params + urls[i] + "?";
                    }
                    params = params.substring(0,params.length() - 1);
                    if(TextUtils.isEmpty(param)) {
                        param = params;
                    } else {
                        param = param + "&" + params;
                    }
                    h5Page = getH5AppView(PayTicketActivity.this, urls[0], param);

                }

            }

        }


        // The layout is set after the H5 page is created, because the page's content view is added
        // to this layout's container below.
        setContentView(R.layout.ticket_pay_webview);
        TextView titleTv = (TextView) findViewById(R.id.ticket_pay_title);
        View leftBtn = findViewById(R.id.pay_web_left);
        leftBtn.setOnClickListener(this);
        View rightBtn = findViewById(R.id.pay_web_right);
        rightBtn.setOnClickListener(this);


        mADImageView = (ImageView) findViewById(R.id.web_view_ad_pic);
        mADImageView.setOnClickListener(this);
        // `initAD` reads `toStation`, so it must run after the extras have been read above.
        initAD();

        //当用webview形式时：
        FrameLayout container = (FrameLayout) findViewById(R.id.web_container);
        if(h5Page != null) {
            container.addView(h5Page.getContentView());
            titleTv.setText("请您支付");
            APWebView apWebView = h5Page.getWebView();
            // Scripts in the page can call `isInstallCashier` through the object named
            // "Merchants".
            apWebView.addJavascriptInterface(new DemoJavaScriptInterface(),"Merchants");
            // Download links are not fetched here; they are handed to whatever app handles
            // `ACTION_VIEW`.
            apWebView.setDownloadListener(new MyWebViewDownLoadListener());

            // Most callbacks below are empty or return false, which leaves the default WebView
            // handling in place; only `onReceivedTitle` drives behaviour.
            apWebView.setWebChromeClient(new APWebChromeClient() {

                @Override
                public void onProgressChanged(APWebView apWebView, int i) {

                }

                // Used as a per-page hook: every new title re-checks the current URL to hide the
                // ad, detect a finished payment or start the bank SDK.
                @Override
                public void onReceivedTitle(APWebView apWebView, final String s) {
                    try {
                        ConfigService configService =
                            (ConfigService) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(ConfigService.class.getName());
                        // The "canCallBackBank" config is JSON whose "ccb" boolean gates the bank
                        // branch; for example {"ccb":true} gives `isOk` true, while an empty or
                        // unparsable value leaves it false.
                        String canCallBackBankStr = configService.getConfig("canCallBackBank");
                        JSONObject object = null;
                        try {
                            object = JSONObject.parseObject(canCallBackBankStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean isOk = false;
                        if(object != null && !TextUtils.isEmpty(canCallBackBankStr)) {
                            isOk = object.getBooleanValue("ccb");
                        }

                        String urlStr = apWebView.getUrl();
                        if (apWebView != null && !TextUtils.isEmpty(urlStr)) {
                            // Reaching the exact pay URL hides the banner for the rest of this
                            // page's life; nothing here shows it again.
                            if ("https://epay.12306.cn/pay/wapBusiness".equals(urlStr)) {// 进入支付时隐藏底部广告
                                mADImageView.setVisibility(View.GONE);
                            }
                            // 当支付完成后，不管支付成功或者失败还是进入此页面。目前先根据微信客户端的支付返回页面判断支付是否已完成
                            if(urlStr.contains("/epayPage/epay?")) { // 微信
                                log("支付成功了:" + urlStr);
                                paySucceedGoPage();
                            } else if (urlStr.contains("CCBIS/B2CMainPlat") && urlStr.contains("_RPG?")&& isOk)  { // 建行
                                // 调用建行的sdk
                                TicketLogger.getConfigEvent("canCallBackBank",String.valueOf(isOk));
                                // Both callbacks only report back; the payment itself runs inside
                                // `CcbNetPay` with this activity as host.
                                CcbPayResultListener cc = new CcbPayResultListener() {
                                    // The SDK result is parsed for its "URL" field and loaded into
                                    // the top H5 page; a parse failure leaves `obj` null, so
                                    // nothing is loaded.
                                    @Override
                                    //ccbString 是建行返回的json数据
                                    public void onSuccess(String ccbString) {
                                        Log.d(TAG, "成功 --" + ccbString);
                                        TicketLogger.event("12306business", "PaymentModel",
                                            "ccb",null);
                                        JSONObject obj = null;
                                        try {
                                            obj = JSON.parseObject(ccbString);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (obj != null) {
                                            String ccbUrl = obj.getString("URL");
                                            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                                                H5Service.class.getName());
                                            h5Service.getTopH5Page().loadUrl(ccbUrl);

                                        }
                                    }

                                    // Failures are only logged as a "PaymentModel" event with the
                                    // error under "CcbError"; the page stays where it is.
                                    @Override
                                    //error 错误信息
                                    public void onFailed(String error) {
                                        Log.d(TAG, "失败 --" + error);
                                        Map<String,String> map = new HeaderMap<String,String>();
                                        map.put("CcbError",error);
                                        TicketLogger.event("12306business", "PaymentModel",
                                            "ccb",map);
                                    }
                                };

                                // The whole current URL is passed as the SDK parameters, with pay
                                // style 0.
                                CcbNetPay.Builder builder1 = new CcbNetPay.Builder();
                                builder1.setActivity(PayTicketActivity.this);
                                builder1.setListener(cc);
                                builder1.setParams(urlStr);
                                builder1.setPayStyle(0);
                                CcbBasePay ccbNetPay = builder1.build();
                                ccbNetPay.pay();
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }

                @Override
                public void onReceivedIcon(APWebView apWebView, Bitmap bitmap) {
                }

                @Override
                public void onReceivedTouchIconUrl(APWebView apWebView, String s, boolean b) {
                    log("onReceivedTouchIconUrl:" + s + ",apWebView:" + apWebView.getUrl());
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

                }

                @Override
                public void onHideCustomView() {
                }

                // Returning false means no new window is created for the page.
                @Override
                public boolean onCreateWindow(APWebView apWebView, boolean b, boolean b1, Message message) {
                    return false;
                }

                @Override
                public void onRequestFocus(APWebView apWebView) {
                }

                @Override
                public void onCloseWindow(APWebView apWebView) {
                }

                // Returning false here and in the other JS dialog hooks lets the WebView show its
                // default dialogs; the hooks only log.
                @Override
                public boolean onJsAlert(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    log("onJsAlert,s:" + s + ",s1:" + s1 + ",apWebView:" + apWebView.getUrl() + ",apJsResult:" + apJsResult.toString());
                    return false;
                }

                @Override
                public boolean onJsConfirm(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    log("onJsConfirm:");
                    return false;
                }

                @Override
                public boolean onJsPrompt(APWebView apWebView, String s, String s1, String s2, APJsPromptResult apJsPromptResult) {
                    log("onJsPrompt:");
                    return false;
                }

                @Override
                public boolean onJsBeforeUnload(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    return false;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String s,
                                                               GeolocationPermissions.Callback callback) {
                }

                @Override
                public void onGeolocationPermissionsHidePrompt() {
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return false;
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    return null;
                }

                @Override
                public View getVideoLoadingProgressView() {
                    return null;
                }

                @Override
                public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
                }

                @Override
                public void openFileChooser(ValueCallback valueCallback, boolean b) {
                }

            });
        }
    }


    /**
     * All logging goes to the trace logger at info level under `TAG`.
     */
    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG,msg);
    }

    /**
     * Each download opens the URL with `ACTION_VIEW`; if no app handles it, `startActivity`
     * throws.
     */
    private class MyWebViewDownLoadListener implements APDownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            log("***************onDownloadStart*************");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * Reads the ad record whose `adKey` is "0023" from the local ORM store, parses its JSON into
     * `PayADBean`, drops materials that do not match `toStation`, picks one, loads its image and
     * prepares its click behaviour.
     */
    private void initAD() {

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader is initialised with the default configuration before it is used below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        AdNewBean adNewBean = null;
        String adValue = "";
        try {
            // A missing record makes `adNewBean` null; the resulting exception is caught and
            // `adValue` stays empty, so no ad is chosen.
            adNewBean = OrmDbHelper.getInstance(this).queryForFirst(AdNewBean.class, "adKey", "0023");
            adValue = adNewBean.adValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(adValue)) {
            PayADBean adBean = null;
            try {
                adBean = (PayADBean) JSONObject.toJavaObject(JSON.parseObject(adValue),
                        PayADBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(adBean != null) {
                // Only configs whose `isDefault` is exactly "0" are used; any other value, or
                // none, returns here with `materialsListBean` still null.
                if (TextUtils.isEmpty(adBean.isDefault) ||
                        !adBean.isDefault.equals("0"))
                    return;
                try {
                    payAdList = adBean.materialsList;
                    // `Iterator.remove` lets materials be dropped while iterating; this edits the
                    // parsed bean's list in place. A null list throws here, the exception is
                    // caught, and the size below becomes 0.
                    Iterator<PayADBean.MaterialsListBean> it = payAdList.iterator();
                    while(it.hasNext()) {
                        PayADBean.MaterialsListBean materialsListBean = it.next();
                        // A material is kept when its `areacodes` is empty or null, when
                        // `toStation` is null, or when `areacodes` contains `toStation`; for
                        // example "A1,B2" keeps a station "B2" and drops "C3".
                        if (materialsListBean.areacodes != null && materialsListBean.areacodes.length() != 0 && toStation != null) {
                            if (!materialsListBean.areacodes.contains(toStation)) {
                                it.remove();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                httpUtils =  new HttpUtils();
            }
            // When the JSON failed to parse, `payAdList` is still null and counts as empty.
            int size =  payAdList == null? 0 : payAdList.size();
            if (size == 0) {
                materialsListBean = null;
            } else if (size == 1) {
                materialsListBean = payAdList.get(0);
            } else {
                // `Math.random()` is in [0,1), so the index is in 0..size-1; for example size 3
                // and 0.9 give 2.7, truncated to 2.
                int random = (int) (Math.random() * size);
                if (random < size) {
                    materialsListBean = payAdList.get(random);
                } else {
                    materialsListBean = payAdList.get(0);
                }
            }
        }
        // With no chosen ad, the image view keeps its layout state and taps on it return early in
        // `onClick`.
        if(materialsListBean != null) {
            imageLoader.loadImage(materialsListBean.filePath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    log("onLoadingStarted:" + imageUri + ",view:" + view );
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    log("onLoadingFailed:" + imageUri + ",view:" + view + ",failReason:" + failReason);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    log("onLoadingComplete:" + imageUri + ",view:" + view + ",bitmap:" + bitmap);
                    // The banner is scaled to full screen width: a 750x200 bitmap on a 1080-pixel
                    // screen gives scale 1.44, height 288.0, and a layout height of 289.
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    log("bitmapHeight:" + bitmapHeight+",bitmapWidth:" + bitmapWidth);
                    WindowManager wm = getWindowManager();
                    int widthScreen = wm.getDefaultDisplay().getWidth();
                    log("widthScreen:" + widthScreen);
                    float scaleWidth = (float)widthScreen/bitmapWidth;
                    float showHeight = bitmapHeight * scaleWidth;
                    log("scaleWidth:" + scaleWidth+",showHeight:" + showHeight);
                    ViewGroup.LayoutParams layoutParams = mADImageView.getLayoutParams();
                    log("layoutParams.height:" + layoutParams.height);

                    // The existing `LayoutParams` object is edited in place rather than replaced.
                    layoutParams.height = (int)showHeight + 1;


                    mADImageView.setImageBitmap(bitmap);


                    // After the image is shown, the `btnview` URL is posted once with
                    // "&clientType=1" appended and empty params; the reply is only logged.
                    if(!TextUtils.isEmpty(materialsListBean.btnview) &&
                            httpUtils != null) {
                        RequestParams rp = new RequestParams();
                        //rp是我们要post的参数
                        //指定要CallBack，返回值交给callBack
                        RequestCallBack<Object> rc = new RequestCallBack<Object>() {

                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                // handle the success
                                log("显示广告的http回调请求发送成功了 ResponseInfo.result：" + responseInfo.result);
                                log("显示广告的http回调请求发送成功了 ResponseInfo.result：" + responseInfo.reasonPhrase);
                            }
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // handle the failure
                                log("显示广告的http回调请求发送失败："+msg);
                            }
                        };
                        httpUtils.send(HttpRequest.HttpMethod.POST,materialsListBean.btnview + "&clientType=1",rp,rc);
                    }


                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    log("onLoadingCancelled:" + imageUri + ",view:" + view);
                }
            });

            // `linkType` "1" makes the banner clickable and tracks clicks; "2" makes it
            // unclickable; any other value leaves the view as the layout set it.
            if(materialsListBean.linkType.equals("1")) {
                mADImageView.setClickable(true);
                mADImageView.setFocusable(true);
                //点击事件
                mAdClickTask = new Runnable() {
                    @Override
                    public void run() {
                // On click, the `btnhui` URL is posted with "&clientType=1" appended, using the
                // same fire-and-log pattern as the display tracking.
                if(!TextUtils.isEmpty(materialsListBean.btnhui) &&
                        httpUtils != null) {
                    RequestParams rp = new RequestParams();
                    //rp是我们要post的参数
                    //指定要CallBack，返回值交给callBack
                    RequestCallBack<Object> rc = new RequestCallBack<Object>() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            // handle the success
                            log("点击广告事件的http回调请求发送成功了 ResponseInfo："+responseInfo.toString());
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // handle the failure
                            log("点击广告事件的http回调请求发送失败："+msg);
                        }
                    };
                    httpUtils.send(HttpRequest.HttpMethod.POST,materialsListBean.btnhui + "&clientType=1",rp,rc);
                }
                    }
                };
            } else if(materialsListBean.linkType.equals("2")){
                mADImageView.setClickable(false);
                mADImageView.setFocusable(false);
            }
        }
    }


    /**
     * （本类中）统一跳转到main
     */
    private void toTicketFragment() {
        // The broadcast goes through the global `sendBroadcast`, not `LocalBroadcastManager`;
        // after it is sent, every H5 activity known to `TicketActivityManager` is closed, then
        // this one.
        Intent intent = new Intent();
        intent.setAction(ACTION_ORDER_PAGE);
        sendBroadcast(intent);
        TicketActivityManager.getInstance().closeAllH5Activity();
        finish();
    }

    /**
     * Opens the chosen ad's `linkUri` as a new H5 page in the top running app. Links starting with
     * "app" are split on "#" into an appId and a path; other links open as plain URLs.
     */
    private void toNewH5Page() {

        // Example: "app#123#/page.html" splits into ["app","123","/page.html"], giving appId "123"
        // and url "/www/page.html"; a path already starting with "/www" is used unchanged.
        String urlPreFix = "/www";
        MicroApplication application = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findTopRunningApp();
        H5Bundle h5Bundle = new H5Bundle();
        Bundle bundle = new Bundle();
        if (materialsListBean.linkUri.startsWith("app")) {
            try {
                String useServiceConfig = "0";

                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                // "Home_Icon" is JSON read with `org.json`; when it is empty, `useServiceConfig`
                // keeps its default "0".
                String configStr = configService.getConfig("Home_Icon");
                TicketLogger.getConfigEvent("Home_Icon",configStr);

                if (!TextUtils.isEmpty(configStr))
                    useServiceConfig = new org.json.JSONObject(configStr).getString("useServiceConfig");

                String[] urls = materialsListBean.linkUri.split("#");
                // With `useServiceConfig` "0", appId "60000004" is swapped for "60000013"; any
                // other appId, or any other setting, passes through unchanged.
                if (useServiceConfig.equals("0") && urls[1].equals("60000004")) {
                    bundle.putString("appId", "60000013");
                } else {
                    bundle.putString("appId", urls[1]);
                }
                String urlLink = "";

                // 做兼容，urls[2]可能会以/开头，也可能不是，所以对路径进行检查
                if (!urls[2].startsWith(urlPreFix)) {
                    urlLink = urlPreFix + (urls[2].startsWith("/") ? urls[2] : urls[2].substring(1));
                } else {
                    urlLink = urls[2];
                }
                bundle.putString("url", urlLink);
            } catch (Exception e) {
                // Any failure, such as a missing "useServiceConfig" key or fewer than three "#"
                // parts, returns without opening a page.
                e.printStackTrace();
                return;
            }
        } else {
            // Non-app links also hide the H5 option menu.
            bundle.putString("url", materialsListBean.linkUri);
            bundle.putString("showOptionMenu", "false");
        }
        h5Bundle.setParams(bundle);
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        // Without an `H5Service`, the click only triggers tracking and no page opens.
        if (h5Service != null) {
            // 启动新的H5页面
            h5Service.startPage(application, h5Bundle);
        }

    }


    /**
     * Pairs with `onDestroy`, which unregisters both receivers registered here.
     */
    private void setCallback() {
        //选择日期的回调
        selectDateCallback();
        //车次列表的回调
        trainListCallback();
    }

    /**
     * 根据url创建H5页面，par不为空时以POST方式提交par
     */
    private H5Page getH5AppView(Activity activity, String url, String par) {
        // Unlike the other lookups in this class, this one uses `getExtServiceByInterface`; if no
        // service is found, the method returns null and `onCreate` shows an empty container.
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        //自定义参数
        Bundle param = new Bundle();
        log("getH5AppView,url:" + url+  ",par:" + par);
        param.putString("url", url);
        bundle.setParams(param);
        //根据参数启动H5
        H5Page h5Page = null;
        if (h5Service != null) {

            // The page is first created with `url` as its start URL; when `par` is non-empty, the
            // same URL is then posted with `par` as the body.
            h5Page = h5Service.createPage(activity, bundle);
            if(!TextUtils.isEmpty(par)) {
                try {
                    String charset = "utf-8";
                    byte[] bytes = par.getBytes(charset);
                    h5Page.getWebView().postUrl(url,bytes);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If UTF-8 were unsupported, the body would fall back to the platform default
                    // charset.
                    byte[] bytes = par.getBytes();
                    h5Page.getWebView().postUrl(url,bytes);
                }
            }

        }
        return h5Page;
    }

    /**
     * 注册选择日期的回调
     */
    private void selectDateCallback() {
        //注册广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Receives "index_depart_date" events through the local broadcast manager only.
        lbm.registerReceiver(mDateReceiver, new TicketFilter("index_depart_date"));
    }

    /**
     * 广播接收器，事件监听
     */
    BroadcastReceiver mDateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The received intent is passed back as this activity's result, so the caller of
            // `startActivityForResult` gets the event data, and then this page closes.
            PayTicketActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * 注册车次列表的回调
     */
    private void trainListCallback() {
        //注册广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Receives "index_train_list" events and handles them the same way as date events.
        lbm.registerReceiver(mTrainListReceiver, new TicketFilter("index_train_list"));
    }

    /**
     * 广播接收器，事件监听
     */
    BroadcastReceiver mTrainListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PayTicketActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        // These id checks are not chained with else, but each view has its own id, so at most one
        // branch runs per click.
        if (v.getId() == R.id.web_view_ad_pic) {
            if (materialsListBean == null)
                return;
            // Click tracking runs before the link opens, and only for `linkType` "1" ads.
            if (mAdClickTask != null)
                mAdClickTask.run();
            toNewH5Page();
        }
        if (v.getId() == R.id.pay_web_left) {
            toTicketFragment();
        } else if (v.getId() == R.id.pay_web_right) {

            // The loading dialog stays up until `showPayHintDialog` dismisses it after the RPC
            // result comes back through `mHandler`.
            showProgressDialog("加载中...");


            // The RPC call runs on a new thread, and its outcome reaches the UI only as a
            // `SHOW_DIALOG` message.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    MicroApplicationContext context = LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext();
                    RpcService service = (RpcService) context
                            .findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = service.getRpcProxy(Mobile_yfbClient.class);
                    MyorderQueryorderPostReq repReq = new MyorderQueryorderPostReq();
                    repReq._requestBody = new SelectOrderDTO();
                    repReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(PayTicketActivity.this);
                    //状态（未完成状态）
                    repReq._requestBody.status_flag = "i";
                    repReq._requestBody.query_class = "1";
                    // With no `orderId`, the query sends an empty sequence number.
                    repReq._requestBody.sequence_no = TextUtils.isEmpty(orderId) ? "" : orderId;
                    OrderBean orderBean = null;
                    // An `RpcException` leaves `orderBean` null, which is treated like an empty
                    // result; other runtime exceptions are not caught on this thread.
                    try {
                        orderBean = mobile_yfbClient.myorderQueryorderPost(repReq);
                    } catch (RpcException e) {
                        e.printStackTrace();
                    }
                    // Only the first order and its first ticket are examined; every other outcome
                    // sends an empty status.
                    if (orderBean != null && orderBean.orderList != null &&
                            orderBean.orderList.size() > 0) {
                        log("orderBean:" + orderBean.toString());
                        final MyOrderBean myOrderBean = orderBean.orderList.get(0);
                        if (myOrderBean != null && myOrderBean.myTicketList != null &&
                                myOrderBean.myTicketList.size() > 0) {

                            final MyTicketBean myTicketBean = myOrderBean.myTicketList.get(0);
                            if (!TextUtils.isEmpty(myTicketBean.pay_mode_code)) {
                                sendMessage(myTicketBean.pay_mode_code);
                            } else {
                                sendMessage("");
                            }
                        } else {
                            sendMessage("");
                        }
                    } else {
                        sendMessage("");
                    }

                }
            }).

                start();

        }
    }


    /**
     * Wraps the status in a `SHOW_DIALOG` message, so the dialog and navigation run on the thread
     * that owns `mHandler`.
     */
    private void sendMessage(String status) {
        final Message message = new Message();
        message.what = SHOW_DIALOG;
        message.obj = status;
        mHandler.sendMessage(message);
    }

    /**
     * `DISMISS_LOADING` comes from `paySucceedGoPage` after a delay, and `SHOW_DIALOG` comes from
     * `sendMessage` with a status string.
     */
    public static final int DISMISS_LOADING = 3;
    public static final int SHOW_DIALOG  = 4;

    /**
     * Created during activity construction, so it is bound to that thread's looper. Codes 0 and 2
     * act on the top H5 page: 0 loads the string in `obj`, and 2 makes its web view go back.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log("mHandler msg:" + msg.toString());
            if (msg.what == 0) {
                final String return_url = (String) msg.obj;
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                        H5Service.class.getName());
                h5Service.getTopH5Page().loadUrl(return_url);
            } else if (msg.what == 2) {
                log("是否延迟了1秒到这里");
                final JSONObject obj = (JSONObject) msg.obj;
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                        H5Service.class.getName());
                h5Service.getTopH5Page().getWebView().goBack();
            } else if (msg.what == DISMISS_LOADING) {
                // Example: `paySucceedGoPage()` sends no `obj`, so `data` is empty and app
                // "60000001" opens "/www/order-finish.html?type=pay"; a `data` of {"URL":"u"}
                // opens "u" instead.
                dismissProgressDialog();
                MicroApplication topRunningApp = LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findTopRunningApp();
                H5Bundle h5Bundle = new H5Bundle();
                Bundle bundle = new Bundle();
                String data = "";
                String ccbUrl = "";
                if(msg.obj != null){
                    data = (String)msg.obj;
                }
                if(!TextUtils.isEmpty(data)) {
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        ccbUrl = obj.getString("URL");
                    }
                }
                bundle.putString("appId","60000001");
                if(TextUtils.isEmpty(ccbUrl)) {
                    bundle.putString("url", "/www/order-finish.html?type=pay");
                } else {
                    bundle.putString("url", ccbUrl);
                    log("成功---" + ccbUrl);
                }
                h5Bundle.setParams(bundle);
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                        H5Service.class.getName());
                if (h5Service != null) {
                    // 启动新的H5页面
                    h5Service.startPage(topRunningApp, h5Bundle);
                }
                // This activity is finished after the new page has been started.
                ActvityUtils.finishActivity(PayTicketActivity.this);
            } else if (msg.what == SHOW_DIALOG) {
                // `obj` is always a String here, because `sendMessage` is the producer of this
                // code.
                showPayHintDialog((String) msg.obj);
            } else {
                final JSONObject obj = (JSONObject) msg.obj;

            }


        }

    };



    /**
     * May be called from the chrome client, so the progress dialog is shown through
     * `runOnUiThread`; two seconds later `DISMISS_LOADING` hides it and opens the finish page.
     */
    void paySucceedGoPage() { // 支付成功时调转新的页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("");
            }
        });

        Message message = new Message();
        message.what = DISMISS_LOADING;
        mHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Same as the no-argument form, but `data` can carry JSON whose "URL" replaces the default
     * finish page.
     */
    void paySucceedGoPage(final String data) { // 支付成功时调转新的页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("");
            }
        });

        Message message = new Message();
        message.what = DISMISS_LOADING;
        message.obj = data;
        mHandler.sendMessageDelayed(message, 2000);
    }



    /**
     * An empty status or "Y" shows the warning dialog before leaving; any other value, such as
     * "N", leaves without it. The dialog activity starts before this one finishes.
     */
    private void showPayHintDialog(String status) {
        dismissProgressDialog();
        if (TextUtils.isEmpty(status)) {
            showWarmDialog();
            toTicketFragment();
        } else if (!status.equals("Y")) {
            toTicketFragment();
        } else {
            showWarmDialog();
            toTicketFragment();
        }
    }

    // 支付完成的警告提示
    void showWarmDialog() {
        // The warning is a separate activity, so it stays visible after `toTicketFragment` closes
        // this one.
        Intent intent = new Intent(this, PayDialogActivity.class);
        startActivity(intent);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Both receivers are always registered in `onCreate`, so both are unregistered here.
        lbm.unregisterReceiver(mDateReceiver);
        lbm.unregisterReceiver(mTrainListReceiver);
    }


    /**
     * Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
     */
    protected void showCustomProcessDialog(String content) {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            mPostingdialog = new ProgressDialog(this,content);
            mPostingdialog.show();
        }
    }

    /**
     * `dismiss` can throw `IllegalArgumentException` once the window is no longer attached; it is
     * logged, and the field is still cleared so the next show builds a fresh dialog.
     */
    protected void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            try {
                mPostingdialog.dismiss();
            } catch (IllegalArgumentException ie) {
                LoggerFactory.getTraceLogger().error(TAG, ie);
            }
            mPostingdialog = null;
        }
    }


    /**
     * Used only by the two helpers above, separately from the base class's progress dialog.
     */
    private ProgressDialog mPostingdialog;


    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        /**
         * 已安装银联收银台时，用objstr打开对应页面并返回"1"，否则返回"0"
         */
        @android.webkit.JavascriptInterface
        public String isInstallCashier(String objstr) {
            log("DemoJavaScriptInterface,isInstallCashier:" + objstr);
            PackageInfo pi = null;
            try {
                // The check is a package lookup; a missing package throws `NameNotFoundException`,
                // which returns "0".
                pi = PayTicketActivity.this.getPackageManager().getPackageInfo("com.unionpay.mobilepay.mpos.Activity", 0);
                if (pi == null) {
                    return "0";
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                return "0";
            }

            Intent aIntent = new Intent();
            aIntent.setAction(Intent.ACTION_VIEW);
            // `objstr` is used as-is as the `ACTION_VIEW` URI that opens the cashier page.
            Uri content_url = Uri.parse(objstr);
            aIntent.setData(content_url);
            PayTicketActivity.this.startActivity(aIntent);
            return "1";
        }

    }




}
