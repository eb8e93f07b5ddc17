package com.ibm.lang.common.writer;

import org.eclipse.osgi.util.NLS;

/**
 * Message resource  
 */
public final class MessageResource extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.lang.common.writer.MessageResourceBundle"; //$NON-NLS-1$ 

	public static String ERR_URI_NOT_A_SCHEMA;

	/**
	 * Constructor
	 */
	private MessageResource() {
		// Do not instantiate
	}

	/**
	 * static initializer
	 */
	static {
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, MessageResource.class);
	}
}
