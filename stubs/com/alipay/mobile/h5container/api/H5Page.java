// Stand-in for the H5 container's page: a WebView (with the container's title bar) that loads the URL it
// is given and answers its JavaScript bridge calls through the registered plugins.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.core.H5ServiceImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Page extends H5CoreNode {
    private static final String TAG = "H5Page";

    /** Lets a caller read what the page receives: bridge results and events no plugin took. */
    public interface BridgeListener {
        void onBridgeResult(String action, JSONObject result);

        void onPageEvent(String action, JSONObject param);
    }

    private final Activity activity;
    private final H5ServiceImpl service;
    private final Bundle params;
    private final APWebView webView;
    private final H5TitleBar titleBar;
    private final LinearLayout contentView;
    private final Map<H5PluginConfig, H5SimplePlugin> pagePlugins = new LinkedHashMap<H5PluginConfig, H5SimplePlugin>();
    private final Map<H5SimplePlugin, H5EventFilter> filters = new LinkedHashMap<H5SimplePlugin, H5EventFilter>();
    private String url;
    private String title;
    private boolean exited;
    private BridgeListener listener;

    public H5Page(Activity activity, Bundle params, H5ServiceImpl service) {
        this.activity = activity;
        this.service = service;
        this.params = params;
        webView = new APWebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        H5UaProvider ua = (H5UaProvider) H5ProviderManager.get().getProvider(H5UaProvider.class.getName());
        if (ua != null) {
            webView.getSettings().setUserAgentString(ua.getUa(webView.getSettings().getUserAgentString()));
        }
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());
        H5ViewProvider views = (H5ViewProvider) H5ProviderManager.get().getProvider(H5ViewProvider.class.getName());
        H5TitleView tv = views == null ? null : views.createTitleView(activity);
        titleBar = tv instanceof H5TitleBar ? (H5TitleBar) tv : new H5TitleBar(activity);
        titleBar.bind(this);
        titleBar.showOptionMenu(!"NO".equalsIgnoreCase(params.getString("showOptionMenu"))
                && !"false".equalsIgnoreCase(params.getString("showOptionMenu")));
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(titleBar.getContentView(), -1, -2);
        contentView.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1f));
        String t = params.getString("title");
        if (!TextUtils.isEmpty(t)) {
            setTitle(t);
        }
        String start = service.resolveUrl(params.getString("appId"), params.getString("url"));
        if (!TextUtils.isEmpty(start)) {
            loadUrl(start);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Bundle getParams() {
        return params;
    }

    public H5Context getContext() {
        return new H5Context(activity);
    }

    public View getContentView() {
        return contentView;
    }

    public APWebView getWebView() {
        return webView;
    }

    public H5TitleBar getTitleBar() {
        return titleBar;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getUrl() {
        String u = webView.getUrl();
        return u != null ? u : url;
    }

    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    public void setBridgeListener(BridgeListener listener) {
        this.listener = listener;
    }

    void setTitle(String title) {
        this.title = title;
        titleBar.setTitle(title);
    }

    /** The back key: web history first, else the page exits. */
    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitPage();
        }
    }

    /** Leaves the page: plugins are released, the container's own activity closes, and the page leaves its session once the
     *  current event is done (callers exit pages while walking the sessions). */
    public void exitPage() {
        if (exited) {
            return;
        }
        exited = true;
        for (H5SimplePlugin p : pagePlugins.values()) {
            try {
                p.onRelease();
            } catch (Throwable t) {
                Log.e(TAG, "onRelease", t);
            }
        }
        pagePlugins.clear();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                service.removePage(H5Page.this);
            }
        });
        if ("com.alipay.mobile.nebulacore.ui.H5Activity".equals(activity.getClass().getName()) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public boolean isExited() {
        return exited;
    }

    /** What the page's JavaScript bridge does: the action goes to the plugins that name it. */
    public void sendEvent(String action, Object param) {
        dispatch(action, param);
    }

    /** Returns true when a plugin intercepted or handled the event. */
    public boolean dispatch(String action, Object param) {
        JSONObject json;
        if (param instanceof JSONObject) {
            json = (JSONObject) param;
        } else if (param instanceof String) {
            json = JSON.parseObject((String) param);
        } else if (param != null) {
            json = (JSONObject) JSON.toJSON(param);
        } else {
            json = null;
        }
        H5Event event = new H5Event(action, json, this);
        H5BridgeContext ctx = new H5BridgeContext(event);
        List<H5SimplePlugin> plugins = pluginsFor(action);
        for (H5SimplePlugin p : plugins) {
            if (p.interceptEvent(event, ctx)) {
                return true;
            }
        }
        for (H5SimplePlugin p : plugins) {
            if (p.handleEvent(event, ctx)) {
                return true;
            }
        }
        if (listener != null) {
            listener.onPageEvent(action, event.getParam());
        }
        return false;
    }

    void onBridgeResult(String action, JSONObject result) {
        Log.d(TAG, action + " -> " + result);
        if (listener != null) {
            listener.onBridgeResult(action, result);
        }
    }

    private List<H5SimplePlugin> pluginsFor(String action) {
        List<H5SimplePlugin> out = new ArrayList<H5SimplePlugin>();
        for (H5PluginConfig config : service.getPluginConfigs()) {
            H5SimplePlugin plugin;
            if ("page".equals(config.scope) || config.scope == null) {
                plugin = pagePlugins.get(config);
                if (plugin == null && config.hasEvent(action)) {
                    plugin = create(config);
                    if (plugin != null) {
                        pagePlugins.put(config, plugin);
                    }
                }
            } else {
                plugin = service.getScopedPlugin(config, config.hasEvent(action));
            }
            if (plugin == null) {
                continue;
            }
            H5EventFilter filter = filters.get(plugin);
            if (filter == null) {
                filter = new H5EventFilter();
                plugin.onPrepare(filter);
                plugin.onInitialize(this);
                filters.put(plugin, filter);
            }
            if ((config.hasEvent(action) || filter.hasAction(action)) && !out.contains(plugin)) {
                out.add(plugin);
            }
        }
        return out;
    }

    static H5SimplePlugin create(H5PluginConfig config) {
        try {
            return (H5SimplePlugin) Class.forName(config.className).newInstance();
        } catch (Throwable t) {
            Log.e(TAG, "plugin " + config.className, t);
            return null;
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String u) {
            JSONObject p = new JSONObject();
            p.put("url", u);
            if (dispatch("h5PageShouldLoadUrl", p)) {
                return true;
            }
            APWebViewClient c = webView.getAPWebViewClient();
            if (c != null && c.shouldOverrideUrlLoading(webView, u)) {
                return true;
            }
            String scheme = Uri.parse(u).getScheme();
            if (scheme != null && !scheme.startsWith("http") && !"file".equals(scheme) && !"about".equals(scheme)) {
                H5EnvProvider env = (H5EnvProvider) H5ProviderManager.get().getProvider(H5EnvProvider.class.getName());
                if (env != null) {
                    env.goToSchemeService(u);
                }
                return true;
            }
            url = u;
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String u, Bitmap favicon) {
            APWebViewClient c = webView.getAPWebViewClient();
            if (c != null) {
                c.onPageStarted(webView, u, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String u) {
            APWebViewClient c = webView.getAPWebViewClient();
            if (c != null) {
                c.onPageFinished(webView, u, 0);
            }
        }

        /**
         * This overload is the only error callback overridden here, and Android calls it only from
         * API 23 on; older versions call the deprecated (WebView, int, String, String) overload,
         * so on them a failed main-frame load never reaches onError in this stub.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                onError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            APSslErrorHandler h = new APSslErrorHandler(handler);
            APWebViewClient c = webView.getAPWebViewClient();
            H5ReceivedSslErrorHandler p = (H5ReceivedSslErrorHandler) H5ProviderManager.get()
                    .getProvider(H5ReceivedSslErrorHandler.class.getName());
            if (c != null) {
                c.onReceivedSslError(webView, h, error);
            } else if (p != null) {
                p.onReceivedSslError(webView, h, error);
            } else {
                h.cancel();
            }
        }
    }

    /** A failed load: the app's client hears it, and the error page provider shows its page. */
    public void onError(int code, String description, String failingUrl) {
        APWebViewClient c = webView.getAPWebViewClient();
        if (c != null) {
            c.onReceivedError(webView, code, description, failingUrl);
        }
        H5ErrorPageView ev = (H5ErrorPageView) H5ProviderManager.get().getProvider(H5ErrorPageView.class.getName());
        if (ev != null) {
            ev.errorPageCallback(webView, failingUrl, code, description);
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String t) {
            if (TextUtils.isEmpty(params.getString("title"))) {
                setTitle(t);
            }
            APWebChromeClient c = webView.getAPWebChromeClient();
            if (c != null) {
                c.onReceivedTitle(webView, t);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            APWebChromeClient c = webView.getAPWebChromeClient();
            if (c != null) {
                c.onProgressChanged(webView, progress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            APWebChromeClient c = webView.getAPWebChromeClient();
            return c != null && c.onConsoleMessage(message);
        }

        @Override
        public boolean onJsAlert(WebView view, String u, String message, JsResult result) {
            APWebChromeClient c = webView.getAPWebChromeClient();
            return c != null && c.onJsAlert(webView, u, message, new APJsResult(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String u, String message, JsResult result) {
            APWebChromeClient c = webView.getAPWebChromeClient();
            return c != null && c.onJsConfirm(webView, u, message, new APJsResult(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String u, String message, String def, JsPromptResult result) {
            APWebChromeClient c = webView.getAPWebChromeClient();
            return c != null && c.onJsPrompt(webView, u, message, def, new APJsPromptResult(result));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            H5ConfigProvider cp = (H5ConfigProvider) H5ProviderManager.get().getProvider(H5ConfigProvider.class.getName());
            // The final false means WebView keeps the decision only for the page now shown, so the
            // provider is asked again on later pages.
            callback.invoke(origin, cp != null && cp.permitLocation(origin), false);
        }
    }
}
