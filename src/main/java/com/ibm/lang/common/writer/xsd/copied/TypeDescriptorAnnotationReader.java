package com.ibm.lang.common.writer.xsd.copied;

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
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDLengthFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class reads the type descriptor annotations of a schema and maps the
 * annotated complex types and element declarations to their PropertyInfo.
 */
public class TypeDescriptorAnnotationReader {

	private static final String copyright = "Licensed Material - Property of Example Corp.  5724-I66 "
		    + "(C) Copyright Example Corp. 2005 - All Rights Reserved. "
		    + "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure "
		    + "restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	/**
	 * Matched against the source attribute of appinfo elements; only appinfo with this source is
	 * read.
	 */
	private String sourceURI_ = "http://www.ibm.com/cam/2005/typedescriptor";
	/**
	 * Namespace used to find nested elements by getElementsByTagNameNS: arrayDescr, platformInfo,
	 * bidiAttributes, sharedType and referenceType. Top-level descriptor and bean elements are
	 * matched by local name only, whatever their namespace.
	 */
	private String namespace_ = "http://www.ibm.com/cam/2005/typedescriptor";
	private String prefix_ = "td";

	private URI schemaFileLocation_ = null;
	private XSDSchema schema_ = null;
	private Map xsdToPropertyMap_ = null;
	/**
	 * Shared by every component this reader reads. It is replaced whenever a platformInfo element
	 * is read, and then assigned to each aggregate and simple instance descriptor read after that.
	 */
	private PlatformCompilerInfo platformInfo_ = null;

	private XSDFileHelper helper_ = null;
	private XSDComplexTypeDefinition rootTypeDefinition_ = null;

	public TypeDescriptorAnnotationReader(XSDSchema schema) {
		schema_ = schema;
		helper_ = new XSDFileHelper(schema_);
		// The schema must belong to a resource, since its URI is read here.
		schemaFileLocation_ = schema_.eResource().getURI();

		xsdToPropertyMap_ = new HashMap();

		deSerializeSchema();
	}
	
	public TypeDescriptorAnnotationReader(XSDSchema schema, XSDComplexTypeDefinition	rootDefinition) {
		schema_ = schema;
		helper_ = new XSDFileHelper(schema_);
		schemaFileLocation_ = schema_.eResource().getURI();

		xsdToPropertyMap_ = new HashMap();
		
		// Set before deSerializeSchema so this root is used instead of the helper's top-level
		// complex type.
		rootTypeDefinition_	= rootDefinition;

		deSerializeSchema();
	}

	public TypeDescriptorAnnotationReader(XSDFileHelper helper) {
		helper_ = helper;

		schema_ = helper_.getSchema();
		schemaFileLocation_ = schema_.eResource().getURI();

		xsdToPropertyMap_ = new HashMap();

		deSerializeSchema();
	}

	/**
	 * @throws IOException
	 */
	public TypeDescriptorAnnotationReader(URI schemaFileLocation) throws IOException {
		schemaFileLocation_ = schemaFileLocation;

		xsdToPropertyMap_ = new HashMap();

		helper_ = new XSDFileHelper(schemaFileLocation_);
		schema_ = helper_.getSchema();

		deSerializeSchema();
	}

	public TypeDescriptorAnnotationReader(XSDSchema schema, String sourceURI,
										String namespace, String prefix) {

		this(schema);
		sourceURI_ = sourceURI;
		namespace_ = namespace;
		prefix_	 = prefix;

		// The this(...) call above already ran a pass with the default source and namespace. This
		// pass runs again with the given ones. The traversal does not depend on those fields, so
		// it puts the same keys again and its entries replace those of the first pass.
		deSerializeSchema();
	}

	public TypeDescriptorAnnotationReader(XSDFileHelper helper, String sourceURI,
										String namespace, String prefix) {

		this(helper);
		sourceURI_ = sourceURI;
		namespace_ = namespace;
		prefix_	 = prefix;

		deSerializeSchema();
	}

	/**
	 * @throws IOException
	 */
	public TypeDescriptorAnnotationReader(URI schemaFileLocation, String sourceURI,
										String namespace, String prefix) throws IOException {

		this(schemaFileLocation);
		sourceURI_ = sourceURI;
		namespace_ = namespace;
		prefix_	 = prefix;

		deSerializeSchema();
	}

	/**
	 * Returns the live map, not a copy. Keys are the XSDComplexTypeDefinition and
	 * XSDElementDeclaration objects themselves; values are their PropertyInfo.
	 */
	public Map getXsdToPropertyMap() {
		return xsdToPropertyMap_;
	}

