/*
 * Reads type-descriptor annotations from an XSD schema into a map from schema components to
 * PropertyInfo objects, which callers fetch through getXsdToPropertyMap once construction returns.
 * Every constructor ends by running deSerializeSchema, which reads the root complex type's
 * annotation first, then every other schema complex type the root reaches through element
 * declarations, and last every element declaration found in the content of those types. For each
 * annotated component, the appinfo carrying the configured source URI is searched for a
 * type-descriptor element, and its children become instance descriptors, shared data types,
 * platform info and bean settings. The platformInfo_ field carries the most recently read platform
 * info from one component to the next, so reading order decides which platform info later
 * descriptors receive.
 */
package com.ibm.databinding.writer.xsd;

import com.ibm.etools.typedescriptor.AccessorValue;
import com.ibm.etools.typedescriptor.AddrUnitValue;
import com.ibm.etools.typedescriptor.AddressMode;
import com.ibm.etools.typedescriptor.AddressTD;
import com.ibm.etools.typedescriptor.AlignType;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.Bi_DirectionStringTD;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.DateTD;
import com.ibm.etools.typedescriptor.ExternalDecimalSignValue;
import com.ibm.etools.typedescriptor.ExternalDecimalTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.FloatValue;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.LengthEncodingValue;
import com.ibm.etools.typedescriptor.NumberTD;
import com.ibm.etools.typedescriptor.NumeralShapes;
import com.ibm.etools.typedescriptor.Orientation;
import com.ibm.etools.typedescriptor.PackedDecimalTD;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;
import com.ibm.etools.typedescriptor.SignCodingValue;
import com.ibm.etools.typedescriptor.SignFormatValue;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringJustificationKind;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.etools.typedescriptor.TextShapes;
import com.ibm.etools.typedescriptor.TypeDescriptorFactory;
import com.ibm.etools.typedescriptor.TypeOfText;
import com.ibm.etools.typedescriptor.UnicodeExternalDecimalTD;
import com.ibm.etools.typedescriptor.UnicodeTransformationFormat;
import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.Level88;
import com.ibm.lang.common.writer.PropertyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDLengthFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads Type Descriptor annotations in an XSDSchema and builds an in-memory
 * data structure.
 * 
 */
public class TypeDescriptorAnnotationReader {
	private static final String copyright = "Licensed Material - Property of Acme " +
    " 5724-I66 (C) Copyright Acme Corporation 2005, 2012 - All Rights Reserved. " +
    "Note to U.S. Government Users Restricted Rights - Use, duplication or" +
    " disclosure restricted by GSA ADP Schedule Contract with Acme Corp.".intern();
	/**
	 * An appinfo block is read only when its source attribute equals this value, as matched by
	 * XSDAnnotation.getApplicationInformation.
	 */
	private String sourceURI_ = "http://www.ibm.com/cam/2005/typedescriptor";
	/**
	 * Namespace used to find arrayDescr, platformInfo, bidiAttributes, sharedType and
	 * referenceType with getElementsByTagNameNS; every other child element is matched by local
	 * name alone.
	 */
	private String namespace_ = "http://www.ibm.com/cam/2005/typedescriptor";
	private String prefix_ = "td";
	private URI schemaFileLocation_ = null;
	private XSDSchema schema_ = null;
	/**
	 * Filled by deSerializeSchema with one PropertyInfo per annotated complex type or element
	 * declaration; a component read again has its entry replaced by put.
	 */
	private Map<XSDNamedComponent, PropertyInfo> xsdToPropertyMap_ = null;
	/**
	 * Last platform info read from any instance descriptor, shared across components and reading
	 * runs; it stays null until a platformInfo element is met.
	 */
	private PlatformCompilerInfo platformInfo_ = null;
	private XSDFileHelper helper_ = null;
	/**
	 * Complex type whose reach decides which other types and elements are read; when null,
	 * deSerializeSchema asks the helper for the top-level complex type.
	 */
	private XSDComplexTypeDefinition rootTypeDefinition_ = null;

	/**
	 * Builds a helper around the given schema and lets deSerializeSchema take the root type from
	 * that helper.
	 */
	public TypeDescriptorAnnotationReader(XSDSchema schema) {
  	super();
    this.schema_ = schema;
    this.helper_ = new XSDFileHelper(this.schema_);
    this.schemaFileLocation_ = schema_.eResource().getURI();
    this.xsdToPropertyMap_ = new HashMap<XSDNamedComponent, PropertyInfo>();
    // The whole schema is read here, so the map is complete when the constructor returns.
    deSerializeSchema();
	}
	
	/**
	 * The given root type is stored before reading, so deSerializeSchema uses it instead of asking
	 * the helper.
	 */
	public TypeDescriptorAnnotationReader(XSDSchema schema, XSDComplexTypeDefinition rootTypeDefinition) {
  	super();
    this.schema_ = schema;
    this.helper_ = new XSDFileHelper(this.schema_);
    this.schemaFileLocation_ = schema_.eResource().getURI();
    this.xsdToPropertyMap_ = new HashMap<XSDNamedComponent, PropertyInfo>();
    // Must be set before deSerializeSchema runs, because that method replaces a null root with the
    // helper's top-level complex type.
    this.rootTypeDefinition_ = rootTypeDefinition;
    deSerializeSchema();
	}
	
	/**
	 * Reuses a caller's helper; both the schema and its resource URI are taken from it.
	 */
	public TypeDescriptorAnnotationReader(XSDFileHelper helper) {
  	super();
    this.helper_ = helper;
    this.schema_ = this.helper_.getSchema();
    this.schemaFileLocation_ = this.schema_.eResource().getURI();
    this.xsdToPropertyMap_ = new HashMap<XSDNamedComponent, PropertyInfo>();
    deSerializeSchema();
	}
	
