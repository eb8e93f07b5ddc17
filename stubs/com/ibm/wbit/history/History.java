/*
 * Stand-in for the tool host's history log, which no package registry serves: records go to the
 * java.util.logging Logger named "com.ibm.wbit.history".
 */
package com.ibm.wbit.history;

import java.util.logging.Level;
import java.util.logging.Logger;

public class History {

	private static final Logger LOGGER = Logger.getLogger("com.ibm.wbit.history");

	private History() {
	}

	public static void log(Level level, String message) {
		LOGGER.log(level, message);
	}

	public static void logException(String message, Throwable exception) {
		LOGGER.log(Level.SEVERE, message, exception);
	}
}
