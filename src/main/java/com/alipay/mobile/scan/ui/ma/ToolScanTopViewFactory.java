/*
 * Builds the code-scan overlay for an activity and applies its translucent status bar before
 * returning it as a BaseScanTopView.
 */
package com.alipay.mobile.scan.ui.ma;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.scan.ui.BaseScanTopView;

public class ToolScanTopViewFactory {
    public ToolScanTopViewFactory() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public BaseScanTopView createTopView(FragmentActivity activity, Bundle bundle) {
        BaseScanTopView topView = new ToolScanTopView(activity);
        // Only the status flag is set here; the bundle's contents are not read.
        topView.setTranslucentStatus(bundle);
        return topView;
    }
}
