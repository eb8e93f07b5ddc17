/*
 * Implements DataBindingGenerator by resolving a schema URL to a local file, loading it with
 * XSDFileHelper, and running CreateSCAArtifacts with no project, so only binding descriptions are
 * produced. generateDataBinding runs this with class creation turned on. getDataBindingClassNames
 * runs the same path with it turned off and keeps only the class names. Schema-loading
 * IOExceptions and artifact BaseExceptions both surface as MetadataException.
 * getGenerationAdapterInstance lets a subclass supply a different adapter.
 */
package com.ibm.databinding.writer.databinding;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.spi.Environment;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.WriterPlugin;
import com.ibm.databinding.writer.xsd.XSDFileHelper;
import com.ibm.wbit.history.History;
import com.ibm.wbit.trace.Trace;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.description.DataBindingDescription;
import commonj.connector.metadata.description.DataBindingGenerator;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osgi.util.NLS;

/**
 * Generates language data bindings for a complex type defined in a schema.
 */
public class LanguageDataBindingGenerator implements DataBindingGenerator { 	 
	  private static final String copyright = "Licensed Material - Property of Example Corp  5724-I66 (C) Copyright Example Corporation 2005, 2011 - All Rights Reserved. " +
	  "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	  
	  /**
	   * This method generates data object java source for the indicated schema
	   * and complex type name and returns the data binding descriptions.
	   * 
	   * @param complexTypeName
	   * @param schemaURL
	   * @return Array of data binding description objects
	   */
	  public DataBindingDescription[] generateDataBinding(QName complexTypeName, URL schemaURL) throws MetadataException {
	    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
	        Trace.entry(WriterPlugin.getDefault().getLogger());

	    // The true flag becomes createSCAArtifacts' allClasses argument.
	    LanguageDataBindingDescription dbd[] = doGeneration(complexTypeName, schemaURL, true);
		  
	    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
	        Trace.exit(WriterPlugin.getDefault().getLogger());

	    return dbd;
	  }
	  
	  protected LanguageDataBindingDescription[] doGeneration (QName complexTypeName, XSDFileHelper helper, boolean bCreateClass) throws MetadataException {
		    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
		        Trace.entry(WriterPlugin.getDefault().getLogger());
		        Trace.trace(WriterPlugin.getDefault().getLogger(), Level.INFO, "Namespace: "+complexTypeName.getNamespaceURI()+" LocalPart: "+complexTypeName.getLocalPart()+" schemaURL: "+helper.getSchema().eResource().getURI().toString());
		    }

		    LanguageDataBindingDescription[] dbd = null;
		    
		    // Uses a null progress monitor, so nothing reports progress during generation.
		    Environment environment = new Environment(new NullProgressMonitor(), null);
			  
		    CreateSCAArtifacts createSCA = null;
		    try {
		    	// Passing a null project leaves javaProject_ null, which forces store creation off
		    	// even though false is also passed here.
		    	createSCA = new CreateSCAArtifacts(helper.getSchema(), complexTypeName, null, getGenerationAdapterInstance(), environment);
				List bindings = createSCA.createSCAArtifacts(false, bCreateClass);
				// Copying into a typed array requires every element to be a
				// LanguageDataBindingDescription, or toArray throws ArrayStoreException.
				dbd = (LanguageDataBindingDescription[])bindings.toArray(new LanguageDataBindingDescription[bindings.size()]);
		    }
		    catch (BaseException e) {
		    	// The wrapped cause, when there is one, becomes the MetadataException's cause,
		    	// while the message still comes from the BaseException.
		    	Throwable t = e;
		    	if (e.getCause() != null)
		    		t = e.getCause();
			    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			    	Trace.exit(WriterPlugin.getDefault().getLogger());
			    }
			    throw new MetadataException(e.getLocalizedMessage(), t);
		    }
		    
		    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
		    	Trace.exit(WriterPlugin.getDefault().getLogger());
		    }
		    return dbd;
	  }

	  protected LanguageDataBindingDescription[] doGeneration(QName complexTypeName, URL schemaURL, boolean bCreateClass) throws MetadataException {
	    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
	    	Trace.entry(WriterPlugin.getDefault().getLogger());
		    
		  // Create + import schema into XSDSchema
		  XSDFileHelper helper = getXSDFileHelper(schemaURL);
		  
		  // Any loading IOException has already been converted to MetadataException by
		  // getXSDFileHelper.
		  LanguageDataBindingDescription dbd[] = doGeneration(complexTypeName,helper,bCreateClass);
		  
		  if (Trace.isDebugging(WriterPlugin.getDefault().getLogger()))
		    	Trace.exit(WriterPlugin.getDefault().getLogger());

		  return dbd;
	}
	  
	  
  /**
   * Static, so it can load a schema without a generator instance.
   */
  public static XSDFileHelper getXSDFileHelper(URL schemaURL) throws MetadataException {
	  XSDFileHelper helper = null;  
	  try {
		  
		  // Resolve the schema URL to a local file URL
		  schemaURL = FileLocator.resolve(schemaURL);
		  // FileLocator.resolve turns platform or bundle URLs into native ones. Only the path part
		  // of the resolved URL is used to build the file URI.
		  URI uri  = URI.createFileURI(schemaURL.getFile());
		  helper = new XSDFileHelper(uri);
	  }
	  catch (IOException e) {
		  // If resolve itself fails, the message shows the unresolved URL. If loading fails after
		  // that, the message shows the resolved one.
		  String errorMsg = NLS.bind(MessageResource.ERR_LOADING_SCHEMA, schemaURL.toString(), e.getLocalizedMessage());
		  History.logException(errorMsg, e);
		  if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
			  Trace.exit(WriterPlugin.getDefault().getLogger());
		  }
		  // The IOException is not attached as a cause, so its details survive only in the message
		  // and the history log.
		  throw new MetadataException(errorMsg);
	  }	  
	  return helper;		
  }
	  
	  /**
	   * Extension point for different SCA writer implementations.
	   */
	  protected DataBindingGenerationAdapter getGenerationAdapterInstance() {
		  // Returns a new adapter for each generation call, so no adapter state is shared between
		  // calls.
		  return new DataBindingGenerationAdapter();
	  }
	   

	  /**
	   * Returns the data binding class names for the complex type without creating the classes.
	   */
	  public String[] getDataBindingClassNames(QName complexTypeName,URL schemaURL) throws MetadataException {
		    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
		    	Trace.entry(WriterPlugin.getDefault().getLogger());
		    }

		    // The false flag asks for names only, so the classes are described but not created.
		    LanguageDataBindingDescription[] dbd = doGeneration(complexTypeName, schemaURL, false);
		   
		    // Produces one name per description, in the order the descriptions were returned.
		    String[] stringArray = new String[dbd.length];
		    for (int i=0; i<dbd.length; i++) {
		    	stringArray[i] = dbd[i].getDataBindingClassName();
		    }
		    
		    if (Trace.isDebugging(WriterPlugin.getDefault().getLogger())) {
		    	Trace.exit(WriterPlugin.getDefault().getLogger());
		    }
		    return stringArray;
	  }
}
