/*
 * Checks that the host has started the plug-in's bundle and that the plug-in's shared instance
 * belongs to that same bundle.
 */
package com.ibm.databinding.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@RunWith(InHostRunner.class)
public class WriterPluginTest {

	@Test
	public void pluginIsStartedByTheHost() {
		// InHostRunner loads this class through the plug-in's bundle, so WriterPlugin here is the
		// copy the host started.
		Bundle bundle = FrameworkUtil.getBundle(WriterPlugin.class);
		assertEquals(WriterPlugin.getPluginID(), bundle.getSymbolicName());
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(WriterPlugin.getDefault());
		assertSame(bundle, WriterPlugin.getDefault().getBundle());
	}
}
