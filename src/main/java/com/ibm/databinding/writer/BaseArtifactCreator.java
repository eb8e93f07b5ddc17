package com.ibm.databinding.writer;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.UTF16;
import com.ibm.lang.common.writer.PropertyInfo;
import com.ibm.wbit.trace.Trace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * Base class for creating any artifact
 */
public abstract class BaseArtifactCreator {

	/**
	 * Both fields are set once by the constructor and read by subclasses when they create
	 * compilation units.
	 */
	protected IJavaProject project_ = null;
	protected IEnvironment environment_ = null;
	
	/**
	 * Constructor 
	 * 
	 * @param project The java project
	 * @param environment The adapter environment
	 * @throws BaseException Declared for subclasses
	 */
	public BaseArtifactCreator(IJavaProject project, IEnvironment environment) throws BaseException {		
		this.project_ = project;
		this.environment_ = environment;
	}

	/**
	 * Get the package the data binding class belongs to  
	 * 
	 * @param rootClass The xsd to class transformation root class
	 * @param connectorSelectionInterfacePackageName The connector selection interface package name (may be null or empty)
	 * @param packageExtension The package extension (may be null or empty)
	 * @return Package name or empty string if failed to get it from the root class 
	 */
	protected String getPackageName(EClass rootClass, String connectorSelectionInterfacePackageName, String packageExtension) {		
		
		// This is null only when the EPackage name is null, and rootClass must belong to an
		// EPackage.
		String packageName = getValidPackageName(rootClass.getEPackage().getName());

		if (packageName != null) {		
		
			// Extra segments are appended in parameter order and lowercased, but they are not
			// passed through getValidPackageName. For example, base "orders" with "Cics" and "V1"
			// gives "orders.cics.v1".
			if (connectorSelectionInterfacePackageName != null && !"".equals(connectorSelectionInterfacePackageName)) {
				packageName = packageName + "." + connectorSelectionInterfacePackageName.toLowerCase();
			}
	
			if (packageExtension != null && !"".equals(packageExtension)) {
				packageName = packageName + "." + packageExtension.toLowerCase();
			}
		} else {
			// An empty string tells callers to fall back to the unqualified class name.
			packageName = "";
		}
		
		return packageName;
	}
	
	/**
	 * Get a package name that is valid - segments that are not valid Java identifiers are prefixed and/or suffixed with "_"
	 * 
	 * @param packageName The name to change
	 * @return The valid package name in lower case
	 */	
	public static String getValidPackageName(String packageName) {
		
		if (packageName == null) {
			
			return null;
		}
		
		boolean ok = true;
		
		// split takes a regex, so the dot is put in a character class. Each segment must be
		// non-empty because its first code point is read.
		String[] parts = packageName.split("[.]");
		
		for (int i = 0; i < parts.length; i++) {
			
			// UTF16.charAt reads a whole code point, so a supplementary first character is tested
			// as one unit. For example, "1abc" becomes "_1abc".
			if (!UCharacter.isJavaIdentifierStart(UTF16.charAt(parts[i], 0))) {
				
				parts[i] = "_" + parts[i];
				
				ok = false;
			} 
			
			// Validating at source level 1.3 rejects keywords, so "class" becomes "class_".
			// "assert" is tested separately because it only became a keyword after 1.3. One
			// segment can get both the prefix and the suffix.
			if (!JavaConventions.validateIdentifier(parts[i], JavaCore.VERSION_1_3, JavaCore.VERSION_1_3).isOK() || "assert".equals(parts[i])) {
				
				parts[i] = parts[i] + "_";
				
				ok = false;
			}
		}		
		
		// The string is rebuilt only when a segment changed; otherwise the input is kept as it is.
		if (!ok) {
			
			StringBuffer sb = new StringBuffer();
			
			for (int i = 0; i < parts.length; i++) {

				sb.append(parts[i]);
				
				sb.append(".");
			}
			
			// Drops the trailing dot left by the loop.
			sb.deleteCharAt(sb.length() - 1);
			
			packageName = sb.toString();
		}
		
		// Lowercasing is applied last, after the checks, and also when nothing changed.
		return packageName.toLowerCase();
	}
	
	/**
	 * Get a class name that is valid - a name that is not a valid Java identifier is prefixed and/or suffixed with "_"
	 * 
	 * @param className The name to change
	 * @return The valid class name
	 */		
	public static String getValidClassName(String className) {
		
		// className must be non-empty because its first code point is read. For example, "9Foo"
		// becomes "_9Foo".
		if (!UCharacter.isJavaIdentifierStart(UTF16.charAt(className, 0))) {
			
			className = "_" + className;
		} 
		
		// The keyword rule is the same as for package segments, so "assert" becomes "assert_".
		if (!JavaConventions.validateIdentifier(className, JavaCore.VERSION_1_3, JavaCore.VERSION_1_3).isOK() || "assert".equals(className)) {
			
			className = className + "_";
		}
	
		return className;
	}	
	
	/**
	 * Get the data binding class name 
	 * 
	 * @param rootClass The xsd to class transformation root class
	 * @return Data binding class name
	 */
	protected String getDataBindingName(EClass rootClass) {
		
		// The suffix is added before validation, so root class "Customer" gives
		// "CustomerDataBinding" and "1Rec" gives "_1RecDataBinding".
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.entry(WriterPlugin.getDefault().getLogger());
		}
				
