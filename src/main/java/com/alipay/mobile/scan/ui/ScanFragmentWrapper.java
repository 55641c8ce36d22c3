package com.alipay.mobile.scan.ui;

/**
 * Holds the fragment for the scan start, stop and resume tasks posted to its handler.
 */
class ScanFragmentWrapper {
    final BaseScanFragment fragment;

    ScanFragmentWrapper(BaseScanFragment fragment) {
        this.fragment = fragment;
    }
}
