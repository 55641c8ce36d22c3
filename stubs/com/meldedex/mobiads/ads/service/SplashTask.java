// Stand-in for the ad SDK's reporting tasks: no ad network is configured here, so each request is only logged.
package com.meldedex.mobiads.ads.service;

import android.content.Context;
import android.util.Log;

import com.meldedex.mobiads.ads.entity.AdDomain;

abstract class SplashTask {
    public void execute(Context context, AdDomain adDomain, String placementNo) {
        Log.i("mobiads", getClass().getSimpleName() + " placement=" + placementNo
                + " ad=" + (adDomain == null ? null : adDomain.getAdId()) + " (no ad network configured)");
    }
}
