// Stand-in for the CCB pay SDK's alert dialog: a message with one OK button.
package com.symetor.ccbrailwaypay.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class CCBAlertDialog {
    private final Activity activity;
    private final String message;

    public CCBAlertDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void showDialog() {
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
        }
    }
}
