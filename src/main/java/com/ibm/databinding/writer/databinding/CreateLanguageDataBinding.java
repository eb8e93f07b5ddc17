package com.ibm.databinding.writer.databinding;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.databinding.writer.BaseArtifactCreator;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.WriterPlugin;
import com.ibm.databinding.writer.internal.databinding.jet.CICSChannelDataBindingEmitterJET;
import com.ibm.databinding.writer.internal.databinding.jet.CICSCharContainerDataBindingEmitterJET;
import com.ibm.databinding.writer.internal.databinding.jet.DataBindingEmitterJET;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.PropertyInfo;
import com.ibm.lang.common.writer.SerialVersionUIDAdder;
import com.ibm.wbit.trace.Trace;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;

/**
 * This class is the interface to the language specific (e.g. Java) artifact generators, e.g. Data Bindings.
 */
public class CreateLanguageDataBinding extends BaseArtifactCreator {

	protected DataBindingGenerationAdapter adapter_ = null;

	/**
	 * Constructor 
	 * 
	 * @param project The java project
	 * @param adapter The data binding generation adapter (a new instance is created if this is null)
	 * @param environment The adapter environment
	 * @throws BaseException Thrown by the super class constructor
	 */
	public CreateLanguageDataBinding(IJavaProject project, DataBindingGenerationAdapter adapter, IEnvironment environment)  throws BaseException {
		 
		super(project, environment);
		
		// A null adapter is replaced, so adapter_ is never null after construction.
		if (adapter == null) {
			
			adapter_ = new DataBindingGenerationAdapter();
			
		} else {
			
			adapter_ = adapter;
		}
	}
	
	/**
	 * Pre-process the odo fields
	 * 
	 * @param featureMap The feature metadata map
	 * @param eClass The parent class whose features and child features are processed (null processes all features)
	 * @return Map of resolvable additional odo properties (may be an empty map but always not null)
	 */	
	protected Map<String, String> preProcessODO(Map<ENamedElement, PropertyInfo> featureMap, EClass eClass) {
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.entry(WriterPlugin.getDefault().getLogger());
		}		
		 
		// Maps the decapitalized dependent field name to "upperBound:arrayBound". The map is
		// returned even when empty and is never null.
		Map<String, String> odoProperties = new HashMap<String, String>();				
		
		// Get the parent class and all it's child references so we don't add ODO needed by a child reference that is not anymore needed
		ArrayList<EClass>parentClassAndChildren = new ArrayList<EClass>();
								
		// Parent class features can be odo fields too
		if (eClass != null) {
			
			// Add the parent 
			parentClassAndChildren.add(eClass);
			
			// Get all the children EClasses 
			ArrayList<EReference> childEReferences = new ArrayList<EReference>();
			
			// With a null eClass this list stays empty and no relation filtering happens.
			getAllChildEReferences(childEReferences, eClass);
			
			// Add all children EClasses to the array list  
			for (EReference childEReference : childEReferences) {
				
				// The cast holds because getAllChildEReferences only adds EClass-typed references.
				parentClassAndChildren.add((EClass)childEReference.getEType());
			}		
		}			
		
		// Iterate through the featureMap
		Set<Entry<ENamedElement,PropertyInfo>> featureMapSet = featureMap.entrySet();
			
		Iterator<Entry<ENamedElement, PropertyInfo>> iter = featureMapSet.iterator();
			
