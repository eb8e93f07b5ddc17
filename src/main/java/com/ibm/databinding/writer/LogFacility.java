/*
 * Extends the shared log facility for the writer plugin with a trace flag read once from the
 * Eclipse debug options.
 */
package com.ibm.databinding.writer;

import com.ibm.adapter.framework.util.AbstractLogFacility;

import org.eclipse.core.runtime.Platform;

public class LogFacility extends AbstractLogFacility {
    
    public static final String TRACE = "/debug/trace";  //$NON-NLS-1$
    /**
     * Boolean.valueOf gives false for an unset or non-"true" option, so tracing stays off unless
     * the plugin's /debug/trace option is set; the value is fixed when the class loads.
     */
    public final static boolean trace = Boolean.valueOf(Platform.getDebugOption(WriterPlugin.getPluginID() + TRACE)).booleanValue();
    
	private final static String copyright =
		"Licensed Material - Property of Acme Vendor "
	    + " 5724-I66 (C) Copyright Acme Vendor 2005, 2009 - All Rights Reserved. "
		+ "Note to U.S. Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor."
         .intern(); //$NON-NLS-1$
}
