/*
 * Runnable that prepares and then starts scanning on the wrapped fragment, doing nothing when
 * there is no scan controller or the activity is missing or finishing.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

class ScanStartTask implements Runnable {
    final ScanFragmentWrapper holder;

    ScanStartTask(ScanFragmentWrapper holder) {
        this.holder = holder;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        if (holder.fragment.scanController != null && holder.fragment.activity != null
                && !holder.fragment.activity.isFinishing()) {
            // Preparation runs before the controller starts, so setup is complete when scanning
            // begins.
            holder.fragment.prepareScan();
            holder.fragment.scanController.startScan();
        }
    }
}
