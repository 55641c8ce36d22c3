/*
 * Runs a repeating focus loop on one Camera. start() clears the stopped flag and issues a request.
 * onAutoFocus() clears the in-flight flag, cancels the watchdog and posts the next request on the
 * main looper. stop() ends the loop: it sets stopped, removes any posted refocus, cancels the
 * watchdog and cancels a request still in flight. The volatile focusing and stopped flags, checked
 * under the instance lock in startNextTask, keep a new request from being issued while one is
 * pending or after stop.
 */
package com.taobao.ma.camera;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.bqcscanservice.Logger;

/**
 * Keeps the preview in focus: asks for autofocus, asks again focusDelay ms after each answer, and
 * (through AutoFocusTask) restarts a focus request that got no answer within focusDelay.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = "AutoFocusManager";

    final Camera camera;
    /**
     * Milliseconds to wait after each focus answer before asking again; it defaults to 2000 and is
     * package-private, so code in this package can change it.
     */
    long focusDelay = 2000L;
    /**
     * Set only after camera.autoFocus returns without throwing, and cleared by onAutoFocus or
     * stop.
     */
    volatile boolean focusing;
    private volatile boolean stopped;
    private AsyncTask<Object, Object, Object> outstandingTask;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refocus = new Runnable() {
        @Override
        public void run() {
            startNextTask();
        }
    };

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
    }

    public void start() {
        stopped = false;
        startNextTask();
    }

    public synchronized void stop() {
        stopped = true;
        // Drops a refocus that onAutoFocus has already posted; startNextTask would also return
        // early now that stopped is set.
        handler.removeCallbacks(refocus);
        cancelPending(this);
        // Only a request still in flight is cancelled; if cancelAutoFocus throws, the error is
        // logged and focusing is still cleared after the try.
        if (focusing) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Logger.e(TAG, "exception while cancel autofocus ", re);
            }
            clearFocusing(this);
        }
    }

    /** Requests focus and starts the watchdog task for this request. */
    synchronized void startNextTask() {
        // stopped ends the loop once stop() has run, and focusing keeps a late refocus from
        // overlapping a request that is still pending.
        if (stopped || focusing) {
            return;
        }
        try {
            // If autoFocus throws, focusing stays false and no watchdog starts, so no answer
            // arrives and the loop halts until start() is called again.
            camera.autoFocus(this);
            focusing = true;
            outstandingTask = new AutoFocusTask(this);
            // Runs on AsyncTask's shared pool instead of the serial default executor, off the main
            // thread.
            outstandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RuntimeException re) {
            Logger.e(TAG, "exception while autofocus ", re);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera cam) {
        // focusing is cleared before the refocus is posted so that the delayed startNextTask
        // passes its guard; the watchdog is cancelled because the request it watched has answered.
        clearFocusing(this);
        cancelPending(this);
        if (!stopped) {
            handler.postDelayed(refocus, focusDelay);
        }
    }

    /**
     * cancel(false) does not interrupt the task, and nulling the reference makes a second call a
     * no-op.
     */
    static synchronized void cancelPending(AutoFocusManager manager) {
        if (manager.outstandingTask != null) {
            manager.outstandingTask.cancel(false);
            manager.outstandingTask = null;
        }
    }

    static void clearFocusing(AutoFocusManager manager) {
        manager.focusing = false;
    }
}
