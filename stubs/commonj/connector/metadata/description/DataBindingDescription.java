/*
 * Stand-in for the metadata discovery tooling's data binding description interface (commonj
 * connector metadata API), which no package registry serves. Only what this plug-in uses.
 */
package commonj.connector.metadata.description;

public interface DataBindingDescription {

	boolean isRoot();

	String getDataBindingClassName();

	String getDataBindingDefinition();
}