	/**
	 * The helper loads the schema from the given location, which is where the IOException can come
	 * from.
	 */
	public TypeDescriptorAnnotationReader(URI schemaFileLocation) throws IOException {
	  super();
	  this.schemaFileLocation_ = schemaFileLocation;
	  this.xsdToPropertyMap_ = new HashMap<XSDNamedComponent, PropertyInfo>();
	  this.helper_ = new XSDFileHelper(this.schemaFileLocation_);
	  this.schema_ = this.helper_.getSchema();
	  deSerializeSchema();
	}
	
	public TypeDescriptorAnnotationReader(
	  XSDSchema schema, String sourceURI, String namespace, String prefix) {
	  // The delegated constructor has already read the schema with the default source URI and
	  // namespace.
	  this(schema);
	  this.sourceURI_ = sourceURI;
	  this.namespace_ = namespace;
	  this.prefix_ = prefix;
	  // Reads the schema again so the given source URI and namespace take effect; entries for
	  // components read in both runs are replaced, while entries only the first run produced
	  // remain in the map.
	  deSerializeSchema();
	}
	
  public TypeDescriptorAnnotationReader(
    XSDFileHelper helper, String sourceURI, String namespace, String prefix) {
  // As with the schema constructor, the helper constructor has already run one read with the
  // defaults.
  this(helper);
  this.sourceURI_ = sourceURI;
  this.namespace_ = namespace;
  this.prefix_ = prefix;
  // The second read applies the given source URI and namespace.
  deSerializeSchema();
}
	
	public TypeDescriptorAnnotationReader(
	  URI schemaFileLocation, String sourceURI, String namespace, String prefix) throws IOException {
	  this(schemaFileLocation);
	  this.sourceURI_ = sourceURI;
	  this.namespace_ = namespace;
	  this.prefix_ = prefix;
	  // Second read, using the given source URI and namespace in place of the defaults.
	  deSerializeSchema();
	}

	/**
	 * Returns the live map held by this reader, not a copy.
	 */
	public Map<XSDNamedComponent, PropertyInfo> getXsdToPropertyMap() {
		return xsdToPropertyMap_;
	}

	/**
	 * Reads annotations in a fixed order: the root complex type, then the other reachable complex
	 * types in schema order, then every gathered element declaration.
	 */
	private void deSerializeSchema() {
    if (rootTypeDefinition_ == null)
      rootTypeDefinition_ = helper_.getTopLevelComplexType();
		// The root is read before the loop, so platform info found on it is already in
		// platformInfo_ when later components are read.
		deSerializeComplexTypeDefinition(rootTypeDefinition_);
		EList schemaTypeDefs = schema_.getTypeDefinitions();
		List<XSDComplexTypeDefinition> complexTypes = new ArrayList<XSDComplexTypeDefinition>();
		//first gather all CT defs in the file
		for (Iterator it = schemaTypeDefs.iterator(); it.hasNext();) {
			XSDTypeDefinition typeDef = (XSDTypeDefinition) it.next();
			if (typeDef instanceof XSDComplexTypeDefinition)
				complexTypes.add((XSDComplexTypeDefinition) typeDef);
		}
		
		//then, find out which are contained by the root type definition
		List<XSDElementDeclaration> allElementDeclarations = new ArrayList<XSDElementDeclaration>();

		// The root passes the containment test against itself (identity), so its element
		// declarations are gathered too, as long as it appears among the schema's type
		// definitions.
		for (XSDComplexTypeDefinition complexTypeDef : complexTypes) {

			// Only types reachable from the root through element declarations are read; a type no
			// root path reaches gets no map entry.
			if (complexTypeContainedBy(complexTypeDef, rootTypeDefinition_)) {
				// A type with simple or empty content has no particle and gathers nothing.
				gatherElementOccurrences(
				  complexTypeDef.getComplexType(), false, allElementDeclarations);
				//and deserialize all the other CT defs (the root type gets done first).
				if (complexTypeDef != rootTypeDefinition_)
  	  	  deSerializeComplexTypeDefinition(complexTypeDef);				  
			}
			
		}
		// Elements are read only after every complex type, so platform info found on any complex
		// type can reach element descriptors read later.
		for (XSDElementDeclaration elementDeclaration : allElementDeclarations) {
		  deSerializeElementDeclaration(elementDeclaration);
		}
	}
	
	/**
	 * Walks a particle tree depth first and appends each element declaration it meets to the list
	 * in document order; it does not descend into an element's own type, whose content is gathered
	 * when that type comes up in the schema loop.
	 */
	private void gatherElementOccurrences(
	  XSDParticle particle, boolean parentIsArray, List<XSDElementDeclaration> allElementDeclarations) {
		if (particle == null)
			return;
		// True once this particle, or any enclosing one, allows a maxOccurs other than 1; it is
		// only handed down to nested particles.
		boolean maxOccursGTOne = parentIsArray || particle.getMaxOccurs() != 1;
		XSDTerm term = particle.getTerm();
		if (term instanceof XSDElementDeclaration) {

		  // A declaration reached from several places is listed once per occurrence, so it is read
		  // again each time and the last PropertyInfo replaces the earlier ones.
		  allElementDeclarations.add((XSDElementDeclaration) term);
			
		} else if (term instanceof XSDModelGroup) {
			// Sequences, choices and alls are all handled alike by recursing into each inner
			// particle.
			XSDModelGroup modelGroup = (XSDModelGroup) term;
			Iterator innerParticleItor = modelGroup.getParticles().iterator();
			for (; innerParticleItor.hasNext();) {
				XSDParticle innerParticle = (XSDParticle) innerParticleItor.next();
				gatherElementOccurrences(innerParticle, maxOccursGTOne, allElementDeclarations);
			}
		}
	}
	
