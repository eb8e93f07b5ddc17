package com.ibm.adapter.framework.spi;

import com.ibm.adapter.framework.IEnvironment;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Provides common environment functionality.
 */
public class Environment implements IEnvironment {

    /**
     * Both fields may be null. The getters return exactly what was passed in, and subclasses may
     * replace either field.
     */
    protected IProgressMonitor progressMonitor = null;
    protected Logger logger = null;
    /**
     * Environment Constructor
     * 
     * @param progressMonitor
     * @param logger
     */
    public Environment(IProgressMonitor progressMonitor,
            Logger logger) {
        this.logger = logger;
        this.progressMonitor = progressMonitor;
    }

    /**
     * Returns the logger given at construction, which may be null.
     */
    public Logger getLog() {
        return logger;
    }
    
    /**
     * Retrieve the progress monitor associated with the long running task.
     * 
     * @return a progress monitor to be used while the long running task is
     *         occurring, or it will return null if no progress montior is passed
     *         when the task begins.
     */
    public IProgressMonitor getProgressMonitor() {
        return progressMonitor;
    }
}
