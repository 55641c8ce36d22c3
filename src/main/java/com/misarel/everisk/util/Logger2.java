/*
 * Sends log output to android.util.Log. Each level method prefixes the message with the calling
 * class's simple name, its method and its line. print then writes it under one fixed tag through
 * printChunked, which splits long text. The Throwable variants add the stack trace as text and
 * also print it to standard error.
 */
package com.misarel.everisk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger2 {
	
	protected static int level = Log.VERBOSE;
	
	// Log.println cuts long messages, so they are written in pieces of 4000 chars
	public static int printChunked(int type, String tag, String msg) {
		int r=0;
		// Priorities above ASSERT are lowered to ASSERT.
		if(type > Log.ASSERT) {
			type = Log.ASSERT;
		} 
		
		// Only priorities strictly above level are written. A 9000-character message goes out as
		// pieces of 4000, 4000 and 1000 characters. The return value comes from the last
		// Log.println call, or is 0 for an empty or filtered message.
		if(type > level) {
			for (int i = 0; i < msg.length(); i += 4000) {
				int end = i+4000;
				end = (end > msg.length()) ? msg.length() : end;
				r = Log.println(type, tag, msg.substring(i, end));
			}
		}
		return r;
	}

	public static void error(Throwable e) {
		print(Log.ERROR,callerPrefix() + stackTraceLines(e));
		e.printStackTrace();
	}
	
	public static void error(Object obj) {
		print(Log.ERROR,callerPrefix() + obj);
	}
	
	public static void error(Object obj, Throwable e) {
		print(Log.ERROR,callerPrefix() + obj);
		print(Log.ERROR,stackTraceText(e));
		e.printStackTrace();
	}

	public static void warn(Object obj) {
		print(Log.WARN,callerPrefix() +obj);
	}

	public static void info(Object obj) {
		print(Log.INFO,callerPrefix() + obj);
	}

	public static void debug(Object obj) {
		print(Log.DEBUG,callerPrefix() + obj);
	}
	
	public static void verbose(Object obj) {
		print(Log.VERBOSE,callerPrefix() + obj);
	}
	
	public static int print(int type, String msg) {
		return printChunked(type, "EveriskLog-plugin", msg);
	}
	
	private static String stackTraceText(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}
	
	private static String stackTraceLines(Throwable e) {
		String msg = "";
		StackTraceElement[] stacks = e.getStackTrace();
		for (StackTraceElement e_ : stacks) {
			// Each frame goes on its own "\tat" line ending in CRLF; the exception's message is
			// not included.
			msg += "\tat " + e_ + "\r\n";
		}
		return msg;
	}
	
	// Frame 2 is the code that called the public logging method
	private static String callerPrefix() {
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		// Frame 0 is this method and frame 1 the public logging method. Calling callerPrefix
		// through one more helper would shift the frames and name the wrong caller.
		String methodName = stacks[2].getMethodName();
		String clazzName = stacks[2].getClassName();
		int lineNumber = stacks[2].getLineNumber();
		// 46 is the character '.', so "com.misarel.everisk.util.CacheStore" becomes "CacheStore".
		clazzName = clazzName.substring(clazzName.lastIndexOf(46) + 1);
		return clazzName + ": " + methodName + "() [" + lineNumber + "] - ";
	}
}
