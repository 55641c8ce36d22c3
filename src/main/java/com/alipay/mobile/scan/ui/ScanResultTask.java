/*
 * Runnable that reports a scan outcome to the fragment as text, but only while the fragment's
 * activity exists and is not finishing. A non-null result passes its text field; a null result
 * sends a fixed message instead.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * Report the scan results
 */
class ScanResultTask implements Runnable {
    final MaScanResult result;
    final BaseScanFragment fragment;

    ScanResultTask(BaseScanFragment fragment, MaScanResult result) {
        this.fragment = fragment;
        this.result = result;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (result != null) {
                fragment.reportScanResult(result.text);
            } else {
                fragment.reportScanResult("没有发现二维码/条形码");
            }
        }
    }
}