	/**
	 * Fills xsdToPropertyMap_ in three passes. First the root complex type, then every other
	 * complex type in the schema's type definitions that the root contains, then every element
	 * declaration occurring in those types. The pass order fixes which platformInfo_ later
	 * descriptors inherit.
	 */
	private void deSerializeSchema () {
		if (rootTypeDefinition_ == null)
			rootTypeDefinition_ = helper_.getTopLevelComplexType();

		// this will lead us through the containment hierarchy of Complex Types;
		// the containment is a strong containment which implies a hierarchical
		// type structure (a model group may be shared and used multiple times
		// as long as it does not introduce loops in the containment hierarchy)
		deSerializeComplexTypeDefinition(rootTypeDefinition_);

		// now we need to go over all other element definitions (which may be
		// multiply used), but we should do each type only once, so we need to
		// gather all types again
		List allTypes = schema_.getTypeDefinitions();
		List complexTypeList = new ArrayList();
		Iterator iter = allTypes.iterator();
		while (iter.hasNext()) {
			// keep only the complex types
			XSDTypeDefinition typedef = (XSDTypeDefinition) iter.next();
			if (typedef instanceof XSDComplexTypeDefinition)
				complexTypeList.add(typedef);
		}

		List elementList = new ArrayList();
		iter = complexTypeList.iterator();
		while (iter.hasNext()) {
			XSDComplexTypeDefinition complexTypeDef =
				(XSDComplexTypeDefinition) iter.next();
			// Only types reachable from the root through element declarations are read; other
			// types get no map entry. Containment is reflexive, so the root passes this test and
			// its own elements are gathered here too.
			if (complexTypeContainedBy(complexTypeDef, rootTypeDefinition_)) {
				XSDComplexTypeContent xsdComplexTypeContent = complexTypeDef
						.getContentType();
				// A type with simple or empty content has no particle and gathers nothing.
				XSDParticle xsdParticle = xsdComplexTypeContent instanceof XSDParticle
						? (XSDParticle) xsdComplexTypeContent : null;
				gatherElementOccurrences(xsdParticle, false /*isRepeated*/,
						elementList);
				// the root type definition has already been read above
				if (complexTypeDef != rootTypeDefinition_) {
					deSerializeComplexTypeDefinition(complexTypeDef);
				}
			}
		}

		// now do the same again for element declarations
		iter = elementList.iterator();
		// An element declaration used in several places appears several times in elementList. Each
		// pass creates a fresh PropertyInfo and replaces the earlier map entry, so entries such as
		// level88 never accumulate across occurrences.
		while (iter.hasNext()) {
			XSDElementDeclaration elementDecl =
				(XSDElementDeclaration) iter.next();
			deSerializeElementDeclaration(elementDecl);
		}
	}

	/**
	 * For a given particle, recurse all the model groups and gather all
	 * element declarations found in them.
	 * 
	 * @param xsdParticle - the particle we examine
	 * @param isRepeated - flag if this the particle occurs repeated
	 * @param allOccurringElements - all element declarations within a type definition
	 */
	private void gatherElementOccurrences(XSDParticle xsdParticle,
			boolean isRepeated, List allOccurringElements) {

		if (xsdParticle == null) {
			return;
		}

		boolean nestedIsRepeated = isRepeated || xsdParticle.getMaxOccurs() != 1;

		XSDTerm xsdTerm = xsdParticle.getTerm();
		if (xsdTerm instanceof XSDElementDeclaration) {
			// Declarations are collected in document order, duplicates included. The element's own
			// complex type is not entered here; its elements are gathered when that type is
			// visited in the loop above.
			allOccurringElements.add(xsdTerm);
		} else if (xsdTerm instanceof XSDModelGroup) {
			XSDModelGroup xsdModelGroup = (XSDModelGroup) xsdTerm;
			Iterator iter = xsdModelGroup.getParticles().iterator();
			while (iter.hasNext()) {
				XSDParticle childParticle = (XSDParticle) iter.next();
				gatherElementOccurrences(childParticle, nestedIsRepeated,
						allOccurringElements);
			}
		}
	}

	private Element getAppInfo(XSDAnnotation annotation, String sourceURI) {
		if (annotation == null)
			return null;
		// Only the first appinfo with the matching source is used; further ones are ignored.
		EList appInfoList = annotation.getApplicationInformation(sourceURI);
		Element appInfo = null;
		if (!appInfoList.isEmpty()) {
			appInfo = (Element) appInfoList.get(0);
		}
		return appInfo;
	}

