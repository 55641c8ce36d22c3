// Stand-in for the mobile framework's logging entry: trace and behaviour logs go to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final LogContext CONTEXT = new LogContext();
    private static final ProcessInfo PROCESS = new ProcessInfo();

    public static TraceLogger getTraceLogger() { return TRACE; }

    public static BehavorLogger getBehavorLogger() { return BEHAVOR; }

    public static LogContext getLogContext() { return CONTEXT; }

    public static ProcessInfo getProcessInfo() { return PROCESS; }

    public static class TraceLogger {
        public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
        public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
        public void warn(String tag, Object msg) { if (msg instanceof Throwable) Log.w(tag, (Throwable) msg); else Log.w(tag, String.valueOf(msg)); }
        public void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
        public void error(String tag, Object msg) { if (msg instanceof Throwable) Log.e(tag, "", (Throwable) msg); else Log.e(tag, String.valueOf(msg)); }
        public void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    }

    public static class BehavorLogger {
        public void event(String type, Behavor behavor) {
            Log.i("Behavor", type + " " + behavor);
        }
    }

    public static class ProcessInfo {
        /** The program runs in one process. */
        public boolean isMainProcess() { return true; }
    }
}
