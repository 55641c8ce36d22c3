/*
 * Runnable that stops scanning on the wrapped fragment, doing nothing when its activity is missing
 * or already finishing.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

class ScanStopTask implements Runnable {
    final ScanFragmentWrapper holder;

    ScanStopTask(ScanFragmentWrapper holder) {
        this.holder = holder;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
       if (holder.fragment.activity != null && !holder.fragment.activity.isFinishing()) {
           holder.fragment.stopScan();
       }
    }
}
