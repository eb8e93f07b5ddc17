package com.ibm.databinding.writer.databinding;

import com.ibm.databinding.writer.BaseArtifactCreator;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.etools.typedescriptor.NumberTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.lang.common.writer.BaseGenerationAdapter;
import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.Level88;
import com.ibm.lang.common.writer.PropertyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

/**
 * Holds what the data binding JET emitters paste into one generated data binding class. The same
 * instance is set up again, with setupAdapter, for the root class and for each child class. The
 * field-level code (accessor bodies, initial values, match checks and level-88 methods) comes from
 * BaseGenerationAdapter; this class feeds it the record layout and the features, and supplies the
 * class-level pieces: names, the data object conversion and the CICS variants.
 */
public class DataBindingGenerationAdapter extends BaseGenerationAdapter {

	protected EClass rootClass_ = null;
	protected String dataBindingName_ = null;
	protected EReference reference_ = null;
	protected Map<ENamedElement, PropertyInfo> featureMap_ = new HashMap<ENamedElement, PropertyInfo>();
	protected String namespace_ = null;
	protected String xsdName_ = null;
	protected String packageSuffix_ = null;
	protected boolean includeAlias_ = false;

	/**
	 * Constant declarations for the generated class, value to constant name. Nothing here fills
	 * them; a subclass may.
	 */
	protected Map<String, String> bigDecimalValueMap_ = new HashMap<String, String>();
	protected Map<String, String> bigIntegerValueMap_ = new HashMap<String, String>();

	/**
	 * Java type to the DataObject accessor suffix (getInt, setBigDecimal, ...). These are also the
	 * only Java types a field gets; anything else becomes String.
	 */
	private static final String[] dataObjectAccessorSuffixes = {
		"String", "String",
		"int", "Int",
		"short", "Short",
		"long", "Long",
		"float", "Float",
		"double", "Double",
		"boolean", "Boolean",
		"byte", "Byte",
		"BigDecimal", "BigDecimal",
		"BigInteger", "BigInteger",
		"byte[]", "Bytes"
	};

	/**
	 * Wrapper class (as EMF names it for nillable elements) to the primitive the generated code uses.
	 */
	private static final String[] wrapperToPrimitive = {
		"Integer", "int",
		"Short", "short",
		"Long", "long",
		"Float", "float",
		"Double", "double",
		"Boolean", "boolean",
		"Byte", "byte"
	};

	/**
	 * Text to a primitive value in a CICS char container.
	 */
	private static final String[] primitiveParsers = {
		"int", "Integer.parseInt",
		"short", "Short.parseShort",
		"long", "Long.parseLong",
		"float", "Float.parseFloat",
		"double", "Double.parseDouble",
		"byte", "Byte.parseByte",
		"boolean", "Boolean.valueOf"
	};

	/**
	 * Element kinds of a field: a simple value, a byte-buffer data binding, a char-container data
	 * binding.
	 */
	private static final int SIMPLE = 0;
	private static final int BYTE_BINDING = 1;
	private static final int CHAR_BINDING = 2;

	/**
	 * Constructor
	 */
	public DataBindingGenerationAdapter() {
		super();
	}

	/**
	 * Sets the adapter up for one data binding class and generates its field-level code. Every
	 * call starts from a clean state, so the same adapter serves the root and then each child.
	 *
	 * @param rootClass The class the data binding is generated for
	 * @param dataBindingName The fully qualified data binding class name
	 * @param reference The reference that leads to rootClass (null for the root data binding)
	 * @param featureMap The feature metadata map
	 * @param odoProperties "max:valFormula" values keyed by the count field's bean name
	 * @param namespace The XSD namespace of rootClass
	 * @param xsdName The XSD name of rootClass
	 * @param packageSuffix The segments appended to the model package name
	 * @param includeAlias True names data object properties by their XSD names, false by the feature names
	 */
	public void setupAdapter(EClass rootClass, String dataBindingName, EReference reference, Map<ENamedElement, PropertyInfo> featureMap, Map<String, String> odoProperties, String namespace, String xsdName, String packageSuffix, boolean includeAlias) {

		rootClass_ = rootClass;
		dataBindingName_ = dataBindingName;
		reference_ = reference;
		featureMap_ = (featureMap != null) ? featureMap : new HashMap<ENamedElement, PropertyInfo>();
		namespace_ = namespace;
		xsdName_ = xsdName;
		packageSuffix_ = packageSuffix;
		includeAlias_ = includeAlias;

		// Renew everything the previous class left behind
		initialValueBuffer_ = new StringBuffer();
		matchMethodBuffer_ = new StringBuffer();
		ODODependentMap_ = new HashMap();
		if (odoProperties != null) {
			ODODependentMap_.putAll(odoProperties);
		}
		valFormulaMaxSizeMap_ = new HashMap();
		builtInJavaTypeToDefaultValueMap_ = new HashMap(builtInJavaTypeToDefaultValueMap_);
		builtInJavaTypeToJavaClassMap_ = new HashMap(builtInJavaTypeToJavaClassMap_);
		level88List_ = new ArrayList();
		getterBodyMap_ = new HashMap();
		setterBodyMap_ = new HashMap();
		isBodyMap_ = new HashMap();
		compilationUnit_ = null;
		bigDecimalValueMap_ = new HashMap<String, String>();
		bigIntegerValueMap_ = new HashMap<String, String>();
		generatingSubrecord_ = (reference != null);

		// Must come before any formula is evaluated
		populateValFormulaMaxSizeMap();

		setupRecordLayout();

		// A channel's fields are containers, whose accessors the channel emitter writes itself
		boolean channel = isCICSChannel();
		boolean charContainer = !channel && isCICSCharContainer();

		for (Iterator<EStructuralFeature> it = getFields().iterator(); it.hasNext();) {

			EStructuralFeature feature = it.next();
			PropertyInfo info = featureMap_.get(feature);

			if (info == null) {

				continue;
			}

			String type = getDataTypeForFeature(feature);
			boolean isPrimitive = isPrimitiveJavaType(type);

			// A simple Java type needs a simple descriptor, which the base generators cast to
			if (!channel && info.tdBase != null && (info.tdBase instanceof SimpleInstanceTD || !(isPrimitive || isPrimitiveObjectClass(type)))) {

				generateMethodBodies(type, isPrimitive, info, feature.getName());

				// The base generators use the first array dimension only, and bytes only
				if (charContainer) {

					generateCharContainerMethodBodies(feature, type, info);

				} else if (info.tdBase.getArrayDescr().size() > 1) {

					generateMultiDimensionalArrayMethodBodies(feature, type, info);
				}
			}

			// The level-88 methods take and return the field's (element) type
			for (Iterator<?> level88s = info.level88List.iterator(); level88s.hasNext();) {

				Level88 level88 = (Level88) level88s.next();

				if (isUsable(level88)) {

					level88.dataType = type;

					// The generated method names come from the name, which must be a Java identifier
					level88List_.add(new Level88(type, getJavaName(level88.level88Name), level88.level88Value));
				}
			}
		}

		generateLevel88Code(level88List_);

		if (!channel) {

			addDefaultMethodBodies();
		}
	}

