/*
 * Base for tasks run by the dispatcher. run calls onStart on the first call only and execute on
 * every call, and dispatch forwards a result to RiskStubAPI under the task's type.
 */
package com.misarel.everisk.checker;

import com.misarel.everisk.core.RiskStubAPI;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.Logger2;

import org.json.JSONObject;

public abstract class ScanTask implements Runnable {
    public final Type type;
    /**
     * Seconds between runs; zero or less means the task runs once.
     */
    public final int intervalSeconds;

    private boolean started = false;

    public ScanTask(Type type, int intervalSeconds) {
        this.type = type;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void run() {
        // The flag lives on the instance, so a re-posted instance skips onStart.
        if (!started) {
            onStart();
            started = true;
        }

        execute();
    }

    public abstract void execute();


    public void onStart() {
        // do nothing.
    }

    /**
     * Forwarding failures are logged and not rethrown, so execute can still finish normally.
     */
    protected void dispatch(JSONObject msg) {
        try {
            RiskStubAPI.dispatchMessage(this.type, msg);
        } catch (Exception e) {
            Logger2.error("push", e);
        }
    }
}
