/*
 * Waits the manager's focusDelay in the background. If a focus attempt is still marked in
 * progress, it cancels the camera's auto focus, clears the manager's pending and focusing state,
 * and starts the next task. This acts as a timeout for a focus attempt that never finished.
 */
package com.taobao.ma.camera;

import android.os.AsyncTask;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.Logger;

final class AutoFocusTask extends AsyncTask<Object, Object, Object> {
    final AutoFocusManager manager;

    /**
     * Constructor init.
     *
     * @param manager AutoFocusManager instance.
     */
    AutoFocusTask(AutoFocusManager manager) {
        this.manager = manager;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected final Object doInBackground(Object... voids) {
        //sleep focusDelay
        try {
            // An interrupt is only logged, so the focusing check still runs, just earlier.
            Thread.sleep(manager.focusDelay);
        } catch (InterruptedException e) {
            Logger.e("AutoFocusManager", "InterruptedException");
        }

        if (manager.focusing) {
            try {
                // A RuntimeException here is caught so the state reset and the next task still
                // happen.
                manager.camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Logger.e("AutoFocusManager", "exception while cancel autofocus ", re);
            }
            AutoFocusManager.cancelPending(manager);
            AutoFocusManager.clearFocusing(manager);
            manager.startNextTask();
        }
        return null;
    }
}
