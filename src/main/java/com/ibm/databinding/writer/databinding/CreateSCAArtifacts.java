/*
 * Generates data-binding artifacts, and optionally data stores, for one named complex type in an
 * XML schema. Either constructor stores the schema, the type name, an optional Java project and a
 * generation adapter. One constructor loads the schema from a workspace file and the other takes a
 * schema that is already parsed. createSCAArtifacts builds the EMF model from the schema, finds
 * the matching complex type and its EClass, and gathers property information from type-descriptor
 * annotations. It then picks a language through getLanguage and getPropertyInfo, and hands
 * everything to CreateLanguageDataBinding and, if a project exists and stores are requested, to
 * CreateLanguageStore. hasXSDChoice separately walks a particle tree looking for choice
 * compositors.
 */
package com.ibm.databinding.writer.databinding;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.databinding.writer.BaseArtifactCreator;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.WriterPlugin;
import com.ibm.databinding.writer.store.CreateLanguageStore;
import com.ibm.databinding.writer.xsd.TypeDescriptorAnnotationReader;
import com.ibm.databinding.writer.xsd.XSDFileHelper;
import com.ibm.lang.common.writer.NamespaceUtils;
import com.ibm.lang.common.writer.PropertyInfo;
import com.ibm.wbit.history.History;
import com.ibm.wbit.trace.Trace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.ecore.XSDEcoreBuilder;

public class CreateSCAArtifacts {
	/**
	 * Set only by the file-based constructor; it stays null when the instance is built from an
	 * XSDSchema.
	 */
	protected IFile schemaFile_ = null;
	protected QName complexTypeName_ = null;
	/**
	 * Null when no project is given, and createSCAArtifacts then turns off store creation.
	 */
	protected IJavaProject javaProject_ = null;
	protected IEnvironment environment_ = null;
	protected  XSDSchema schema_ = null;
	/**
	 * Never null after construction, because both constructors substitute a default adapter for a
	 * null argument.
	 */
	protected DataBindingGenerationAdapter adapter_ = null;
		
	/**
	 * Loads the schema from the file's filesystem location. An IOException is logged and rethrown
	 * as a BaseException that carries an ERROR status with the original exception attached.
	 */
	public CreateSCAArtifacts (IFile schemaFile, QName complexTypeName, IProject project, DataBindingGenerationAdapter adapter, IEnvironment environment) throws BaseException {
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
			Trace.entry(WriterPlugin.getDefault().getLogger());
		
		schemaFile_ = schemaFile;
		complexTypeName_ = complexTypeName;
		if (project != null) {
			javaProject_ = JavaCore.create(project);
		}
		environment_ = environment;
		if (adapter == null) {
			adapter_ = new DataBindingGenerationAdapter();
		}
		else {
			adapter_ = adapter;
		}
		
		XSDFileHelper helper = null;
		
		// Create + import schema into XSDSchema
		try {
	    	if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
	    		Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Namespace: "+complexTypeName.getNamespaceURI()+" LocalPart: "+complexTypeName.getLocalPart()+" schemaFile: "+schemaFile.getLocation().toString());
	    	}
	    	URI uri  = URI.createFileURI(schemaFile_.getLocation().toString());
	    	helper = new XSDFileHelper(uri);
		}
		catch (IOException e) {
			String msg = NLS.bind(MessageResource.ERR_LOADING_SCHEMA, schemaFile.getLocation().toString(), e.getLocalizedMessage());
			IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR, msg, e);
			History.logException(msg, e);
			if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
				Trace.exit(WriterPlugin.getDefault().getLogger());
			}
			throw new BaseException(status);
		}
		
		// The helper is non-null here, because any loading failure has already thrown.
		schema_ = helper.getSchema();
	}
		
	
	
/**
 * Uses a schema that is already loaded, so no file I/O happens and schemaFile_ stays null.
 */
