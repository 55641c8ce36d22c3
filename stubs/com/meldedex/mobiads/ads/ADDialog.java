// Stand-in for the ad SDK's ADDialog: a full-screen dialog whose back key can be switched off.
package com.meldedex.mobiads.ads;

import android.content.Context;
import android.app.Dialog;
import android.view.Window;

public class ADDialog extends Dialog {
    private boolean backKeyEnabled = true;

    public ADDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setBackKeyEnabled(boolean enabled) {
        backKeyEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backKeyEnabled) {
            super.onBackPressed();
        }
    }
}