		while (iter.hasNext()) {
		
			Entry<ENamedElement, PropertyInfo> featureEntry = iter.next();
			
			// We need to check only ENamedElements of type EStructuralFeature
			if (!(featureEntry.getKey() instanceof EStructuralFeature)) {
			
				continue;
			}			
	
			EStructuralFeature eFeature = (EStructuralFeature)featureEntry.getKey();
			// Map values must be non-null here because dependentField is read directly.
			PropertyInfo propertyInfo   = featureEntry.getValue();
					
			// If there is an odo property then process it
			if (propertyInfo.dependentField != null && !propertyInfo.dependentField.equals("")) {

				// If this property is not the parent class or child of the parent then skip it 
				if (eClass != null) {
					
					// Features owned outside eClass and its referenced child classes are dropped,
					// so a child that is no longer in the tree adds no odo entries.
					boolean isRelated = isContainedInParent(parentClassAndChildren, eFeature);
					
					if (!isRelated) {
						
						continue;
					}
				}
				
				// Decapitalize the odo property name
				String odoFieldName = Introspector.decapitalize(CodegenUtil.getUppercaseName(getFeatureNameFromXSDName(featureMap, propertyInfo.dependentField)));
									
				// EMF reports -1 for an unbounded feature, and Math.min below then keeps -1.
				int xmlUpperBound = eFeature.getUpperBound();
			
				InstanceTDBase tdbase = propertyInfo.tdBase;
				
				if (tdbase == null) {
										
					continue;
				}
			
				// A tdBase here must have at least one array descriptor, and the first one must be
				// an ArrayTD.
				ArrayTD adesc = (ArrayTD)tdbase.getArrayDescr().get(0);
				
				String lowLen = adesc.getUpperBound();
				
				// See if we're already processing the odo field
				String sizeTo = odoProperties.get(odoFieldName);
				
				// Features that share a dependent field merge into one entry. The smallest feature
				// upper bound is kept, while the part after ':' comes from the latest feature. For
				// example, "10:20" followed by a feature bounded 5 with "30" gives "5:30".
				if (sizeTo != null) {
					
					// Separate low : high part
					int startLoc = sizeTo.indexOf(':');
					
					// Every value this method stores contains ':', so the prefix parses as an int.
					if (startLoc != -1) {
						
						// Get the previously stored bound
						int xmlLengthValue = Integer.parseInt(sizeTo.substring(0, (startLoc)));
						
						// take smaller				
						xmlUpperBound = Math.min(xmlUpperBound, xmlLengthValue);
							
						sizeTo = Integer.toString(xmlUpperBound) + ":" + lowLen;							
					
					} else {
						
						sizeTo = Integer.toString(xmlUpperBound) + ":" + lowLen;
					}					
					
				} else {
					
					sizeTo = Integer.toString(xmlUpperBound) + ":" + lowLen;
				}
						
				odoProperties.put(odoFieldName, sizeTo);
				
			}						
		}
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}
					
		return odoProperties;
	}
	
	/**
	 * Check if this EStructuralFeature is a parent feature by walking up it's container hierarchy
	 * and matching them with the parent class and all it's children classes
	 * 
	 * @param parentClassAndChildren Array with the parent class and all of that classes child classes
	 * @param feature The feature to test 
	 * @return True if the feature is a parent feature or a feature of a child of the parent class
	 */
	protected boolean isContainedInParent(ArrayList<EClass>parentClassAndChildren, EStructuralFeature feature) {
						
		// Start at the feature and then go up through the object container tree to see if we end up at the parent class 
		EObject featureParent = feature.eContainer();
		
		// Walks the whole containment chain up to its root. The first container found in the list
		// ends the walk with true.
		while (featureParent != null) {
			
			if (parentClassAndChildren.contains(featureParent)) {
				
				return true;
			}
			
			featureParent = featureParent.eContainer();
		}
		
		return false;		
	}
		
	/**
	 * Obtain the PropertyInfo object to pass to create the Data Binding
	 * 
	 * @param eClass The root class
	 * @param featureMap The feature metadata map
	 * @param childEReferences The list of allowable child EReferences
	 * @return The PropetyInfo instance
	 */
	protected PropertyInfo getPropertyInfo(EClass eClass, Map<ENamedElement, PropertyInfo> featureMap, List<EReference> childEReferences) {
		
		PropertyInfo propertyInfo = featureMap.get(eClass);
		
		// If the tdBase is not set for the eClass, fall back to the first child reference or its type
		if ((propertyInfo == null || propertyInfo.tdBase == null) && !childEReferences.isEmpty()) {
			
			// The reference's own entry is preferred, and the referenced type's entry is used only
			// when the reference has none. The result may still be null or lack a tdBase.
			propertyInfo = featureMap.get(childEReferences.get(0));
			
			if (propertyInfo == null) {
					
				propertyInfo = featureMap.get(childEReferences.get(0).getEType());
			}			
		}
		
		return propertyInfo;
	}
	
	/**
	 * Creates a data binding. Also creates data bindings entries for child classes that we have multiplicity.
	 * 
	 * @param eClass The root class
	 * @param childEReferences The list of allowable child EReferences
	 * @param featureMap The feature metadata map
	 * @param language The language, appended to the package name of the generated data bindings
	 * @param generateUnits True generates compilation units (Java source), False generates descriptions holding the class source
	 * @param generateClasses True generates the class source, False only creates descriptions with empty source
	 * @param includeAlias Passed on to the adapter setup
	 * @return An array of ICompilationUnit or LanguageDataBindingDescription objects (depending on the generate flags)
	 * @throws BaseException Thrown if failed to generate the compilation unit (class) 
	 */
	public ArrayList<Object> createDataBinding(EClass eClass, List<EReference> childEReferences, Map<ENamedElement, PropertyInfo> featureMap, String language, boolean generateUnits, boolean generateClasses, boolean includeAlias) throws BaseException {
					
		// Holds ICompilationUnit or LanguageDataBindingDescription objects, and the top-level
		// binding is always first.
		ArrayList<Object> outputCFCompilationUnits = new ArrayList<Object>();		
		
		// Pre-process the odo properties
		Map<String, String> odoProperties = preProcessODO(featureMap, null);

		// Get the XSD root element's name
		String xsdRootElementName          = ExtendedMetaData.INSTANCE.getName(eClass);
		
		// Get the XSD root element's namespace
		String xsdRootElementNamespaceName = ExtendedMetaData.INSTANCE.getNamespace(eClass);
		
		/* Get the fully qualified generated Data Binding class name. Note: the Data Binding name is found via the XSD name in
		 * order to allow us to create two or more different structures (record maps) within the same XML document
		 */
		String dataBindingName = getFullyQualifiedDataBindingName(eClass, language, adapter_.getPackageExtension());
		
		// getFullyQualifiedDataBindingName appends the language and then the package
		// extension, for example "orders.cics.v1.CustomerDataBinding". setupAdapter receives the
		// same two segments joined by '.', but not lowercased.
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Generating class: " + dataBindingName + " from XML name: " + xsdRootElementName);
		}
										
		// Generate customized compilation unit for the top level DataBinding if we need to generate any
		if (generateClasses) {
			
			// Setup the adapter with all the information it requires
			adapter_.setupAdapter(eClass, dataBindingName, null, featureMap, odoProperties, xsdRootElementNamespaceName, xsdRootElementName, (adapter_.getPackageExtension() == null ? (language) : (language + "." + adapter_.getPackageExtension())), includeAlias);
			
			// Get the generator used by the adapter
			Object topLevelDataBindingEmitter = getEmitterInstanceForAdapter(adapter_);
						
			// With units, the source is written into a new compilation unit in project_. Without
			// units, generate gets a null unit and its returned string is kept as the
			// description's source.
			if (generateUnits) {
				
				// Generate customized compilation unit for the top level DataBinding
				ICompilationUnit topLevelDataBinding = CodegenUtil.createCompilationUnit(project_, getPackageName(eClass, language, adapter_.getPackageExtension()), getDataBindingName(eClass), environment_);

				CodegenUtil.generate(topLevelDataBinding, topLevelDataBindingEmitter, adapter_, environment_);
	
				// Add the Data Binding compilation unit to the list of units to return
				outputCFCompilationUnits.add(topLevelDataBinding);
				
			} else {
				
				ICompilationUnit topLevelDataBinding = null;
				
				String compilationUnitSource = CodegenUtil.generate(topLevelDataBinding, topLevelDataBindingEmitter, adapter_, environment_);
				
				// The third flag is true only for the top-level entry.
				outputCFCompilationUnits.add(new LanguageDataBindingDescription(dataBindingName, compilationUnitSource, true, true));
			}
					
		} else {
			
			// Without class generation, entries carry empty source.
			outputCFCompilationUnits.add(new LanguageDataBindingDescription(dataBindingName, "", true, true));				
		}
				
		PropertyInfo propertyInfo = featureMap.get(eClass);		
		
		boolean processingMapOperation = false;
		
		// Per-child odo maps are built only when the global map is non-empty and the root entry is
		// a CICS channel or multiple output.
		if (!odoProperties.isEmpty()) {
									
			// Processing the map if we have odo properties and if it's a CICS channel or multiple output
			processingMapOperation = (propertyInfo != null && (propertyInfo.isCICSChannel || propertyInfo.isMultipleOutput));
		}
		
		// This value carries across loop iterations: the last type-level entry found is applied to
		// later references that have their own entry.
		PropertyInfo referencedTypePropertyInfo = null;
		
		// Loop through the class references and generate the data bindings
		Iterator<EReference> it = childEReferences.iterator();
		
		while (it.hasNext()) {
			
			EReference eReference = it.next();	
			
			// Get the tdbase for the reference
			PropertyInfo childPropertyInfo = featureMap.get(eReference);
			
			EClass referencedType = null;
			
			if (childPropertyInfo == null) {
				
				// Get the referenced type
				EClassifier type = eReference.getEType();
				
				if (type instanceof EClass) {
								
					referencedType = (EClass)type;
					
					// Get the parent info instance if we have one
					childPropertyInfo = featureMap.get(referencedType);
					
					referencedTypePropertyInfo = childPropertyInfo;
					
					// If we're working on the multiple mapping case then get the odo properties for this node
					if (processingMapOperation) {
						
						// This replaces the map for this child and every later one, until another
						// reference without its own entry replaces it again.
						odoProperties = preProcessODO(featureMap, referencedType);
					}
				}
				
			} else if (referencedTypePropertyInfo != null) {
					
				// This writes into the shared PropertyInfo in featureMap, so the copied values
				// persist after this method returns.
				childPropertyInfo.isCICSCharContainer = referencedTypePropertyInfo.isCICSCharContainer; 
				
				childPropertyInfo.containerName = referencedTypePropertyInfo.containerName; 
			}
					
			// Only references whose entry has a structured, non-simple type descriptor get a
			// binding.
			if (childPropertyInfo == null || childPropertyInfo.tdBase == null || childPropertyInfo.tdBase instanceof SimpleInstanceTD) {
				// Child type must have structure and cannot be simple
								
				continue;
			}
			
			// Generate the dataBindingName from the referenced type
			referencedType = (EClass)eReference.getEType();
				
			// If the child type is an array then get the last array meta data to determine the base type being referenced
			if ( childPropertyInfo.tdBase.getArrayDescr().size() > 1) {
				
				// With more than one array descriptor the reference type is not the element
				// structure. The adapter uses the descriptor count to find the feature whose
				// EClass type names the binding.
				EStructuralFeature baseStructureFeature = adapter_.getBaseStructureFeatureForArraySF(eReference, childPropertyInfo.tdBase.getArrayDescr().size());			
				
				referencedType = (EClass)baseStructureFeature.getEType();					
			}
			
			// References that share a type produce the same name, and each one adds its own entry.
			String childDataBindingName = getFullyQualifiedDataBindingName(referencedType, language, adapter_.getPackageExtension());
			
			if (generateClasses) {
				
				// Generate customized compilation unit for the child
				String xsdChildElementName          = ExtendedMetaData.INSTANCE.getName(referencedType);
				
				String xsdChildElementNamespaceName = ExtendedMetaData.INSTANCE.getNamespace(referencedType);
				
				// Setup the adapter for the current property
				
				if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
					
					Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Generating class: " + childDataBindingName + " from XML name: " + xsdChildElementName);
				}
				
				adapter_.setupAdapter(referencedType, childDataBindingName, eReference, featureMap, odoProperties, xsdChildElementNamespaceName, xsdChildElementName, (adapter_.getPackageExtension() == null ? (language) : (language + "." + adapter_.getPackageExtension())), includeAlias);
				// Get the generator used by the adapter
				Object childDataBindingEmitter = getEmitterInstanceForAdapter(adapter_);
				
				// adapter_ is reused and reconfigured for each child. The emitter above is picked
				// after setupAdapter, from the adapter's CICS flags.
				if (generateUnits) {
									
					// Generate customized compilation unit for the child DataBinding
					ICompilationUnit childDataBinding  = CodegenUtil.createCompilationUnit(project_, getPackageName(referencedType, language, adapter_.getPackageExtension()), getDataBindingName(referencedType), environment_);
	
					CodegenUtil.generate(childDataBinding, childDataBindingEmitter, adapter_, environment_);
						
					// Add the Data Binding compilation unit to the list of units to return
					outputCFCompilationUnits.add(childDataBinding);
				
				} else {
							
					ICompilationUnit childDataBinding  = null;
										
					String compilationUnitSource = CodegenUtil.generate(childDataBinding, childDataBindingEmitter, adapter_, environment_);
					
					// The third flag is false for child entries.
					outputCFCompilationUnits.add(new LanguageDataBindingDescription(childDataBindingName, compilationUnitSource, false, true));
				}
				
			} else {
				
				outputCFCompilationUnits.add(new LanguageDataBindingDescription(childDataBindingName, "", false, true));				
			}				
		}
		
		// Serial version UIDs are added only when real compilation units exist.
		if (generateClasses && generateUnits) {

			// Generate serial version UID job
			WorkspaceJob job = new WorkspaceJob(MessageResource.DATA_BINDING_GENERATOR_JOB_NAME) {
				
		         // The copy is taken when the job runs, not when it is scheduled, so changes the
		         // caller makes to the returned list before then are included.
		         public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		
		        	 // Create a local copy of the outputCFCompilationUnits array
		        	 ArrayList<Object> units = new ArrayList<Object>();
		        	 
		        	 Iterator<Object> it = outputCFCompilationUnits.iterator();
		        	 
		        	 while (it.hasNext()) {
		        		 
		        		 units.add(it.next());
		        	 }

		        	 // Process the serial version UID with the copy of the list
		        	 SerialVersionUIDAdder.addSerialVersionToClasses(units, true, monitor);
		        	 
		             return Status.OK_STATUS;
		         }
			};
				
		    // schedule returns at once, so the UIDs are added after this method has returned.
		    job.schedule();
		}
	    				    
	    return outputCFCompilationUnits;
	}
				
	/**
	 * Get the per level emitter instance used to generate this level's Data Binding 
	 * 
	 * @param adapter Binding generation adapter
	 * @return Per level emitter
	 */		
	protected Object getEmitterInstanceForAdapter(DataBindingGenerationAdapter adapter) {
		
		Object emitterInstance = null;
		
		// A CICS channel takes precedence over a char container, and every call creates a new
		// emitter.
		if (adapter_.isCICSChannel()) {			
		 	 	 	
			emitterInstance = new CICSChannelDataBindingEmitterJET();
			
		} else if (adapter_.isCICSCharContainer()) {
			
			emitterInstance = new CICSCharContainerDataBindingEmitterJET();
			
		} else {
			
			emitterInstance = new DataBindingEmitterJET();
		}
		
		return emitterInstance;
	}	
								
	/**
	 * Get the language from the root of the tree and return in a format that can be used with the JET code or null if the tree is null
	 * 
	 * @param eClass The root class
	 * @param featureMap The feature metadata map
	 * @param childEReferences The list of allowable child EReferences
	 * @return Tree root language (null if not set or if the tree is null)
	 */
	protected String getLanguage(EClass eClass, Map<ENamedElement, PropertyInfo> featureMap, List<EReference> childEReferences) {
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.entry(WriterPlugin.getDefault().getLogger());
		}
		
		// Stays null when no entry or tdBase is found, or when the platform language is unset.
		String language = null;
		
		// Get the language from the type descriptor platform information
		PropertyInfo propertyInfo = getPropertyInfo(eClass, featureMap, childEReferences);
		
		// getPropertyInfo may fall back to the first child reference's entry.
		if (propertyInfo != null && propertyInfo.tdBase != null) {
						
			// Only an explicitly set language is used; for example, "COBOL" becomes "cobol".
			if (propertyInfo.tdBase.getPlatformInfo().isSetLanguage()) {
				
				// Conform the language to lower case
				language = propertyInfo.tdBase.getPlatformInfo().getLanguage().toLowerCase();
			}
		}
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Language is: " + language);
			
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}
		
		return language;
	}	
}
