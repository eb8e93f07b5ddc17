/*
 * Holds an XSD schema, either supplied directly or loaded from a URI, and chooses its top-level
 * complex type. Among complex types in the schema's own target namespace, it prefers one whose
 * type descriptor annotation holds a multipleOutput element. The package-private helpers turn a
 * complex type into Java package, class and qualified names through NamingUtils.
 */
package com.ibm.databinding.writer.xsd;

import com.ibm.lang.common.writer.MessageResource;
import com.ibm.lang.common.writer.NamingUtils;
import com.ibm.wbit.model.resolver.ResolverAdapterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSDFileHelper {

	private XSDSchema schema_ = null;
	
	private XSDFileHelper() {}
	
	public XSDFileHelper(XSDSchema schema) {
		this();
		schema_ = schema;
	}

	/**
	 * Loads the URI into a fresh resource set that has the resolver adapter factory registered.
	 * Failures from load propagate as IOException, and a resource that is not an XSD resource also
	 * raises IOException.
	 */
	public XSDFileHelper(URI uri) throws IOException {
		ResourceSet resourceSet = new ResourceSetImpl();
		
		// add resolver adapter factory to factory list of resource set
		ResolverAdapterFactory.addFactory( resourceSet );
		
		Resource resource = resourceSet.createResource(uri);
		resourceSet.getResources().add( resource );
		resource.load(Collections.EMPTY_MAP);

		if (resource instanceof XSDResourceImpl) {
			schema_ = ((XSDResourceImpl)resource).getSchema();
		} else {
			throw new IOException(MessageResource.ERR_URI_NOT_A_SCHEMA);
		}
		
	}

	public XSDSchema getSchema() {
		return schema_;
	}

	/**
	 * Returns null when the schema has no complex type in its target namespace. The namespaces are
	 * compared with Objects.equals, so a type with no namespace matches a schema with no
	 * namespace.
	 */
	public XSDComplexTypeDefinition getTopLevelComplexType() {
		XSDComplexTypeDefinition topLevelComplexTypeDefinition = null;
		EList<XSDTypeDefinition> typeDefinitions = schema_.getTypeDefinitions();
		if (typeDefinitions != null && !typeDefinitions.isEmpty()) {
			List<XSDComplexTypeDefinition> topLevelOptions = new ArrayList<XSDComplexTypeDefinition>();
			for (Iterator<XSDTypeDefinition> iterator = typeDefinitions.iterator(); iterator.hasNext();) {
				XSDTypeDefinition def = iterator.next();
				if (def instanceof XSDComplexTypeDefinition) {
					XSDComplexTypeDefinition complexDef = (XSDComplexTypeDefinition)def;
					if (Objects.equals(complexDef.getTargetNamespace(), schema_.getTargetNamespace())) {
						topLevelOptions.add(complexDef);
					}
				}
			}
			if (topLevelOptions.size() > 0) {
				if (topLevelOptions.size() == 1) {
					topLevelComplexTypeDefinition = topLevelOptions.get(0);
				} else {
					// multiple choices!
					//  - look for one whose typeDescriptorCT has a multipleOutput node
					//  - otherwise simply return the first entry from the list
					boolean useThisOne = false;
					XSDComplexTypeDefinition multiOutputOption = null;
					// The !useThisOne condition stops scanning candidates as soon as one
					// qualifies.
					for (Iterator<XSDComplexTypeDefinition> iterator = topLevelOptions.iterator(); iterator.hasNext() && !useThisOne;) {
						XSDComplexTypeDefinition def = iterator.next();
						XSDAnnotation annotation = def.getAnnotation();
						if (annotation != null) {
							EList userInfoEList = annotation.getApplicationInformation("http://www.ibm.com/cam/2005/typedescriptor");
							if (userInfoEList != null && !userInfoEList.isEmpty()) {
								// Only the first application information element under that source
								// is examined.
								Element descriptor = ((Element)userInfoEList.get(0));
								NodeList children = descriptor.getChildNodes();
								// Children are matched by local name alone, so the element's
								// namespace is not checked.
								for (int i = 0; i<children.getLength() && !useThisOne; i++) {
									Node node = children.item(i);
									Element typeDescriptorCTNode = null;
									if (node.getNodeType() == Node.ELEMENT_NODE) {
										Element element = (Element)node;
										if (!"typeDescriptorCT".equals(element.getLocalName())) {
											// it's not the typeDescriptorCT node!
										} else {
											typeDescriptorCTNode = element;
										}
									} else {
										// this node is not an element node. It can't be the typeDescriptorCT!
									}
									if (typeDescriptorCTNode != null) {
										NodeList typeDescriptorChildren = typeDescriptorCTNode.getChildNodes();
										for (int j = 0; j < typeDescriptorChildren.getLength(); j++) {
											Node child = typeDescriptorChildren.item(j);
											if (child.getNodeType() == Node.ELEMENT_NODE) {
												Element childElement = (Element)child;
												if ("multipleOutput".equals(childElement.getLocalName())) {
													// found one!
													useThisOne = true;
													multiOutputOption = def;
													// This break exits only the innermost loop; the two
													// enclosing loops end through useThisOne.
													break; //from innermost for loop
												}
											}
										}
									}
								}
							}
						}
					}
					if (useThisOne && multiOutputOption != null) {
						topLevelComplexTypeDefinition = multiOutputOption;
					} else {
						// With no multipleOutput match, the first candidate in the schema's
						// declaration order is used.
						topLevelComplexTypeDefinition = topLevelOptions.get(0);
					}
				}
			}
		}
		return topLevelComplexTypeDefinition;
	}
	
	/**
	 * A null type gives an empty package name.
	 */
	String getPackageNameForComplexType(XSDComplexTypeDefinition def) {
		String topLevelPackageName = "";
		if (def != null){
			topLevelPackageName = NamingUtils.getPackageNameFromNamespaceURI(def.getTargetNamespace());
		}
		return topLevelPackageName;
	}

	String getClassNameForComplexType(XSDComplexTypeDefinition def) {
		String topLevelClassName = "";
		if (def != null){
			topLevelClassName = NamingUtils.getJavaNameFromXMLName(def.getName());
		}
		return topLevelClassName;
	}

	/**
	 * A null type gives "." because both parts are empty.
	 */
	String getFullyQualifiedNameForComplexType(XSDComplexTypeDefinition def) {
		StringBuffer result = new StringBuffer();
		result.append(getPackageNameForComplexType(def));
		result.append(".");
		result.append(getClassNameForComplexType(def));
		return result.toString();
	}

}