  /**
   * Returns the first appinfo element whose source matches the given URI, or null when there is no
   * annotation or no match; any further matching appinfo blocks are ignored.
   */
  private Element getAppInfo(XSDAnnotation annot, String uri) {
    if (annot == null)
      return null;
    EList appInfos = annot.getApplicationInformation(uri);
    Element result = null;
    if (!appInfos.isEmpty())
      result = (Element) appInfos.get(0);
    return result;
	}
	
	/**
	 * Reads a complex type's annotation into a new PropertyInfo. Only aggregateInstanceTD children
	 * create a descriptor; a simpleInstanceTD child reaches deSerializeBeanAnnotations, which
	 * ignores it.
	 */
	private void deSerializeComplexTypeDefinition(XSDComplexTypeDefinition complexType) {
		XSDAnnotation annot = complexType.getAnnotation();
		if (annot == null)
			return;
		PropertyInfo info = new PropertyInfo();
		// The entry is stored before the appinfo lookup, so a type with any annotation gets a map
		// entry even when no type-descriptor content is found.
		xsdToPropertyMap_.put(complexType, info);
		Element appInfo = getAppInfo(annot, this.sourceURI_);
		Element tdElement = getTypeDescriptorElement(appInfo);
		if (tdElement == null)
			return;
		NodeList children = tdElement.getChildNodes();
		for (int jj = 0; jj < children.getLength(); jj++) {
			Node child = children.item(jj);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element aChild = (Element) child;
				if ("aggregateInstanceTD".equals(aChild.getLocalName())) {
					deSerializeAggregateInstanceTDElement(aChild, info);
				} else  {
					deSerializeBeanAnnotations(aChild, info);
				}
			}
		}
	}

	/**
	 * Returns the first element child named typeDescriptorElement or typeDescriptorCT, matched by
	 * local name regardless of namespace; text and comment nodes are skipped, and null comes back
	 * when appInfo is null or nothing matches.
	 */
	private Element getTypeDescriptorElement(Element appInfo) {
		if (appInfo == null)
	  	return null;
		NodeList children = appInfo.getChildNodes();
		for (int ii = 0; ii < children.getLength(); ii++) {
			Node child = children.item(ii);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element aChild = (Element) child;
				String name = aChild.getLocalName();
				if ("typeDescriptorElement".equals(name) || "typeDescriptorCT".equals(name)) {
					return aChild;
				}
			}
		}
		return null;
	}

	/**
	 * Same flow as the complex type reader, but a simpleInstanceTD child also produces a simple
	 * instance descriptor, and facet data from the element's type is copied in first.
	 */
	private void deSerializeElementDeclaration(XSDElementDeclaration elementDeclaration) {
	  XSDAnnotation annot = elementDeclaration.getAnnotation();
    if (annot == null)
      return;
    PropertyInfo info = new PropertyInfo();
    // As with complex types, any annotated element gets a map entry, and its facet values are
    // filled even when no type-descriptor element follows.
    xsdToPropertyMap_.put(elementDeclaration, info);
    setTypeProperties(elementDeclaration, info);
    Element appInfo = getAppInfo(annot, this.sourceURI_);
    Element tdElement = getTypeDescriptorElement(appInfo);
    if (tdElement == null)
    	return;
    NodeList children = tdElement.getChildNodes();
    for (int jj = 0; jj < children.getLength(); jj++) {
    	Node child = children.item(jj);
    	if (child.getNodeType() == Node.ELEMENT_NODE) {
    		Element aChild = (Element) child;
    		String name = aChild.getLocalName();
    		if ("simpleInstanceTD".equals(name)) {
    			deSerializeSimpleInstanceTD(aChild, info);
    		} else if ("aggregateInstanceTD".equals(name)) {
    			deSerializeAggregateInstanceTDElement(aChild, info);
    		} else {
    			deSerializeBeanAnnotations(aChild, info);
    		}
    	}
    }
	}
	
	/** 
	 * Sets typeDef-dependent info in the given PropertyInfo parameter
	 * @param elementDeclaration
	 */
  private void setTypeProperties(XSDElementDeclaration elementDeclaration, PropertyInfo info) {
    XSDTypeDefinition typeDef = elementDeclaration.getTypeDefinition();
    // Covers elements whose type is declared inline rather than referenced by name.
    if (typeDef == null)
      typeDef = elementDeclaration.getAnonymousTypeDefinition();
    if (typeDef instanceof XSDSimpleTypeDefinition) {
      XSDSimpleTypeDefinition sType = (XSDSimpleTypeDefinition) typeDef;
      XSDLengthFacet lengthFacet = sType.getEffectiveLengthFacet();
      XSDMaxLengthFacet maxLength = sType.getEffectiveMaxLengthFacet();
      XSDMaxFacet maxFacet = sType.getEffectiveMaxFacet();
      XSDMinFacet minFacet = sType.getEffectiveMinFacet();
      XSDMinLengthFacet minLength = sType.getEffectiveMinLengthFacet();
      // The length facet is stored first and a max-length facet then overwrites it; for example,
      // effective values 10 and 20 leave maxLength as "20".
      if (lengthFacet != null) {
        info.maxLength = lengthFacet.getEffectiveValue().toString();
      }
      if (maxLength != null) {
        info.maxLength = maxLength.getEffectiveValue().toString();
      }
      if (minLength != null) {
        info.minLength = minLength.getEffectiveValue().toString();
      }
      if (maxFacet != null) {
        info.upperBound = maxFacet.getEffectiveValue().toString();
      }
      if (minFacet != null) {
        info.lowerBound = minFacet.getEffectiveValue().toString();
      }
    }
  }
	
	/**
	 * Creates the aggregate descriptor, reads its common attributes (which may replace
	 * platformInfo_), then assigns platformInfo_. A component without its own platformInfo child
	 * therefore gets the one read last from any earlier component, or null if none has been read
	 * yet.
	 */
	private void deSerializeAggregateInstanceTDElement(Element aggregateElement, PropertyInfo info) {
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createAggregateInstanceTD();
		deSerializeInstanceTDBaseElement(aggregateElement, info);
		info.tdBase.setPlatformInfo(platformInfo_);
	}

	/**
	 * Fills the fields shared by every instance descriptor. DOM getAttribute returns an empty
	 * string for an absent attribute, so each empty check leaves the field at its default.
	 */
	private void deSerializeInstanceTDBaseElement(Element instanceTDElement, PropertyInfo info) {
		String attr = instanceTDElement.getAttribute("offset");
		if (attr != null && !attr.equals("")) {
			info.tdBase.setOffset(attr);			
		}
		attr = instanceTDElement.getAttribute("contentSize");
		if (attr != null && !attr.equals("")) {
			info.tdBase.setContentSize(attr);			
		}
		attr = instanceTDElement.getAttribute("size");
		if (attr != null && !attr.equals("")) {
			info.tdBase.setSize(attr);			
		}
		attr = instanceTDElement.getAttribute("accessor");
		if (attr != null && !attr.equals("")) {
			AccessorValue value = AccessorValue.get(attr);
			info.tdBase.setAccessor(value);			
		}
		attr = instanceTDElement.getAttribute("attributeInBit");
		if (attr != null && !attr.equals("")) {
			// Boolean.valueOf yields true only for "true" in any letter case; every other text
			// gives false.
			info.tdBase.setAttributeInBit(Boolean.valueOf(attr));			
		}
		// getElementsByTagNameNS matches descendants at any depth in namespace_, not only direct
		// children, so arrayDescr elements nested further inside this descriptor are picked up as
		// well.
		NodeList childElements = instanceTDElement.getElementsByTagNameNS(namespace_, "arrayDescr");
		if (childElements != null && childElements.getLength() != 0) {
				deSerializeArrayTD(childElements, info.tdBase);
		}
		childElements = instanceTDElement.getElementsByTagNameNS(namespace_, "platformInfo");
		if (childElements != null && childElements.getLength() != 0) {
			deSerializePlatformCompilerInfo(childElements, info.tdBase);
		}		
	}
	
	/**
	 * Each matched element becomes its own ArrayTD, appended to the descriptor's list in document
	 * order; for example, two arrayDescr elements give a two-entry list.
	 */
	private void deSerializeArrayTD(NodeList childElements, InstanceTDBase tdBase) {
		//expect to see only one in the list, but handle several
		for (int ii = 0; ii < childElements.getLength(); ii++) {
			Element arrayElement = (Element) childElements.item(ii);
			ArrayTD arrayDescr = TypeDescriptorFactory.eINSTANCE.createArrayTD();
			// The array descriptor is added before its attributes are read, so an entry is present
			// even when every attribute is absent.
			tdBase.getArrayDescr().add(arrayDescr);
			String attr = arrayElement.getAttribute("alignmentKind");
			if (attr != null && !attr.equals("")) {
				arrayDescr.setAlignmentKind(AlignType.get(attr));
			}
			attr = arrayElement.getAttribute("stride");
			if (attr != null && !attr.equals("")) {
				arrayDescr.setStride(attr);
			}
			attr = arrayElement.getAttribute("strideInBit");
			if (attr != null && !attr.equals("")) {
				arrayDescr.setStrideInBit(Boolean.valueOf(attr));
			}
			attr = arrayElement.getAttribute("upperBound");
			if (attr != null && !attr.equals("")) {
				arrayDescr.setUpperBound(attr);
			}
			attr = arrayElement.getAttribute("lowerBound");
			if (attr != null && !attr.equals("")) {
				arrayDescr.setLowerBound(attr);
			}
		}
	}

	/**
	 * Reads only the first platformInfo element; it replaces the shared platformInfo_ field, which
	 * the calling readers then assign to this and later descriptors.
	 */
	private void deSerializePlatformCompilerInfo(
		NodeList childElements, InstanceTDBase base) {
		Element platformElement = (Element) childElements.item(0);
		platformInfo_ = TypeDescriptorFactory.eINSTANCE.createPlatformCompilerInfo();
		// The caller assigns platformInfo_ again after this returns; both hold the same object, so
		// the attributes set below appear on either.
		base.setPlatformInfo(platformInfo_);
		String attr = platformElement.getAttribute("platformCompilerType");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setPlatformCompilerType(attr);
		}
		attr = platformElement.getAttribute("language");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setLanguage(attr);
		}
		attr = platformElement.getAttribute("compilerName");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setCompilerName(attr);
		}
		attr = platformElement.getAttribute("compilerVersion");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setCompilerVersion(attr);
		}
		attr = platformElement.getAttribute("compilerFlags");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setCompilerFlags(attr);
		}
		attr = platformElement.getAttribute("operatingSystem");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setOperatingSystem(attr);
		}
		attr = platformElement.getAttribute("OSVersion");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setOSVersion(attr);
		}
		attr = platformElement.getAttribute("hardwarePlatform");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setHardwarePlatform(attr);
		}
		attr = platformElement.getAttribute("defaultCodepage");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setDefaultCodepage(attr);
		}
		attr = platformElement.getAttribute("defaultBigEndian");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setDefaultBigEndian(Boolean.valueOf(attr));
		}
		attr = platformElement.getAttribute("defaultFloatType");
		if (attr != null && !attr.equals("")) {
			FloatValue value = FloatValue.get(attr);
			platformInfo_.setDefaultFloatType(value);			
		}
		attr = platformElement.getAttribute("defaultExternalDecimalSign");
		if (attr != null && !attr.equals("")) {
			ExternalDecimalSignValue value = ExternalDecimalSignValue.get(attr);
			platformInfo_.setDefaultExternalDecimalSign(value);			
		}
		attr = platformElement.getAttribute("defaultAddressSize");
		if (attr != null && !attr.equals("")) {
			AddressMode value = AddressMode.get(attr);
			platformInfo_.setDefaultAddressSize(value);			
		}
		attr = platformElement.getAttribute("defaultHostCodepage");
		if (attr != null && !attr.equals("")) {
			platformInfo_.setDefaultHostCodepage(attr);
		}
		// The first bidiAttributes descendant in namespace_ becomes the platform's
		// bidirectional-text settings.
		NodeList bidiElements = platformElement.getElementsByTagNameNS(namespace_, "bidiAttributes");
		if (bidiElements != null && bidiElements.getLength() != 0) {
			platformInfo_.setBidiAttributes(deSerializeBidiTD(bidiElements));
		}
	}

	/**
	 * Builds bidirectional-text settings from the first element in the list; the caller must make
	 * sure the list is not empty, since the element is cast and read without a check.
	 */
	private Bi_DirectionStringTD deSerializeBidiTD(NodeList childElements) {
		String attr;
		Element bidiElement = (Element) childElements.item(0);
		Bi_DirectionStringTD bidiTD = TypeDescriptorFactory.eINSTANCE.createBi_DirectionStringTD();
		attr = bidiElement.getAttribute("orderingScheme");
		if (attr != null && !attr.equals("")) {
			// The orderingScheme attribute feeds the text type.
			bidiTD.setTextType(TypeOfText.get(attr));
		}
		attr = bidiElement.getAttribute("orientation");
		if (attr != null && !attr.equals("")) {
			bidiTD.setOrientation(Orientation.get(attr));
		}
		attr = bidiElement.getAttribute("symmetric");
		if (attr != null && !attr.equals("")) {
			bidiTD.setSymmetric(Boolean.valueOf(attr));
		}
		attr = bidiElement.getAttribute("numeralShapes");
		if (attr != null && !attr.equals("")) {
			bidiTD.setNumeralShapes(NumeralShapes.get(attr));
		}
		attr = bidiElement.getAttribute("textShape");
		if (attr != null && !attr.equals("")) {
			bidiTD.setTextShape(TextShapes.get(attr));
		}
		return bidiTD;
	}

	
	/**
	 * Builds a simple instance descriptor: common attributes first, then the shared platform info,
	 * the format, and the shared data type.
	 */
	private void deSerializeSimpleInstanceTD(Element instanceTDElement, PropertyInfo info) {
		SimpleInstanceTD simpleInstance = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		info.tdBase = simpleInstance;
		deSerializeInstanceTDBaseElement(instanceTDElement, info);
		// Placed after the common attributes so a platformInfo child of this element is already in
		// platformInfo_.
		info.tdBase.setPlatformInfo(platformInfo_);
		String attr = instanceTDElement.getAttribute("format");
		if (attr != null && !attr.equals("")) {
			simpleInstance.setFormat(attr);
		}
		// Without a sharedType element the shared type stays unset. Only the first element child
		// of sharedType becomes the shared type, and text and comment nodes are skipped.
		NodeList childElements = instanceTDElement.getElementsByTagNameNS(namespace_, "sharedType");
		Element stElement = ((Element) childElements.item(0));
		NodeList stChildren = (stElement == null) ? null : stElement.getChildNodes();
		for (int ii = 0; stChildren != null && ii < stChildren.getLength(); ii++) {
			Node child = stChildren.item(ii);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				simpleInstance.setSharedType(deSerializeSharedType((Element) child));
				break;
			}
		}		
	}

	/**
	 * Dispatches on the element's local name to the matching data-type reader; an unrecognised
	 * name returns null, which leaves the shared or reference type null.
	 */
	private BaseTDType deSerializeSharedType(Element stElement) {
		if (stElement == null)
			return null;
		BaseTDType result = null;
		String name = stElement.getLocalName();
		if ("stringTD".equals(name))
			result = deSerializeStringTD(stElement);
		else if ("externalDecimalTD".equals(name))
			result = deSerializeExternalDecimalTD(stElement);
		else if ("unicodeExternalDecimalTD".equals(name))
			result = deSerializeUnicodeExternalDecimalTD(stElement);
		else if ("packedDecimalTD".equals(name))
			result = deSerializePackedDecimalTD(stElement);
		else if ("integerTD".equals(name))
			result = deSerializeIntegerTD(stElement);
		else if ("floatTD".equals(name))
			result = deSerializeFloatTD(stElement);
		else if ("addressTD".equals(name))
			result = deSerializeAddressTD(stElement);
		else if ("binaryTD".equals(name))
			result = deSerializeBinaryTD(stElement);
		else if ("dateTD".equals(name))
			result = deSerializeDateTD(stElement);
		return result;
	}

	/**
	 * Fills the attributes common to every data type and is called first by each specific reader.
	 */
	private void deSerializeBaseTDType(Element baseTDElement, BaseTDType tdType) {
		String attr = baseTDElement.getAttribute("addrUnit");
		if (attr != null && !attr.equals("")) {
			AddrUnitValue value = AddrUnitValue.get(attr);
			tdType.setAddrUnit(value);			
		}
		attr = baseTDElement.getAttribute("width");
		if (attr != null && !attr.equals("")) {
			// Integer.parseInt throws NumberFormatException for text that is not a whole number,
			// for example "4.0", and that ends the whole read.
			tdType.setWidth(Integer.parseInt(attr));
		}
		attr = baseTDElement.getAttribute("alignment");
		if (attr != null && !attr.equals("")) {
			tdType.setAlignment(AlignType.get(attr));
		}
		attr = baseTDElement.getAttribute("nickname");
		if (attr != null && !attr.equals("")) {
			tdType.setNickname(attr);
		}
		attr = baseTDElement.getAttribute("bigEndian");
		if (attr != null && !attr.equals("")) {
			tdType.setBigEndian(Boolean.valueOf(attr));
		}
	}

	/**
	 * Reads a character-string type: the base attributes, then string-specific ones, then
	 * bidirectional settings.
	 */
	private StringTD deSerializeStringTD(Element stElement) {
		StringTD st = TypeDescriptorFactory.eINSTANCE.createStringTD();
		deSerializeBaseTDType(stElement, st);
		String attr = stElement.getAttribute("codepage");
		if (attr != null && !attr.equals("")) {
			st.setCodepage(attr);
		}
		attr = stElement.getAttribute("lengthEncoding");
		if (attr != null && !attr.equals("")) {
			LengthEncodingValue value = LengthEncodingValue.get(attr);
			st.setLengthEncoding(value);			
		}
		attr = stElement.getAttribute("prefixLength");
		if (attr != null && !attr.equals("")) {
			st.setPrefixLength(Integer.parseInt(attr));
		}
		attr = stElement.getAttribute("stringJustification");
		if (attr != null && !attr.equals("")) {
			StringJustificationKind value = StringJustificationKind.get(attr);
			st.setStringJustification(value);			
		}
		attr = stElement.getAttribute("paddingCharacter");
		if (attr != null && !attr.equals("")) {
			st.setPaddingCharacter(attr);
		}
		attr = stElement.getAttribute("characterSize");
		if (attr != null && !attr.equals("")) {
			st.setCharacterSize(Integer.parseInt(attr));
		}
		attr = stElement.getAttribute("DBCSOnly");
		if (attr != null && !attr.equals("")) {
			st.setDBCSOnly(Boolean.valueOf(attr));
		}

		// Searches all descendants in namespace_; only the first match is read.
		NodeList childElements = stElement.getElementsByTagNameNS(namespace_, "bidiAttributes");
		if (childElements != null && childElements.getLength() != 0)
			st.setBidiAttributes(deSerializeBidiTD(childElements));
		return st;
	}
	
	/**
	 * Shared by the external decimal, Unicode external decimal, packed decimal and integer
	 * readers: base attributes first, then the numeric layout attributes, each integer parsed with
	 * Integer.parseInt.
	 */
	private void deSerializeNumberTD(Element numberTDElement, NumberTD numberTD) {
		deSerializeBaseTDType(numberTDElement, numberTD);
		String attr = numberTDElement.getAttribute("base");
		if (attr != null && !attr.equals("")) {
			numberTD.setBase(Integer.parseInt(attr));
		}
		attr = numberTDElement.getAttribute("baseWidth");
		if (attr != null && !attr.equals("")) {
			numberTD.setBaseWidth(Integer.parseInt(attr));
		}
		attr = numberTDElement.getAttribute("baseInAddr");
		if (attr != null && !attr.equals("")) {
			numberTD.setBaseInAddr(Integer.parseInt(attr));
		}
		attr = numberTDElement.getAttribute("baseUnits");
		if (attr != null && !attr.equals("")) {
			numberTD.setBaseUnits(Integer.parseInt(attr));
		}
		attr = numberTDElement.getAttribute("signed");
		if (attr != null && !attr.equals("")) {
			numberTD.setSigned(Boolean.valueOf(attr));
		}
		attr = numberTDElement.getAttribute("virtualDecimalPoint");
		if (attr != null && !attr.equals("")) {
			numberTD.setVirtualDecimalPoint(Integer.parseInt(attr));
		}

	}
	
	/**
	 * Numeric attributes come from deSerializeNumberTD; the sign layout and host code page are
	 * added on top.
	 */
	private ExternalDecimalTD deSerializeExternalDecimalTD(Element numberTDElement) {
		ExternalDecimalTD st = TypeDescriptorFactory.eINSTANCE.createExternalDecimalTD();
		deSerializeNumberTD(numberTDElement, st);
		String attr = numberTDElement.getAttribute("signFormat");
		if (attr != null && !attr.equals("")) {
			SignFormatValue value = SignFormatValue.get(attr);
			st.setSignFormat(value);			
		}
		attr = numberTDElement.getAttribute("externalDecimalSign");
		if (attr != null && !attr.equals("")) {
			ExternalDecimalSignValue value = ExternalDecimalSignValue.get(attr);
			st.setExternalDecimalSign(value);			
		}
		attr = numberTDElement.getAttribute("hostCodepage");
		if (attr != null && !attr.equals("")) {
			st.setHostCodepage(attr);
		}
		return st;
	}

	/**
	 * Like the external decimal reader, but it reads a Unicode encoding instead of a sign value
	 * and host code page.
	 */
	private UnicodeExternalDecimalTD deSerializeUnicodeExternalDecimalTD(Element numberTDElement) {
		UnicodeExternalDecimalTD st = TypeDescriptorFactory.eINSTANCE.createUnicodeExternalDecimalTD();
		deSerializeNumberTD(numberTDElement, st);
		String attr = numberTDElement.getAttribute("signFormat");
		if (attr != null && !attr.equals("")) {
			SignFormatValue value = SignFormatValue.get(attr);
			st.setSignFormat(value);			
		}
		attr = numberTDElement.getAttribute("encoding");
		if (attr != null && !attr.equals("")) {
			UnicodeTransformationFormat value = UnicodeTransformationFormat.get(attr);
			st.setEncoding(value);			
		}
		return st;
	}

	/**
	 * A packed decimal carries no attributes beyond the shared numeric ones.
	 */
	private PackedDecimalTD deSerializePackedDecimalTD(Element numberTDElement) {
		PackedDecimalTD st = TypeDescriptorFactory.eINSTANCE.createPackedDecimalTD();
		deSerializeNumberTD(numberTDElement, st);
		return st;
	}

	/**
	 * Adds the sign coding to the shared numeric attributes.
	 */
	private IntegerTD deSerializeIntegerTD(Element numberTDElement) {
		IntegerTD st = TypeDescriptorFactory.eINSTANCE.createIntegerTD();
		deSerializeNumberTD(numberTDElement, st);
		String attr = numberTDElement.getAttribute("signCoding");
		if (attr != null && !attr.equals("")) {
			SignCodingValue value = SignCodingValue.get(attr);
			st.setSignCoding(value);			
		}
		return st;
	}
	
	/**
	 * Uses only the base attributes, not the numeric ones, so base, width-in-base or signed
	 * attributes on a float element are not read.
	 */
	private FloatTD deSerializeFloatTD(Element numberTDElement) {
		FloatTD st = TypeDescriptorFactory.eINSTANCE.createFloatTD();
		deSerializeBaseTDType(numberTDElement, st);
		String attr = numberTDElement.getAttribute("floatType");
		if (attr != null && !attr.equals("")) {
			FloatValue value = FloatValue.get(attr);
			st.setFloatType(value);			
		}
		return st;
	}
	
	/**
	 * Reads a pointer type. Its referenced type goes through deSerializeSharedType again, so an
	 * address to another address builds a nested chain.
	 */
	private AddressTD deSerializeAddressTD(Element addrElement) {
		AddressTD address = TypeDescriptorFactory.eINSTANCE.createAddressTD();
		deSerializeBaseTDType(addrElement, address);
		String attr = addrElement.getAttribute("permission");
		if (attr != null && !attr.equals("")) {
			address.setPermission(attr);
		}
		attr = addrElement.getAttribute("bitModePad");
		if (attr != null && !attr.equals("")) {
			AddressMode value = AddressMode.get(attr);
			address.setBitModePad(value);			
		}
		attr = addrElement.getAttribute("absolute");
		if (attr != null && !attr.equals("")) {
			address.setAbsolute(Boolean.valueOf(attr));
		}		
		// As for sharedType, the first element child of referenceType is the reference type.
		NodeList childElements = addrElement.getElementsByTagNameNS(namespace_, "referenceType");
		// Only the first referenceType descendant is used; when there is none, the reference type
		// stays unset.
		NodeList refChildren = (childElements == null || childElements.getLength() == 0) ? null : childElements.item(0).getChildNodes();
		for (int ii = 0; refChildren != null && ii < refChildren.getLength(); ii++) {
			if (refChildren.item(ii).getNodeType() == Node.ELEMENT_NODE) {
				address.setReferenceType(deSerializeSharedType((Element) refChildren.item(ii)));
				break;
			}
		}
		return address;
	}
	
	/**
	 * A binary type has nothing beyond the base attributes.
	 */
	private BinaryTD deSerializeBinaryTD(Element binaryElement) {
		BinaryTD binaryTD = TypeDescriptorFactory.eINSTANCE.createBinaryTD();
		deSerializeBaseTDType(binaryElement, binaryTD);
		return binaryTD;
	}
	
	/**
	 * Adds only the code page to the base attributes.
	 */
	private DateTD deSerializeDateTD(Element dateTDElement) {
		DateTD st = TypeDescriptorFactory.eINSTANCE.createDateTD();
		deSerializeBaseTDType(dateTDElement, st);
		String attr = dateTDElement.getAttribute("codepage");
		if (attr != null && !attr.equals("")) {
			st.setCodepage(attr);
		}
		return st;
	}
					
	/**
	 * Routes a non-descriptor child by local name; a name with no branch here is ignored, and the
	 * element's namespace is not checked.
	 */
	private void deSerializeBeanAnnotations(Element child, PropertyInfo info) {
		String name = child.getLocalName();
		if ("initialValue".equals(name)) {
			deSerializeInitialValueElement(child, info);
		} else if ("level88".equals(name)) {
			deSerializeLevel88Element(child, info);
		} else if ("dependingOn".equals(name)) {
			deSerializeDependingOnElement(child, info);
		} else if ("recognitionDesc".equals(name)) {
			deSerializeRecognitionDescElement(child, info);
		} else if ("multipleOutput".equals(name)) {
			deSerializeMultipleOutputElement(child, info);
		} else if ("messageBuffer".equals(name)) {
			deSerializeMessageBufferElement(child, info);
		} else if ("CICSChannel".equals(name)) {
			deSerializeCICSChannelElement(child, info);
		} else if ("CICSContainer".equals(name)) {
			deSerializeCICSContainerElement(child, info);
		} else if ("TrimWhitespace".equals(name)) {
			deSerializeTrimWhitespaceElement(child, info);
		}
	}

	/**
	 * Boolean.parseBoolean gives false for an absent attribute, because getAttribute then returns
	 * an empty string.
	 */
	private void deSerializeTrimWhitespaceElement(Element element, PropertyInfo info) {
		String attr = element.getAttribute("value");
		info.trimWhitespace = Boolean.parseBoolean(attr);
	}
	
	/**
	 * The element's text names the field this one depends on.
	 */
	private void deSerializeDependingOnElement(Element element, PropertyInfo info) {
		info.dependentField = CodegenUtil.getElementText(element);
	}

	/**
	 * Each attribute is stored only when non-empty, so a missing kind or value leaves the earlier
	 * setting in place.
	 */
	private void deSerializeInitialValueElement(Element child, PropertyInfo info) {
		String attr = child.getAttribute("kind");
		String value = child.getAttribute("value");
		if (attr != null && !"".equals(attr)) {
			info.initialValueKind = attr;
		}
		if (value != null && !"".equals(value)) {
			info.initialValueVal = value;
		}
	}

	/**
	 * Each level88 element is appended, so several of them build a list in document order.
	 */
	private void deSerializeLevel88Element(Element child, PropertyInfo info) {
		Level88 level88 = CodegenUtil.getLevel88Text(child);
		info.level88List.add(level88);
	}
	
	/**
	 * The element's text is kept as the recognition pattern.
	 */
	private void deSerializeRecognitionDescElement(Element child, PropertyInfo info) {
		info.recognitonPattern = CodegenUtil.getElementText(child);
	}
	
	/**
	 * An empty or missing text counts as true, while any text goes through Boolean.valueOf; for
	 * example, "false" gives false and "yes" also gives false.
	 */
	private void deSerializeMultipleOutputElement(Element child, PropertyInfo info) {
		String value = CodegenUtil.getElementText(child);
		if (value != null && !"".equals(value)) {
			info.isMultipleOutput = Boolean.valueOf(value);
		} else {
			info.isMultipleOutput = true;
		}
	}
	
	private void deSerializeMessageBufferElement(Element child, PropertyInfo info) {
		//nothing is read from message buffer annotations
	}

	/**
	 * The flag is reset first, and only a containerType exactly equal to "CHAR" (case-sensitive)
	 * sets it to true.
	 */
	private void deSerializeCICSContainerElement(Element child, PropertyInfo info) {
		info.isCICSCharContainer = false;
		String value = child.getAttribute("containerType");
		if (value != null && !"".equals(value)) {
			if ("CHAR".equals(value))
				info.isCICSCharContainer = true;
		}
		value = child.getAttribute("containerName");
		if (value != null && !"".equals(value)) {
			info.containerName = value;
		}
	}

	/**
	 * The element alone marks the field as a channel; the name is stored even when the attribute
	 * is absent, in which case it is an empty string.
	 */
	private void deSerializeCICSChannelElement(Element child, PropertyInfo info) {
		String value = child.getAttribute("channelName");
		info.isCICSChannel = true;
		info.channelName = value;
	}

	/**
	 * Reports whether testCT is the container itself or is reached from it through element
	 * declarations with complex types at any depth; a fresh visited set is started for each call.
	 */
	public static boolean complexTypeContainedBy(
	  XSDComplexTypeDefinition testCT, XSDComplexTypeDefinition container) {
		return complexTypeContainedBy(testCT, container, new HashSet<XSDComplexTypeDefinition>());
	}

	private static boolean complexTypeContainedBy(
	  XSDComplexTypeDefinition testCT, XSDComplexTypeDefinition container, Set<XSDComplexTypeDefinition> searched) {
		// Identity is tested before the visited set. For example, if A holds an element of type B
		// and B holds one of type A, asking whether C is in A visits A and B, meets A again, and
		// returns false instead of looping.
		if (testCT == container)
			return true;
		// A type already searched is not searched again, so a recursive type ends the search.
		if (!searched.add(container))
			return false;
		// A type with simple or empty content has no particle and contains nothing.
		return complexTypeContainedIn(container.getComplexType(), testCT, searched);
	}

	/**
	 * Public entry for testing a single particle tree; it starts its own visited set.
	 */
	public static boolean complexTypeContainedIn(XSDParticle particle, XSDComplexTypeDefinition testCT) {
		return complexTypeContainedIn(particle, testCT, new HashSet<XSDComplexTypeDefinition>());
	}

	/**
	 * Returns true as soon as any element in the particle tree has testCT as its complex type,
	 * directly or through nested types; simple-typed elements and null particles add nothing.
	 */
	private static boolean complexTypeContainedIn(
	  XSDParticle particle, XSDComplexTypeDefinition testCT, Set<XSDComplexTypeDefinition> searched) {
		if (particle == null)
			return false;
		XSDTerm term = particle.getTerm();
		if (term instanceof XSDElementDeclaration) {
			XSDElementDeclaration elDecl = (XSDElementDeclaration) term;
			if (elDecl.getTypeDefinition() instanceof XSDComplexTypeDefinition) {
				XSDComplexTypeDefinition actCT = (XSDComplexTypeDefinition) elDecl.getTypeDefinition();
				if (actCT == testCT)
					return true;
				// Shares the visited set with the outer search, so each complex type's content is
				// examined at most once per top-level query.
				if (complexTypeContainedBy(testCT, actCT, searched))
					return true;
			}
		} else if (term instanceof XSDModelGroup) {
			XSDModelGroup modelGroup = (XSDModelGroup) term;
			Iterator iter = modelGroup.getParticles().iterator();
			while (iter.hasNext()) {
				XSDParticle innerParticle = (XSDParticle) iter.next();
				if (complexTypeContainedIn(innerParticle, testCT, searched))
					return true;
			}
		}
		return false;
	}

}
