/*
 * Shows a loading screen with optional text and closes it when a broadcast with action FINISH
 * arrives. onCreate registers the receiver on the context, and onDestroy unregisters it. Enter and
 * exit animations are disabled, and onStart sets the window's dim amount to zero so the screen
 * behind is not darkened.
 */
package com.SolteZo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LoadingActivity extends FragmentActivity{

    private static final String TAG = "LoadingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation ids make the loading screen appear without a transition.
        overridePendingTransition(0, 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH);
        // This is a context receiver, not a LocalBroadcastManager one, so FINISH has to be sent
        // with Context.sendBroadcast to reach it.
        registerReceiver(broadcastReceiver, intentFilter);
        setContentView(R.layout.ticket_loading_fragment);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty "loading" extra replaces the layout's default text; a missing intent or
            // empty text leaves it as is.
            String loadingText = intent.getStringExtra("loading");
            if (!TextUtils.isEmpty(loadingText)){
                TextView textView = (TextView) findViewById(R.id.loading_text);
                if (textView != null) {
                    textView.setText(loadingText);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing transition is also suppressed.
        overridePendingTransition(0, 0);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the FINISH action closes the screen.
            if (FINISH.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * The action string that senders must broadcast to close this screen.
     */
    public static final String FINISH = "LoadingActivity.finish";
}
