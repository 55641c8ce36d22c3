/*
 * Adapts a ProgressDialog to LoadingInterface. start shows it and finish dismisses it, each
 * guarded so repeated calls do nothing extra. getDesc returns the current message text.
 */
package com.SolteZo.common.view.loading;

import android.app.Activity;

/** The {@link LoadingInterface} as a {@link ProgressDialog} on the given activity. */
public class LoadingDialogImpl implements LoadingInterface {
    private final Activity activity;
    private final ProgressDialog dialog;

    public LoadingDialogImpl(Activity activity, String message) {
        this.activity = activity;
        this.dialog = new ProgressDialog(activity, message);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void start() {
        // Showing a dialog on an activity that is finishing can fail, so start does nothing then.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void finish() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public String getDesc() {
        return dialog.getMessage();
    }
}
