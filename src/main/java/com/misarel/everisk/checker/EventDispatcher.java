/*
 * Runs scan tasks one at a time on a single background HandlerThread, through one shared Handler.
 * Each task is posted as a Message whose what is its type's ordinal and whose obj is the task.
 * handleMessage runs the task and, when it has a positive interval, posts the same instance again.
 * getInstance rebuilds the handler and thread if the thread has died, so dispatchDelayed can be
 * called at any time.
 */
package com.misarel.everisk.checker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.misarel.everisk.checker.apkinfo.ApkInfoChecker;
import com.misarel.everisk.checker.extra.ExtraScanTask;
import com.misarel.everisk.checker.file.FileScanTask;
import com.misarel.everisk.checker.net.NetScanTask;
import com.misarel.everisk.start.StartChecker;
import com.misarel.everisk.util.Logger2;

public class EventDispatcher extends Handler {
    /**
     * Shared dispatcher, read and replaced only under the class lock.
     */
    private static EventDispatcher instance = null;

    private HandlerThread thread;

    private EventDispatcher(HandlerThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);

            Logger2.info("EventDispatcher.handleMessage()-> what=" + msg.what + "; obj=" + msg.obj);
            // Drops any still-queued message with the same what (the same task type), so a type
            // posted twice runs once per wake-up instead of piling up.
            removeMessages(msg.what);

            if (msg.obj instanceof ScanTask) {
                ScanTask task = (ScanTask) msg.obj;

                task.run();

                // An interval of zero or less makes the task one-shot. Otherwise the same instance
                // is posted again, so its started flag survives and onStart is not repeated.
                // Example: 30 seconds becomes a 30000 ms delay; the int product fits only up to
                // 2,147,483 seconds.
                if (task.intervalSeconds > 0) {
                    dispatchDelayed(task, task.intervalSeconds * 1000);
                }
            }
        } catch (Exception e) {
            Logger2.error("EventDispatcher.handleMessage->Error", e);
        }
    }

    private static synchronized EventDispatcher getInstance() {
        // recreate the dispatcher when its thread is gone
        if (instance == null || instance.thread == null || !instance.thread.isAlive()) {
            
            // A separate looper thread at background priority; every task runs on it.
            HandlerThread thread = new HandlerThread("EventDispatcher", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            instance = new EventDispatcher(thread);
            
            Logger2.info("EventDispatcher.get()-> create new EventDispatcher!");
        }
        return instance;
    }

    protected static synchronized boolean dispatchDelayed(ScanTask task, long delay) {
        boolean result = false;
        try {
            // A null target in Message.obtain is fine because sendMessageDelayed sets this handler
            // as the target. Any failure is logged and reported as false.
            getInstance().sendMessageDelayed(
                    Message.obtain(null, task.type.ordinal(), task), delay);
            result = true;
        } catch (Exception e) {
            Logger2.error("EventDispatcher.dispatchMessage()->Error", e);
        }

        return result;
    }

    public static synchronized void startAll() {
        // All five tasks share one looper thread, so they run one after another in posting order,
        // never in parallel.
        dispatchDelayed(new StartChecker(), 0);
        dispatchDelayed(new ExtraScanTask(), 0);

        dispatchDelayed(new ApkInfoChecker(), 0);
        dispatchDelayed(new FileScanTask(), 0);
        dispatchDelayed(new NetScanTask(), 0);
    }
}
