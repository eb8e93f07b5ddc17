/*
 * Stand-in for the tool host's model resolver, which no package registry serves. The host's
 * factory resolves references between workspace models; with no workspace index behind it this
 * one only answers the resolver type, so that a resource set carries the factory the plug-in
 * adds.
 */
package com.ibm.wbit.model.resolver;

import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class ResolverAdapterFactory extends AdapterFactoryImpl {

	public boolean isFactoryForType(Object type) {
		return type == ResolverAdapterFactory.class;
	}

	/**
	 * Adds a resolver factory to the resource set's adapter factories.
	 */
	public static void addFactory(ResourceSet resourceSet) {
		resourceSet.getAdapterFactories().add(new ResolverAdapterFactory());
	}
}