	/**
	 * Takes the record size and the record start from the type descriptors, so that the field
	 * offsets in the generated code are relative to the record.
	 */
	private void setupRecordLayout() {

		contentSize_ = "0";
		initializeRecordSize_ = "0";
		recordBaseOffset_ = "0";

		PropertyInfo classInfo = featureMap_.get(rootClass_);
		PropertyInfo referenceInfo = (reference_ != null) ? featureMap_.get(reference_) : null;

		if (classInfo != null && classInfo.tdBase != null) {

			InstanceTDBase td = classInfo.tdBase;

			contentSize_ = firstSet(td.getContentSize(), td.getSize(), "0");
			initializeRecordSize_ = firstSet(td.getSize(), td.getContentSize(), "0");

		} else if (referenceInfo != null && referenceInfo.tdBase != null) {

			InstanceTDBase td = referenceInfo.tdBase;

			// An array reference describes the whole array; one element takes the innermost stride
			if (!td.getArrayDescr().isEmpty()) {

				ArrayTD arrayTD = (ArrayTD) td.getArrayDescr().get(td.getArrayDescr().size() - 1);

				contentSize_ = firstSet(arrayTD.getStride(), null, "0");
				initializeRecordSize_ = contentSize_;

			} else {

				contentSize_ = firstSet(td.getContentSize(), td.getSize(), "0");
				initializeRecordSize_ = firstSet(td.getSize(), td.getContentSize(), "0");
			}
		}

		if (referenceInfo != null && referenceInfo.tdBase != null && isSet(referenceInfo.tdBase.getOffset())) {

			recordBaseOffset_ = referenceInfo.tdBase.getOffset().trim();

		} else if (classInfo != null && classInfo.tdBase != null && isSet(classInfo.tdBase.getOffset())) {

			recordBaseOffset_ = classInfo.tdBase.getOffset().trim();
		}
	}

	/**
	 * Package name of the data binding (there is no compilation unit when only descriptions are
	 * generated, so it comes from the data binding name)
	 */
	public String getPackageName() {

		int lastDot = (dataBindingName_ == null) ? -1 : dataBindingName_.lastIndexOf('.');

		return (lastDot == -1) ? "" : dataBindingName_.substring(0, lastDot);
	}

	/**
	 * Unqualified class name of the data binding
	 */
	public String getClassName() {

		if (dataBindingName_ == null) {

			return null;
		}

		return dataBindingName_.substring(dataBindingName_.lastIndexOf('.') + 1);
	}

	public EClass getRootClass() {

		return rootClass_;
	}

	public Map getGetterBodyMap() {

		return getterBodyMap_;
	}

	public Map getSetterBodyMap() {

		return setterBodyMap_;
	}

	public Map getIsBodyMap() {

		return isBodyMap_;
	}

	/**
	 * The Java type of a feature: for a reference, the data binding class generated for the
	 * referenced type (for a multi-dimensional array, the type the nested arrays lead to); for an
	 * attribute, the Java type of its data type without java.lang. and java.math.
	 *
	 * @param feature The feature
	 * @return The Java type name (of one element for an array)
	 */
	public String getDataTypeForFeature(EStructuralFeature feature) {

		if (feature instanceof EReference) {

			int dimensions = getArrayDimensions(feature);

			EStructuralFeature baseFeature = (dimensions > 1) ? getBaseStructureFeatureForArraySF((EReference) feature, dimensions) : feature;

			if (baseFeature instanceof EReference) {

				// Named as CreateLanguageDataBinding names the child data binding, in the same package
				return BaseArtifactCreator.getValidClassName(baseFeature.getEType().getName() + "DataBinding");
			}

			feature = baseFeature;
		}

		String typeName = null;

		EClassifier classifier = feature.getEType();

		// A restricted XSD type may leave the instance class to its base type
		while (classifier != null && typeName == null) {

			typeName = classifier.getInstanceClassName();

			classifier = (classifier instanceof EDataType) ? ExtendedMetaData.INSTANCE.getBaseType((EDataType) classifier) : null;
		}

		if (typeName == null) {

			return "String";
		}

		// Both prefixes have the same length
		if (typeName.startsWith("java.lang.") || typeName.startsWith("java.math.")) {

			typeName = typeName.substring("java.lang.".length());
		}

		String primitive = lookup(wrapperToPrimitive, typeName);

		if (primitive != null) {

			typeName = primitive;
		}

		// Enumerations, dates and the like are carried as text
		if (lookup(dataObjectAccessorSuffixes, typeName) == null) {

			typeName = "String";
		}

		return typeName;
	}

	/**
	 * A feature is an array if its type descriptor has array descriptors, or, without a type
	 * descriptor, if it is many-valued.
	 */
	public boolean isArray(EStructuralFeature feature) {

		PropertyInfo info = featureMap_.get(feature);

		if (info != null && info.tdBase != null) {

			return !info.tdBase.getArrayDescr().isEmpty();
		}

		return feature.isMany();
	}

	/**
	 * The number of array descriptors (1 for a many-valued feature without a type descriptor)
	 */
	public int getArrayDimensions(EStructuralFeature feature) {

		PropertyInfo info = featureMap_.get(feature);

		if (info != null && info.tdBase != null) {

			return info.tdBase.getArrayDescr().size();
		}

		return feature.isMany() ? 1 : 0;
	}

	/**
	 * Follows the nested array types of a multi-dimensional array down to the feature whose type
	 * is the element structure.
	 *
	 * @param feature The array reference
	 * @param dimensions The number of array dimensions
	 * @return The innermost array feature (the reference itself if there is no nesting)
	 */
	public EStructuralFeature getBaseStructureFeatureForArraySF(EReference feature, int dimensions) {

		List<EStructuralFeature> path = getArrayPath(feature, dimensions);

		return path.get(path.size() - 1);
	}

