package com.ibm.adapter.framework.util;

import com.ibm.databinding.writer.WriterPlugin;

import java.io.File;
import java.util.Calendar;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.XMLFormatter;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Utility class for logging. The <code>logXxx</code> methods log to the Eclipse Log of the
 * plugin and, when a trace logger exists, also to the trace log.
 * The <code>Trace</code> and <code>Trc</code> methods write only to the trace log, for example
 * on method entry and method exit, recording the calling class, method and line.
 * 
 * The trace log exists only in debug mode; it is an XML file in the plugin state location.
 */
public abstract class AbstractLogFacility {

	/**
	 * Levels accepted by Trace. They map to SEVERE, WARNING and INFO; any other value is logged as
	 * FINEST.
	 */
	public static final short ERROR = 60;
	public static final short WARNING = 30;
	public static final short INFO = 10;

	public static final boolean debug;
	public static final ILog logger;
	/**
	 * Stays null unless the plugin runs in debug mode and a product is defined. Every trace method
	 * checks it for null before use.
	 */
	public static Logger traceLogger;
	public static final String lineSeparator;
	static {
		lineSeparator = System.getProperty("line.separator", "\n");
	}
	private static final String logFileName = ".log";
	private static String logFileDirectoryName;
	private static final String EMPTY_STRING = "";
	private static final String SPACED_STRING = " ";
	private static final String BEGIN_COMMENT = "-->";
	private static final String END_COMMENT = "<--";
	private static FileHandler loggingFileHandler;
	private static String logFile;
	/**
	 * Per-thread counter for trace sequence numbers. Each thread starts at 0 and counts on its
	 * own.
	 */
	private static final ThreadLocal sequenceNumber = new ThreadLocal();

	static {
		//get the Eclipse Logger  instance
		logger = WriterPlugin.getDefault().getLog();
		//get the logging information form the Plugin
		debug = WriterPlugin.getDefault().isDebugging();
		//A case of Trace logging exists
		if (debug) // -debug command line
		{
			// The trace log is only set up when a product is defined; otherwise traceLogger stays
			// null and tracing is off.
			IProduct product = Platform.getProduct();
			if (product != null) {
				IPath path = Platform.getStateLocation(WriterPlugin
						.getDefault().getBundle());
				logFileDirectoryName = path.toOSString();

				File logDirectory = new File(logFileDirectoryName);
				if (!logDirectory.exists()) {
					logDirectory.mkdirs();
				}

				logFile = new StringBuffer(logFileDirectoryName).append(
						File.separator).append(logFileName).toString();
				traceLogger = Logger.getLogger(WriterPlugin.getPluginID());

				// Logger.getLogger returns a shared logger by name, so handlers added to it
				// elsewhere are removed. With parent handlers also off, records go only to the
				// trace file.
				Handler[] handlers = traceLogger.getHandlers();
				if (handlers != null) {
					for (int i = handlers.length; --i >= 0;)
						traceLogger.removeHandler(handlers[i]);
				}
				traceLogger.setUseParentHandlers(false);
				traceLogger.setLevel(Level.ALL); // set fine logging

				try {
					// Appends to the existing .log file. If the handler cannot be created, the
					// error goes to the Eclipse log. The trace logger is then left with no
					// handlers, so trace records are dropped.
					loggingFileHandler = new FileHandler(logFile, true); // append to the existing file

					loggingFileHandler.setFormatter(new XMLFormatter());
					loggingFileHandler.setLevel(Level.ALL);
					traceLogger.addHandler(loggingFileHandler);
				} catch (Throwable exc) {
					logger.log(new Status(IStatus.ERROR, WriterPlugin
							.getPluginID(), IStatus.ERROR, exc
							.getLocalizedMessage() == null ? EMPTY_STRING
							: exc.getLocalizedMessage(), exc));
				}

			} else {
				traceLogger = null;
			}
		} else {
			traceLogger = null;
		}

	}// end static

	/**
	 * Closes the trace log file and renames it with a time stamp.
	 */
	public static final void closeLogFiles() {
		// All failures are swallowed. The file is renamed to the current millisecond time followed
		// by ".log"; for example, a time of 12345 gives "12345.log".
		try {

			if (loggingFileHandler != null) // Close the Trace Log File
			{
				loggingFileHandler.close();

				File oldFile = new File(new StringBuffer(logFileDirectoryName)
						.append(File.separator).append(logFileName).toString());
				if (oldFile.exists()) {

					oldFile.renameTo(new File(new StringBuffer(
							logFileDirectoryName).append(File.separator)
							.append(Calendar.getInstance().getTime().getTime())
							.append(logFileName).toString()));
				}
			}
		} catch (Throwable exc) {
			// ignore any exceptions while closing the log files
		}
	}

