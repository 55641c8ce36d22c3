/*
 * Runnable that decodes one bitmap with the scan engine service and hands the result back to the
 * fragment. The engine service is looked up when run() executes, not when the task is built.
 */
package com.alipay.mobile.scan.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * Hand the task to the scan call engine
 */
class EngineScanTask implements Runnable {
    final Bitmap bitmap;
    final BaseScanFragment fragment;

    EngineScanTask(BaseScanFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        MaScanEngineService service = (MaScanEngineService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MaScanEngineService.class.getName());
        MaScanResult result = service.process(bitmap);
        // Whatever process returns is passed on unchanged, so dispatchParsedResult decides how to
        // treat every outcome.
        fragment.dispatchParsedResult(result);
    }
}