	/**
	 * The features from an array feature down through its nested array types: each nesting level
	 * is a type that holds just one many-valued feature.
	 */
	private List<EStructuralFeature> getArrayPath(EStructuralFeature feature, int dimensions) {

		List<EStructuralFeature> path = new ArrayList<EStructuralFeature>();

		path.add(feature);

		while (path.size() < dimensions && feature.getEType() instanceof EClass) {

			List<EStructuralFeature> nested = ((EClass) feature.getEType()).getEAllStructuralFeatures();

			if (nested.size() != 1 || !nested.get(0).isMany()) {

				break;
			}

			feature = nested.get(0);

			path.add(feature);
		}

		return path;
	}

	/**
	 * True if a field is a BigDecimal or BigInteger
	 */
	public boolean importJavaMath() {

		if (rootClass_ == null) {

			return false;
		}

		for (Iterator<EStructuralFeature> it = rootClass_.getEAllStructuralFeatures().iterator(); it.hasNext();) {

			String type = getDataTypeForFeature(it.next());

			if ("BigDecimal".equals(type) || "BigInteger".equals(type)) {

				return true;
			}
		}

		return false;
	}

	/**
	 * The level-88 names of a feature, in order
	 *
	 * @param feature The feature
	 * @return The names (empty if there are none)
	 */
	public List<String> getLevel88sForFeature(EStructuralFeature feature) {

		List<String> names = new ArrayList<String>();

		PropertyInfo info = featureMap_.get(feature);

		if (info != null) {

			for (Iterator<?> it = info.level88List.iterator(); it.hasNext();) {

				Level88 level88 = (Level88) it.next();

				if (isUsable(level88)) {

					names.add(getJavaName(level88.level88Name));
				}
			}
		}

		return names;
	}

	/**
	 * The type a level-88 getter returns for a field type, as generateLevel88Code decides it
	 */
	public String getLevel88DataType(String type) {

		if (isPrimitiveObjectClass(type) || builtInJavaTypeToJavaClassMap_.containsKey(type)) {

			return type;
		}

		return "String";
	}

	/**
	 * The record name is the type's XSD name
	 */
	public String getRecordNameMethodBody() {

		return "return (" + literal(xsdName_) + ");\n";
	}

	/**
	 * Generated getDataObject(): a data object of the type's namespace and XSD name, with each
	 * property set from the field's getter.
	 */
	public String getGetDataObjectMethodBody() {

		StringBuffer sb = new StringBuffer();

		sb.append("\t\ttry\n");
		sb.append("\t\t{\n");
		sb.append("\t\t\tif (BOfactory_ == null)\n");
		sb.append("\t\t\t\tBOfactory_ = (com.ibm.websphere.bo.BOFactory) new com.ibm.websphere.sca.ServiceManager().locateService (\"com/ibm/websphere/bo/BOFactory\");\n");
		sb.append("\t\t\tDataObject dataObject = BOfactory_.create (").append(literal(namespace_)).append(", ").append(literal(xsdName_)).append(");\n");

		for (Iterator<EStructuralFeature> it = getFields().iterator(); it.hasNext();) {

			EStructuralFeature feature = it.next();
			String type = getDataTypeForFeature(feature);
			int dimensions = getDeclaredDimensions(feature);
			List<EStructuralFeature> path = getArrayPath(feature, dimensions);

			if (path.size() < dimensions) {

				continue;
			}

			String indent = "\t\t\t\t";

			sb.append("\t\t\t{\n");
			sb.append(indent).append(type).append(brackets(dimensions)).append(" value = get").append(CodegenUtil.getUppercaseName(feature.getName())).append("();\n");

			if (dimensions == 0) {

				int kind = getElementKind(feature, type);

				if (kind != SIMPLE || !isPrimitiveJavaType(type) || "byte[]".equals(type)) {

					sb.append(indent).append("if (value != null)\n");
					sb.append("\t");
				}

				sb.append(indent).append("dataObject.");

				if (kind == SIMPLE) {

					sb.append("set").append(lookup(dataObjectAccessorSuffixes, type)).append(" (").append(literal(getPropertyName(feature))).append(", value);\n");

				} else {

					sb.append("setDataObject (").append(literal(getPropertyName(feature))).append(", value.getDataObject());\n");
				}

			} else {

				appendArrayToDataObject(sb, path, 0, "value", "dataObject", type, getElementKind(path.get(path.size() - 1), type), indent);
			}

			sb.append("\t\t\t}\n");
		}

		sb.append("\t\t\treturn (dataObject);\n");
		appendDataBindingExceptionHandler(sb);

		return sb.toString();
	}

	/**
	 * Adds the elements of an array (level by level, nested arrays as nested data objects) to the
	 * data object's list property.
	 */
	private void appendArrayToDataObject(StringBuffer sb, List<EStructuralFeature> path, int level, String array, String dataObject, String type, int kind, String indent) {

		String list = "list" + level;
		String index = "i" + level;
		String element = array + "[" + index + "]";

		sb.append(indent).append("if (").append(array).append(" != null)\n");
		sb.append(indent).append("{\n");

		if (level == path.size() - 1) {

			sb.append(indent).append("\tjava.util.List ").append(list).append(" = ").append(dataObject).append(".getList (").append(literal(getPropertyName(path.get(level)))).append(");\n");
		}

		sb.append(indent).append("\tfor (int ").append(index).append(" = 0; ").append(index).append(" < ").append(array).append(".length; ").append(index).append("++)\n");
		sb.append(indent).append("\t{\n");

		if (level < path.size() - 1) {

			String item = "item" + level;

			sb.append(indent).append("\t\tDataObject ").append(item).append(" = ").append(dataObject).append(".createDataObject (").append(literal(getPropertyName(path.get(level)))).append(");\n");

			appendArrayToDataObject(sb, path, level + 1, element, item, type, kind, indent + "\t\t");

		} else if (kind != SIMPLE) {

			sb.append(indent).append("\t\tif (").append(element).append(" != null)\n");
			sb.append(indent).append("\t\t\t").append(list).append(".add (").append(element).append(".getDataObject());\n");

		} else if (isPrimitiveJavaType(type) && !"byte[]".equals(type)) {

			sb.append(indent).append("\t\t").append(list).append(".add (").append(builtInJavaTypeToJavaClassMap_.get(type)).append(".valueOf (").append(element).append("));\n");

		} else {

			sb.append(indent).append("\t\tif (").append(element).append(" != null)\n");
			sb.append(indent).append("\t\t\t").append(list).append(".add (").append(element).append(");\n");
		}

		sb.append(indent).append("\t}\n");
		sb.append(indent).append("}\n");
	}

