/*
 * Engine callback that halts scanning once a code is recognised and then hands the result to the
 * fragment's scan controller. It marks the fragment as having a result, disables the scan handler,
 * stops the controller and the task manager, and only after all of that delivers the result.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * The callback to receive the scanned results
 */
class MaScanResultCallback implements MaScanCallback{
    final BaseScanFragment fragment;

    MaScanResultCallback(BaseScanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onResultMa(MaScanResult maScanResult) {
        fragment.resultReceived = true;

        if (fragment.scanHandler != null) {
            fragment.scanHandler.setScanEnable(false);
        }
        if (fragment.scanController != null) {
            fragment.scanController.stopScan();
        }

        fragment.scanTaskManager.stop();

        if (fragment.scanController != null) {
            fragment.scanController.onScanResult(maScanResult);
        }

    }
}
