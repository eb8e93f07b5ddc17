/*
 * Stand-in for the metadata discovery tooling's data binding generator interface (commonj
 * connector metadata API), which no package registry serves. The tooling calls a generator
 * through it.
 */
package commonj.connector.metadata.description;

import java.net.URL;

import javax.xml.namespace.QName;

import commonj.connector.metadata.MetadataException;

public interface DataBindingGenerator {

	DataBindingDescription[] generateDataBinding(QName complexType, URL schema) throws MetadataException;

	String[] getDataBindingClassNames(QName complexType, URL schema) throws MetadataException;
}
