/*
 * Bottom-anchored, full-width sheet that displays a phone number and lets the user dial it or
 * close the sheet. The layout is built in the constructor, so show(String) can set the number
 * before the dialog appears. The dial button reads the number back from the text view rather than
 * from a field.
 */
package com.SolteZo.common.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolteZo.common.R;

public class CallPhoneDialog extends Dialog {
    /**
     * Held as an Activity because both the permission check and startActivity in callPhone run
     * against it.
     */
    private Activity context;
    private TextView textPhone;


    public CallPhoneDialog(@NonNull Activity context) {
        this(context, R.style.dialog_subscribe);
    }

    public CallPhoneDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initCallPhone();
    }

    public void initCallPhone(){
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_phone_call, null);
        this.setContentView(root);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = null;
        if (dialogWindow != null) {
            p = dialogWindow.getAttributes();
        }
       // Stretches the window to the screen width and pins it to the bottom edge; setAttributes
       // afterwards applies the changed params.
       p.width = WindowManager.LayoutParams.MATCH_PARENT;
       p.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        if (dialogWindow != null) {
            dialogWindow.setAttributes(p);
        }
        textPhone = (TextView) root.findViewById(R.id.text_phone_num);
        Button cancelBtn = (Button) root.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhoneDialog.this.dismiss();
            }
        });
        Button dialBtn = (Button) root.findViewById(R.id.dial_btn);
        dialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });

    }

    private void callPhone(){
        String telNo = textPhone.getText().toString();
        // Numbers of two characters or fewer are skipped, so pressing dial with empty or very
        // short text does nothing; e.g. "12" is ignored while "123" builds a tel: intent.
        if (telNo != null && telNo.length() > 2) {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telNo));
            // Without the call permission, fall back to opening the dialer
            if(ActivityCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                phoneIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ telNo));
            }
            // The dialog stays open after either intent is started; only the cancel button
            // dismisses it.
            context.startActivity(phoneIntent);
        }
    }


    /**
     * Setting the text before super.show() works here because the views were looked up in the
     * constructor, not in onCreate.
     */
    public void show(String phoneNum) {
        textPhone.setText(phoneNum);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
