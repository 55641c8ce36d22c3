// Stand-in for the mobile framework's async executor: named tasks on a thread pool.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static AsyncTaskExecutor getInstance() { return INSTANCE; }

    public void execute(final Runnable r, final String name) {
        pool.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName(name);
                r.run();
            }
        });
    }
}