	/**
	 * Logs the status as is to the Eclipse log, and to the trace log at SEVERE with any exception
	 * attached.
	 */
	public static final void logErrorMessage(IStatus status) {
		// if Eclipse logger does exist then log the error.
		if (logger != null) {
			logger.log(status);
		}
		// if Trace logger does exist then record the Message
		if (traceLogger != null) {
			Exception log = new Exception();
			// In a fresh exception's stack trace, index 0 is this method, so index 1 is the caller
			// recorded in the trace.
			StackTraceElement[] stackTrace = log.getStackTrace();
			LogRecord logRec = createLogRecord(stackTrace[1], status
					.getMessage(), Level.SEVERE);
			// If the status has an exception, attach it to the record
			if (status.getException() != null) {
				logRec.setThrown(status.getException());
			}
			traceLogger.log(logRec);
		}
	}

	/**
	 * Method to log the message to the Eclipse Error log as well as trace stack
	 * trace it
	 * 
	 * @param message
	 *            - message to print out as well as stack trace
	 * @param exception
	 *            - exception, if any, that occurred
	 */
	public static final void logErrorMessage(String message, Throwable exception) {
		if (logger != null) {
			// The message is used if present, otherwise the exception's message or an empty
			// string. If both arguments are null, nothing reaches the Eclipse log, but a trace
			// record is still written.
			if (message != null) {
				logger.log(new Status(IStatus.ERROR, WriterPlugin.getPluginID(),
						IStatus.ERROR, message, exception));
			} else if (exception != null) {
				if (exception.getMessage() != null) {
					logger.log(new Status(IStatus.ERROR, WriterPlugin
							.getPluginID(), IStatus.ERROR, exception
							.getMessage(), exception));
				} else {
					logger.log(new Status(IStatus.ERROR, WriterPlugin
							.getPluginID(), IStatus.ERROR, EMPTY_STRING,
							exception));
				}
			}
		}

		if (traceLogger != null) {
			Exception log = new Exception();
			StackTraceElement[] stackTrace = log.getStackTrace();
			LogRecord logRec = createLogRecord(stackTrace[1], message,
					Level.SEVERE);
			if (exception != null) {
				logRec.setThrown(exception);
			}
			traceLogger.log(logRec);

		}
	}

	/**
	 * Print out informational message to the Error Log for informational
	 * purposes
	 * 
	 * @param status
	 */
	public static final void logInfoMessage(IStatus status) {

		if (logger != null) {
			logger.log(status);
		}
		if (traceLogger != null) {
			Exception log = new Exception();
			StackTraceElement[] stackTrace = log.getStackTrace();
			LogRecord logRec = createLogRecord(stackTrace[1], status
					.getMessage(), Level.INFO);
			// If the status has an exception, attach it to the record
			if (status.getException() != null) {
				logRec.setThrown(status.getException());
			}
			traceLogger.log(logRec);
		}

	}

	public static final void logInfoMessage(String message) {

		if (logger != null) {
			// A null message is skipped for the Eclipse log but still traced. The status has INFO
			// severity with an OK code.
			if (message != null)
				logger.log(new Status(IStatus.INFO, WriterPlugin.getPluginID(),
						IStatus.OK, message, null));
		}

		if (traceLogger != null) {
			Exception log = new Exception();
			StackTraceElement[] stackTrace = log.getStackTrace();
			LogRecord logRec = createLogRecord(stackTrace[1], message,
					Level.INFO);
			traceLogger.log(logRec);

		}

	}

	/**
	 * Method to log the trace record to the trace log. The following info will
	 * be recorded when the method is invoked: 1) Thread id 2) time stamp 3)
	 * class name 4) method name 5) line number 6) the message passed to the
	 * method
	 * 
	 * @param message -
	 *            the message to print to the trace
	 * @param level -
	 *            ERROR, WARNING or INFO; any other value is logged as finest
	 */
	public static final void Trace(String message, short level) {

		if (traceLogger != null) {
			// Index 1 of this stack trace is the caller of Trace.
			Throwable log = new Throwable();
			StackTraceElement[] stackTrace = log.getStackTrace();
			Level msgLevel = Level.FINEST;
			switch (level) {
			case WARNING:
				msgLevel = Level.WARNING;
				break;
			case ERROR:
				msgLevel = Level.SEVERE;
				break;
			case INFO:
				msgLevel = Level.INFO;
				break;
			default:
				msgLevel = Level.FINEST;
				break;
			}
			LogRecord logRec = createLogRecord(stackTrace[1], message, msgLevel);
			traceLogger.log(logRec);
		}
	}

