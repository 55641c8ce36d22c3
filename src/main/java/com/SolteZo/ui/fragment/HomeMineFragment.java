/*
 * A web-page tab for the user's own area. It uses the app id, URL and title passed to its
 * constructor and falls back to the PAGE_MINE defaults and a fixed title when those are empty. It
 * listens on the application's local broadcast manager for login and logout actions and reloads
 * the hosted web view when either arrives. The receiver is registered in the constructor and
 * unregistered in onDetach. newInstance builds a new fragment from the values of the most recent
 * constructor call.
 */
package com.SolteZo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.SolteZo.config.Page;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.Serializable;

public class HomeMineFragment extends TicketWebViewBaseFragment {
    /**
     * Values last passed to a constructor of this class, reused by {@link #newInstance}.
     */
    private static String appId;
    private static String mainUrl;
    private static String title;
    private String TAG = "HomeMineFragment";
    private String mAppId;
    private String mMainUrl;
    private String mTitle;

    public HomeMineFragment(String appId, String url, String title) {
        // These three assignments go through `this` to static fields, so every construction
        // overwrites the class-wide values that newInstance later reuses.
        this.appId = appId;
        this.mainUrl = url;
        this.title = title;
        mAppId = appId;
        mMainUrl = url;
        mTitle = title;
        try {
            // mLoginReceiver is declared below, but field initializers run before the constructor
            // body, so it is already non-null here. The same receiver is registered under two
            // filters and therefore gets both the login and the logout action.
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).
                    registerReceiver(mLoginReceiver, new IntentFilter("com.12306.loginSucceed"));
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).
                    registerReceiver(mLoginReceiver, new IntentFilter("com.12306.logoutSucceed"));
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // mH5Page stays null until the page is handed over, so a broadcast that arrives
                // earlier does nothing. Any failure during reload is logged rather than thrown.
                if (mH5Page != null) {
                    mH5Page.getWebView().reload();
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // This unregisters the receiver registered in the constructor. A failure, for example when
        // it was never registered, is only logged.
        if (mLoginReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(mLoginReceiver);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
    }

    @Override
    String getAppId() {
        // TextUtils.isEmpty also covers null, so both null and "" fall back to
        // Page.PAGE_MINE.appId.
        return mAppId != null && !TextUtils.isEmpty(mAppId) ? mAppId : Page.PAGE_MINE.appId;
    }

    @Override
    String getUrl() {
        return mMainUrl != null && !TextUtils.isEmpty(mMainUrl) ? mMainUrl : Page.PAGE_MINE.mainUrl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty title falls back to the fixed default label.
        setTitle(mTitle != null && !TextUtils.isEmpty(mTitle) ? mTitle : "我的12306");
    }

    /**
     * new Instance
     *
     * @param itemData Item
     * @return HomeMineFragment
     */
    public static HomeMineFragment newInstance(ClipData.Item itemData) {
        // If no constructor has run yet, all three static values are null and the getters fall
        // back to the PAGE_MINE defaults.
        HomeMineFragment fragment = new HomeMineFragment(appId, mainUrl, title);
        Bundle args = new Bundle();
        // A null item is still stored under "item". A non-serializable item is left out, so the
        // bundle then has no "item" key.
        if (itemData == null || itemData instanceof Serializable) {
            args.putSerializable("item", (Serializable) itemData);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
