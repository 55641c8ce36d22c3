/*
 * Turns a Throwable into its printed stack-trace text, logging any error raised along the way
 * instead of letting it propagate.
 */
package com.SolteZo.common.utils;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public ExceptionUtil() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * On success this returns the full trace. If printing fails, the error is logged and
     * throwable.toString() is returned. For a null throwable, both steps throw, so null is
     * returned.
     */
    public static String getStackTrace(Throwable throwable) {
        final String text = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            try {
                throwable.printStackTrace(pw);
                return sw.toString();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ExceptionUtil", e);
            } finally {
                // Closing in finally releases the writer on both the success path and the failure
                // path.
                pw.close();
            }
            return throwable.toString();
        } catch (Throwable e) {

            LoggerFactory.getTraceLogger().error("ExceptionUtil", e);
            return text;
        }
    }
}
