/*
 * Dialog button handler that closes whatever dialog the fragment holds at the moment of the click,
 * read from the fragment each time rather than captured when the listener is built.
 */
package com.alipay.mobile.scan.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * A simple dialog click listener that dismisses the alert.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseScanFragment fragment;

    DismissDialogListener(BaseScanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing only a non-null, showing dialog makes repeated clicks harmless.
        if (fragment.dialog != null && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
    }
}
