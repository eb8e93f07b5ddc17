package com.ibm.databinding.writer.internal.databinding.jet;

import com.ibm.databinding.writer.databinding.DataBindingGenerationAdapter;
import com.ibm.lang.common.writer.CodegenUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class CICSCharContainerDataBindingEmitterJET
{
  protected static String nl;
  public static synchronized CICSCharContainerDataBindingEmitterJET create(String lineSeparator)
  {
    // nl is only set while the instance is built, so its NL field picks up the given separator
    nl = lineSeparator;
    CICSCharContainerDataBindingEmitterJET result = new CICSCharContainerDataBindingEmitterJET();
    nl = null;
    return result;
  }

  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = NL + "package ";
  protected final String TEXT_2 = ";" + NL;
  protected final String TEXT_3 = NL + "import java.math.*;";
  protected final String TEXT_4 = NL + "import com.ibm.etools.marshall.util.MarshallResource;" + NL + "import commonj.connector.runtime.DataBindingException;" + NL + "import commonj.sdo.DataObject;";
  protected final String TEXT_5 = NL;
  protected final String TEXT_6 = NL + NL + "/**" + NL + " * @generated" + NL + " * Generated Class: ";
  protected final String TEXT_7 = NL + " */" + NL + "public class ";
  protected final String TEXT_8 = " ";
  protected final String TEXT_9 = "extends ";
  protected final String TEXT_10 = " implements javax.resource.cci.Record, commonj.connector.runtime.RecordDataBinding";
  protected final String TEXT_11 = ", ";
  protected final String TEXT_12 = NL + "{" + NL + "	private static final long serialVersionUID = 1L;" + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	private char[] buffer_ = null;" + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	private char padCharacter_;" + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	private static com.ibm.websphere.bo.BOFactory BOfactory_ = null;";
  protected final String TEXT_13 = NL;
  protected final String TEXT_14 = NL + NL + "	/**" + NL + "	 * constructor" + NL + "	 * @generated" + NL + "	 */" + NL + "	public ";
  protected final String TEXT_15 = "()" + NL + "	{" + NL + "		initialize();" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * initialize" + NL + "	 */" + NL + "	public void initialize()" + NL + "	{";
  protected final String TEXT_16 = NL;
  protected final String TEXT_17 = NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#getRecordName()" + NL + "	 */" + NL + "	public String getRecordName()" + NL + "	{" + NL + "		";
  protected final String TEXT_18 = "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#setRecordName(String)" + NL + "	 */" + NL + "	public void setRecordName (String recordName)" + NL + "	{" + NL + "		return;" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#setRecordShortDescription(String)" + NL + "	 */" + NL + "	public void setRecordShortDescription (String shortDescription)" + NL + "	{" + NL + "		return;" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#getRecordShortDescription()" + NL + "	 */" + NL + "	public String getRecordShortDescription()" + NL + "	{" + NL + "		return (this.getClass().getName());" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#clone()" + NL + "	 */" + NL + "	public Object clone() throws CloneNotSupportedException" + NL + "	{" + NL + "		return (super.clone());" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#equals" + NL + "	 */" + NL + "	public boolean equals (Object object)" + NL + "	{" + NL + "		return (super.equals(object));" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see javax.resource.cci.Record#hashCode" + NL + "	 */" + NL + "	public int hashCode()" + NL + "	{" + NL + "		return (super.hashCode());" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public String getString()" + NL + "	{" + NL + "		if (buffer_ == null)" + NL + "			return (null);" + NL + NL + "		return (new String(buffer_));" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public void setString (String buffer)" + NL + "	{" + NL + "		if (buffer == null)" + NL + "			buffer_ = null;" + NL + "		else" + NL + "			buffer_ = buffer.toCharArray();" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public String retrieveStringAt (int offset, int numChars)" + NL + "	{" + NL + "		if ((buffer_ == null) || (offset > buffer_.length - 1))" + NL + "			return (null);" + NL + NL + "		int end = offset + numChars;" + NL + "		if (end > buffer_.length)" + NL + "			numChars = buffer_.length - offset;" + NL + " " + NL + "		return (new String(buffer_, offset, numChars).trim());" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public void insertStringAt (String value, int offset, int maxLength)" + NL + "	{" + NL + "		if ((buffer_ == null) || (offset > buffer_.length - 1))" + NL + "			return;" + NL + NL + "		int strLength = value.length();" + NL + "		int lengthToSet = Math.min (maxLength, strLength);" + NL + "		int end = offset + lengthToSet;" + NL + "		if (end > buffer_.length)" + NL + "			lengthToSet = buffer_.length - offset;" + NL + NL + "		char[] valueArray = value.toCharArray();" + NL + "		System.arraycopy (valueArray, 0, buffer_, offset, lengthToSet);" + NL + NL + "		int start = offset + lengthToSet;" + NL + "		end = Math.min ((offset + maxLength), buffer_.length);" + NL + "		for (int i = start; i < end; i++)" + NL + "			buffer_[i] = padCharacter_;" + NL + "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 * @see java.lang.Object#toString" + NL + "	 */" + NL + "	public String toString()" + NL + "	{" + NL + "		StringBuffer sb = new StringBuffer(super.toString());" + NL + "		sb.append (\"\\n\");" + NL + "		sb.append (buffer_);" + NL + "		return (sb.toString());" + NL + "	}" + NL;
  protected final String TEXT_19 = NL + "	/**" + NL + "	 * @generated" + NL + "	 */";
  protected final String TEXT_20 = NL + "	public ";
  protected final String TEXT_21 = " get";
  protected final String TEXT_22 = "()" + NL + "	{";
  protected final String TEXT_23 = NL;
  protected final String TEXT_24 = "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public void set";
  protected final String TEXT_25 = " (";
  protected final String TEXT_26 = " ";
  protected final String TEXT_27 = ")" + NL + "	{";
  protected final String TEXT_28 = NL;
  protected final String TEXT_29 = "	}" + NL + NL + "	";
  protected final String TEXT_30 = NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public ";
  protected final String TEXT_31 = " get";
  protected final String TEXT_32 = " (int index)" + NL + "	{";
  protected final String TEXT_33 = NL;
  protected final String TEXT_34 = "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public void set";
  protected final String TEXT_35 = " (int index, ";
  protected final String TEXT_36 = " ";
  protected final String TEXT_37 = ")" + NL + "	{";
  protected final String TEXT_38 = NL;
  protected final String TEXT_39 = "	}" + NL + "	";
  protected final String TEXT_40 = NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public ";
  protected final String TEXT_41 = " get";
  protected final String TEXT_42 = "()" + NL + "	{" + NL + "		";
  protected final String TEXT_43 = "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public boolean is";
  protected final String TEXT_44 = " (";
  protected final String TEXT_45 = " ";
  protected final String TEXT_46 = ")" + NL + "	{" + NL + "		";
  protected final String TEXT_47 = "	}" + NL + "		";
  protected final String TEXT_48 = NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public DataObject getDataObject() throws DataBindingException" + NL + "	{";
  protected final String TEXT_49 = NL;
  protected final String TEXT_50 = "	}" + NL + NL + "	/**" + NL + "	 * @generated" + NL + "	 */" + NL + "	public void setDataObject (DataObject dataObject) throws DataBindingException" + NL + "	{";
  protected final String TEXT_51 = NL;
  protected final String TEXT_52 = "	}";
  protected final String TEXT_53 = NL;
  protected final String TEXT_54 = NL + "}";

  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    DataBindingGenerationAdapter blobGenAdapter = (DataBindingGenerationAdapter) argument;
    stringBuffer.append(TEXT_1);
    stringBuffer.append(blobGenAdapter.getPackageName());
    stringBuffer.append(TEXT_2);
    if (blobGenAdapter.importJavaMath())
    {
    stringBuffer.append(TEXT_3);
    }
    stringBuffer.append(TEXT_4);
    if (blobGenAdapter.getAdditionalImportStatements() != null)
    {
    stringBuffer.append(TEXT_5);
    stringBuffer.append(blobGenAdapter.getAdditionalImportStatements());
    }
    stringBuffer.append(TEXT_6);
    stringBuffer.append(blobGenAdapter.getClassName());
    stringBuffer.append(TEXT_7);
    stringBuffer.append(blobGenAdapter.getClassName());
    stringBuffer.append(TEXT_8);
    if (blobGenAdapter.getExtends() != null)
    {
    stringBuffer.append(TEXT_9);
    stringBuffer.append(blobGenAdapter.getExtends());
    }
    stringBuffer.append(TEXT_10);
    if (blobGenAdapter.getAdditionalInterfaces() != null)
    {
    stringBuffer.append(TEXT_11);
    stringBuffer.append(blobGenAdapter.getAdditionalInterfaces());
    }
    stringBuffer.append(TEXT_12);
    if (blobGenAdapter.getAddtionalFields() != null)
    {
    stringBuffer.append(TEXT_13);
    stringBuffer.append(blobGenAdapter.getAddtionalFields());
    }
    stringBuffer.append(TEXT_14);
    stringBuffer.append(blobGenAdapter.getClassName());
    stringBuffer.append(TEXT_15);
    stringBuffer.append(TEXT_16);
    stringBuffer.append(blobGenAdapter.getInitializeMethodBody());
    if (blobGenAdapter.getAdditionalConstructorStatements() != null)
    {
    stringBuffer.append(blobGenAdapter.getAdditionalConstructorStatements());
    }
    stringBuffer.append(TEXT_17);
    stringBuffer.append(blobGenAdapter.getRecordNameMethodBody());
    stringBuffer.append(TEXT_18);
    for (Iterator iter = blobGenAdapter.getRootClass().getEAllStructuralFeatures().iterator(); iter.hasNext();)
    {
      EStructuralFeature sFeature = (EStructuralFeature)iter.next();
      if (sFeature instanceof EAttribute || sFeature instanceof EReference)
      {
        String featureName = sFeature.getName();
        boolean isArray = blobGenAdapter.isArray(sFeature);
        stringBuffer.append(TEXT_19);
        String returnType = blobGenAdapter.getDataTypeForFeature(sFeature);
        boolean byteArray = "byte[]".equals(returnType);
        String uppercaseName = CodegenUtil.getUppercaseName(featureName);
        String lowercaseName = CodegenUtil.getLowercaseName(featureName);
        String getMapKey = "get" + uppercaseName;
        String setMapKey = "set" + uppercaseName;
        String brackets = "";
        // byte[] features use the "[]" map keys but keep their declared type as is
        if (isArray || byteArray)
        {
          brackets = "[]";
          getMapKey = getMapKey + brackets;
          setMapKey = setMapKey + brackets;
          if (!isArray)
          {
            brackets = "";
          }
        }
    stringBuffer.append(TEXT_20);
    stringBuffer.append(returnType);
    stringBuffer.append(brackets);
    stringBuffer.append(TEXT_21);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_22);
    stringBuffer.append(TEXT_23);
    stringBuffer.append(((String)blobGenAdapter.getGetterBodyMap().get(getMapKey)));
    stringBuffer.append(TEXT_24);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_25);
    stringBuffer.append(returnType);
    stringBuffer.append(brackets);
    stringBuffer.append(TEXT_26);
    stringBuffer.append(lowercaseName);
    stringBuffer.append(TEXT_27);
    stringBuffer.append(TEXT_28);
    stringBuffer.append(((String)blobGenAdapter.getSetterBodyMap().get(setMapKey)));
    stringBuffer.append(TEXT_29);
    if (isArray)
    {
      // indexed accessors use the keys without brackets
      String getArrayMapKey = "get" + uppercaseName;
      String setArrayMapKey = "set" + uppercaseName;
    stringBuffer.append(TEXT_30);
    stringBuffer.append(returnType);
    stringBuffer.append(TEXT_31);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_32);
    stringBuffer.append(TEXT_33);
    stringBuffer.append(((String)blobGenAdapter.getGetterBodyMap().get(getArrayMapKey)));
    stringBuffer.append(TEXT_34);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_35);
    stringBuffer.append(returnType);
    stringBuffer.append(TEXT_36);
    stringBuffer.append(lowercaseName);
    stringBuffer.append(TEXT_37);
    stringBuffer.append(TEXT_38);
    stringBuffer.append(((String)blobGenAdapter.getSetterBodyMap().get(setArrayMapKey)));
    stringBuffer.append(TEXT_39);
    }
        List level88NamesList = blobGenAdapter.getLevel88sForFeature(sFeature);
        if (level88NamesList != null && !level88NamesList.isEmpty())
        {
          for (Iterator level88Iter = level88NamesList.iterator(); level88Iter.hasNext();)
          {
            String level88Name = (String) level88Iter.next();
            uppercaseName = CodegenUtil.getUppercaseName(level88Name);
            lowercaseName = CodegenUtil.getLowercaseName(level88Name);
            String level88Type = blobGenAdapter.getLevel88DataType(returnType);
    stringBuffer.append(TEXT_40);
    stringBuffer.append(level88Type);
    stringBuffer.append(TEXT_41);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_42);
    stringBuffer.append(((String)blobGenAdapter.getGetterBodyMap().get("get" + uppercaseName)));
    stringBuffer.append(TEXT_43);
    stringBuffer.append(uppercaseName);
    stringBuffer.append(TEXT_44);
    stringBuffer.append(level88Type);
    stringBuffer.append(TEXT_45);
    stringBuffer.append(lowercaseName);
    stringBuffer.append(TEXT_46);
    stringBuffer.append(((String)blobGenAdapter.getIsBodyMap().get("is" + uppercaseName)));
    stringBuffer.append(TEXT_47);
          }
        }
      }
    }
    stringBuffer.append(TEXT_48);
    stringBuffer.append(TEXT_49);
    stringBuffer.append(blobGenAdapter.getGetDataObjectMethodBody());
    stringBuffer.append(TEXT_50);
    stringBuffer.append(TEXT_51);
    stringBuffer.append(blobGenAdapter.getSetDataObjectMethodBody());
    
    stringBuffer.append(TEXT_52);
    if (blobGenAdapter.getAdditionalMethods() != null)
    {
    stringBuffer.append(TEXT_53);
    stringBuffer.append(blobGenAdapter.getAdditionalMethods());
    }
    stringBuffer.append(TEXT_54);
    return stringBuffer.toString();
  }
}
