/*
 * Shows a fullscreen splash ad before the main screen, or goes straight to MainActivity when the
 * ad view reports nothing to show. onCreate sets the window flags and then calls displaySplash.
 * displaySplash builds a SplashAdView from a drawable and a style looked up by name, and
 * initializes it only when an ad is needed. It then registers a listener whose callbacks log,
 * finish this activity, or launch MainActivity carrying the hasAD flag.
 */
package com.SolteZo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.meldedex.mobiads.ads.splash.SplashAdView;

public class AdActivity extends TicketBaseActivity {

    private static final String TAG = "AdActivity";

    public AdActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added to the window, or Android
        // throws; it is safe here because nothing calls setContentView earlier.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        displaySplash();
    }

    private void displaySplash() {
        // getIdentifier returns 0 when the name is not found in the given package, so a missing
        // drawable or style reaches SplashAdView as 0.
        int resId = getResources().getIdentifier("logo_image", "drawable", "com.SolteZo");
        int styleId = getResources().getIdentifier("PopupAnimation", "style", "com.SolteZo");
        final SplashAdView mCspa = new SplashAdView(this, resId, styleId, 1000);
        final boolean hasAD = mCspa.isNeedShowAd();
        if (hasAD) {
            //初始化部分数据
            mCspa.init();
        } else {
            // With no ad to show, control passes to MainActivity and this activity finishes at
            // once; the listener below is still attached to the unused view.
            Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
            AdActivity.this.startActivity(mainIntent);
            AdActivity.this.finish();
        }

        mCspa.setOnAdsListener(new SplashAdView.OnAdsListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void show() {
                log("广告的回调 show");
            }

            @Override
            public void dismiss() {
                log("广告的回调 dismiss");
                AdActivity.this.finish();
            }

            @Override
            public void click(String url) {
            }

            @Override
            public void toMain() {
                log("广告的回调 toMain");

                Bundle bundle = new Bundle();
                // hasAD is final so the anonymous listener can capture it, and MainActivity
                // receives it as a boolean extra. This path does not finish the activity; only
                // dismiss does.
                bundle.putBoolean("hasAD", hasAD);
                Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
                mainIntent.putExtras(bundle);
                AdActivity.this.startActivity(mainIntent);
            }
        });
    }

    /**
     * 打印log信息到TraceLogger
     *
     * @param msg
     */
    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
