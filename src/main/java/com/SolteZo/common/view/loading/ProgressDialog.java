/*
 * A modal loading dialog built from a custom layout and style, whose message text view is hidden
 * when the message is empty. The one-argument constructor uses the default message string.
 */
package com.SolteZo.common.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.common.R;

/** A small modal loading dialog: a spinner and a message. */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        this(context, context.getString(R.string.custom_progress_dialog_msg));
    }

    public ProgressDialog(Context context, String message) {
        super(context, R.style.CustomProgressDialog);
        // setMessage runs below and looks up the text view with findViewById, so the content view
        // has to be set before it.
        setContentView(R.layout.custom_progress_dialog);
        // Back presses cannot close it; only dismiss from code does.
        setCancelable(false);
        setMessage(message);
    }

    public void setMessage(String message) {
        TextView tv = (TextView) findViewById(R.id.tv_loading_msg);
        tv.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes no space in the layout.
        tv.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    String getMessage() {
        return String.valueOf(((TextView) findViewById(R.id.tv_loading_msg)).getText());
    }
}
