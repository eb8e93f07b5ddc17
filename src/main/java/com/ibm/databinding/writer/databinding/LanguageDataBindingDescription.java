/*
 * Holds one generated data binding: its class name, its definition text, and whether it is a root
 * and whether it is a data binding. All four are set together by the public constructor and
 * exposed through read-only getters for the DataBindingDescription contract.
 */
package com.ibm.databinding.writer.databinding;

import commonj.connector.metadata.description.DataBindingDescription;

/**
 * LanguageDataBindingDescription
 * This class implements {@link commonj.connector.metadata.description.DataBindingDescription}
 */
public class LanguageDataBindingDescription implements DataBindingDescription {
	  private static final String copyright = "Licensed Material - Property of Example Corp  5724-I66 (C) Copyright Example Corporation 2005, 2011 - All Rights Reserved. " +
	  "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	  
	  protected String className_ = null;
	  protected String definition_ = null;
	  protected boolean isRoot_ = false;
	  protected boolean isDataBinding_ = false;
	  
	  /**
	   * Leaves the strings null and both flags false, for subclasses that set the fields
	   * themselves.
	   */
	  protected LanguageDataBindingDescription() {
		  
	  }
	  
	  public LanguageDataBindingDescription(String className,String definition,boolean isRoot, boolean isDataBinding) {
		  className_ = className;
		  definition_ = definition;
		  isRoot_ = isRoot;
		  isDataBinding_ = isDataBinding;
	  }

	  /* (non-Javadoc)
	   * @see commonj.connector.metadata.description.DataBindingDescription#isRoot()
	   */
	  public boolean isRoot() {
		  return isRoot_;
	  }
	  
	  /**
	   * An extra accessor beyond the getters annotated with DataBindingDescription references,
	   * reporting the flag given at construction.
	   */
	  public boolean isDataBinding() {
	    return isDataBinding_;
	  }

	  /* (non-Javadoc)
	   * @see commonj.connector.metadata.description.DataBindingDescription#getDataBindingClassName()
	   */
	  public String getDataBindingClassName() {
		  return className_;
	  }
	  
	  /* (non-Javadoc)
	   * @see commonj.connector.metadata.description.DataBindingDescription#getDataBindingDefinition()
	   */
	  public String getDataBindingDefinition() {
		  return definition_;
	  }
}