public CreateSCAArtifacts (XSDSchema schema, QName complexTypeName, IProject project, DataBindingGenerationAdapter adapter, IEnvironment environment) throws BaseException {
		
		schema_ = schema;
		complexTypeName_ = complexTypeName;
		
		if (project != null) {
			javaProject_ = JavaCore.create(project);
		}
		
		if (adapter == null) {
			adapter_ = new DataBindingGenerationAdapter();
		}
		else {
			adapter_ = adapter;
		}
		environment_ = environment;
	}

	
		
	/**
	 * Create all the SCA artifacts
	 * 	- java dataobject/businessobject
	 *  - java dataobject/businessobject component definition
	 *  - java data store/business data store
	 *  - java data store/business data store component definition
	 * 
     */
	public List<Object> createSCAArtifacts (boolean createStore, boolean allClasses) throws BaseException {
		// Returns the data bindings first, followed by any store compilation units; the bindings
		// are compilation units when stores are created, descriptions otherwise. Throws
		// BaseException if no complex type matches or if the matching type does not map to an
		// EClass.
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
			Trace.entry(WriterPlugin.getDefault().getLogger());
		
		// A store needs a Java project to be written into, so without one only bindings are
		// produced, whatever the caller asked for.
		if (javaProject_ == null) {
			createStore = false;
		}
		
		// Generate the EMF EClass's from the schema.
    	XSDEcoreBuilder xsdEcoreBuilder = new XSDEcoreBuilder();
    	// If converting the target namespace changes it, the schema itself is rewritten before
    	// generation, so the generated EClasses carry the converted namespace. This modifies the
    	// schema object that the caller supplied.
    	String xsdTargetNamespace = schema_.getTargetNamespace();
    	if (xsdTargetNamespace != null && ! xsdTargetNamespace.equals(NamespaceUtils.convertUriToNamespace(xsdTargetNamespace))) {
    		schema_.setTargetNamespace(NamespaceUtils.convertUriToNamespace(xsdTargetNamespace));
    	}
    	// Fills the builder's XSD-component-to-EModelElement map, which the lookups below depend
    	// on.
    	xsdEcoreBuilder.generate(schema_);

		// Need to find correct element name.
    	String nsURI = NamespaceUtils.convertUriToNamespace(complexTypeName_.getNamespaceURI());
    	XSDComplexTypeDefinition xsdComplexTypeDefinition = null;		
		for (Iterator it=schema_.getTypeDefinitions().iterator(); it.hasNext();) {
			XSDTypeDefinition typeDefinition = (XSDTypeDefinition)it.next();
			if (typeDefinition instanceof XSDComplexTypeDefinition) {
				XSDComplexTypeDefinition complexTypeDefinition = (XSDComplexTypeDefinition)typeDefinition;
				
				// Complex type name
				String ctName = complexTypeDefinition.getName();
				
		    	// A type matches when both namespaces are null, or they are equal after
		    	// conversion, and the local names are also equal. The first match ends the search.
		    	if ( ((nsURI == null && complexTypeDefinition.getTargetNamespace() == null) || (nsURI != null && nsURI.equals(NamespaceUtils.convertUriToNamespace(complexTypeDefinition.getTargetNamespace())))) &&
		    		complexTypeName_.getLocalPart().equals(ctName)) {
		    		
					xsdComplexTypeDefinition = complexTypeDefinition;
					break;
				}					
			}				
		}
		
		// No complex type matched, so the error is logged and raised, naming the requested QName
		// and the schema resource URI.
		if (xsdComplexTypeDefinition == null) {
			String errMsg = NLS.bind(MessageResource.ERR_COMPLEX_TYPE_DOES_NOT_EXIST, complexTypeName_.toString(), schema_.eResource().getURI().toString());
			IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR, errMsg, null);

			History.log(Level.SEVERE, errMsg);

			if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
				Trace.exit(WriterPlugin.getDefault().getLogger());
			}
			
			throw new BaseException(status);			
		}
			
		// Looks up the Ecore element that the builder generated for the matched type. Only an
		// EClass result allows generation to continue.
		EModelElement eNamedElement = xsdEcoreBuilder.getXSDComponentToEModelElementMap().get(xsdComplexTypeDefinition);
		if (eNamedElement instanceof EClass) {
			// Build the property information mappings.
			Map propertyInfoMap = new HashMap();
			TypeDescriptorAnnotationReader tdReader = new TypeDescriptorAnnotationReader(schema_,xsdComplexTypeDefinition);
			Map xsdToPropertyMap = tdReader.getXsdToPropertyMap();
			Iterator entries = xsdToPropertyMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry)entries.next();
				XSDNamedComponent xsdComponent = (XSDNamedComponent)entry.getKey();
				PropertyInfo propertyInfo = (PropertyInfo)entry.getValue();
				
				ENamedElement eModelElement = null;
				// Element declarations are looked up through their containing component, and other
				// components are looked up directly. Model group definitions never produce an
				// entry.
				if (xsdComponent instanceof XSDElementDeclaration) {
					eModelElement = (ENamedElement)xsdEcoreBuilder.getXSDComponentToEModelElementMap().get(xsdComponent.eContainer());
				}
				else if (xsdComponent instanceof XSDModelGroupDefinition) {
					continue;
				}
				else {
					eModelElement = (ENamedElement)xsdEcoreBuilder.getXSDComponentToEModelElementMap().get(xsdComponent);
				}
					
				// Add the property mapping if the component has a model element.
				if (eModelElement != null) {
					// If two components resolve to the same Ecore element, the later entry
					// replaces the earlier one.
					propertyInfoMap.put(eModelElement, propertyInfo);
				}
			}
			
			CreateLanguageDataBinding createLanguageDataBinding = new CreateLanguageDataBinding(javaProject_, adapter_, environment_);
			String language = null;
			// Always true on this path.
			boolean ignoreExpand = true;
			EClass root = (EClass)eNamedElement;
			List attributeList = new ArrayList();
			// Collects the root's child references. This same list is shared by the language
			// lookup, the binding creator and the store creator.
			BaseArtifactCreator.getAllChildEReferences(attributeList,root);
			language = getLanguage(root, propertyInfoMap, attributeList);
			// The returned list is extended below when stores are created, so it must accept
			// addAll.
			List bindings = createLanguageDataBinding.createDataBinding(root, attributeList, propertyInfoMap, language, createStore, allClasses, ignoreExpand);

			if (createStore)  {
				// create the data store
				CreateLanguageStore createLanguageStore = new CreateLanguageStore(javaProject_, environment_);
				// Store classes use the adapter's package extension.
				Object storeUnits[] = createLanguageStore.createStore(root, attributeList, propertyInfoMap, language, adapter_.getPackageExtension());
				List stores = Arrays.asList(storeUnits);
				// Stores are appended after the bindings, so callers always see bindings first.
				bindings.addAll(stores);
			}
			if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
				Trace.exit(WriterPlugin.getDefault().getLogger());
			return bindings;
		}
		else {
			// no eClass
			// throw exception
			String errMsg = NLS.bind(MessageResource.ERR_COMPLEX_TYPE_DOES_NOT_EXIST, complexTypeName_.toString(), schema_.eResource().getURI().toString());
			IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR, errMsg, null);
			History.log(Level.SEVERE, errMsg);
			if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
				Trace.exit(WriterPlugin.getDefault().getLogger());
			}

			throw new BaseException(status);
		}
	}
	
	/**
	 * Returns the platform language of the chosen PropertyInfo in lower case, for example "COBOL"
	 * becomes "cobol". It returns null when there is no info, no type descriptor, or no language
	 * set.
	 */
	protected String getLanguage(EClass eClass, Map<ENamedElement, PropertyInfo> propertyInfoMap, List<EReference> attributeList) {
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
			Trace.entry(WriterPlugin.getDefault().getLogger());
		String language = null;
		PropertyInfo p = getPropertyInfo(eClass, propertyInfoMap, attributeList);
		if (p != null && p.tdBase != null && p.tdBase.getPlatformInfo().isSetLanguage()) {
			language = p.tdBase.getPlatformInfo().getLanguage().toLowerCase();
		}
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Language is: "+language);
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}

		return language;
	}
	
	/**
	 * Prefers the class's own info when it has a type descriptor. Otherwise it falls back to the
	 * first child reference, or to that reference's type. The fallback may still have a null
	 * tdBase, which is why getLanguage checks it. With an empty attribute list, the class's own,
	 * possibly null, info is returned.
	 */
	protected PropertyInfo getPropertyInfo(EClass eClass, Map<ENamedElement, PropertyInfo> propertyInfoMap, List<EReference> attributeList) {
		PropertyInfo p = propertyInfoMap.get(eClass);
		if (p == null || p.tdBase == null) {
			if (!attributeList.isEmpty()) {
				
				p = propertyInfoMap.get(attributeList.get(0));
				if (p == null) {
					p = propertyInfoMap.get(attributeList.get(0).getEType());
				}
			}
		}		
		return p;
	}
	
  /**
   * hasXSDChoice
   *  
   * Returns true if particle contains a choice compositor 
   */
  protected boolean hasXSDChoice(XSDParticle particle) {
    // Searches depth-first and returns true at the first choice found at any nesting level. Terms
    // that are not model groups, such as element declarations, give false.
    XSDTerm term = particle.getTerm();
      if (term instanceof XSDModelGroup) {
      XSDModelGroup modelGroup = (XSDModelGroup)term;              
        if (modelGroup.getCompositor().getValue() == XSDCompositor.CHOICE) 
          return true;
        for (Iterator it = modelGroup.getParticles().iterator(); it.hasNext(); )
          if (hasXSDChoice((XSDParticle)it.next()))
            return true;               
      }
      return false;
  }
}
