/*
 * Writes warnings to the trace logger, splitting long text into pieces of 3072 characters.
 */
package com.SolteZo.common.utils;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtil {
	public LogUtil() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static void w(String classTag, String content) {
        // If either the tag or the content is null or empty, the tag becomes "LogUtil", even when
        // the tag itself was valid. Null content becomes "", so the length checks below cannot
        // throw.
        if (classTag == null || classTag.length() == 0
                || content == null || content.length() == 0) {
            classTag = "LogUtil";
            if (content == null) content = "";
        }
        int segmentSize = 3 * 1024;
        long length = content.length();

        if (length <= segmentSize) {
            LoggerFactory.getTraceLogger().warn(classTag, content);
        } else {
            // Example: 7000 characters are logged as 3072, then 3072, and the remaining 856 go out
            // after the loop.
            while (content.length() > segmentSize) {
                String logContent = content.substring(0, segmentSize);
                content = content.substring(segmentSize);
                LoggerFactory.getTraceLogger().warn(classTag, logContent);
            }
            LoggerFactory.getTraceLogger().warn(classTag, content);
        }
    }
}
