/*
 * Lists the supported scan modes, of which SCAN_MA is the only one. getLabel returns "MA" through
 * a switch for every constant and never reads the stored label.
 */
package com.alipay.mobile.scan.ui;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Scan types
 */
public enum ScanType {

    SCAN_MA("MA");
    
    private String label;

    private ScanType(String label) {
        this.label = label;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
    
    public String getLabel() {
        switch (this) {
            case SCAN_MA:
                return "MA";
            default:
                return "MA";
        }
    }
}
