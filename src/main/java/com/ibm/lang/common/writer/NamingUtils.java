package com.ibm.lang.common.writer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;

import com.ibm.databinding.writer.BaseArtifactCreator;

/**
 * Turns XML names and namespace URIs into Java names.
 */
public class NamingUtils {

	private NamingUtils() {
		// Do not instantiate
	}

	/**
	 * The package a namespace names, for example "http://www.example.org/orders/customer" gives
	 * "org.example.orders.customer": the host's segments reversed without "www", then the path's
	 * segments. A URN or other opaque URI uses its segments after the scheme. A null or empty
	 * namespace gives an empty package name.
	 */
	public static String getPackageNameFromNamespaceURI(String namespaceURI) {
		if (namespaceURI == null || namespaceURI.length() == 0) {
			return "";
		}
		URI uri = URI.createURI(namespaceURI);
		List<String> parts = new ArrayList<String>();
		if (uri.isHierarchical() && uri.authority() != null) {
			String[] host = uri.host() != null ? uri.host().split("[.]") : new String[0];
			for (int i = host.length - 1; i >= 0; i--) {
				if (!(i == 0 && "www".equalsIgnoreCase(host[i]))) {
					parts.add(host[i]);
				}
			}
			for (String segment : uri.segments()) {
				parts.add(segment);
			}
		} else {
			String opaque = uri.isHierarchical() ? uri.path() : uri.opaquePart();
			for (String segment : (opaque == null ? namespaceURI : opaque).split("[:/]")) {
				parts.add(segment);
			}
		}
		StringBuffer sb = new StringBuffer();
		for (String part : parts) {
			if (part.length() > 0) {
				sb.append(sb.length() == 0 ? "" : ".").append(toIdentifier(part, false));
			}
		}
		return BaseArtifactCreator.getValidPackageName(sb.toString());
	}

	/**
	 * A Java class name for an XML name: the characters that cannot stand in an identifier split
	 * it into words, and each word is capitalized, so "customer-record" gives "CustomerRecord".
	 */
	public static String getJavaNameFromXMLName(String xmlName) {
		if (xmlName == null || xmlName.length() == 0) {
			return xmlName;
		}
		return BaseArtifactCreator.getValidClassName(toIdentifier(xmlName, true));
	}

	/**
	 * A package segment keeps its identifier characters, lower-cased, and turns the others into
	 * '_'. A class name drops them and '_' too, and starts each word they separated upper-case.
	 */
	private static String toIdentifier(String name, boolean className) {
		StringBuffer sb = new StringBuffer();
		boolean wordStart = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean part = Character.isJavaIdentifierPart(c) && !(className && c == '_');
			if (!className) {
				sb.append(part ? Character.toLowerCase(c) : '_');
			} else if (part) {
				sb.append(wordStart ? Character.toUpperCase(c) : c);
			}
			wordStart = !part;
		}
		return sb.length() == 0 ? "_" : sb.toString();
	}
}
