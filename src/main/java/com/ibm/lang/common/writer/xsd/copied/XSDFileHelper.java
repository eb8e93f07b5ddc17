/*
 * Wraps an XSD schema, given directly or loaded from a URI through a new EMF resource set, and
 * picks one complex type from it for Java naming. getTopLevelComplexType keeps only the complex
 * types in the schema's own target namespace. Among those it prefers one whose type-descriptor
 * annotation marks it as multiple output, and otherwise falls back to the first. The
 * package-private naming methods use NamingUtils to turn a chosen type's namespace and name into a
 * package name, a class name and their dotted join.
 */
package com.ibm.lang.common.writer.xsd.copied;

import com.ibm.lang.common.writer.NamingUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSDFileHelper {
  private static final String copyright =
    "Licensed Material - Property of Example Vendor" + 
    "  5724-I66 (C) Copyright Example Vendor Corporation 2005 - All Rights Reserved. " +
    "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Vendor Corp."
    .intern();

  /**
   * The schema every lookup reads; getTopLevelComplexType dereferences it without a null check.
   */
  private XSDSchema schema_ = null;

  private XSDFileHelper() { 
  }

  public XSDFileHelper(XSDSchema schema) {
    schema_ = schema;
  }

  public XSDFileHelper(org.eclipse.emf.common.util.URI schemaFileLocation) 
      throws IOException {

    ResourceSet resourceSet = new ResourceSetImpl();

    // The resource set picks the resource kind from the URI through its factory registry; only an
    // XSD resource yields a schema, and any other kind makes this constructor throw IOException.
    Resource resource = resourceSet.createResource(schemaFileLocation);
    resourceSet.getResources().add(resource);
    java.util.Map options = java.util.Collections.EMPTY_MAP;
    resource.load(options);

    if (resource instanceof XSDResourceImpl) {
      schema_ = ((XSDResourceImpl) resource).getSchema();
    } else {
      throw new IOException(""); 
    }
  }

  public XSDSchema getSchema() {
    return schema_;
  }

  /*
   * Currently we only find top level complex types
   */
  public XSDComplexTypeDefinition getTopLevelComplexType() {
    XSDComplexTypeDefinition complexTypeDef = null;

    EList schemaTypeDefs = schema_.getTypeDefinitions();

    // Returns null when the schema has no type definitions at all.
    if ((schemaTypeDefs == null) || schemaTypeDefs.isEmpty()) {
      return complexTypeDef;
    }

    List typeDefinitions = new ArrayList();

    Iterator iter = schemaTypeDefs.iterator();
    while (iter.hasNext()) {
    	Object element = iter.next();
      if (element instanceof XSDComplexTypeDefinition) {
    	  XSDComplexTypeDefinition def = (XSDComplexTypeDefinition) element; 
        // Two null namespaces count as equal, so a schema with no namespace keeps its no-namespace
        // complex types; a type whose namespace differs from the schema's is skipped.
        if (def.getTargetNamespace() == null ? schema_.getTargetNamespace() == null
            : def.getTargetNamespace().equals(schema_.getTargetNamespace())) {
          typeDefinitions.add(element);
        }
      }
    }

    if (typeDefinitions.size() > 0) {

      if (typeDefinitions.size() == 1) {
        complexTypeDef = (XSDComplexTypeDefinition)typeDefinitions.get(0);
        return complexTypeDef;
      }
      else {
        // With several candidates, the loop reads the first app-info block of each type's
        // annotation under the type-descriptor source and looks for a typeDescriptorCT child that
        // holds a multipleOutput element. isMPO stops both loops at the first hit and leaves def
        // on that type.
        boolean isMPO = false;
        XSDComplexTypeDefinition def = null;
        iter = typeDefinitions.iterator();
        while (iter.hasNext() && !isMPO) {
          def = (XSDComplexTypeDefinition)iter.next();
          
          XSDAnnotation annotation = (XSDAnnotation)def.getAnnotation();
          if (annotation != null) {
            EList appInfos = 
              (EList)annotation.getApplicationInformation(
                "http://www.ibm.com/cam/2005/typedescriptor");
            
            if ((appInfos != null) && !appInfos.isEmpty()) {
              Element appInfoElem = (Element)appInfos.get(0);
              Element tdElement;
              
              NodeList list = appInfoElem.getChildNodes();
              for (int i = 0; (i < list.getLength()) && !isMPO; i++) {
                Node node = (Node)list.item(i);
                tdElement = null;
                
                if (node.getNodeType 	() == Node 	.ELEMENT_NODE) {
                  Element element = (Element)node;
                  String elementName = element.getLocalName();
                  if (!"typeDescriptorCT".equals(elementName)) {
                    continue;
                  } else {
                    tdElement = element;
                  }
                }
                
                // tdElement is reset on each pass, so only a typeDescriptorCT element reaches this
                // inner scan; the break leaves just the inner loop, and the outer loop then ends
                // on isMPO.
                if (tdElement != null) {
                  NodeList alist = tdElement.getChildNodes();
                  for (int j = 0; j < alist.getLength(); j++) {
                    Node anode = (Node)alist.item(j);
                    if (anode.getNodeType() == Node	.ELEMENT_NODE) {
                      Element element = (Element)anode;   
                        String elementName = element.getLocalName();           
                        if ("multipleOutput".equals(elementName)) {      
                          isMPO = true;                    
                          break;
                        }                                 
                      }                                   
                    }
                }
              }
            }
          }
        }
        
        // def alone is not enough, because after a full scan with no match it holds the last
        // candidate, so isMPO decides; with candidates A, B and C and none marked, A is returned.
        if (isMPO && def != null) {
          complexTypeDef = def;
          return complexTypeDef;
        } else {
          complexTypeDef = (XSDComplexTypeDefinition)typeDefinitions.get(0);
        }     
      }   
    }

    return complexTypeDef;
  }

  String getPackageNameForComplexType(XSDComplexTypeDefinition complexTypeDef)
  {
    String packageName = "";

    if (complexTypeDef != null) {
      packageName = 
        NamingUtils.getPackageNameFromNamespaceURI(
          complexTypeDef.getTargetNamespace());
    }

    return packageName;
  }

  String getClassNameForComplexType(XSDComplexTypeDefinition complexTypeDef)
  {
    String className = "";

    if (complexTypeDef != null) {
      className = 
        NamingUtils.getJavaNameFromXMLName(complexTypeDef.getName());
    }

    return className;
  }

  /**
   * The dot is added unconditionally, so a null type yields only the separator.
   */
  String getFullyQualifiedNameForComplexType(
    XSDComplexTypeDefinition complexTypeDef) 
  {
    return
      getPackageNameForComplexType(complexTypeDef) + "." +
      getClassNameForComplexType(complexTypeDef);
  }
}
