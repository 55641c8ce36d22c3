/*
 * Handles the positive button of the scan-result dialog by closing the dialog, asking the
 * framework's H5 service to open the scanned text as a page in the topmost running app, and
 * finishing the scanning activity. It reads the dialog and activity straight from
 * ToolScanTopView's fields.
 */
package com.alipay.mobile.scan.ui.ma;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

class OpenUrlClickListener implements DialogInterface.OnClickListener{
    final ToolScanTopView view;
    final String url;

    OpenUrlClickListener(ToolScanTopView view, String url) {
        this.view = view;
        this.url = url;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing dialog means nothing is opened and the activity stays.
        if (view.alertDialog == null) {
            return;
        }
        if (view.alertDialog.isShowing()) {
            view.alertDialog.dismiss();
        }

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("url", url);
        h5Bundle.setParams(params);
        // Without the service the page is skipped, but the activity below still finishes.
        if (h5Service != null) {
            h5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
        }
        view.activity.finish();
    }
}