	/**
	 * Generated setDataObject(DataObject): each field is set from the property of the same name
	 * (child data bindings through their own setDataObject).
	 */
	public String getSetDataObjectMethodBody() {

		StringBuffer sb = new StringBuffer();

		sb.append("\t\ttry\n");
		sb.append("\t\t{\n");
		sb.append("\t\t\tif (dataObject == null)\n");
		sb.append("\t\t\t\treturn;\n");

		for (Iterator<EStructuralFeature> it = getFields().iterator(); it.hasNext();) {

			EStructuralFeature feature = it.next();
			String type = getDataTypeForFeature(feature);
			int dimensions = getDeclaredDimensions(feature);
			List<EStructuralFeature> path = getArrayPath(feature, dimensions);

			if (path.size() < dimensions) {

				continue;
			}

			String property = literal(getPropertyName(feature));
			String setter = "set" + CodegenUtil.getUppercaseName(feature.getName());
			String indent = "\t\t\t\t";

			sb.append("\t\t\t{\n");

			if (dimensions == 0) {

				if (getElementKind(feature, type) != SIMPLE) {

					sb.append(indent).append("if (dataObject.isSet (").append(property).append(") && (dataObject.getDataObject (").append(property).append(") != null))\n");
					sb.append(indent).append("{\n");
					sb.append(indent).append("\t").append(type).append(" value = new ").append(type).append("();\n");
					sb.append(indent).append("\tvalue.setDataObject (dataObject.getDataObject (").append(property).append("));\n");
					sb.append(indent).append("\t").append(setter).append(" (value);\n");
					sb.append(indent).append("}\n");

				} else {

					sb.append(indent).append("if (dataObject.isSet (").append(property).append(")");

					if (!isPrimitiveJavaType(type) || "byte[]".equals(type)) {

						sb.append(" && (dataObject.get (").append(property).append(") != null)");
					}

					sb.append(")\n");
					sb.append(indent).append("\t").append(setter).append(" (dataObject.get").append(lookup(dataObjectAccessorSuffixes, type)).append(" (").append(property).append("));\n");
				}

			} else {

				sb.append(indent).append("if (dataObject.isSet (").append(property).append("))\n");
				sb.append(indent).append("{\n");
				sb.append(indent).append("\t").append(type).append(brackets(dimensions)).append(" value;\n");

				appendArrayFromDataObject(sb, path, 0, "value", "dataObject", type, getElementKind(path.get(path.size() - 1), type), indent + "\t");

				sb.append(indent).append("\t").append(setter).append(" (value);\n");
				sb.append(indent).append("}\n");
			}

			sb.append("\t\t\t}\n");
		}

		appendDataBindingExceptionHandler(sb);

		return sb.toString();
	}

	/**
	 * Builds an array (level by level, nested arrays from nested data objects) from the data
	 * object's list property.
	 */
	private void appendArrayFromDataObject(StringBuffer sb, List<EStructuralFeature> path, int level, String array, String dataObject, String type, int kind, String indent) {

		String list = "list" + level;
		String index = "i" + level;
		String item = "item" + level;
		String element = array + "[" + index + "]";

		sb.append(indent).append("java.util.List ").append(list).append(" = ").append(dataObject).append(".getList (").append(literal(getPropertyName(path.get(level)))).append(");\n");
		sb.append(indent).append(array).append(" = ").append(newArray(type, list + ".size()", path.size() - 1 - level)).append(";\n");
		sb.append(indent).append("for (int ").append(index).append(" = 0; ").append(index).append(" < ").append(list).append(".size(); ").append(index).append("++)\n");
		sb.append(indent).append("{\n");
		sb.append(indent).append("\tObject ").append(item).append(" = ").append(list).append(".get (").append(index).append(");\n");
		sb.append(indent).append("\tif (").append(item).append(" == null)\n");
		sb.append(indent).append("\t\tcontinue;\n");

		if (level < path.size() - 1) {

			sb.append(indent).append("\t{\n");

			appendArrayFromDataObject(sb, path, level + 1, element, "((DataObject) " + item + ")", type, kind, indent + "\t\t");

			sb.append(indent).append("\t}\n");

		} else if (kind != SIMPLE) {

			sb.append(indent).append("\t").append(type).append(" element = new ").append(type).append("();\n");
			sb.append(indent).append("\telement.setDataObject ((DataObject) ").append(item).append(");\n");
			sb.append(indent).append("\t").append(element).append(" = element;\n");

		} else if ("boolean".equals(type)) {

			sb.append(indent).append("\t").append(element).append(" = ((Boolean) ").append(item).append(").booleanValue();\n");

		} else if (isPrimitiveJavaType(type) && !"byte[]".equals(type)) {

			sb.append(indent).append("\t").append(element).append(" = ((Number) ").append(item).append(").").append(type).append("Value();\n");

		} else {

			sb.append(indent).append("\t").append(element).append(" = (").append(type).append(") ").append(item).append(";\n");
		}

		sb.append(indent).append("}\n");
	}

	/**
	 * Closes the generated try block: every failure becomes a DataBindingException.
	 */
	private void appendDataBindingExceptionHandler(StringBuffer sb) {

		sb.append("\t\t}\n");
		sb.append("\t\tcatch (Exception exc)\n");
		sb.append("\t\t{\n");
		sb.append("\t\t\tif (exc instanceof DataBindingException)\n");
		sb.append("\t\t\t\tthrow ((DataBindingException) exc);\n");
		sb.append("\t\t\tthrow new DataBindingException (exc.getMessage(), exc);\n");
		sb.append("\t\t}\n");
	}

	/**
	 * True if the root type carries a CICSChannel annotation
	 */
	public boolean isCICSChannel() {

		PropertyInfo info = featureMap_.get(rootClass_);

		return info != null && info.isCICSChannel;
	}

	/**
	 * The channel name of the CICSChannel annotation (the type's XSD name if it gives none)
	 */
	public String getCICSChannelName() {

		PropertyInfo info = featureMap_.get(rootClass_);

		return (info != null && isSet(info.channelName)) ? info.channelName : xsdName_;
	}

	/**
	 * True if this data binding's container is a CHAR container: the reference's annotation, else
	 * the class's
	 */
	public boolean isCICSCharContainer() {

		PropertyInfo info = (reference_ != null) ? featureMap_.get(reference_) : null;

		if (info == null) {

			info = featureMap_.get(rootClass_);
		}

		return info != null && info.isCICSCharContainer;
	}

	/**
	 * True if a channel's field is a CHAR container: the field's annotation, else its type's
	 */
	public boolean isCICSCharContainerForFeature(EStructuralFeature feature) {

		PropertyInfo info = featureMap_.get(feature);

		if (info == null) {

			info = featureMap_.get(feature.getEType());
		}

		return info != null && info.isCICSCharContainer;
	}

