/*
 * Shows the scan screen by hosting one BaseScanFragment: onCreate tints the status bar, sets the
 * layout, plays a fade-in if one exists, gives the fragment its scan and UI type and places it in
 * the container; later activity results are passed to that fragment.
 */
package com.mobile.ticket.scan.as.tool;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.common.utils.SystemUtil;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nebula.util.H5Log;
import com.mobile.ticket.scan.R;
import com.mobile.ticket.scan.constant.Constants;
import com.alipay.mobile.scan.ui.BaseScanFragment;

public class ToolsCaptureActivity extends BaseFragmentActivity{

    private BaseScanFragment scanFragment;

    public ToolsCaptureActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏框
        try {
            // Failures are only logged, so the screen still opens.
            SystemUtil.setWindowStatusBarColor(this, 1325400064);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        // getIdentifier returns 0 when no anim resource of that name exists, so the transition is
        // only changed when it is present.
        int animFadeIn = getResources().getIdentifier("scan_fade_in", "anim", getPackageName());
        if(animFadeIn != 0){
            overridePendingTransition(animFadeIn, 0);
        }

        scanFragment = new BaseScanFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_SCAN_TYPE, Constants.SCAN_TYPE_MA);
        args.putString(Constants.KEY_MA_UI_TYPE, Constants.UI_TYPE_MAIN);
        // These puts overwrite the same two keys, so the fragment ends up with UI_TYPE_TOOL_QR
        // rather than UI_TYPE_MAIN.
        args.putString(Constants.KEY_SCAN_TYPE, Constants.SCAN_TYPE_MA);
        args.putString(Constants.KEY_MA_UI_TYPE, Constants.UI_TYPE_TOOL_QR);

        scanFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.scan_frag_container, scanFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        scanFragment.onActivityResult(requestCode,resultCode,data);
    }
}