	/**
	 * Simple method to write to the trace log when a method is entered. It
	 * provides information such as: 1) Thread id 2) time stamp 3) class name 4)
	 * method name 5) line number
	 */
	public static final void TrcEntry() {

		if (traceLogger != null) {
			Exception log = new Exception();
			StackTraceElement[] stackTrace = log.getStackTrace();
			// For example, entering parse gives "-->METHOD ENTRY: parse". On exit the "<--" prefix
			// is written as "&lt;--" because createLogRecord escapes "<".
			String message = new StringBuffer(BEGIN_COMMENT).append(
					"METHOD ENTRY: ").append(stackTrace[1].getMethodName())
					.toString();
			LogRecord logRec = createLogRecord(stackTrace[1], message,
					Level.INFO);
			traceLogger.log(logRec);
		}
	}

	/**
	 * Simple method to write to the trace log when a method is left, or exits
	 * It provides information such as: 1) Thread id 2) time stamp 3) class name
	 * 4) method name 5) line number
	 * 
	 */
	public static final void TrcExit() {
		if (traceLogger != null) {
			Throwable log = new Throwable();
			StackTraceElement[] stackTrace = log.getStackTrace();
			String message = new StringBuffer(END_COMMENT).append("METHOD EXIT: ")
					.append(stackTrace[1].getMethodName()).toString();
			LogRecord logRec = createLogRecord(stackTrace[1], message,
					Level.INFO);
			traceLogger.log(logRec);
		}
	}

	/**
	 * Private method to create the LogRecord by taking in the following:
	 * 
	 * @param stackElement
	 *            - the element which holds the information class name line
	 *            number, etc
	 * @param message -
	 *            the message to print out to the log
	 * @param level -
	 *            the level to print the data.
	 * @return the LogRecord ready to be printed to the screen The following
	 *         information is provided: 1) Thread id 2) time stamp 3) class name
	 *         4) method name 5) line number 6) the message passed to the method
	 * 
	 */
	private static final LogRecord createLogRecord(
			StackTraceElement stackElement, String message, Level level) {

		// prior to creating the comment, need to replace any characters which
		// can confuse the logger or eclipse browser
		// such as the "<" character which screws up the render of the viewer.

		if (message != null) {
			// Only "<" and the double quote are escaped. replaceAll takes a regex, but neither
			// pattern holds a special character.
			message = message.replaceAll("<", "&lt;");
			message = message.replaceAll("\"", "&quot;");

		}

		LogRecord logRec = new LogRecord(level, message);

		// The first record on a thread gets 0, then 1, 2 and so on. This replaces the global
		// sequence number that LogRecord assigns.
		Integer threadSequenceNum = (Integer) sequenceNumber.get();
		int seqNum = 0;
		if (null == threadSequenceNum) {
			sequenceNumber.set(new Integer(seqNum));
		} else {
			seqNum = threadSequenceNum.intValue();
			seqNum++;
			sequenceNumber.set(new Integer(seqNum));
		}

		logRec.setSequenceNumber(seqNum);
		logRec.setMillis(System.currentTimeMillis());
		// The method name is formatted as class.method(file:line), for example
		// "a.B.run(B.java:42)". A missing file name prints as "null", and an unknown line as a
		// negative number.
		String methodName = new StringBuffer().append(
				stackElement.getClassName()).append(".").append(
				stackElement.getMethodName()).append("(").append(
				stackElement.getFileName()).append(":").append(
						stackElement.getLineNumber()).append(")").toString();

		// Escapes names such as "<init>" for constructors.
		methodName = methodName.replaceAll("<", "&lt;");

		logRec.setSourceClassName(stackElement.getClassName());
		logRec.setSourceMethodName(methodName);
		return logRec;

	}

	/**
	 * Null unless the trace log was set up.
	 */
	public static String getLogFile() {
		return logFile;
	}

}
