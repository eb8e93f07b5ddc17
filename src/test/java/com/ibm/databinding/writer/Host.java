package com.ibm.databinding.writer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the Eclipse platform once per JVM, headless, with every bundle of the class path: the
 * platform's, the plug-in (target/classes) and the test fragment (target/test-classes). Code that
 * must run inside it is loaded through the plug-in's bundle.
 */
public final class Host {

	private static Bundle plugin_ = null;

	private Host() {
	}

	/**
	 * The plug-in's bundle, started, in a host started on first use with a workspace in a new
	 * temporary folder.
	 */
	public static synchronized Bundle plugin() throws Exception {
		return plugin(null);
	}

	/**
	 * The same, with the workspace in the given folder (null for a new temporary one) when this
	 * call starts the host.
	 */
	public static synchronized Bundle plugin(File workspace) throws Exception {
		if (plugin_ == null) {
			File area = Files.createTempDirectory("writer-host").toFile();
			StringBuilder bundles = new StringBuilder();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				File file = new File(entry);
				String name = symbolicName(file);
				if (name == null || name.equals("org.eclipse.osgi")) {
					continue;
				}
				bundles.append(bundles.length() == 0 ? "" : ",").append("reference:").append(file.toURI());
				// content types need Declarative Services from the start
				bundles.append(name.equals("org.apache.felix.scr") ? "@1:start" : "");
			}
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("osgi.bundles", bundles.toString());
			properties.put("osgi.instance.area", (workspace != null ? workspace : new File(area, "workspace")).toURI().toString());
			properties.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
			properties.put("eclipse.ignoreApp", "true");
			properties.put("osgi.noShutdown", "true");
			// the fragment's tests use the JUnit of the class path
			properties.put("org.osgi.framework.system.packages.extra", "org.junit");
			EclipseStarter.setInitialProperties(properties);
			BundleContext context = EclipseStarter.startup(new String[] {"-clean"}, null);
			for (Bundle bundle : context.getBundles()) {
				if (WriterPlugin.getPluginID().equals(bundle.getSymbolicName())) {
					bundle.start();
					plugin_ = bundle;
				}
			}
		}
		return plugin_;
	}

	/** The Bundle-SymbolicName of a jar or a folder, or null when it is no bundle. */
	private static String symbolicName(File file) throws Exception {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF");
			if (mf.exists()) {
				try (InputStream in = new FileInputStream(mf)) {
					manifest = new Manifest(in);
				}
			}
		} else if (file.getName().endsWith(".jar")) {
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		return name == null ? null : name.split(";")[0].trim();
	}
}
