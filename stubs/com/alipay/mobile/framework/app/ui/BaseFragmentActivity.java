// Stand-in for the mobile framework's base activity: a FragmentActivity with a progress dialog.
package com.alipay.mobile.framework.app.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    private ProgressDialog mProgress;

    public void showProgressDialog(String msg) {
        if (isFinishing()) return;
        if (mProgress == null) mProgress = new ProgressDialog(this);
        mProgress.setMessage(msg);
        mProgress.show();
    }

    public void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }
}
