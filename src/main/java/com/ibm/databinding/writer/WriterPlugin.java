package com.ibm.databinding.writer;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. The framework creates and starts it; getDefault returns that instance.
 */
public class WriterPlugin extends Plugin {

	private static final String PLUGIN_ID = "com.ibm.databinding.writer"; //$NON-NLS-1$

	private static WriterPlugin plugin_ = null;

	/**
	 * The logger every Trace call is handed, named after the plug-in.
	 */
	private final Logger logger_ = Logger.getLogger(PLUGIN_ID);

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin_ = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin_ = null;
		super.stop(context);
	}

	/**
	 * Returns the started instance, or null when the plug-in is not active.
	 */
	public static WriterPlugin getDefault() {
		return plugin_;
	}

	public static String getPluginID() {
		return PLUGIN_ID;
	}

	public Logger getLogger() {
		return logger_;
	}
}
