/*
 * Generates a Store class for the top-level business object and for the class each extension
 * reference points to. createStore first builds, for each class, a map from many-valued feature
 * name to size expression text. It then creates a compilation unit, runs the JET emitter with a
 * StoreGenerationAdapter, and marks the resource derived. After all units are generated, it
 * schedules a workspace job that adds serial version UIDs. The method returns without waiting for
 * that job to run.
 */
package com.ibm.databinding.writer.store;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.databinding.writer.BaseArtifactCreator;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.internal.store.jet.LanguageStoreEmitterJET;
import com.ibm.databinding.writer.internal.store.jet.StoreGenerationAdapter;
import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.PropertyInfo;
import com.ibm.lang.common.writer.SerialVersionUIDAdder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The <code>CreateLanguageStore</code> class creates the Store classes
 * for the BOs of a model within the context of an adapter. 
 * 
 */
public class CreateLanguageStore extends BaseArtifactCreator {

	/**
	 * Constructor.
	 * @param project the Java project to which resources should be added.
	 * @throws BaseException.
	 */
	public CreateLanguageStore(IJavaProject project, IEnvironment env) throws BaseException {
		super(project, env);
	}
	
	/**
	 * Create the Store classes associated with the various BOs.
	 * @return an array of ICompilationUnits corresponding to each of the Stores created.
	 * @throws BaseException
	 */
	public ICompilationUnit[] createStore(EClass topLevelBO,
			List<EReference> extensions,
			Map<ENamedElement, PropertyInfo> props,
			String basePackageName,
			String serviceNS) throws BaseException {
		
		// Keyed by EClass, so an extension whose type repeats the top-level class or another
		// extension gets one entry and one store; the generation order follows HashMap iteration
		// and is unspecified.
		final Map<EClass, Map<String, String>> classMap = new HashMap<EClass, Map<String, String>>();
		final List<ICompilationUnit> compilationUnits = new ArrayList<ICompilationUnit>();
		
		// Every store, including those for extension classes, receives the top-level class's
		// package namespace URI.
		String javaNS = topLevelBO.getEPackage().getNsURI();
		List<EClass> availableBOs = new ArrayList<EClass>();
		availableBOs.add(topLevelBO);
		
		classMap.put(topLevelBO, getArraySizeCalulationMap(topLevelBO,props));
		for (EReference ref : extensions) {
			
			// The cast requires each extension reference's type to be an EClass; any other type
			// throws ClassCastException.
			EClass bo = (EClass)ref.getEType();
			classMap.put(bo, getArraySizeCalulationMap(bo,props));
		}
		
		Set<Map.Entry<EClass, Map<String, String>>> entrySet = classMap.entrySet();
		for (Map.Entry<EClass, Map<String, String>> entry : entrySet) {
			EClass dataObject = entry.getKey();
			String dataBindingClassName = getFullyQualifiedDataBindingName(dataObject, basePackageName, serviceNS);
			String dataObjectClassName = getDataObjectName(dataObject);
			Map<String, String> mapOfArrayCalculations = entry.getValue(); 

			ICompilationUnit compilationUnit = CodegenUtil.createCompilationUnit(project_, getPackageName(dataObject, basePackageName, serviceNS), getStoreClassName(dataObject), environment_);
			// When no unit can be created, that class gets no store and is left out of the
			// returned array.
			if (compilationUnit == null) {
				continue;
			}
			CodegenUtil.generate(compilationUnit, new LanguageStoreEmitterJET(), new StoreGenerationAdapter(compilationUnit, dataBindingClassName, dataObjectClassName, javaNS, mapOfArrayCalculations), environment_);

			try {
				// JavaModelException must be caught before CoreException because it is a subclass
				// of it; the two are wrapped into BaseException in different ways.
				compilationUnit.getCorrespondingResource().setDerived(true);
			} catch (JavaModelException e) {
				throw BaseException.createException(e.getLocalizedMessage(), e);
			} catch (CoreException e) {
				throw new BaseException(e.getStatus());
			}
			compilationUnits.add(compilationUnit);
		}
		// The job runs later in the workspace. It reads the same list that is returned, and
		// nothing adds to that list after this point.
		final WorkspaceJob job = new WorkspaceJob(MessageResource.DATA_BINDING_GENERATOR_JOB_NAME) {
		    public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		    	SerialVersionUIDAdder.addSerialVersionToClasses(compilationUnits, true, monitor);
		        return Status.OK_STATUS;
		    }
		};
		job.schedule();
		return compilationUnits.toArray(new ICompilationUnit[compilationUnits.size()]);
	}
	
	/**
	 * Walks all structural features, including inherited ones, and skips single-valued ones. If
	 * the feature's PropertyInfo names a non-empty dependentField, the value is wrappedGetNumber
	 * ("x"), where x is the lowercased feature name resolved from that XSD name. Otherwise the
	 * value is new Integer ("n"), where n is the upper bound. An unbounded feature therefore gives
	 * new Integer ("-1"). A feature with no PropertyInfo takes the upper-bound branch.
	 */
	protected Map<String, String> getArraySizeCalulationMap(EClass bo, Map<ENamedElement, PropertyInfo> props) throws BaseException {
		Map<String, String> map = new HashMap<String, String>();
		
		EList<EStructuralFeature> attributes = bo.getEAllStructuralFeatures();
		for (Iterator<EStructuralFeature> iterator = attributes.iterator(); iterator.hasNext();) {
			EStructuralFeature attr = iterator.next();
			if (!attr.isMany()) {
				continue;
			}
			String arrayMethodName = attr.getName();
			PropertyInfo pi = props.get(attr);
			boolean hasDependentField = false;
			if (pi != null && pi.dependentField != null && !pi.dependentField.equals("")) {
				hasDependentField = true;
				String dependentFieldName = CodegenUtil.getLowercaseName(getFeatureNameFromXSDName(props, pi.dependentField));
				StringBuffer buf = new StringBuffer();
				buf.append("wrappedGetNumber (\"");
				buf.append(dependentFieldName);
				buf.append("\")");
				map.put(arrayMethodName, buf.toString());
			}
			if (!hasDependentField) {
				StringBuffer buf = new StringBuffer();
				buf.append("new Integer (\"");
				buf.append(attr.getUpperBound());
				buf.append("\")");
				map.put(arrayMethodName, buf.toString());
			}
		}
		return map;
	}
	
	/**
	 * For example, a class named "Order" gives "OrderStore".
	 */
	protected String getStoreClassName(EClass dataObject) {
		StringBuilder builder = new StringBuilder();
		builder.append(dataObject.getName());
		builder.append("Store");
		return builder.toString(); 
	}
	
}