	/**
	 * The container name of a channel's field: the containerName of the field's (else its type's)
	 * annotation, else the field's XSD name
	 */
	public String getCICSContainerNameForFeature(EStructuralFeature feature) {

		PropertyInfo info = featureMap_.get(feature);

		if (info != null && isSet(info.containerName)) {

			return info.containerName;
		}

		info = featureMap_.get(feature.getEType());

		if (info != null && isSet(info.containerName)) {

			return info.containerName;
		}

		return ExtendedMetaData.INSTANCE.getName(feature);
	}

	/**
	 * For a CHAR container, the char buffer of the record's size filled with the pad character
	 */
	public String getInitializeMethodBody() {

		if (isCICSChannel() || !isCICSCharContainer()) {

			return super.getInitializeMethodBody();
		}

		StringBuffer sb = new StringBuffer();

		sb.append("\t\tpadCharacter_ = ' ';\n");
		sb.append("\t\tbuffer_ = new char[").append(evaluate(initializeRecordSize_)).append("];\n");
		sb.append("\t\tjava.util.Arrays.fill (buffer_, padCharacter_);\n");

		return sb.toString();
	}

	/**
	 * Hooks for a subclass (see LanguageDataBindingGenerator.getGenerationAdapterInstance); none adds
	 * anything here.
	 */
	public String getAdditionalImportStatements() {

		return null;
	}

	public String getExtends() {

		return null;
	}

	public String getAdditionalInterfaces() {

		return null;
	}

	public String getAddtionalFields() {

		return null;
	}

	public String getAdditionalConstructorStatements() {

		return null;
	}

	public String getAdditionalMethods() {

		return null;
	}

	public String getPackageExtension() {

		return null;
	}

	public Map<String, String> getBigDecimalValueMap() {

		return bigDecimalValueMap_;
	}

	public Map<String, String> getBigIntegerValueMap() {

		return bigIntegerValueMap_;
	}

	/**
	 * A child data binding field gets the bytes of its own slice of the record (the base version
	 * hands the child the whole record, which does not fit the child's record-relative offsets).
	 */
	protected void generateComplexGetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {

		StringBuffer sb = new StringBuffer();

		sb.append("\t\tint offset = ").append(getRelativeOffset(info.tdBase.getOffset(), true)).append(";\n");

		appendReadElement(sb, info, dataTypeName, BYTE_BINDING, getSizeExpression(firstSet(info.tdBase.getContentSize(), info.tdBase.getSize(), "0"), true), false, "\t\t");

		sb.append("\t\treturn (value);\n");

		getterBodyMap_.put(methodName, sb.toString());
	}

	/**
	 * A child data binding field writes the child's bytes into its own slice of the record.
	 */
	protected void generateComplexSetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {

		StringBuffer sb = new StringBuffer();

		sb.append("\t\tif (").append(lowerCasePropertyName).append(" != null)\n");
		sb.append("\t\t{\n");
		sb.append("\t\t\tint offset = ").append(getRelativeOffset(info.tdBase.getOffset(), true)).append(";\n");

		appendWriteElement(sb, info, dataTypeName, BYTE_BINDING, lowerCasePropertyName, getSizeExpression(firstSet(info.tdBase.getContentSize(), info.tdBase.getSize(), "0"), true), false, "\t\t\t");

		sb.append("\t\t}\n");

		setterBodyMap_.put(methodName, sb.toString());
	}

	/**
	 * Whole-array accessors of a multi-dimensional array (the base generators handle the first
	 * dimension only). Bounds, strides and offsets that depend on val(...) fields are evaluated at
	 * run time.
	 */
	private void generateMultiDimensionalArrayMethodBodies(EStructuralFeature feature, String type, PropertyInfo info) {

		List<?> arrayTDs = info.tdBase.getArrayDescr();
		String[] upperBounds = new String[arrayTDs.size()];
		String[] strides = new String[arrayTDs.size()];

		// Outermost dimension first
		for (int i = 0; i < arrayTDs.size(); i++) {

			ArrayTD arrayTD = (ArrayTD) arrayTDs.get(i);

			upperBounds[i] = getSizeExpression(arrayTD.getUpperBound(), true);
			strides[i] = getSizeExpression(arrayTD.getStride(), true);
		}

		String upperCaseName = CodegenUtil.getUppercaseName(feature.getName());
		String parameterName = CodegenUtil.getParameterName(feature.getName());
		String baseOffset = getRelativeOffset(info.tdBase.getOffset(), true);
		int kind = getElementKind(getBaseFeature(feature), type);

		getterBodyMap_.put("get" + upperCaseName + "[]", getArrayGetterBody(info, type, kind, upperBounds, strides, baseOffset, false));
		setterBodyMap_.put("set" + upperCaseName + "[]", getArraySetterBody(info, type, kind, parameterName, upperBounds, strides, baseOffset, false, true, "\t\t"));
	}

