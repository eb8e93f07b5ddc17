package com.ibm.adapter.framework;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An abstraction giving access to the logger and the progress monitor of a
 * long running task.
 */
public interface IEnvironment {
   
	/**
	 * Returns an reference to the Java logging facility used to record log
	 * information.
	 * 
	 * @return a logger for recording exceptions, warnings and general
	 *         information
	 */
	public Logger getLog();

	/**
	 * Returns an instance of an IProgressMonitor object. Allows environments to
	 * provide appropriate environment information such as progress indication,
	 * cancellation, etc.
	 * 
	 * @return IProgressMonitor to support process monitoring
	 */
	public IProgressMonitor getProgressMonitor();

}
