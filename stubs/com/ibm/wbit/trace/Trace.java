/*
 * Stand-in for the tool host's trace facility, which no package registry serves: entry, exit and
 * trace records go to the java.util.logging Logger each call is handed, at FINER (entry and exit)
 * or the level given, and only when that logger is enabled for it.
 */
package com.ibm.wbit.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace {

	private Trace() {
	}

	public static boolean isDebugging(Logger logger) {
		return logger != null && logger.isLoggable(Level.FINER);
	}

	public static void entry(Logger logger) {
		logger.logp(Level.FINER, caller(), null, "ENTRY");
	}

	public static void exit(Logger logger) {
		logger.logp(Level.FINER, caller(), null, "RETURN");
	}

	public static void trace(Logger logger, Level level, String message) {
		logger.logp(level, caller(), null, message);
	}

	/** The class and method that called into Trace. */
	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
		return e.getClassName() + "." + e.getMethodName();
	}
}