	/**
	 * Accessors of a CHAR container field: the field is text in the char buffer at its offset and
	 * width (numbers are parsed from and formatted to text). The layout is fixed at its maximum.
	 */
	private void generateCharContainerMethodBodies(EStructuralFeature feature, String type, PropertyInfo info) {

		InstanceTDBase td = info.tdBase;
		String upperCaseName = CodegenUtil.getUppercaseName(feature.getName());
		// The CICS char container emitter names setter parameters this way
		String parameterName = CodegenUtil.getLowercaseName(feature.getName());
		String getterKey = "get" + upperCaseName;
		String setterKey = "set" + upperCaseName;
		String offset = getRelativeOffset(td.getOffset(), false);
		int kind = getElementKind(getBaseFeature(feature), type);
		boolean simple = (kind == SIMPLE);
		String indent = "\t\t";

		if (td.getArrayDescr().isEmpty()) {

			String width = getSizeExpression(firstSet(td.getContentSize(), td.getSize(), "0"), false);
			String keySuffix = "byte[]".equals(type) ? "[]" : "";

			StringBuffer sb = new StringBuffer();

			sb.append(indent).append("int offset = ").append(offset).append(";\n");
			appendReadElement(sb, info, type, kind, width, true, indent);
			sb.append(indent).append("return (value);\n");

			getterBodyMap_.put(getterKey + keySuffix, sb.toString());

			sb = new StringBuffer();

			StringBuffer validation = new StringBuffer();
			boolean blockOpened = simple && generateValidationCode(parameterName, type, true, null, null, info, indent, validation);

			sb.append(validation.toString());

			String innerIndent = blockOpened ? indent + "\t" : indent;

			sb.append(innerIndent).append("int offset = ").append(offset).append(";\n");

			if (!simple) {

				sb.append(innerIndent).append("if (").append(parameterName).append(" != null)\n");
				sb.append(innerIndent).append("{\n");
				appendWriteElement(sb, info, type, kind, parameterName, width, true, innerIndent + "\t");
				sb.append(innerIndent).append("}\n");

			} else {

				appendWriteElement(sb, info, type, kind, parameterName, width, true, innerIndent);
			}

			if (blockOpened) {

				sb.append(indent).append("}\n");
			}

			setterBodyMap_.put(setterKey + keySuffix, sb.toString());

			return;
		}

		// The CICS char container emitter declares one array dimension
		ArrayTD arrayTD = (ArrayTD) td.getArrayDescr().get(0);
		String[] upperBounds = { getSizeExpression(arrayTD.getUpperBound(), false) };
		String[] strides = { getSizeExpression(arrayTD.getStride(), false) };

		getterBodyMap_.put(getterKey + "[]", getArrayGetterBody(info, type, kind, upperBounds, strides, offset, true));

		StringBuffer sb = new StringBuffer();

		sb.append(indent).append("int upperBound = ").append(upperBounds[0]).append(";\n");

		StringBuffer validation = new StringBuffer();
		boolean blockOpened = generateValidationCode(parameterName, type, simple, null, "upperBound", info, indent, validation);

		sb.append(validation.toString());
		sb.append(getArraySetterBody(info, type, kind, parameterName, upperBounds, strides, offset, true, !blockOpened, blockOpened ? indent + "\t" : indent));

		if (blockOpened) {

			sb.append(indent).append("}\n");
		}

		setterBodyMap_.put(setterKey + "[]", sb.toString());

		// Indexed accessors
		String elementOffset = offset + " + (" + strides[0] + " * index)";

		sb = new StringBuffer();
		sb.append(indent).append("int upperBound = ").append(upperBounds[0]).append(";\n");
		sb.append(indent).append("if ((index < 0) || (index > upperBound-1))\n");
		sb.append(indent).append("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
		sb.append(indent).append("int offset = ").append(elementOffset).append(";\n");
		appendReadElement(sb, info, type, kind, strides[0], true, indent);
		sb.append(indent).append("return (value);\n");

		getterBodyMap_.put(getterKey, sb.toString());

		sb = new StringBuffer();
		sb.append(indent).append("int upperBound = ").append(upperBounds[0]).append(";\n");

		validation = new StringBuffer();
		blockOpened = generateValidationCode(parameterName, type, simple, "index", "upperBound", info, indent, validation);

		sb.append(validation.toString());

		String innerIndent = blockOpened ? indent + "\t" : indent;

		sb.append(innerIndent).append("int offset = ").append(elementOffset).append(";\n");

		if (!blockOpened && (!simple || !isPrimitiveJavaType(type))) {

			sb.append(innerIndent).append("if (").append(parameterName).append(" != null)\n");
			sb.append(innerIndent).append("{\n");
			appendWriteElement(sb, info, type, kind, parameterName, strides[0], true, innerIndent + "\t");
			sb.append(innerIndent).append("}\n");

		} else {

			appendWriteElement(sb, info, type, kind, parameterName, strides[0], true, innerIndent);
		}

		if (blockOpened) {

			sb.append(indent).append("}\n");
		}

		setterBodyMap_.put(setterKey, sb.toString());
	}

	/**
	 * Body of a whole-array getter: one loop per dimension, each element read at the base offset
	 * plus the strides times the indexes.
	 */
	private String getArrayGetterBody(PropertyInfo info, String type, int kind, String[] upperBounds, String[] strides, String baseOffset, boolean charBuffer) {

		StringBuffer sb = new StringBuffer();
		String indent = "\t\t";
		String element = "result";
		String offset = "baseOffset";

		sb.append(indent).append("int baseOffset = ").append(baseOffset).append(";\n");
		sb.append(indent).append(type).append(brackets(upperBounds.length)).append(" result = ").append(newArray(type, upperBounds, 0)).append(";\n");

		for (int i = 0; i < upperBounds.length; i++) {

			String index = "i" + i;

			sb.append(indent).append("for (int ").append(index).append(" = 0; ").append(index).append(" < ").append(element).append(".length; ").append(index).append("++)\n");
			sb.append(indent).append("{\n");

			indent = indent + "\t";
			element = element + "[" + index + "]";
			offset = offset + " + (" + strides[i] + " * " + index + ")";
		}

		sb.append(indent).append("int offset = ").append(offset).append(";\n");
		appendReadElement(sb, info, type, kind, strides[strides.length - 1], charBuffer, indent);
		sb.append(indent).append(element).append(" = value;\n");

		for (int i = 0; i < upperBounds.length; i++) {

			indent = indent.substring(1);

			sb.append(indent).append("}\n");
		}

		sb.append(indent).append("return (result);\n");

		return sb.toString();
	}

	/**
	 * Body of a whole-array setter: writes the given elements, up to the upper bounds, and skips
	 * null elements.
	 *
	 * @param checkNull False if the caller has already checked the array against null
	 */
	private String getArraySetterBody(PropertyInfo info, String type, int kind, String parameterName, String[] upperBounds, String[] strides, String baseOffset, boolean charBuffer, boolean checkNull, String indent) {

		StringBuffer sb = new StringBuffer();
		String element = parameterName;
		String offset = "baseOffset";
		String outerIndent = indent;

		if (checkNull) {

			sb.append(indent).append("if (").append(parameterName).append(" != null)\n");
			sb.append(indent).append("{\n");

			indent = indent + "\t";
		}

		sb.append(indent).append("int baseOffset = ").append(baseOffset).append(";\n");

		for (int i = 0; i < upperBounds.length; i++) {

			String index = "i" + i;

			if (i > 0) {

				sb.append(indent).append("if (").append(element).append(" == null)\n");
				sb.append(indent).append("\tcontinue;\n");
			}

			sb.append(indent).append("for (int ").append(index).append(" = 0; ").append(index).append(" < Math.min (").append(element).append(".length, ").append(upperBounds[i]).append("); ").append(index).append("++)\n");
			sb.append(indent).append("{\n");

			indent = indent + "\t";
			element = element + "[" + index + "]";
			offset = offset + " + (" + strides[i] + " * " + index + ")";
		}

		if (kind != SIMPLE || !isPrimitiveJavaType(type) || "byte[]".equals(type)) {

			sb.append(indent).append("if (").append(element).append(" == null)\n");
			sb.append(indent).append("\tcontinue;\n");
		}

		sb.append(indent).append("int offset = ").append(offset).append(";\n");
		appendWriteElement(sb, info, type, kind, element, strides[strides.length - 1], charBuffer, indent);

		while (indent.length() > outerIndent.length()) {

			indent = indent.substring(1);

			sb.append(indent).append("}\n");
		}

		return sb.toString();
	}

	/**
	 * Statements that declare "value" and read one element at the generated variable "offset".
	 *
	 * @param width The element's width (a Java int expression)
	 * @param charBuffer True for the char buffer of a CICS char container, false for the byte buffer
	 */
	private void appendReadElement(StringBuffer sb, PropertyInfo info, String type, int kind, String width, boolean charBuffer, String indent) {

		if (kind != SIMPLE) {

			if (!charBuffer) {

				sb.append(indent).append("byte[] subBuffer = new byte[").append(width).append("];\n");
				sb.append(indent).append("if (offset < buffer_.length)\n");
				sb.append(indent).append("\tSystem.arraycopy (buffer_, offset, subBuffer, 0, Math.min (subBuffer.length, buffer_.length - offset));\n");
				sb.append(indent).append(type).append(" value = new ").append(type).append(generatingSubrecord_ ? "(valFieldNameMap_);\n" : "(evaluateMap (valFieldNameMap_));\n");
				sb.append(indent).append("value.setBytes (subBuffer);\n");

			} else {

				String text = "new String (buffer_, offset, Math.min (" + width + ", buffer_.length - offset))";

				sb.append(indent).append(type).append(" value = new ").append(type).append("();\n");
				sb.append(indent).append("if ((buffer_ != null) && (offset < buffer_.length))\n");
				sb.append(indent).append("\tvalue.").append(kind == CHAR_BINDING ? "setString (" + text + ");\n" : "setBytes (" + text + ".getBytes());\n");
			}

			return;
		}

		if (!charBuffer) {

			Object defaultValue = builtInJavaTypeToDefaultValueMap_.get(type);

			sb.append(indent).append(type).append(" value = ").append(defaultValue != null ? defaultValue : "null").append(";\n");

			String[] statements = CodeGenUtils.generateUnmarshallMethod("value", "buffer_", "offset", (SimpleInstanceTD) info.tdBase, type);

			for (int i = 0; i < statements.length; i++) {

				sb.append(indent).append(statements[i]).append("\n");
			}

			return;
		}

		String read = "retrieveStringAt (offset, " + width + ")";

		if ("String".equals(type)) {

			sb.append(indent).append("String value = ").append(read).append(";\n");

			return;
		}

		String parser = lookup(primitiveParsers, type);

		sb.append(indent).append("String text = ").append(read).append(";\n");
		sb.append(indent).append(type).append(" value = ");

		if ("byte[]".equals(type)) {

			sb.append("(text == null) ? null : text.getBytes();\n");

			return;
		}

		sb.append(parser != null ? builtInJavaTypeToDefaultValueMap_.get(type) : "null").append(";\n");
		sb.append(indent).append("if ((text != null) && (text.length() > 0))\n");
		sb.append(indent).append("\tvalue = ");

		if (parser != null) {

			sb.append(parser).append(" (text)").append("boolean".equals(type) ? ".booleanValue()" : "").append(";\n");

		} else if ("BigDecimal".equals(type) && getScale(info) > 0) {

			// The digits carry an implied decimal point
			sb.append("new BigDecimal (new java.math.BigInteger (text), ").append(getScale(info)).append(");\n");

		} else {

			sb.append("new ").append(type).append(" (text);\n");
		}
	}

	/**
	 * Statements that write one (non-null) element at the generated variable "offset".
	 */
	private void appendWriteElement(StringBuffer sb, PropertyInfo info, String type, int kind, String value, String width, boolean charBuffer, String indent) {

		if (!charBuffer) {

			if (kind != SIMPLE) {

				sb.append(indent).append("byte[] subBuffer = ").append(value).append(".getBytes();\n");
				sb.append(indent).append("int bytesToCopy = Math.min (subBuffer.length, Math.min (").append(width).append(", buffer_.length - offset));\n");
				sb.append(indent).append("if (bytesToCopy > 0)\n");
				sb.append(indent).append("\tSystem.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");

				return;
			}

			String[] statements = CodeGenUtils.generateMarshallMethod(value, "buffer_", "offset", (SimpleInstanceTD) info.tdBase, type);

			for (int i = 0; i < statements.length; i++) {

				sb.append(indent).append(statements[i]).append("\n");
			}

			return;
		}

		String text = null;

		if (kind == CHAR_BINDING) {

			text = "(" + value + ".getString() == null) ? \"\" : " + value + ".getString()";

		} else if (kind == BYTE_BINDING) {

			text = "new String (" + value + ".getBytes())";

		} else if ("String".equals(type)) {

			text = "(" + value + " == null) ? \"\" : " + value;

		} else if ("byte[]".equals(type)) {

			text = "(" + value + " == null) ? \"\" : new String (" + value + ")";

		} else if (getScale(info) >= 0 && !"float".equals(type) && !"double".equals(type) && !"boolean".equals(type) && !width.equals("0")) {

			// A number field holds its digits, zero-filled to the field's width
			String digits = value;

			if ("BigDecimal".equals(type)) {

				digits = value + ".movePointRight (" + getScale(info) + ").toBigInteger()";
			}

			text = "String.format (\"%0" + width + "d\", " + digits + ")";

			if (!isPrimitiveJavaType(type)) {

				text = "(" + value + " == null) ? \"\" : " + text;
			}

		} else if ("BigDecimal".equals(type)) {

			text = "(" + value + " == null) ? \"\" : " + value + ".toPlainString()";

		} else if ("BigInteger".equals(type)) {

			text = "(" + value + " == null) ? \"\" : " + value + ".toString()";

		} else {

			text = "String.valueOf (" + value + ")";
		}

		sb.append(indent).append("insertStringAt (").append(text).append(", offset, ").append(width).append(");\n");
	}

	/**
	 * Bodies for the accessors the emitters declare but nothing generated (fields without a type
	 * descriptor): getters return the default value and setters do nothing.
	 */
	private void addDefaultMethodBodies() {

		for (Iterator<EStructuralFeature> it = getFields().iterator(); it.hasNext();) {

			EStructuralFeature feature = it.next();
			String upperCaseName = CodegenUtil.getUppercaseName(feature.getName());
			Object defaultValue = builtInJavaTypeToDefaultValueMap_.get(getDataTypeForFeature(feature));

			getterBodyMap_.putIfAbsent("get" + upperCaseName, "\t\treturn (" + (defaultValue != null ? defaultValue : "null") + ");\n");
			getterBodyMap_.putIfAbsent("get" + upperCaseName + "[]", "\t\treturn (null);\n");
			setterBodyMap_.putIfAbsent("set" + upperCaseName, "\t\treturn;\n");
			setterBodyMap_.putIfAbsent("set" + upperCaseName + "[]", "\t\treturn;\n");
		}
	}

	/**
	 * The features the emitters write accessors for
	 */
	private List<EStructuralFeature> getFields() {

		List<EStructuralFeature> fields = new ArrayList<EStructuralFeature>();

		for (Iterator<EStructuralFeature> it = rootClass_.getEAllStructuralFeatures().iterator(); it.hasNext();) {

			EStructuralFeature feature = it.next();

			if (feature instanceof EAttribute || feature instanceof EReference) {

				fields.add(feature);
			}
		}

		return fields;
	}

	/**
	 * The array dimensions of the field's declared type in the emitter that generates this class
	 */
	private int getDeclaredDimensions(EStructuralFeature feature) {

		if (isCICSChannel() || !isArray(feature)) {

			return 0;
		}

		return isCICSCharContainer() ? 1 : Math.max(1, getArrayDimensions(feature));
	}

	/**
	 * The feature whose type names the field's data binding (the innermost one for a
	 * multi-dimensional array)
	 */
	private EStructuralFeature getBaseFeature(EStructuralFeature feature) {

		int dimensions = getArrayDimensions(feature);

		return (feature instanceof EReference && dimensions > 1) ? getBaseStructureFeatureForArraySF((EReference) feature, dimensions) : feature;
	}

	/**
	 * Whether a field's elements are simple values or child data bindings, and which kind
	 */
	private int getElementKind(EStructuralFeature feature, String type) {

		if (isPrimitiveJavaType(type) || isPrimitiveObjectClass(type)) {

			return SIMPLE;
		}

		return isCICSCharContainerForFeature(feature) ? CHAR_BINDING : BYTE_BINDING;
	}

	/**
	 * The data object property name of a feature
	 */
	private String getPropertyName(EStructuralFeature feature) {

		return includeAlias_ ? ExtendedMetaData.INSTANCE.getName(feature) : feature.getName();
	}

	/**
	 * Primitive types and byte[] (which the base generators treat as primitive)
	 */
	private boolean isPrimitiveJavaType(String type) {

		return builtInJavaTypeToJavaClassMap_.containsKey(type) || "byte[]".equals(type);
	}

	/**
	 * An offset relative to the record start, as a Java int expression: a constant, or (at run
	 * time) an evaluation of the formulas.
	 */
	private String getRelativeOffset(String offset, boolean runtimeFormulas) {

		offset = firstSet(offset, null, "0");

		boolean offsetFormula = CodeGenUtils.isFormula(offset);
		boolean baseFormula = CodeGenUtils.isFormula(recordBaseOffset_);

		if (!runtimeFormulas || (!offsetFormula && !baseFormula)) {

			return Integer.toString(evaluate(offset) - evaluate(recordBaseOffset_));
		}

		String expression = getSizeExpression(offset, true);

		if (baseFormula || evaluate(recordBaseOffset_) != 0) {

			expression = "(" + expression + " - " + getSizeExpression(recordBaseOffset_, true) + ")";
		}

		return expression;
	}

	/**
	 * A size, bound or stride as a Java int expression: a constant, or a run-time evaluation of a
	 * formula.
	 */
	private String getSizeExpression(String formula, boolean runtimeFormulas) {

		formula = firstSet(formula, null, "0");

		if (runtimeFormulas && CodeGenUtils.isFormula(formula)) {

			return "evaluateFormula (" + literal(formula) + ", valFieldNameMap_)";
		}

		return Integer.toString(evaluate(formula));
	}

	/**
	 * Evaluates a formula at generation time, val(...) terms at their maximum
	 */
	private int evaluate(String formula) {

		return evaluateFormula(firstSet(formula, null, "0").replaceAll("\\s", ""));
	}

	/**
	 * An array creation expression; byte[] elements keep their own brackets last.
	 */
	private String newArray(String type, String size, int moreDimensions) {

		return newArray(type, new String[] { size }, moreDimensions);
	}

	private String newArray(String type, String[] sizes, int moreDimensions) {

		boolean bytes = "byte[]".equals(type);

		StringBuffer sb = new StringBuffer("new ").append(bytes ? "byte" : type);

		for (int i = 0; i < sizes.length; i++) {

			sb.append("[").append(sizes[i]).append("]");
		}

		sb.append(brackets(moreDimensions));

		if (bytes) {

			sb.append("[]");
		}

		return sb.toString();
	}

	private String brackets(int dimensions) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < dimensions; i++) {

			sb.append("[]");
		}

