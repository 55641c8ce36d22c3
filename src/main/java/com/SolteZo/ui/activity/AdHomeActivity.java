/*
 * Hosts a web page from the H5 container inside a custom title bar. onCreate logs the launching
 * intent's data URI and reads the url, title and param extras. When url is non-empty, it asks
 * getH5AppView to create the page, which also posts param as a UTF-8 body when one is given. After
 * inflating the layout, it adds the page's content view to the container and shows the page title.
 * It then attaches a web view client and a chrome client whose only active behaviour is to cancel
 * loads on SSL errors and copy received titles into the title bar.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebChromeClient.CustomViewCallback;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自身的H5容器来加载activity
 */
public class AdHomeActivity extends TicketBaseActivity {

    private static final String TAG = "AdHomeActivity";
    /**
     * Kept as a field because the chrome client's onReceivedTitle updates it long after onCreate
     * has returned.
     */
    TextView titleTv;

    public AdHomeActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The try only guards the logging of the data URI; any failure is logged as an error and
        // page setup carries on.
        try {
            Uri uri = getIntent().getData();
            log("uri:"+uri);
            if (uri != null) {
                // Despite its name, scheme holds the whole URI string, and it is only logged.
                String scheme = uri.toString();
                log("scheme:"+scheme);
            } else {
                log("uri 是空的了");
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // h5Page stays null when there are no extras, when url is null or empty, or when the H5
        // service is missing; in each case no page or web clients are installed and the container
        // stays empty.
        H5Page h5Page = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("url");
            String title = extras.getString("title");
            String param = extras.getString("param");
            // The title extra is only logged; the title bar text comes from h5Page.getTitle() and
            // later from onReceivedTitle.
            log("打印 title:"+title+",param:"+param+",url:"+url);

            if (!TextUtils.isEmpty(url)) {
                // The page is created before setContentView, but it is only attached further down,
                // once the layout and its container exist.
                h5Page = getH5AppView(this, url,param);

            }
        }

        setContentView(R.layout.activity_ad_webview);

        // These lookups depend on setContentView having run first; before it, findViewById would
        // return null.
        titleTv = ((TextView) findViewById(R.id.ad_titlebar_text));

        View leftButton = findViewById(R.id.ad_titlebar_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the title bar button behave like the system
                // back key, including any override of it in the activity hierarchy.
                AdHomeActivity.this.onBackPressed();
            }
        });

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.web_container);
        if (h5Page != null){
            frameLayout.addView(h5Page.getContentView());
            // The title may still be empty before the page loads; onReceivedTitle replaces it once
            // the page reports one.
            titleTv.setText(h5Page.getTitle());
            APWebView apWebView = h5Page.getWebView();
            // This client replaces the page's web view client. Apart from the SSL handler, every
            // override is empty or returns a default that leaves loading to the web view.
            apWebView.setWebViewClient(new APWebViewClient() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onPageStarted(APWebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(APWebView view, String url, long startTime) {

                }

                @Override
                public void onReceivedError(APWebView webview, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(APWebView view, String url) {
                    // Returning false lets the web view load each navigated URL itself, so links
                    // stay inside this page.
                    return false;
                }

                @Override
                public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {

                }

                @Override
                public void onReceivedSslError(APWebView webview, APSslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load; there is no path that proceeds, so
                    // such a page shows nothing further.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideKeyEvent(APWebView webview, KeyEvent event) {
                    return false;
                }

                @Override
                public void onUnhandledKeyEvent(APWebView webview, KeyEvent event) {

                }

                @Override
                public void onLoadResource(APWebView view, String url) {

                }

                @Override
                public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
                    // Returning null means no resource is intercepted, and the web view fetches
                    // each request over the network as usual.
                    return null;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
                    return null;
                }

                @Override
                public void onFormResubmission(APWebView view, Message dontResend, Message resend) {

                }

                @Override
                public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {

                }

                @Override
                public void onReceivedLoginRequest(APWebView webView, String s, String s1, String s2) {

                }

                @Override
                public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {

                }

                @Override
                public String getJSBridge() {
                    return null;
                }

                @Override
                public void onScaleChanged(APWebView view, float oldScale, float newScale) {

                }

                @Override
                public void onResourceResponse(APWebView view, HashMap<String, String> data) {

                }

                @Override
                public boolean shouldInterceptResponse(APWebView view, HashMap<String, String> data) {
                    return false;
                }

                @Override
                public void onResourceFinishLoad(APWebView view, String url, long ttfb) {

                }

                @Override
                public void onWebViewEvent(APWebView webview, int type, Object extInfo) {

                }

                @Override
                public View getEmbedView(int viewId, int viewType, String bizId, String url, Map<String, String> params) {
                    return null;
                }

                @Override
                public void onEmbedViewAttachedToWebView(int viewId, int viewType, String bizId, String url, Map<String, String> params) {

                }

                @Override
                public void onEmbedViewDetachedFromWebView(int viewId, int viewType, String bizId, String url, Map<String, String> params) {

                }

                @Override
                public void onFirstVisuallyRender(APWebView webView) {

                }
            });

            // Only onReceivedTitle does work here; the other overrides leave popups, dialogs,
            // geolocation and file choosing unhandled or at their defaults.
            apWebView.setWebChromeClient(new APWebChromeClient() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onProgressChanged(APWebView view, int newProgress) {

                }

                @Override
                public void onReceivedTitle(APWebView view, String title) {
                    // Runs each time the page reports a title, so the bar follows navigation
                    // within the web view.
                    titleTv.setText(title);
                }

                @Override
                public void onReceivedIcon(APWebView view, Bitmap icon) {

                }

                @Override
                public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {

                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {

                }

                @Override
                public void onHideCustomView() {

                }

                @Override
                public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // Returning false declines every new-window request, so popups and
                    // target-blank windows are not opened.
                    return false;
                }

                @Override
                public void onRequestFocus(APWebView view) {

                }

                @Override
                public void onCloseWindow(APWebView window) {

                }

                @Override
                public boolean onJsAlert(APWebView view, String url, String message, APJsResult result) {
                    // Returning false from the JS dialog callbacks leaves alert, confirm, prompt
                    // and beforeunload to the web view's default handling.
                    return false;
                }

                @Override
                public boolean onJsConfirm(APWebView view, String url, String message, APJsResult result) {
                    return false;
                }

                @Override
                public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result) {
                    return false;
                }

                @Override
                public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
                    return false;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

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
                public void getVisitedHistory(ValueCallback<String[]> callback) {

                }

                @Override
                public void openFileChooser(ValueCallback uploadMsg, boolean isCapture) {

                }

            });
        }

    }

    /**
     * 打印log信息到TraceLogger
     *
     * @param msg
     */
    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * 创建一个簿膜页面，有参数时以POST方式加载
     * @param context
     * @param bundleName 页面地址
     * @param post POST参数
     * @return
     */
    private H5Page getH5AppView(Activity context, String bundleName,String post) {
        // The H5 service is looked up by its interface name in the micro-application context; if
        // it is missing, this method returns null and creates no page.
        H5Service h5Service = (H5Service)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());

        H5Page h5Page = null;
        H5Bundle h5Bundle = new H5Bundle();
        Bundle bundle = new Bundle();
        log("getH5AppView,url:"+bundleName+",par:"+post);
        // bundleName is the page URL itself, passed under the url key; the page is created with it
        // whether or not a POST follows.
        bundle.putString("url", bundleName);
        // showOptionMenu is passed as the string "false", not as a boolean, to hide the
        // more-options menu.
        bundle.putString("showOptionMenu","false");//不显示更多
        h5Bundle.setParams(bundle);

        if (h5Service != null) {
            h5Page = (H5Page) h5Service.createPage(context, h5Bundle);

            // When post is non-empty, the page's web view loads bundleName again by HTTP POST,
            // with post's bytes as the body; for example, param "a=1" is sent as the three bytes
            // of "a=1".
            if (!TextUtils.isEmpty(post)){
                byte[] postData;
                try {
                    postData = post.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    // The fallback encodes with the platform default charset.
                    postData = post.getBytes();
                    e.printStackTrace();
                }
                h5Page.getWebView().postUrl(bundleName, postData);
            }
        }
        // A non-null result is a created page that is not yet attached to any view; onCreate adds
        // its content view.
        return h5Page;
    }

}