		// Build the Data Binding class name from the Data Object name (root class)
		String dataBindingName = getValidClassName(rootClass.getName() + "DataBinding");
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "rootClass: " + rootClass.getName() + " dataBindingName: " + dataBindingName);
			
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}		
		// Return the unqualified name
		return dataBindingName;
	}
	
	
	
	/**
	 * Get the data binding class fully qualified name
	 * 
	 * @param rootClass The xsd to class transformation root class
	 * @param connectorSelectionInterfacePackageName The connector selection interface package name (may be null or empty)
	 * @param packageExtension The package extension (may be null or empty)
	 * @return Data binding class name prefixed with package name, or the unqualified name if no package name was found 
	 */
	protected String getFullyQualifiedDataBindingName(EClass rootClass, String connectorSelectionInterfacePackageName, String packageExtension) {
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.entry(WriterPlugin.getDefault().getLogger());
		}
		
		// Get the data binding class name from the Data Object name (root class)
		String dataBindingName = getDataBindingName(rootClass);
		
		// Return variable is the unqualified name in case of failures
		String dataBindingFullyQualifiedName = dataBindingName;		
		
		// Get the data binding package name from the root class
		String dataBindingPackageName = getPackageName(rootClass, connectorSelectionInterfacePackageName, packageExtension);
		
		// If we got a package name prepend it to the class name
		if (dataBindingPackageName != null && !"".equals(dataBindingPackageName)) {
			
			// For example, package "orders.cics" and root class "Customer" give
			// "orders.cics.CustomerDataBinding".
			dataBindingFullyQualifiedName = dataBindingPackageName + "." + dataBindingName;
		}
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "rootClass: " + rootClass.getName() + " dataBindingName: " + dataBindingFullyQualifiedName);
			
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}
		
		// Return the fully qualified name
		return dataBindingFullyQualifiedName;
	}
	
	/**
	 * Get the data object class name (e.g. MyRpcData) 
	 * 
	 * @param rootClass The xsd to class transformation root class
	 * @return Data object class name prefixed with package name, or the unqualified name if no package name was found 
	 */
	protected String getDataObjectName(EClass rootClass) {
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.entry(WriterPlugin.getDefault().getLogger());
		}
				
		// Build the Data  object class name from the root class
		String dataObjectName = getValidClassName(rootClass.getName());
		
		// Return variable is the unqualified name in case of failures
		String dataObjectFullyQualifiedName = dataObjectName;		
		
		// Get the data binding package name from the root class
		String dataObjectPackageName = getPackageName(rootClass, null, null);
		
		// If we got a package name prepend it to the class name
		if (dataObjectPackageName != null && !"".equals(dataObjectPackageName)) {
			
			// No extra segments are passed, so the data object stays in the base package while its
			// binding may sit in a sub-package.
			dataObjectFullyQualifiedName = dataObjectPackageName + "." + dataObjectName;
		}
		
		if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			
			Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "rootClass: " + rootClass.getName() + " dataObjectName: " + dataObjectFullyQualifiedName);
			
			Trace.exit(WriterPlugin.getDefault().getLogger());
		}
		
		// Return the fully qualified name
		return dataObjectFullyQualifiedName;
	}
	
	/**
	 * Convert an XSD property name back to the Java feature name. Goes through all the structural features of the map
	 * and compares their ExtendedMetaData name with the property name; if one matches, the feature's name is returned,
	 * otherwise the property name is returned unchanged.
	 * 
	 * @param featureMap The featureMap
	 * @param xsdPropertyName The property name in the XSD
	 * @return Name of the matching Java feature, or the XSD property name if there is no match
	 */
	protected String getFeatureNameFromXSDName(Map<ENamedElement, PropertyInfo> featureMap, String xsdPropertyName) {
	
		// The name is returned unchanged when no feature's XSD name matches.
		String keyName = xsdPropertyName;
		
		Set<ENamedElement> elements = featureMap.keySet();
		Iterator<ENamedElement> it = elements.iterator();
		
		// The first match in key set order wins. When two features share an XSD name, the result
		// depends on the map's iteration order.
		while (it.hasNext()) {
			ENamedElement element = it.next();
			
			// Only process EStructuralFeatures
			if (!(element instanceof EStructuralFeature)) {
				continue;
			}
			EStructuralFeature ef = (EStructuralFeature)element;
			
			// Get the ENamedElement name and XSD name of the child feature
			String refEleName = ef.getName();
			String xsdName = ExtendedMetaData.INSTANCE.getName(ef);
			
			// If the XSD name is the same as the input name then use it
			if (xsdName.equals(xsdPropertyName)) {
				// We found a match, get the ENamedElement name
				keyName = refEleName;

				// Found the matching name so we're done
				break;				
			}
		}	
						
		return keyName;
	}
	
	/**
	 * Get all EReferences for an EClass
	 *
	 * @param childEReferences An array to which the references will be appended
	 * @param parentEClass The EClass
	 */
	public static void getAllChildEReferences(List<EReference> childEReferences, EClass parentEClass) {
		
		// Only the class's own references are read, not inherited ones.
		Iterator<EReference> it = parentEClass.getEReferences().iterator();
		
		while (it.hasNext()) {
			
			EReference eReference = it.next();
			
			EClassifier type = eReference.getEType();
			
			// Only EClass-typed references are kept; instanceof also rejects a null type. A
			// reference already in the list is not followed again, so a class that refers to itself,
			// directly or through a cycle, ends the walk, and a class reached by two paths
			// contributes its references once.
			if (type instanceof EClass && !childEReferences.contains(eReference)) {
				
				childEReferences.add(eReference);
				
				// The walk is depth-first, and each reference is added before its type's
				// references.
				getAllChildEReferences(childEReferences, (EClass)type);
			}
		}
	}		
}
