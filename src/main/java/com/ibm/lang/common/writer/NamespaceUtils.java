package com.ibm.lang.common.writer;

/**
 * Compares namespaces given as URIs.
 */
public class NamespaceUtils {

	private NamespaceUtils() {
		// Do not instantiate
	}

	/**
	 * The namespace a URI names: the URI without surrounding white space. Null or an empty string
	 * names no namespace and gives null, so "no target namespace" and an empty QName namespace
	 * compare equal.
	 */
	public static String convertUriToNamespace(String uri) {
		if (uri == null || uri.trim().length() == 0) {
			return null;
		}
		return uri.trim();
	}
}
