/*
 * Asks for confirmation in an AlertDialog that shows the title and url, and on the positive button
 * builds a plain-text ACTION_SEND intent and starts it through a chooser. The activity given to
 * the constructor both hosts the dialog and launches the chooser; the negative button only closes
 * the dialog.
 */
package com.SolteZo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/** Shares the current page: title, url and extra text go to the system share sheet. */
public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final String title, final String url, final String extraTitle) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(url)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, title);
                        // The text is the extra title, a space, then the url, or the url alone
                        // when extraTitle is null; e.g. "News" and "u" give "News u".
                        send.putExtra(Intent.EXTRA_TEXT, (extraTitle == null ? "" : extraTitle + " ") + url);
                        activity.startActivity(Intent.createChooser(send, title));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
