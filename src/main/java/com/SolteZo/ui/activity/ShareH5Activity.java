/*
 * Shows an H5 page named by the intent's appId, url and title extras under a title bar with back,
 * close and share buttons. onCreate builds the page via getH5AppView and keeps its web view. It
 * installs a chrome client that refreshes the buttons when a load completes, copies received page
 * titles into the bar, and treats console messages as JSON commands. Back presses and the back key
 * step through the web history before leaving the screen. A receiver registered at the end of
 * onCreate and unregistered in onDestroy finishes the activity on the close-share broadcast.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.launcher.R;
import com.SolteZo.view.ShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;

public class ShareH5Activity extends TicketBaseActivity {
    private static final String TAG = "ShareH5Activity";

    private static final String URL_TEST = "file:///android_asset/H52Native.html";
    /**
     * Filled from the intent in onCreate. title is also passed to the share dialog, separately
     * from whatever text the title bar shows at that moment.
     */
    String url = "";
    String title = "";
    /**
     * Set only once the H5 page exists. The click handlers, the back handling and the chrome
     * client all act on this web view.
     */
    APWebView apWebView;
    TextView tvTitle;
    ImageView ivTitleRight;
    ImageView ivTitleClose;
    ImageView ivTitleLeft;
    private ShareDialog shareDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "";
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appId");
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        log("appId:" + appId + ",url:" + url + ",title:" + title);
        setContentView(R.layout.activity_share_h5);
        ivTitleRight = (ImageView) findViewById(R.id.ticket_titlebar_right);
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused on later taps.
                if(null == shareDialog) {
                    shareDialog = new ShareDialog(ShareH5Activity.this);
                }
                // The share title is the live title bar text, which may come from the intent or
                // from a page title received later. The link is the web view's current URL after
                // any navigation.
                String shareTitle = tvTitle.getText().toString();
                shareDialog.show(shareTitle, apWebView.getUrl(), title);
            }
        });
        ivTitleLeft = (ImageView) findViewById(R.id.ticket_titlebar_left);
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivTitleClose = (ImageView) findViewById(R.id.ticket_titlebar_close);
        // Hidden at start. The progress callback shows it only once the page has history to go
        // back to.
        ivTitleClose.setVisibility(View.GONE);
        ivTitleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareH5Activity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.ticket_titlebar_title);
        FrameLayout container = (FrameLayout) findViewById(R.id.ticket_h5_container);
        H5Page h5Page = getH5AppView(this
                , appId, url);
        if (null != h5Page) {
            container.addView(h5Page.getContentView());
            apWebView = h5Page.getWebView();
            apWebView.setWebChromeClient(new APWebChromeClient() {
                @Override
                public void onProgressChanged(APWebView apWebView, int newProgress) {
                    // Only a completed load updates the buttons. Share uses INVISIBLE, so it keeps
                    // its space in the bar, while close uses GONE and frees its space.
                    if (newProgress == 100) {
                        boolean isNetwork = isNetworkConnected(ShareH5Activity.this);
                        if (isNetwork) {
                            ivTitleRight.setVisibility(View.VISIBLE);
                        }else{
                            ivTitleRight.setVisibility(View.INVISIBLE);
                        }
                        if (apWebView.canGoBack()){
                            ivTitleClose.setVisibility(View.VISIBLE);
                        }else{
                            ivTitleClose.setVisibility(View.GONE);
                        }

                    }

                }
                @Override
                public void onReceivedTitle(APWebView apWebView, String title) {
                    log("onReceivedTitle:" + title);
                    // An empty page title is ignored, so the previous title stays.
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                    }
                }
                @Override
                public void onReceivedIcon(APWebView apWebView, Bitmap bitmap) {

                }

                @Override
                public void onReceivedTouchIconUrl(APWebView apWebView, String s, boolean b) {

                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

                }

                @Override
                public void onHideCustomView() {

                }

                @Override
                public boolean onCreateWindow(APWebView apWebView, boolean b, boolean b1, Message message) {
                    // Returning false declines to open a new window for the page.
                    return false;
                }

                @Override
                public void onRequestFocus(APWebView apWebView) {

                }

                @Override
                public void onCloseWindow(APWebView apWebView) {

                }

                @Override
                public boolean onJsAlert(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    // The JavaScript dialog callbacks return false, so the web view's default
                    // handling runs.
                    return false;
                }

                @Override
                public boolean onJsConfirm(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    return false;
                }

                @Override
                public boolean onJsPrompt(APWebView apWebView, String s, String s1, String s2, APJsPromptResult apJsPromptResult) {
                    return false;
                }

                @Override
                public boolean onJsBeforeUnload(APWebView apWebView, String s, String s1, APJsResult apJsResult) {
                    return false;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {

                }

                @Override
                public void onGeolocationPermissionsHidePrompt() {

                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Console output doubles as a command channel: the optional
                    // h5container.message prefix is stripped and the rest is parsed as JSON. For
                    // example, {"func":"popWindow"} finishes the activity.
                    // {"func":"openErrorPage",...} is turned back into text and passed as the
                    // result extra when starting another app by its fixed id. Any exception in
                    // this block is caught and printed.
                    String message = consoleMessage.message();
                    if (!TextUtils.isEmpty(message)) {
                        String strCon = "h5container.message: ";
                        if (message.startsWith(strCon)) {
                            message = message.substring(strCon.length());
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(message);
                            String actionFunc = jsonObject.getString("func");
                            if ("popWindow".equals(actionFunc)) {
                                ShareH5Activity.this.finish();
                            }else if ("openErrorPage".equals(actionFunc)) {
                                Bundle bundle = new Bundle();
                                String result = jsonObject.toJSONString();
                                log("result:" + result);
                                bundle.putString("result", result);
                                FrameworkUtil.startApp(null, "80000044", bundle);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Returns false for every message, including those acted on above.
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
            // The container's title is set first and then overridden by a non-empty intent title.
            // Page titles received later can replace either.
            tvTitle.setText(h5Page.getTitle());
            //设置title
            if (! TextUtils.isEmpty(title)){
                if (null != tvTitle) {
                    tvTitle.setText(title);
                }
            }
        }
        registerReceiver();
    }
    /**
     * 检查设备是否有网络。
     * 要使application有获取网络状态的权限，需要在AndroidManifest.xml中用<uses-permission>标签申明：<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     * @param context
     * @return true：已连接，false：未连接
     */
    public  boolean isNetworkConnected(Context context)
    {
        // A null context or no active network gives false. Otherwise the answer is the active
        // network's isAvailable flag.
        if (context != null)
        {
            ConnectivityManager mConnectivityManager;
            mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null)
            {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    private void log(String msg){
        LoggerFactory.getTraceLogger().info("ShareH5Activity", msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unlike the search screen, this passes the url extra through unchanged. The app id is added
     * only when non-empty, and the result is null when no H5 service is found.
     */
    private H5Page getH5AppView(Activity act, String appId, String url){
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        Bundle extraData = new Bundle();
        if (!TextUtils.isEmpty(appId)) {
            extraData.putString("appId", appId);
        }
        extraData.putString("url", url);
        bundle.setParams(extraData);
        H5Page h5Page = null;
        if (h5Service != null) {
            h5Page = h5Service.createPage(act, bundle);
        }
        return h5Page;
    }

    /**
     * Any broadcast that matches the close-share filter finishes the activity.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShareH5Activity.this.finish();
        }
    };
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mobile.close.share");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first walks the web history, and only when none is left does default back
            // handling run. With no web view, or while finishing, the press is ignored, and any
            // exception is printed instead of propagating.
            if (apWebView != null && !isFinishing()) {
                if (apWebView.canGoBack()) {
                    apWebView.goBack();
                    return;
                }
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Mirrors onBackPressed for the back key. With history it calls goBack and returns
                // false; with none, the superclass handles the key. With no web view or a
                // finishing activity it returns false without calling the superclass. If something
                // throws, control falls through to the final superclass call.
                if (apWebView != null && !isFinishing()) {
                    if (apWebView.canGoBack()) {
                        apWebView.goBack();
                        return false;
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Matches the registration at the end of onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
