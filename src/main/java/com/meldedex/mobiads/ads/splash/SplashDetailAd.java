/*
 * Wraps a SplashDetailAdView built from an Activity and an AdDomain, forwarding listener setup and
 * splash() to it; SplashAdView reaches the view through getSplashDetailAdView().
 */
package com.meldedex.mobiads.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meldedex.mobiads.ads.entity.AdDomain;

public class SplashDetailAd {
public SplashDetailAdView splashDetailAdView;

public SplashDetailAd(Activity context,AdDomain adDomain) {
	setSplashDetailAdView(new SplashDetailAdView(context,adDomain));
}

public void setSplashAdListener(SplashAdListener splashAdListener) {
	getSplashDetailAdView().setSplashAdListener(splashAdListener);
}
/**
 * Fills layoutView with the detail content; SplashAdView calls it on rootll.
 */
public void splash(Context context, View layoutView) {
	getSplashDetailAdView().splash(context, layoutView);
}

public SplashDetailAdView getSplashDetailAdView() {
	return splashDetailAdView;
}

public void setSplashDetailAdView(SplashDetailAdView splashDetailAdView) {
	this.splashDetailAdView = splashDetailAdView;
}

}