	/**
	 * Handles complextype definitions and reads the type annotations for
	 * the complex type itself.
	 */
	private void deSerializeComplexTypeDefinition(XSDComplexTypeDefinition complexTypeDef) {

		XSDAnnotation annotation = complexTypeDef.getAnnotation();
		if (annotation == null)
			return;

		PropertyInfo info = new PropertyInfo();
		// The entry is created as soon as an annotation exists, before looking for type descriptor
		// app info. An annotated type without it still maps to an empty PropertyInfo, and an
		// unannotated type gets no entry at all.
		xsdToPropertyMap_.put(complexTypeDef, info);

		Element annotationElem = getAppInfo(annotation, sourceURI_);
		Element tdElement = getTypeDescriptorElement(annotationElem);

		if (tdElement == null)
			return;
		NodeList list = tdElement.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = (Node) list.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getLocalName();
		
				// Only aggregateInstanceTD is read as a descriptor for a complex type. Any other
				// child, simpleInstanceTD included, goes to the bean handlers, which ignore names
				// they do not know. With several aggregateInstanceTD children, each replaces
				// info.tdBase, so the last one wins.
				if ("aggregateInstanceTD".equals(elementName))
					deSerializeAggregateInstanceTDElement(element, info);
				else
					deSerializeBeanAnnotations(element, info);
			}
		}
    }

	private Element getTypeDescriptorElement(Element annotationElem) {
		if (annotationElem == null)
			return null;
		NodeList list = annotationElem.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = (Node) list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getLocalName();
				// Matched by local name only, without checking the namespace. The first matching
				// child element is returned.
				if ("typeDescriptorElement".equals(elementName) || "typeDescriptorCT".equals(elementName))
					return element;
			}
		}
		return null;
	}

	/**
	 * Handles element declaration based on annotations.  This may have children with
	 * annotations themselves such as level 88 entries which need to be read.
	 */
	private void deSerializeElementDeclaration(XSDElementDeclaration elementDecl) {

		XSDAnnotation annotation = elementDecl.getAnnotation();
		if (annotation == null)
			return;

		PropertyInfo info = new PropertyInfo();
		xsdToPropertyMap_.put(elementDecl, info);

		// Facet values are read before the descriptor annotations and only for simple types; for a
		// complex element type these fields stay unset.
		setTypeProperties(elementDecl, info);


		Element annotationElem = getAppInfo(annotation, sourceURI_);
		
		Element tdElement = getTypeDescriptorElement(annotationElem);
		if (tdElement == null)
			return;
		NodeList list = tdElement.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = (Node) list.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getLocalName();

				// simpleInstanceTD and aggregateInstanceTD both assign info.tdBase, so when both
				// appear, the one later in document order wins.
				if ("simpleInstanceTD".equals(elementName))
					deSerializeSimpleInstanceTD(element, info);
				else if ("aggregateInstanceTD".equals(elementName))
					deSerializeAggregateInstanceTDElement(element, info);
				else
					deSerializeBeanAnnotations(element, info);
			}
		}
	}

	private void setTypeProperties(XSDElementDeclaration element, PropertyInfo info) {
		// Falls back to the anonymous type when no type definition is set.
		XSDTypeDefinition typeDef = (XSDTypeDefinition) element.getTypeDefinition();
		if (typeDef == null) {
			typeDef = (XSDTypeDefinition) element.getAnonymousTypeDefinition();
		}
		if (typeDef instanceof XSDSimpleTypeDefinition) {
			XSDSimpleTypeDefinition simpleTypeDef =
					(XSDSimpleTypeDefinition) typeDef;

			XSDLengthFacet lengthFacet =
					(XSDLengthFacet) simpleTypeDef.getEffectiveLengthFacet();
			XSDMaxLengthFacet maxLengthFacet =
					(XSDMaxLengthFacet) simpleTypeDef.getEffectiveMaxLengthFacet();
			XSDMaxFacet maxFacet =
					(XSDMaxFacet) simpleTypeDef.getEffectiveMaxFacet();
			XSDMinFacet minFacet =
					(XSDMinFacet) simpleTypeDef.getEffectiveMinFacet();
			XSDMinLengthFacet minLengthFacet =
					(XSDMinLengthFacet) simpleTypeDef.getEffectiveMinLengthFacet();

			// The length facet sets maxLength first, and an effective maxLength facet then
			// overwrites it. Example: maxLength 30 with minLength 1 gives maxLength "30" and
			// minLength "1". Length 8 alone gives maxLength "8" and leaves minLength unset.
			if (lengthFacet != null)
				info.maxLength = lengthFacet.getEffectiveValue().toString();
			if (maxLengthFacet != null)
				info.maxLength = maxLengthFacet.getEffectiveValue().toString();
			if (minLengthFacet != null)
				info.minLength = minLengthFacet.getEffectiveValue().toString();
			// Inclusive and exclusive bounds are stored alike as the bare value: maxInclusive 999
			// and maxExclusive 999 both give upperBound "999".
			if (maxFacet != null)
				info.upperBound = maxFacet.getEffectiveValue().toString();
			if (minFacet != null)
				info.lowerBound = minFacet.getEffectiveValue().toString();
		}
	}

	/**
	 * This is the handler method for AggregateInstanceTD element.
	 * 
	 * @param aggregateTDElem
	 *            - aggregateInstanceTD element
	 * @param info
	 *            - the property info receiving the type descriptor
	 */
	private void deSerializeAggregateInstanceTDElement(Element aggregateTDElem, PropertyInfo info) {

		info.tdBase = TypeDescriptorFactory.eINSTANCE.createAggregateInstanceTD();

		// After reading, the descriptor's platform info is replaced by the field platformInfo_.
		// That field holds the last platformInfo element this reader read from any component, or
		// null if none has been read yet. So a descriptor without its own platformInfo takes the
		// one from a component read earlier, and the traversal order in deSerializeSchema decides
		// which one that is.
		deSerializeInstanceTDBaseElement(aggregateTDElem, info);

		// set the platformInfo already obtained back into the class.
		info.tdBase.setPlatformInfo(platformInfo_);
	}

	/**
	 * This is the handler method for InstanceTDBase element.
	 * 
	 * @param annotationElem
	 *            - InstanceTDBase element
	 * @param info
	 *            - the property info holding the type descriptor
	 */
	private void deSerializeInstanceTDBaseElement(Element annotationElem, PropertyInfo info) {
		String attrValue;

		// DOM getAttribute returns an empty string for a missing attribute, so the empty check is
		// what skips it. Skipped attributes leave the model's default in place.
		attrValue = annotationElem.getAttribute("offset");
		if (attrValue != null && !attrValue.equals("")) {
			info.tdBase.setOffset(attrValue);
		}
		attrValue = annotationElem.getAttribute("contentSize");
		if (attrValue != null && !attrValue.equals("")) {
			info.tdBase.setContentSize(attrValue);
		}
		attrValue = annotationElem.getAttribute("size");
		if (attrValue != null && !attrValue.equals("")) {
			info.tdBase.setSize(attrValue);
		}
		attrValue = annotationElem.getAttribute("accessor");
		if (attrValue != null && !attrValue.equals("")) {
			// An unknown literal makes the enumeration's get return null, and null is then set.
			AccessorValue av = AccessorValue.get(attrValue);
			info.tdBase.setAccessor(av);
		}
		attrValue = annotationElem.getAttribute("attributeInBit");
		if (attrValue != null && !attrValue.equals("")) {
			// Boolean.valueOf gives true only for "true" in any case. For example "True" gives
			// true, while "yes" or "1" gives false.
			info.tdBase.setAttributeInBit(Boolean.valueOf(attrValue));
		}

		// first get the children in the InstanceTDBase element
		NodeList arrayTDNodeList =
				annotationElem.getElementsByTagNameNS(namespace_,
						"arrayDescr");
		// getElementsByTagNameNS searches all descendants, not only direct children. So arrayDescr
		// elements at any depth below this element are read, each becoming one ArrayTD appended in
		// document order.
		if (arrayTDNodeList == null || arrayTDNodeList.getLength() == 0)
			// no arrayDescr element to read
			;
		else
			deSerializeArrayTD(arrayTDNodeList, info.tdBase);

		NodeList platformNodeList =
				annotationElem.getElementsByTagNameNS(namespace_,
						"platformInfo");
		// Also a descendant search; only the first platformInfo in document order is read.
		if (platformNodeList == null || platformNodeList.getLength() == 0)
			// no platformInfo element to read
			;
		else {
			deSerializePlatformCompilerInfo(platformNodeList, info.tdBase);
		}
	}

	/**
	 * This is the handler method for ArrayTD element.
	 * 
	 * @param arrayTDNodeList
	 *            - arrayDescr elements
	 * @param tdBase
	 *            - the type descriptor receiving the array descriptors
	 */
	private void deSerializeArrayTD(NodeList arrayTDNodeList,
			InstanceTDBase tdBase) {

		// We go through each arrayTD Node and deserialize it.
		for (int i = 0; i < arrayTDNodeList.getLength(); i++) {
			Element arrayElem = (Element) arrayTDNodeList.item(i);
			ArrayTD arrayTD = TypeDescriptorFactory.eINSTANCE.createArrayTD();

			tdBase.getArrayDescr().add(arrayTD);

			String attrValue = arrayElem.getAttribute("alignmentKind");

			if (attrValue != null && !attrValue.equals("")) {
				// Use one of the Get methods on the enumeration
				AlignType at = AlignType.get(attrValue);

				arrayTD.setAlignmentKind(at);
			}

			attrValue = arrayElem.getAttribute("stride");
			if (attrValue != null && !attrValue.equals("")) {
				arrayTD.setStride(attrValue);
			}

			attrValue = arrayElem.getAttribute("strideInBit");
			if (attrValue != null && !attrValue.equals("")) {
				arrayTD.setStrideInBit(Boolean.valueOf(attrValue));
			}

			attrValue = arrayElem.getAttribute("upperBound");
			if (attrValue != null && !attrValue.equals("")) {
				arrayTD.setUpperBound(attrValue);
			}

			attrValue = arrayElem.getAttribute("lowerBound");
			if (attrValue != null && !attrValue.equals("")) {
				arrayTD.setLowerBound(attrValue);
			}
		}
	}

	/**
	 * This is the handler method for PlatformCompilerInfo element.
	 * 
	 * @param platformNodeList
	 *            - platformInfo elements
	 * @param tdBase
	 *            - the type descriptor receiving the platform info
	 */
	private void deSerializePlatformCompilerInfo(NodeList platformNodeList,
			InstanceTDBase tdBase) {

		// Assume at most one Node is found, if not only one will be used
		Element platformElem = (Element) platformNodeList.item(0);
		// The following method is a convenience for creating the platformInfo.
		platformInfo_ = TypeDescriptorFactory.eINSTANCE
				.createPlatformCompilerInfo();

		// The new instance goes into the field before it is filled, so the attributes below change
		// the same object that later descriptors will receive.
		tdBase.setPlatformInfo(platformInfo_);

		String attrValue = platformElem
				.getAttribute("platformCompilerType");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setPlatformCompilerType(attrValue);
		}
		attrValue = platformElem.getAttribute("language");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setLanguage(attrValue);
		}
		attrValue = platformElem.getAttribute("compilerName");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setCompilerName(attrValue);
		}
		attrValue = platformElem.getAttribute("compilerVersion");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setCompilerVersion(attrValue);
		}
		attrValue = platformElem.getAttribute("compilerFlags");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setCompilerFlags(attrValue);
		}
		attrValue = platformElem.getAttribute("operatingSystem");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setOperatingSystem(attrValue);
		}
		attrValue = platformElem.getAttribute("OSVersion");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setOSVersion(attrValue);
		}
		attrValue = platformElem.getAttribute("hardwarePlatform");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setHardwarePlatform(attrValue);
		}
		attrValue = platformElem.getAttribute("defaultCodepage");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setDefaultCodepage(attrValue);
		}
		attrValue = platformElem.getAttribute("defaultBigEndian");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setDefaultBigEndian(Boolean.valueOf(attrValue));
		}
		attrValue = platformElem.getAttribute("defaultFloatType");

		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			FloatValue fv = FloatValue.get(attrValue);
			platformInfo_.setDefaultFloatType(fv);
		}
		attrValue = platformElem
				.getAttribute("defaultExternalDecimalSign");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			ExternalDecimalSignValue sv = ExternalDecimalSignValue
					.get(attrValue);
			platformInfo_.setDefaultExternalDecimalSign(sv);
		}
		attrValue = platformElem.getAttribute("defaultAddressSize");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			AddressMode am = AddressMode.get(attrValue);

			platformInfo_.setDefaultAddressSize(am);
		}
		attrValue = platformElem.getAttribute("defaultHostCodepage");
		if (attrValue != null && !attrValue.equals("")) {
			platformInfo_.setDefaultHostCodepage(attrValue);
		}
		NodeList bidiNodeList = (NodeList) platformElem
				.getElementsByTagNameNS(namespace_, "bidiAttributes");
		// Only the first bidiAttributes descendant is read.
		if (bidiNodeList == null || bidiNodeList.getLength() == 0)
			// no bidiAttributes element to read
			;
		else {
			platformInfo_.setBidiAttributes(deSerializeBidiTD(bidiNodeList));
		}
	}

	/**
	 * This is the handler method for Bi_DirectionStringTD element.
	 * 
	 * @param bidiNodeList
	 *            - bidiAttributes elements
	 */
	private Bi_DirectionStringTD deSerializeBidiTD(NodeList bidiNodeList) {

		Element bidiElem = (Element) bidiNodeList.item(0);// assume unique
		Bi_DirectionStringTD bidiTD = TypeDescriptorFactory.eINSTANCE
				.createBi_DirectionStringTD();

		// The orderingScheme attribute is stored as the text type.
		String attrValue = bidiElem.getAttribute("orderingScheme");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			TypeOfText tot = TypeOfText.get(attrValue);
			bidiTD.setTextType(tot);
		}
		attrValue = bidiElem.getAttribute("orientation");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			Orientation orient = Orientation.get(attrValue);
			bidiTD.setOrientation(orient);
		}
		attrValue = bidiElem.getAttribute("symmetric");
		if (attrValue != null && !attrValue.equals("")) {
			bidiTD.setSymmetric(Boolean.valueOf(attrValue));
		}
		attrValue = bidiElem.getAttribute("numeralShapes");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			NumeralShapes ns = NumeralShapes.get(attrValue);
			bidiTD.setNumeralShapes(ns);
		}
		attrValue = bidiElem.getAttribute("textShape");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			TextShapes ts = TextShapes.get(attrValue);
			bidiTD.setTextShape(ts);
		}

		return bidiTD;
	}

	/**
	 * This is the handler method for SimpleInstanceTD element.
	 * 
	 * @param simpleInstanceTDElem
	 *            - simpleInstanceTD element
	 * @param info
	 *            - the property info receiving the type descriptor
	 */
	private void deSerializeSimpleInstanceTD(Element simpleInstanceTDElem, PropertyInfo info) {

		SimpleInstanceTD siTD = TypeDescriptorFactory.eINSTANCE
				.createSimpleInstanceTD();

		info.tdBase = siTD;

		// As with aggregates, the platform info is then replaced by platformInfo_. A simple
		// descriptor without its own platformInfo therefore gets the one read last from any
		// earlier component, or null.
		deSerializeInstanceTDBaseElement(simpleInstanceTDElem, info);

		// set the platformInfo already obtained back into the class.
		info.tdBase.setPlatformInfo(platformInfo_);

		String attrValue = simpleInstanceTDElem.getAttribute("format");
		if (attrValue != null && !attrValue.equals("")) {
			siTD.setFormat(attrValue);
		}
		// - These are the concrete types
		//	baseTDType
		//	stringTD
		//	numberTD (abstract)
		//	externalDecimalTD
		//	unicodeExternalDecimalTD
		//	packedDecimalTD
		//	integerTD
		//	floatTD
		//	addressTD
		//	binaryTD
		//	dateTD
		// get sharedType node which is the unique child of simpleInstanceTD
		NodeList sharedTypeNodeList = simpleInstanceTDElem.getElementsByTagNameNS(
				namespace_, "sharedType");
		// The first sharedType descendant in document order is used; without one the shared
		// type stays unset.
		Element sharedTypeElem = (Element) sharedTypeNodeList.item(0);
		// Now get its Node Child, which will identify the concrete TD and
		// based on that we call the appropriate handler method
		NodeList concreteTDNodeList = (sharedTypeElem == null) ? null : sharedTypeElem.getChildNodes();
		// assume single child of sharedType element, but just to be on safe
		// side we loop over child nodes until reach first Element Type Node
		for (int i = 0; concreteTDNodeList != null && i < concreteTDNodeList.getLength(); i++) {
			Node node = (Node) concreteTDNodeList.item(i);
			// Only the first element child becomes the shared type; text and comment nodes before
			// it are skipped. If its name is not a known kind, the shared type is set to null.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				siTD.setSharedType(deSerializeSharedType(element));
				break;
			}
		}
	}

	/**
	 * Reads the concrete type descriptor element and returns the matching
	 * type, or null if the element is null or of an unknown kind.
	 * 
	 * @param sharedTypeElem
	 *            - concrete type descriptor element
	 */
	private BaseTDType deSerializeSharedType(Element sharedTypeElem) {

		BaseTDType baseType = null;

		if (sharedTypeElem == null)
			return baseType;

		// baseTDType has no branch here, so like any unlisted name it yields null.
		String sharedTypeName = sharedTypeElem.getLocalName();

		// based on the sharedTypeElem handed in we do the bit below
		if ("stringTD".equals(sharedTypeName)) {
			baseType = deSerializeStringTD(sharedTypeElem);
		} else if ("externalDecimalTD".equals(sharedTypeName)) {
			baseType = deSerializeExternalDecimalTD(sharedTypeElem);
		} else if ("unicodeExternalDecimalTD".equals(sharedTypeName)) {
			baseType = deSerializeUnicodeExternalDecimalTD(sharedTypeElem);
		} else if ("packedDecimalTD".equals(sharedTypeName)) {
			baseType = deSerializePackedDecimalTD(sharedTypeElem);
		} else if ("integerTD".equals(sharedTypeName)) {
			baseType = deSerializeIntegerTD(sharedTypeElem);
		} else if ("floatTD".equals(sharedTypeName)) {
			baseType = deSerializeFloatTD(sharedTypeElem);
		} else if ("addressTD".equals(sharedTypeName)) {
			baseType = deSerializeAddressTD(sharedTypeElem);
		} else if ("binaryTD".equals(sharedTypeName)) {
			baseType = deSerializeBinaryTD(sharedTypeElem);
		} else if ("dateTD".equals(sharedTypeName)) {
			baseType = deSerializeDateTD(sharedTypeElem);
		}

		return baseType;
	}

	/**
	 * This is the handler method for BaseTDType element.
	 * 
	 * @param baseTDElem - baseTDType element
	 * @param baseTD - BaseTDType class
	 */
	private void deSerializeBaseTDType(Element baseTDElem, BaseTDType baseTD) {
		String attrValue = baseTDElem.getAttribute("addrUnit");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			AddrUnitValue auv = AddrUnitValue.get(attrValue);
			baseTD.setAddrUnit(auv);
		}
		attrValue = baseTDElem.getAttribute("width");
		if (attrValue != null && !attrValue.equals("")) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException. Nothing in
			// this class catches it, so it ends the constructor; the same holds for every parseInt
			// below.
			baseTD.setWidth(Integer.parseInt(attrValue));
		}
		attrValue = baseTDElem.getAttribute("alignment");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			AlignType at = AlignType.get(attrValue);
			baseTD.setAlignment(at);
		}
		attrValue = baseTDElem.getAttribute("nickname");
		if (attrValue != null && !attrValue.equals("")) {
			baseTD.setNickname(attrValue);
		}
		attrValue = baseTDElem.getAttribute("bigEndian");
		if (attrValue != null && !attrValue.equals("")) {
			baseTD.setBigEndian(Boolean.valueOf(attrValue));
		}
	}

	/**
	 * This is the handler method for StringTD element.
	 * 
	 * @param stringTDElem
	 *            - StringTD element
	 */
	private StringTD deSerializeStringTD(Element stringTDElem) {
		StringTD stringTD = TypeDescriptorFactory.eINSTANCE.createStringTD();

		// Since the StringTD extends BaseTDType, we deserialize the
		// BaseTDType first.
		deSerializeBaseTDType(stringTDElem, stringTD);

		// then, go on with the next properties
		String attrValue = stringTDElem.getAttribute("codepage");
		if (attrValue != null && !attrValue.equals("")) {
			stringTD.setCodepage(attrValue);
		}
		attrValue = stringTDElem.getAttribute("lengthEncoding");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			LengthEncodingValue lev = LengthEncodingValue.get(attrValue);
			stringTD.setLengthEncoding(lev);
		}
		attrValue = stringTDElem.getAttribute("prefixLength");
		if (attrValue != null && !attrValue.equals("")) {
			stringTD.setPrefixLength(Integer.parseInt(attrValue));
		}
		attrValue = stringTDElem.getAttribute("stringJustification");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			StringJustificationKind sjk = StringJustificationKind
					.get(attrValue);
			stringTD.setStringJustification(sjk);
		}
		attrValue = stringTDElem.getAttribute("paddingCharacter");
		if (attrValue != null && !attrValue.equals("")) {
			stringTD.setPaddingCharacter(attrValue);
		}
		attrValue = stringTDElem.getAttribute("characterSize");
		if (attrValue != null && !attrValue.equals("")) {
			stringTD.setCharacterSize(Integer.parseInt(attrValue));
		}
		attrValue = stringTDElem.getAttribute("DBCSOnly");
		if (attrValue != null && !attrValue.equals("")) {
			stringTD.setDBCSOnly(Boolean.valueOf(attrValue));
		}
		NodeList bidiNodeList = (NodeList) stringTDElem
				.getElementsByTagNameNS(namespace_, "bidiAttributes");
		if (bidiNodeList == null || bidiNodeList.getLength() == 0)
			// no bidiAttributes element to read
			;
		else {
			stringTD.setBidiAttributes(deSerializeBidiTD(bidiNodeList));
		}

		return stringTD;
	}

	/**
	 * This is the handler method for NumberTD element.
	 * 
	 * @param numberTDElem - NumberTD element
	 * @param numberTD - NumberTD class
	 */
	private void deSerializeNumberTD(Element numberTDElem, NumberTD numberTD) {
		// Since the NumberTD extends BaseTDType, we deserialize the
		// BaseTDType first.
		deSerializeBaseTDType(numberTDElem, numberTD);

		// then, go on with the next properties which are new or overwrite
		// those from the base type
		String attrValue = numberTDElem.getAttribute("base");
		// Read after deSerializeBaseTDType, so these values are set after the base attributes.
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setBase(Integer.parseInt(attrValue));
		}
		attrValue = numberTDElem.getAttribute("baseWidth");
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setBaseWidth(Integer.parseInt(attrValue));
		}
		attrValue = numberTDElem.getAttribute("baseInAddr");
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setBaseInAddr(Integer.parseInt(attrValue));
		}
		attrValue = numberTDElem.getAttribute("baseUnits");
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setBaseUnits(Integer.parseInt(attrValue));
		}
		attrValue = numberTDElem.getAttribute("signed");
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setSigned(Boolean.valueOf(attrValue));
		}
		attrValue = numberTDElem.getAttribute("virtualDecimalPoint");
		if (attrValue != null && !attrValue.equals("")) {
			numberTD.setVirtualDecimalPoint(Integer.parseInt(attrValue));
		}
	}

	/**
	 * This is the handler method for ExternalDecimalTD element.
	 * 
	 * @param externalDecimalTDElem
	 *            - ExternalDecimalTD element
	 */
	private ExternalDecimalTD deSerializeExternalDecimalTD(Element externalDecimalTDElem) {

		ExternalDecimalTD externalDecimalTD = TypeDescriptorFactory.eINSTANCE
				.createExternalDecimalTD();

		// Since the ExternalDecimalTD extends NumberTD, we deserialize the
		// NumberTD first.
		deSerializeNumberTD(externalDecimalTDElem, externalDecimalTD);

		// then, set the properties of the ExternalDecimal
		String attrValue = externalDecimalTDElem.getAttribute("signFormat");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			SignFormatValue sfv = SignFormatValue.get(attrValue);
			externalDecimalTD.setSignFormat(sfv);
		}
		attrValue = externalDecimalTDElem.getAttribute("externalDecimalSign");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			ExternalDecimalSignValue edsv = ExternalDecimalSignValue
					.get(attrValue);
			externalDecimalTD.setExternalDecimalSign(edsv);
		}
		attrValue = externalDecimalTDElem.getAttribute("hostCodepage");
		if (attrValue != null && !attrValue.equals("")) {
			externalDecimalTD.setHostCodepage(attrValue);
		}

		return externalDecimalTD;
	}

	/**
	 * This is the handler method for UnicodeExternalDecimalTD element.
	 * 
	 * @param unicodeExternalDecimalTDElem
	 *            - UnicodeExternalDecimalTD element
	 */
	private UnicodeExternalDecimalTD deSerializeUnicodeExternalDecimalTD(
			Element unicodeExternalDecimalTDElem) {

		UnicodeExternalDecimalTD unicodeExternalDecimalTD = TypeDescriptorFactory.eINSTANCE
				.createUnicodeExternalDecimalTD();

		// Since the UnicodeExternalDecimalTD extends NumberTD, we deserialize
		// the NumberTD first.
		deSerializeNumberTD(unicodeExternalDecimalTDElem,
				unicodeExternalDecimalTD);

		String attrValue = unicodeExternalDecimalTDElem
				.getAttribute("signFormat");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			SignFormatValue sfv = SignFormatValue.get(attrValue);
			unicodeExternalDecimalTD.setSignFormat(sfv);
		}
		attrValue = unicodeExternalDecimalTDElem.getAttribute("encoding");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			UnicodeTransformationFormat utf = UnicodeTransformationFormat
					.get(attrValue);
			unicodeExternalDecimalTD.setEncoding(utf);
		}

		return unicodeExternalDecimalTD;
	}

	/**
	 * This is the handler method for PackedDecimalTD element.
	 * 
	 * @param packedDecimalTDElem
	 *            - PackedDecimalTD element
	 */
	private PackedDecimalTD deSerializePackedDecimalTD(
			Element packedDecimalTDElem) {

		PackedDecimalTD packedDecimalTD = TypeDescriptorFactory.eINSTANCE
				.createPackedDecimalTD();

		// Since the PackedDecimalTD extends NumberTD, we deserialize the
		// NumberTD.
		deSerializeNumberTD(packedDecimalTDElem, packedDecimalTD);

		return packedDecimalTD;
	}

	/**
	 * This is the handler method for IntegerTD element.
	 * 
	 * @param integerTDElem
	 *            - IntegerTD element
	 */
	private IntegerTD deSerializeIntegerTD(Element integerTDElem) {

		IntegerTD integerTD = TypeDescriptorFactory.eINSTANCE
				.createIntegerTD();

		// Since the IntegerTD extends NumberTD, we deserialize the
		// NumberTD.
		deSerializeNumberTD(integerTDElem, integerTD);

		String attrValue = integerTDElem.getAttribute("signCoding");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			SignCodingValue scv = SignCodingValue.get(attrValue);
			integerTD.setSignCoding(scv);
		}

		return integerTD;
	}

	/**
	 * This is the handler method for FloatTD element.
	 * 
	 * @param floatTDElem
	 *            - FloatTD element
	 */
	private FloatTD deSerializeFloatTD(Element floatTDElem) {

		FloatTD floatTD = TypeDescriptorFactory.eINSTANCE.createFloatTD();

		// Since the FloatTD extends BaseTDType, we deserialize the
		// BaseTDType first.
		deSerializeBaseTDType(floatTDElem, floatTD);

		// this is a property of the FloatTD
		String attrValue = floatTDElem.getAttribute("floatType");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			FloatValue scv = FloatValue.get(attrValue);
			floatTD.setFloatType(scv);
		}

		return floatTD;
	}

	/**
	 * This is the handler method for AddressTD element.
	 * 
	 * @param addressTDElem
	 *            - AddressTD element
	 */
	private AddressTD deSerializeAddressTD(Element addressTDElem) {

		AddressTD addressTD = TypeDescriptorFactory.eINSTANCE
				.createAddressTD();

		// Since the AddressTD extends BaseTDType, we deserialize the
		// BaseTDType.
		deSerializeBaseTDType(addressTDElem, addressTD);

		String attrValue = addressTDElem.getAttribute("permission");
		if (attrValue != null && !attrValue.equals("")) {
			addressTD.setPermission(attrValue);
		}
		attrValue = addressTDElem.getAttribute("bitModePad");
		if (attrValue != null && !attrValue.equals("")) {
			// Use one of the Get methods on the enumeration
			AddressMode am = AddressMode.get(attrValue);
			addressTD.setBitModePad(am);
		}
		attrValue = addressTDElem.getAttribute("absolute");
		if (attrValue != null && !attrValue.equals("")) {
			addressTD.setAbsolute(Boolean.valueOf(attrValue));
		}

		NodeList refNodeList = (NodeList) addressTDElem
				.getElementsByTagNameNS(namespace_, "referenceType");
		if (refNodeList == null || refNodeList.getLength() == 0)
			// no referenceType element, the reference type stays unset
			;
		else {
			// as for sharedType, the first element child of referenceType is the reference type
			NodeList refChildNodeList = refNodeList.item(0).getChildNodes();
			for (int i = 0; i < refChildNodeList.getLength(); i++) {
				if (refChildNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					addressTD.setReferenceType(deSerializeSharedType((Element) refChildNodeList.item(i)));
					break;
				}
			}
		}

		return addressTD;
	}

	/**
	 * This is the handler method for binaryTD element.
	 * 
	 * @param binaryTDElem
	 *            - binaryTD element
	 */
	private BinaryTD deSerializeBinaryTD(Element binaryTDElem) {

		BinaryTD binaryTD = TypeDescriptorFactory.eINSTANCE.createBinaryTD();

		// Since the binaryTD extends BaseTDType, we deserialize the
		// BaseTDType.
		deSerializeBaseTDType(binaryTDElem, binaryTD);

		return binaryTD;
	}

	/**
	 * This is the handler method for DateTD element.
	 * 
	 * @param dateTDElem
	 *            - DateTD element
	 */
	private DateTD deSerializeDateTD(Element dateTDElem) {

		DateTD dateTD = TypeDescriptorFactory.eINSTANCE.createDateTD();

		// Since the dateTD extends BaseTDType, we deserialize the
		// BaseTDType.
		deSerializeBaseTDType(dateTDElem, dateTD);

		// this is a property of the DateTD
		String attrValue = dateTDElem.getAttribute("codepage");
		if (attrValue != null && !attrValue.equals("")) {
			dateTD.setCodepage(attrValue);
		}
		return dateTD;
	}

	/**
	 * Dispatches a bean annotation element to its handler by local name.
	 * 
	 * @param element - the annotation element
	 * @param info - the property info to fill
	 */
	private void deSerializeBeanAnnotations(Element element,
									PropertyInfo info) {

		String elementName = element.getLocalName();

		// Unknown element names are ignored and leave info unchanged.
		if ("initialValue".equals(elementName)) {
			deSerializeInitialValueElement(element, info);
		} else if ("level88".equals(elementName)) {
			deSerializeLevel88Element(element, info);
		} else if ("dependingOn".equals(elementName)) {
			deSerializeDependingOnElement(element, info);
		} else if ("recognitionDesc".equals(elementName)) {
			deSerializeRecognitionDescElement(element, info);
		} else if ("multipleOutput".equals(elementName)) {
			deSerializeMultipleOutputElement(element, info);
		} else if ("messageBuffer".equals(elementName)) {
			deSerializeMessageBufferElement(element, info);
		}
	}

	/**
	 * Reads the name of the field this property depends on.
	 */
	private void deSerializeDependingOnElement(Element element, 
							PropertyInfo info) {
		info.dependentField = CodegenUtil.getElementText(element);
	}

	/**
	 * Reads the kind and value of the initial value, if present.
	 */
	private void deSerializeInitialValueElement(Element element,
							PropertyInfo info) {
		String kind = element.getAttribute("kind");
		String value = element.getAttribute("value");
		// kind and value are kept independently. An empty one leaves any value set by an earlier
		// initialValue element.
		if (kind != null && !"".equals(kind)) {
			info.initialValueKind = kind;
		}
		if (value != null && !"".equals(value)) {
			info.initialValueVal = value;
		}
	}

	/**
	 * Adds a level 88 entry to the property.
	 */
	private void deSerializeLevel88Element(Element element, PropertyInfo info) {
		Level88 level88 = CodegenUtil.getLevel88Text(element);
		// Entries are appended in document order; duplicates are kept.
		info.level88List.add(level88);
	}

	/**
	 * Reads the recognition pattern of the property.
	 */
	private void deSerializeRecognitionDescElement(Element element,
								PropertyInfo info) {
		String pattern = CodegenUtil.getElementText(element);
		info.recognitonPattern = pattern;
	}

	/**
	 * Reads the multiple output flag; an empty element means true.
	 */
	private void deSerializeMultipleOutputElement(Element element,
									PropertyInfo info) {
		String text = CodegenUtil.getElementText(element);
		// Non-empty text goes through Boolean.valueOf: "true" or "TRUE" gives true, "false" or
		// "yes" gives false.
		if (text != null && !"".equals(text)) {
			info.isMultipleOutput = Boolean.valueOf(text);
		} else {
			info.isMultipleOutput = true;
		}
	}

	/**
	 * Nothing is read from a messageBuffer element.
	 */
	private void deSerializeMessageBufferElement(Element element,
                                                    PropertyInfo info) {

	}

	/**
	 * Returns true if the given type definition is contained in the given
	 * type or if it is the same type or if it is the type used for a field
	 * in the given type.
	 * 
	 * @param complexTypeDef - the first type
	 * @param containingType - the type possibly containing the first
	 * @return true if it is the same type or if containment is detected
	 */
	public static boolean complexTypeContainedBy(XSDComplexTypeDefinition
				complexTypeDef, XSDComplexTypeDefinition containingType) {
		return complexTypeContainedBy(complexTypeDef, containingType, new HashSet());
	}

	private static boolean complexTypeContainedBy(XSDComplexTypeDefinition
				complexTypeDef, XSDComplexTypeDefinition containingType, Set searched) {
		if (complexTypeDef == containingType) {
			return true;
		}
		// A type already searched is not searched again, so a type that contains itself through
		// its elements ends the search.
		if (!searched.add(containingType)) {
			return false;
		}
		XSDComplexTypeContent xsdComplexTypeContent =
				containingType.getContentType();
		// A type with simple or empty content has no particle and contains nothing.
		XSDParticle xsdParticle = xsdComplexTypeContent instanceof XSDParticle
				? (XSDParticle) xsdComplexTypeContent : null;
		return complexTypeContainedIn(xsdParticle, complexTypeDef, searched);
	}

	/**
	 * Returns true if the given complex type definition is contained in the
	 * given particle (that is the particle is used as the field for the
	 * given type definition or to model the element for the complex type).
	 * 
	 * @param xsdParticle - the xsd particle
	 * @param complexTypeDef - potentially contained complex type
	 * @return true if the type is contained
	 */
	public static boolean complexTypeContainedIn(XSDParticle xsdParticle,
										XSDComplexTypeDefinition complexTypeDef) {
		return complexTypeContainedIn(xsdParticle, complexTypeDef, new HashSet());
	}

	private static boolean complexTypeContainedIn(XSDParticle xsdParticle,
										XSDComplexTypeDefinition complexTypeDef, Set searched) {
		// An absent particle contains nothing.
		if (xsdParticle == null) {
			return false;
		}
		XSDTerm xsdTerm = xsdParticle.getTerm();
		// Only elements whose type definition is complex are followed; other terms of an element
		// particle add nothing.
		if (xsdTerm instanceof XSDElementDeclaration) {
			XSDElementDeclaration elemDecl = (XSDElementDeclaration) xsdTerm;
			if (elemDecl.getTypeDefinition() instanceof XSDComplexTypeDefinition) {
				XSDComplexTypeDefinition typeDef =
					(XSDComplexTypeDefinition) elemDecl.getTypeDefinition();
				// Recursing into the element's complex type makes containment at any depth count;
				// the search stops at the first match.
				if (typeDef == complexTypeDef)
					return true;
				else if (complexTypeContainedBy(complexTypeDef, typeDef, searched))
					return true;
			}
		} else if (xsdTerm instanceof XSDModelGroup) {
			XSDModelGroup xsdModelGroup = (XSDModelGroup) xsdTerm;
			EList particles = xsdModelGroup.getParticles();
			Iterator iter = particles.iterator();
			while(iter.hasNext()) {
				XSDParticle childParticle = (XSDParticle) iter.next();
				if (complexTypeContainedIn(childParticle, complexTypeDef, searched)) {
					return true;
				}
			}
		}
		return false;
	}	
}
