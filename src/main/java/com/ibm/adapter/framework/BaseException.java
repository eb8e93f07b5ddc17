package com.ibm.adapter.framework;

import com.ibm.databinding.writer.WriterPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Provides an Eclipse version of an exception which wraps a java exception.
 * 
 * <p>
 * The exception carries an <code>IStatus</code> holding the severity level, the plugin id,
 * the message and the underlying Java exception. If the status holds an exception, it is
 * also set as the cause of this <code>BaseException</code>.
 * 
 * The createException(...) methods build the status and return a new <code>BaseException</code>.
 */
public class BaseException extends CoreException {

    static private String EMPTY_STRING = "";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * BaseException Constructor
     * @param status status describing the problem; its exception, if any, becomes the cause
     */
    public BaseException(IStatus status) {
        super(status);
        // Linking the status exception as the cause makes it show up in standard stack traces and
        // in getCause().
        if (status.getException() != null) {
            this.initCause(status.getException());
        }
    }

    /**
     * Create BaseException
     * Creates an <code>BaseException</code> with an appropriate severity status to be throw. The createException(...)
     * methods are prefered to BaseException constructor.
     * @param pluginId not used; the writer plugin's id is always used
     * @param message user message string
     * @param severity severity level, see IStatus 
     * @param throwable exception which occurred
     * @see IStatus
     */
    public static BaseException createException(String pluginId, String message,
            int severity, Throwable throwable) {
        IStatus status;
        if (message != null) {
            // The pluginId argument is ignored: the writer plugin id is always used, and the
            // severity doubles as the status code.
            status = new Status(severity, WriterPlugin.getPluginID(), severity, message, throwable);
        } 
        else {
            // A null message becomes an empty string, so the status never carries a null message.
            status = new Status(severity, WriterPlugin.getPluginID(), severity, 
            		EMPTY_STRING, throwable);
        }
        return new BaseException(status);
    }

    /**
     * Create with message and exception
     * 
     * @param message - message text
     * @param exception - exception which occurred
     * @see IStatus
     */
    public static BaseException createException(String message, Throwable exception) {
        IStatus status;
        if (message != null) {
            // This overload always builds an ERROR status, with ERROR also used as the code.
            status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR, message,
                    exception);
        } 
        else {
            status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,
                    EMPTY_STRING, exception);
        }
        return new BaseException(status);
    }
}
