/*
 * Shows the payment return dialog layout as a full-window activity that can be closed only with
 * its confirm button, because the back key is consumed.
 */
package com.SolteZo.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 支付返回弹框
 */
public class PayDialogActivity extends BaseFragmentActivity {
    public PayDialogActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1,-1);
        TextView okBtn = (TextView)findViewById(R.id.sure);
        okBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                finish();
                // Zero animations passed right after finish() remove the close transition.
                overridePendingTransition(0,0);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
