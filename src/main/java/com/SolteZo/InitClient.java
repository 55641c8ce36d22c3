/*
 * Sets up the H5 container at startup. initFrameWork registers an app-center provider and a config
 * provider through H5Utils, then runs these steps in order: plugin registration, the H5Service
 * provider set, the RPC interceptor, a remote config load, the offline package table and an update
 * check. Each failure is caught and sent to the trace logger instead of reaching the caller. The
 * nested MerchantH5View hands the container a custom TicketH5TitleBar. addH5Provider fills the
 * static packageInfo that the user agent provider reads later.
 */
package com.SolteZo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.SolteZo.common.rpc.interceptor.TicketRPCInterceptor;
import com.SolteZo.common.services.TicketH5PluginService;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.config.Page;
import com.SolteZo.h5.H5AppCenterPresetProviderImpl;
import com.SolteZo.h5.H5TicketEnvProvider;
import com.SolteZo.h5.UCH5ConfigProvider;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;
import com.alipay.mobile.nebula.provider.H5Animator;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5PublicRsaProvider;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MPaaSNebula;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitClient {

    /**
     * Process-wide flag that guards the interceptor registration. Once set it stays true, so
     * repeated initFrameWork calls add the TicketRPCInterceptor only once.
     */
    private static AtomicBoolean afterLoadExecuted = new AtomicBoolean(false);

    private static final String TAG = "InitClient";

    /**
     * Set by addH5Provider from the package manager and read by the user agent provider whenever
     * the container asks for a UA. It is not assigned when the package lookup throws.
     */
    private static PackageInfo packageInfo;

    //检查h5的更新
    private static void checkH5Update() {
        // The config check can only cut the update short. If the context, service lookup or cast
        // throws, the error is logged and execution falls through to the update request below.
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext();
            try {
                // 配置项 mPaaS_H5App_Rpc 非空且不为 YES 时跳过更新
                ConfigService configService = (ConfigService) microApplicationContext
                        .findServiceByInterface(ConfigService.class.getName());

                String use_new_rpc = configService
                        .getConfig("mPaaS_H5App_Rpc");

                // The comparison ignores case, so "yes" or "YES" continues to the update, as does
                // a null or empty value. Any other value, such as "NO", logs a CheckUpdate event
                // and returns.
                if (!"YES".equalsIgnoreCase(use_new_rpc)
                        && !TextUtils.isEmpty(use_new_rpc)) {
                    TicketLogger.event("12306mpaas", "CheckUpdate",
                            "mPaaS_H5App_Rpc", null);
                    return;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        try {
            // Asks the Nebula adapter to update all apps. The callbacks only trace progress:
            // prepare gets the install step and appId, onReady gets each appId with its success
            // flag, and onResult gets the finish and forceRestart flags. No callback changes any
            // state.
            MPaaSNebula.getInstance().startUpdateAllApp(
                    new MPaaSNebula.NebulaAppReady() {
                        @Override
                        public void prepare(H5AppInstallStep step, String appId) {
                            LoggerFactory.getTraceLogger().info(TAG, "startUpdateApp prepare appId is : " + appId);
                        }

                        @Override
                        public void onReady(String appId, boolean success) {
                            LoggerFactory.getTraceLogger().info(TAG, "startUpdateApp onReady appId is : " + appId + " ,success: " + success);
                        }

                        @Override
                        public void onResult(boolean finish, boolean forceRestart) {
                            LoggerFactory.getTraceLogger().info(TAG, "startUpdateApp onResult finish is : " + finish + " , limit is : " + forceRestart);
                        }
                    }
            );
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

     /*
     *
     *  Add FrameWork
     */

    public static void initFrameWork() {
        try {
            // getInstance is called first so the Nebula adapter singleton exists before providers
            // and offline info are pushed into it.
            MPaaSNebula.getInstance();

            // These two providers go into the global H5Utils registry, unlike the H5Service
            // provider manager that addH5Provider uses.
            H5Utils.setProvider(
                    H5AppCenterPresetProvider.class.getName(),
                    new H5AppCenterPresetProviderImpl());

            H5Utils.setProvider(
                    H5ConfigProvider.class.getName(),
                    new UCH5ConfigProvider());

            // addH5Plugins, addH5Provider and addRPCInterceptor have no catch of their own. A
            // failure in any of them jumps to the catch below and skips every later step,
            // including the config load, the offline table and the update check.
            addH5Plugins();
            addH5Provider();
            addRPCInterceptor();
            // loadConfig is called before checkH5Update, which reads mPaaS_H5App_Rpc from the same
            // ConfigService.
            loadConfig();
            loadOffLineNebula();
            checkH5Update();

            preLoadOffLine();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    private static void preLoadOffLine(){
    }

    /**
     * 加载离线包配置信息
     */
    private static void loadOffLineNebula() {
        try {
            // Builds one offline entry per Page constant, in declaration order, from its fileName,
            // appId and version. With no constants, the array passed below is empty.
            List<MPNebulaOfflineInfo> offLineInfoList = new ArrayList<MPNebulaOfflineInfo>();
            for (Page page : Page.values()) {
                offLineInfoList.add(new MPNebulaOfflineInfo(page.fileName, page.appId, page.version));
            }

            // The entries are handed over together with the asset name h5_json.json and the
            // application context. toArray into an array of exactly the list's size fills and
            // returns that same array.
            MPaaSNebula.getInstance().loadOffLineNebula(LauncherApplicationAgent.getInstance().getApplicationContext(), "h5_json.json", offLineInfoList.toArray(new MPNebulaOfflineInfo[offLineInfoList.size()]));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 请求后台config接口
     */
    private static void loadConfig() {
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext();
            ConfigService configService = (ConfigService) microApplicationContext
                    .findServiceByInterface(ConfigService.class.getName());
            // A ConfigService that cannot be found surfaces as a NullPointerException here, which
            // is logged like any other failure.
            configService.loadConfig();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

     /*
     *
     *  Add Interceptor
     */
    private static void addRPCInterceptor() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        // The service lookup happens outside the lock. The synchronized check-then-set lets only
        // the first caller register the interceptor, even when two threads race.
        synchronized (afterLoadExecuted) {
            if (!afterLoadExecuted.get()) {
                afterLoadExecuted.set(true);
                // The interceptor is registered under the OperationType annotation class.
                rpcService.addRpcInterceptor(OperationType.class,
                        new TicketRPCInterceptor());
            }
        }
    }

    /*
     *
     *  Add Provider
     */
    private static void addH5Provider() {
        Application mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        PackageManager manager = mContext.getPackageManager();
        // The installed package's info is cached for the user agent provider. A
        // NameNotFoundException is only printed, leaving the field as it was.
        try {
            packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Every provider below is registered with the H5Service provider manager, keyed by its
        // interface's class name.
        H5Service h5Service = (H5Service) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());

        h5Service.getProviderManager().setProvider(H5EnvProvider.class.getName(), new H5TicketEnvProvider());
        // Returns a fixed multi-line string as the container's public RSA key. The embedded line
        // breaks are part of the returned value.
        h5Service.getProviderManager().setProvider(H5PublicRsaProvider.class.getName(), new H5PublicRsaProvider() {
            @Override
            public String getPublicRsa() {
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyjF2E1uwUKhiOIUqBbBT\n" +
                        "2FIWvEbM9kWvVK61r0rHwm+0E1xGpEBxbc95Lb0umm38R1xwUeWk+0o7didqBLqm\n" +
                        "lxNbvkA93985yDAqIzu98QOCUz7BJYbbQIiG+1mLj2qOfPhh4Z2o1E3A50EyARkq\n" +
                        "JumVnGrZX7qkhw3ZZXx/PesdlgvOsBfwPGr7Udcy67Gh9tD/qKJ1kysnINdVo8cE\n" +
                        "FL4erzK0wcG4BPRvMRu1biLKk82+9nX8WQK1Z8aUhk8qWuk35fK4M1EKUwn+Yxt5\n" +
                        "MlS6SBZZ7ZibDzj/YBJCZmpMTWWlOAfuZjKAuN8VnVHtUIiFAhrSTnNfSb3n+An1\n" +
                        "jQIDAQAB";
            }

        });
        try {
            // Only this registration has its own try. If it fails, the failure is logged and the
            // user agent, animator, view and error page providers are still set.
            h5Service.getProviderManager().setProvider(H5ReceivedSslErrorHandler.class.getName(), new H5ReceivedSslErrorHandler() {
                @Override
                public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
                    try {
                        //h5 https证书校验失败时终止加载
                        handler.cancel();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(), new H5UaProvider() {
            @Override
            public String getUa(String ua) {
                // Appends a space, a fixed app token, another space and the app's versionName to
                // the UA the container passes in. For example, base "UA-X" with version "1.0"
                // becomes "UA-X", the token, then "1.0". It depends on packageInfo having been set
                // by the lookup above.
                ua = ua + " mobile12306 " + packageInfo.versionName;
                LoggerFactory.getTraceLogger().debug(TAG, "ua:" + ua);
                return ua;
            }
        });
        // The animator provider answers only enableUse, always with true.
        h5Service.getProviderManager().setProvider(H5Animator.class.getName(), new H5Animator() {

            @Override
            public boolean enableUse() {
                return true;
            }
        });

        // MerchantH5View builds only the title bar; its other factory methods return null.
        h5Service.getProviderManager().setProvider(H5ViewProvider.class.getName(), new MerchantH5View());

        // 自定义错误页面
        H5ErrorPageView h5ErrorPageView = new H5ErrorPageView() {
            @Override
            public void errorPageCallback(APWebView webView, String url, int errorCode, String description) {
                // On each error, the raw h5_page_error resource is read again. Its text, the
                // failing URL, the error code and the description are then passed to
                // H5ErrorPage.showError.
                String h5PageError = H5ResourceManager.readRawFromResource(
                        com.SolteZo.launcher.R.raw.h5_page_error,
                        LauncherApplicationAgent.getInstance().getApplicationContext().getResources());
                H5ErrorPage.showError(h5PageError, webView, url, errorCode,
                        description);
            }
        };
        h5Service.getProviderManager().setProvider(H5ErrorPageView.class.getName(), h5ErrorPageView);
    }

    /**
     * View factory for the H5 container. createTitleView builds a TicketH5TitleBar with a fixed
     * background colour, a white main title, and custom back and close icons. The casts require
     * the base bar's btBack and btClose to be ImageButtons. Every other factory method returns
     * null.
     */
    static class MerchantH5View implements H5ViewProvider {

        @Override
        public H5TitleView createTitleView(Context context) {
            TicketH5TitleBar bar = new TicketH5TitleBar(context);
            //设置titlebar的背景色
            bar.getContentBgView().setBackgroundColor(context.getResources().getColor(com.SolteZo.launcher.R.color.ticket_color_298CCF));
            //设置title的颜色
            bar.getMainTitleView().setTextColor(Color.WHITE);
            //设置返回键图标
            ((ImageButton) bar.btBack).setImageDrawable(context.getResources().getDrawable(com.SolteZo.launcher.R.drawable.ticket_back));
            //设置关闭键图标
            ((ImageButton) bar.btClose).setImageDrawable(context.getResources().getDrawable(com.SolteZo.launcher.R.drawable.ic_close_bg));
            return bar;
        }

        @Override
        public H5ToolBarView createToolView(Context context) {
            return null;
        }

        @Override
        public H5ToolMenuView createToolMenuView() {
            return null;
        }

        @Override
        public H5NavMenuView createNavMenu() {
            return null;
        }

        @Override
        public H5PullHeaderView createPullHeaderView(Context context, ViewGroup parent) {
            return null;
        }

        @Override
        public H5WebContentView createWebContentView(Context context) {
            return null;
        }
    }

    /**
     * Title bar that hides the base divider and main title, and shows the title text in its own
     * inflated layout placed inside the base bar's h5_title_bar_layout group. Overrides of base
     * calls that could change the divider hide it again afterwards.
     */
    static class TicketH5TitleBar extends H5TitleBar {

        /**
         * Text view from the inflated ticket_h5_title_bar layout. setTitle writes here while the
         * base title view stays hidden.
         */
        private TextView titleView;

        /**
         * The base bar's title layout that hosts the custom view. setTitle hides or shows it
         * depending on the title.
         */
        ViewGroup viewGroup;
        TicketH5TitleBar(Context context) {
            super(context);
            getDivider().setVisibility(View.GONE);
            getMainTitleView().setVisibility(View.GONE);
            // Inflated with no parent, so no layout params apply yet. addView below adds it with
            // -1, -1, which is MATCH_PARENT in both dimensions.
            View customTitleView = LayoutInflater.from(context).inflate(com.SolteZo.launcher.R.layout.ticket_h5_title_bar, null, false);
            titleView = (TextView) customTitleView.findViewById(com.SolteZo.launcher.R.id.h5_title);
            viewGroup = (ViewGroup) contentView.findViewById(com.alipay.mobile.nebula.R.id.h5_title_bar_layout);
            // The host group's height becomes 42 dp in pixels. For example, at density 3.0
            // dp2px(42f) is 126, and the int cast drops any fraction. If the group has no params,
            // its height is left unchanged.
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            if (params != null) {
                params.height = (int)dp2px(42f);
            }
            viewGroup.addView(customTitleView, -1, -1);
        }

        @Override
        public void setTitle(String title) {
            // Hiding is repeated after super.setTitle so that the base divider and main title stay
            // hidden whatever the base call sets.
            super.setTitle(title);
            getDivider().setVisibility(View.GONE);
            getMainTitleView().setVisibility(View.GONE);
            titleView.setText(title);
            // Taps on the custom title are forwarded to the hidden base title view, so click
            // handling attached to it still fires. Each call installs a fresh listener in place of
            // the previous one.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMainTitleView().performClick();
                }
            });

            LoggerFactory.getTraceLogger().debug("H5TitleBar", "setTitle: " + title);
            // An exact match on this one literal title hides the whole title layout. Any other
            // title, including null, makes the layout visible again.
            if ("搜索".equals(title)) {
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.GONE);
                }
            } else {
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void showOptionMenu(boolean show) {
            // As in setTitle, the divider is hidden again after the base call, here and in
            // showBackButton.
            super.showOptionMenu(show);
            getDivider().setVisibility(View.GONE);
        }

        @Override
        public void showBackButton(boolean show) {
            super.showBackButton(show);
            getDivider().setVisibility(View.GONE);
        }

        @Override
        public void showCloseButton(boolean show) {
            super.showCloseButton(show);
        }

        @Override
        public void openTranslucentStatusBarSupport(int statusColor) {
            // The requested status colour is ignored and 0 is always passed, which as a colour int
            // is fully transparent.
            super.openTranslucentStatusBarSupport(0);
        }
    }

    /*
     *
     *  Add Plugin
     */
    private static void addH5Plugins() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        // Plugin registration is delegated to TicketH5PluginService, found through the
        // micro-application context. A missing service throws out to initFrameWork's catch.
        TicketH5PluginService ticketH5PluginService = (TicketH5PluginService) microApplicationContext
                .findServiceByInterface(TicketH5PluginService.class.getName());
        ticketH5PluginService.addPlugins();
    }

    /**
     * Uses the system display metrics rather than a context's. For example, 42 dp at density 2.0
     * gives 84.0 px.
     */
    private static float dp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }
}
