/*
 * Stand-in for the metadata discovery tooling's exception (commonj connector metadata API), which
 * no package registry serves. Only what this plug-in uses.
 */
package commonj.connector.metadata;

public class MetadataException extends Exception {

	private static final long serialVersionUID = 1L;

	public MetadataException(String message) {
		super(message);
	}

	public MetadataException(String message, Throwable cause) {
		super(message, cause);
	}
}
