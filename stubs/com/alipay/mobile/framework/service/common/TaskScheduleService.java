// Stand-in for the mobile framework's task scheduler: runs tasks on executors.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduleService {
    public enum ScheduleType { NORMAL, IO, URGENT }

    private final ExecutorService normal = Executors.newCachedThreadPool();

    public ExecutorService acquireExecutor(ScheduleType type) {
        return normal;
    }
}
