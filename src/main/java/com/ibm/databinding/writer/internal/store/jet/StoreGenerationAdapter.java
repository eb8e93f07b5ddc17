/*
 * Carries the values a store emitter reads while generating one store class: the target
 * compilation unit, the data binding and data object class names, a namespace URI and the array
 * size expressions. The package and class names are worked out from the compilation unit through
 * CodegenUtil on each call. All other values are returned exactly as they were passed to the
 * constructor.
 */
package com.ibm.databinding.writer.internal.store.jet;

import com.ibm.lang.common.writer.CodegenUtil;

import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;

public class StoreGenerationAdapter {
    
	protected ICompilationUnit compilationUnit_ = null;
	/**
	 * Keyed by many-valued feature name; each value is Java source text giving that array's size.
	 */
	protected Map<String, String> arraySizeCalulationMap_ = null;
	protected String dataBindingClassName_ = null;
	protected String dataObjectClassName_ = null;
	protected String dataObjectNsURI_ = null;

    public StoreGenerationAdapter(ICompilationUnit compilationUnit, String dataBindingClassName, String dataObjectClassName, String dataObjectNsURI, Map<String, String> arraySizeCalulationMap) {
    	compilationUnit_ = compilationUnit;
    	dataBindingClassName_ = dataBindingClassName;
    	dataObjectClassName_ = dataObjectClassName;
    	dataObjectNsURI_ = dataObjectNsURI; 
    	arraySizeCalulationMap_ = arraySizeCalulationMap;
    }

	public String getPackageName() {
		return CodegenUtil.getPackageName(compilationUnit_);
	}

	public String getClassName() {
		return CodegenUtil.getClassName(compilationUnit_);
	}

	public String getDataBindingClassName() {
		return dataBindingClassName_;
	}

	public String getDataObjectClassName() {
		return dataObjectClassName_;
	}

	/**
	 * Keeps the text after the last dot, so "a.b.Customer" becomes "Customer" and a name with no
	 * dot comes back unchanged; a null class name throws NullPointerException.
	 */
	public String getUnqualifiedDataObjectClassName() {
		String result = dataObjectClassName_;
		int lastDot = dataObjectClassName_.lastIndexOf('.');
		if (lastDot != -1) {
			result = result.substring(lastDot+1);
		}
		return result;
	}

	public String getDataObjectNsURI() {
		return dataObjectNsURI_;
	}

	public Map<String, String> getArrayMap() {
		return arraySizeCalulationMap_;
	}
}
