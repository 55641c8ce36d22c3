/*
 * A framework-based activity that, after the base onCreate, only sets the dialog_warning layout
 * from the com.SolteZo.api resources.
 */
package com.SolteZo;

import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class TestActivity extends BaseFragmentActivity{
    public TestActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.SolteZo.api.R.layout.dialog_warning);
    }
}
