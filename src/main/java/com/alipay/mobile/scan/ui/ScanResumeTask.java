/*
 * Runnable that records the timestamp given at construction, marks the wrapped fragment as resumed
 * and only then calls resumeScan, so both fields are already set when scanning resumes.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

class ScanResumeTask implements Runnable {
    final ScanFragmentWrapper holder;
    final long timestamp;

    ScanResumeTask(ScanFragmentWrapper holder, long timestamp) {
        this.holder = holder;
        this.timestamp = timestamp;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        holder.fragment.resumeTimestamp = timestamp;
        holder.fragment.resumed = true;
        holder.fragment.resumeScan();
    }
}
