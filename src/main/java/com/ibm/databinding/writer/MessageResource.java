/*
 * Holds localized message strings: the static initializer has the Eclipse NLS utility fill each
 * public static String field from the bundle whose key matches the field's name, so the class is
 * only read through its fields.
 */
package com.ibm.databinding.writer;

import org.eclipse.osgi.util.NLS;

/**
 * Message resource  
 */
public final class MessageResource extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.databinding.writer.MessageResourceBundle"; //$NON-NLS-1$ 

	/**
	 * Used as the name of the workspace job that adds serial version UIDs to generated data
	 * binding classes.
	 */
	public static String DATA_BINDING_GENERATOR_JOB_NAME;
	
	public static String ERR_LOADING_SCHEMA;
	
	public static String ERR_COMPLEX_TYPE_DOES_NOT_EXIST;
	
	public static String DISP_PROG_MSG_GENERATING_FILE;
	
	public static String DISP_PROG_MSG_GENERATING_CLASS;
	
	public static String DISP_PROG_MSG_PROCESS_META_DATA;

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
