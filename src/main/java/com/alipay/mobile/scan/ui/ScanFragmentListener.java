/*
 * Holds a fragment reference and inherits the ScanConstants constant, but declares no methods of
 * its own.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

class ScanFragmentListener implements ScanConstants {
    final BaseScanFragment fragment;

    ScanFragmentListener(BaseScanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
