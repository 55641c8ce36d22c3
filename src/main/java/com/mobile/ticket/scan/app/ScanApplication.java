package com.mobile.ticket.scan.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.mobile.ticket.scan.as.tool.ToolsCaptureActivity;

/**
 * Micro-app entry that opens the scan screen whenever the app starts or restarts, passing along
 * the arguments of that start.
 */
public class ScanApplication extends ActivityApplication {
    private Bundle inArgs = null;

    public ScanApplication() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Kept for onStart.
        inArgs = bundle;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // The bundle passed to restart is sent, not the arguments saved in onCreate.
        this.dispatch(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onStart() {
        this.dispatch(inArgs);
    }

    private void dispatch(Bundle bundle) {
        // 转发
        Intent intent = getScanIntent(bundle);

        // 弹出MicroApplication框架
        getMicroApplicationContext().startActivity(this, intent);
    }

    /**
     * 获取到扫码的Intent
     */
    private Intent getScanIntent(Bundle bundle) {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(), ToolsCaptureActivity.class);
        // A null bundle gives an intent with no extras.
        if(null != bundle){
            intent.putExtras(bundle);
        }
        return intent;
    }
}