		return sb.toString();
	}

	/**
	 * A Java string literal (or null)
	 */
	private String literal(String text) {

		if (text == null) {

			return "null";
		}

		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * A level-88 name as a Java identifier: "FLAG-ON" becomes "FLAG_ON"
	 */
	private String getJavaName(String name) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < name.length(); i++) {

			char ch = name.charAt(i);

			sb.append(Character.isJavaIdentifierPart(ch) ? ch : '_');
		}

		if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0))) {

			sb.insert(0, '_');
		}

		return sb.toString();
	}

	/**
	 * The implied decimal places of a number field, -1 if the field is not a number
	 */
	private int getScale(PropertyInfo info) {

		if (info.tdBase instanceof SimpleInstanceTD && ((SimpleInstanceTD) info.tdBase).getSharedType() instanceof NumberTD) {

			return ((NumberTD) ((SimpleInstanceTD) info.tdBase).getSharedType()).getVirtualDecimalPoint();
		}

		return -1;
	}

	private boolean isUsable(Level88 level88) {

		return level88.level88Name != null && level88.level88Value != null;
	}

	private boolean isSet(String text) {

		return text != null && text.trim().length() != 0;
	}

	private String firstSet(String first, String second, String otherwise) {

		return isSet(first) ? first : (isSet(second) ? second : otherwise);
	}

	/**
	 * Looks a key up in an array of alternating keys and values
	 */
	private static String lookup(String[] pairs, String key) {

		for (int i = 0; i < pairs.length; i += 2) {

			if (pairs[i].equals(key)) {

				return pairs[i + 1];
			}
		}

		return null;
	}
}
