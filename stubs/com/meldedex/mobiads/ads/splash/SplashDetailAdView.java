// Stand-in for the ad SDK's SplashDetailAdView: the ad's target page in a WebView.
package com.meldedex.mobiads.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.meldedex.mobiads.ads.entity.AdDomain;

public class SplashDetailAdView {
    public MWebView mWebView;
    private final Activity activity;
    private final AdDomain adDomain;
    private SplashAdListener splashAdListener;

    public SplashDetailAdView(Activity activity, AdDomain adDomain) {
        this.activity = activity;
        this.adDomain = adDomain;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    /** Adds the page under the title bar of layoutView and loads the ad's target. */
    public void splash(Context context, View layoutView) {
        mWebView = new MWebView(context);
        mWebView.setWebViewClient(new WebViewClient());
        ((ViewGroup) layoutView).addView(mWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        String url = adDomain.getTargetUrl();
        if (url == null || url.isEmpty()) {
            mWebView.loadDataWithBaseURL(null, "<img style='width:100%' src='" + adDomain.getTargetImgUrl() + "'/>",
                    "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(url);
        }
    }

    public void stopPlay() {
        if (mWebView != null) mWebView.stopLoading();
    }

    public static class MWebView extends WebView {
        public MWebView(Context context) {
            super(context);
        }

        /** The detail page starts no activity for a result, so there is nothing to hand on. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
