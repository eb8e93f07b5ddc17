package com.ibm.databinding.writer.internal.databinding.jet;

import com.ibm.databinding.writer.databinding.DataBindingGenerationAdapter;
import com.ibm.lang.common.writer.CodegenUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DataBindingEmitterJET {
  protected static String nl;
  public static synchronized DataBindingEmitterJET create(String lineSeparator)
  {
    nl = lineSeparator;
    DataBindingEmitterJET result = new DataBindingEmitterJET();
    nl = null;
    return result;
  }

  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = NL + "package ";
  protected final String TEXT_2 = ";" + NL + NL + "import java.beans.BeanInfo;" + NL + "import java.beans.IntrospectionException;" + NL + "import java.beans.Introspector;" + NL + "import java.beans.PropertyDescriptor;" + NL + "import java.lang.reflect.Method;";
  protected final String TEXT_3 = NL + "import java.math.*;";
  protected final String TEXT_4 = NL + "import com.ibm.etools.marshall.util.*;" + NL + "import commonj.connector.runtime.DataBindingException;" + NL + "import commonj.sdo.DataObject;";
  protected final String TEXT_5 = NL;
  protected final String TEXT_6 = NL + NL + "/**" + NL + " * @generated" + NL + " * Generated Class: ";
  protected final String TEXT_7 = NL + " */" + NL + NL + "public class ";
  protected final String TEXT_8 = " ";
  protected final String TEXT_9 = "extends ";
  protected final String TEXT_10 = " implements javax.resource.cci.Streamable, com.ibm.etools.marshall.RecordBytes, commonj.connector.runtime.RecordDataBinding";
  protected final String TEXT_11 = ", ";
  protected final String TEXT_12 = NL + "{" + NL + "\tprivate static final long serialVersionUID = 1L;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate byte[] buffer_ = null;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate static final int bufferSize_;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate static final byte[] initializedBuffer_;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprotected static java.util.HashMap getterMap_ = null;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate java.util.HashMap valFieldNameMap_ = null;" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate static com.ibm.websphere.bo.BOFactory BOfactory_ = null;";
  protected final String TEXT_13 = NL + "\tpublic final static BigDecimal ";
  protected final String TEXT_14 = " = new BigDecimal(\"";
  protected final String TEXT_15 = "\");";
  protected final String TEXT_16 = NL + "\tpublic final static BigInteger ";
  protected final String TEXT_17 = " = new BigInteger(\"";
  protected final String TEXT_18 = "\");";
  protected final String TEXT_19 = NL;
  protected final String TEXT_20 = NL + NL + "\t/**" + NL + "\t * initializer" + NL + "\t * @generated" + NL + "\t */" + NL + "\tstatic" + NL + "\t{";
  protected final String TEXT_21 = NL;
  protected final String TEXT_22 = "\t}" + NL + NL + "\t/**" + NL + "\t * constructor" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_23 = "()" + NL + "\t{" + NL + "\t\tinitialize();" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * constructor" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_24 = "(java.util.HashMap valFieldNameMap)" + NL + "\t{" + NL + "\t\tvalFieldNameMap_ = valFieldNameMap;" + NL + "\t\tinitialize();" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * initialize" + NL + "\t */" + NL + "\tpublic void initialize()" + NL + "\t{";
  protected final String TEXT_25 = NL;
  protected final String TEXT_26 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Streamable#read(java.io.InputStream)" + NL + "\t */" + NL + "\tpublic void read (java.io.InputStream inputStream) throws java.io.IOException" + NL + "\t{" + NL + "\t\tbyte[] input = new byte[inputStream.available()];" + NL + "\t\tinputStream.read (input);" + NL + "\t\tbuffer_ = input;" + NL + "\t\tif (buffer_.length < getSize())" + NL + "\t\t{" + NL + "\t\t\tbyte[] b = new byte[getSize()];" + NL + "\t\t\tSystem.arraycopy (initializedBuffer_, 0, b, 0, b.length);" + NL + "\t\t\tSystem.arraycopy (input, 0, b, 0, input.length);" + NL + "\t\t\tbuffer_ = b;" + NL + "\t\t}" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Streamable#write(java.io.OutputStream)" + NL + "\t */" + NL + "\tpublic void write (java.io.OutputStream outputStream) throws java.io.IOException" + NL + "\t{" + NL + "\t\toutputStream.write (buffer_, 0, getSize());" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#getRecordName()" + NL + "\t */" + NL + "\tpublic String getRecordName()" + NL + "\t{" + NL + "\t\t";
  protected final String TEXT_27 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#setRecordName(String)" + NL + "\t */" + NL + "\tpublic void setRecordName (String recordName)" + NL + "\t{" + NL + "\t\treturn;" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#setRecordShortDescription(String)" + NL + "\t */" + NL + "\tpublic void setRecordShortDescription (String shortDescription)" + NL + "\t{" + NL + "\t\treturn;" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#getRecordShortDescription()" + NL + "\t */" + NL + "\tpublic String getRecordShortDescription()" + NL + "\t{" + NL + "\t\treturn (this.getClass().getName());" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#clone()" + NL + "\t */" + NL + "\tpublic Object clone() throws CloneNotSupportedException" + NL + "\t{" + NL + "\t\treturn (super.clone());" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#equals" + NL + "\t */" + NL + "\tpublic boolean equals (Object object)" + NL + "\t{" + NL + "\t\treturn (super.equals(object));" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see javax.resource.cci.Record#hashCode" + NL + "\t */" + NL + "\tpublic int hashCode()" + NL + "\t{" + NL + "\t\treturn (super.hashCode());" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see com.ibm.etools.marshall.RecordBytes#getBytes" + NL + "\t */" + NL + "\tpublic byte[] getBytes()" + NL + "\t{" + NL + "\t\treturn (buffer_);" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see com.ibm.etools.marshall.RecordBytes#setBytes" + NL + "\t */" + NL + "\tpublic void setBytes (byte[] bytes)" + NL + "\t{" + NL + "\t\tbuffer_ = bytes;" + NL + "\t}" + NL + "\t" + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see com.ibm.etools.marshall.RecordBytes#getSize" + NL + "\t */" + NL + "\tpublic int getSize()" + NL + "\t{";
  protected final String TEXT_28 = NL;
  protected final String TEXT_29 = NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic boolean match (Object obj)" + NL + "\t{";
  protected final String TEXT_30 = NL;
  protected final String TEXT_31 = NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void populate (Object obj)" + NL + "\t{" + NL + "\t\tif (obj.getClass().isArray())" + NL + "\t\t{" + NL + "\t\t\ttry {" + NL + "\t\t\t\tbuffer_ = (byte[]) obj;" + NL + "\t\t\t} catch (ClassCastException exc) { }" + NL + "\t\t}" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see java.lang.Object#toString" + NL + "\t */" + NL + "\tpublic String toString()" + NL + "\t{" + NL + "\t\tStringBuffer sb = new StringBuffer(super.toString());" + NL + "\t\tsb.append (\"\\n\");" + NL + "\t\tConversionUtils.dumpBytes (sb, buffer_);" + NL + "\t\treturn (sb.toString());" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * wrappedGetNumber" + NL + "\t */" + NL + "\tpublic Number wrappedGetNumber (String propertyName)" + NL + "\t{" + NL + "\t\tNumber result = null;" + NL + NL + "\t\tif (getterMap_ == null)" + NL + "\t\t{" + NL + "\t\t\tsynchronized (initializedBuffer_)" + NL + "\t\t\t{" + NL + "\t\t\t\tif (getterMap_ == null)" + NL + "\t\t\t\t{" + NL + "\t\t\t\t\tjava.util.HashMap getterMap = new java.util.HashMap();" + NL + "\t\t\t\t\ttry" + NL + "\t\t\t\t\t{" + NL + "\t\t\t\t\t\tBeanInfo info = Introspector.getBeanInfo (this.getClass());" + NL + "\t\t\t\t\t\tPropertyDescriptor[] props = info.getPropertyDescriptors();" + NL + "\t" + NL + "\t\t\t\t\t\tfor (int i = 0; i < props.length; i++)" + NL + "\t\t\t\t\t\t{" + NL + "\t\t\t\t\t\t\tString propName = props[i].getName();" + NL + "\t\t\t\t\t\t\tgetterMap.put (propName, props[i].getReadMethod());" + NL + "\t\t\t\t\t\t}" + NL + "\t\t\t\t\t}" + NL + "\t\t\t\t\tcatch (IntrospectionException exc) { }" + NL + "\t\t\t\t\tgetterMap_ = getterMap;" + NL + "\t\t\t\t}" + NL + "\t\t\t}" + NL + "\t\t}" + NL + NL + "\t\tMethod method = (Method)getterMap_.get(propertyName);" + NL + "\t\tif (method != null)" + NL + "\t\t{" + NL + "\t\t\ttry" + NL + "\t\t\t{" + NL + "\t\t\t\tresult = (Number)method.invoke(this, new Object[0]);" + NL + "\t\t\t}" + NL + "\t\t\tcatch (Exception exc) { }" + NL + "\t\t}" + NL + NL + "\t\treturn (result);" + NL + "\t}" + NL + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * evaluateMap" + NL + "\t */" + NL + "\tpublic java.util.HashMap evaluateMap (java.util.HashMap valFieldNameMap)" + NL + "\t{" + NL + "\t\tif (valFieldNameMap == null)" + NL + "\t\t\treturn (null);" + NL + "\t\tjava.util.HashMap returnMap = new java.util.HashMap(valFieldNameMap.size());" + NL + "\t\tjava.util.Set aSet = valFieldNameMap.entrySet();" + NL + NL + "\t\tfor (java.util.Iterator cursor = aSet.iterator(); cursor.hasNext();)" + NL + "\t\t{" + NL + "\t\t\tjava.util.Map.Entry element = (java.util.Map.Entry)cursor.next();" + NL + "\t\t\tString key = (String)element.getKey();" + NL + "\t\t\tString fieldName = (String)element.getValue();" + NL + "\t\t\tNumber fieldValue = wrappedGetNumber(fieldName);" + NL + "\t\t\tif (fieldValue == null)" + NL + "\t\t\t\tfieldValue = new Integer(0);" + NL + "\t\t\treturnMap.put(key, fieldValue);" + NL + "\t\t}" + NL + NL + "\t\treturn (returnMap);" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * Returns the integer value of the formula string for an offset or size." + NL + "\t * @return The integer value of the formula string for an offset or size." + NL + "\t * @param formula The formula to be evaluated." + NL + "\t * @param valFieldNameMap A map of val() formulas to field names." + NL + "\t * @param fh The format handler associated with the valFieldNameMap." + NL + "\t * @throws IllegalArgumentException if the formula is null." + NL + "\t *" + NL + "\t * The formula can be comprised of the following functions:" + NL + "\t * neg(x)   := -x       // prefix negate" + NL + "\t * add(x,y) := x+y      // infix add" + NL + "\t * sub(x,y) := x-y      // infix subtract" + NL + "\t * mpy(x,y) := x*y      // infix multiply" + NL + "\t * div(x,y) := x/y      // infix divide" + NL + "\t * max(x,y) := max(x,y)" + NL + "\t * min(x,y) := min(x,y)" + NL + "\t *" + NL + "\t * mod(x,y) := x mod y" + NL + "\t *" + NL + "\t * The mod function is defined as mod(x,y) = r where r is the smallest non-negative integer" + NL + "\t * such that x-r is evenly divisible by y. So mod(7,4) is 3, but mod(-7,4) is 1. If y is a" + NL + "\t * power of 2, then mod(x,y) is equal to the bitwise-and of x and y-1." + NL + "\t *" + NL + "\t * val(1, m, n, o,..)" + NL + "\t *" + NL + "\t * The val function returns the value of a field in the model. The val function takes one" + NL + "\t * or more arguments, and the first argument refers to a level-1 field in the type model and must be either:" + NL + "\t *    - the name of a level-1 field described in the language model" + NL + "\t *    - the integer 1 (indicating that the level-1 parent of the current structure is meant)" + NL + "\t * If the first argument to the val function is the integer 1, then and only then are subsequent arguments" + NL + "\t * permitted. These subsequent arguments are integers that the specify the ordinal number within its" + NL + "\t * substructure of the subfield that should be dereferenced." + NL + "\t */" + NL + NL + "\tpublic int evaluateFormula (String formula, java.util.HashMap valFieldNameMap) throws IllegalArgumentException" + NL + "\t{" + NL + "\t   if (formula == null)" + NL + "\t      throw new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.MARSHRT_FORMULA_NULL));" + NL + NL + "\t   int result = 0;" + NL + NL + "\t   int index = formula.indexOf(\"(\");" + NL + NL + "\t   if (index == -1)           // It's a number not an expression" + NL + "\t   {" + NL + "\t      try" + NL + "\t      {" + NL + "\t         result = Integer.parseInt (formula);" + NL + "\t      }" + NL + "\t      catch (Exception exc) { }" + NL + NL + "\t      return (result);" + NL + "\t   }" + NL + NL + "\t   // Determine the outermost function" + NL + "\t   String function = formula.substring (0, index);" + NL + NL + "\t   if (function.equalsIgnoreCase (\"val\"))" + NL + "\t   {" + NL + "\t      Object field = valFieldNameMap.get (formula);" + NL + "\t      if (field == null)" + NL + "\t         return (0);" + NL + NL + "\t\t\tif (field instanceof String)" + NL + "\t\t\t{" + NL + "\t\t\t\tNumber num = wrappedGetNumber ((String)field);" + NL + "\t\t\t\tif (num == null)     // Element does not exist" + NL + "\t\t\t\t\treturn (0);" + NL + "\t\t\t\tresult = num.intValue();" + NL + "\t\t\t}" + NL + "         else if (field instanceof Number)" + NL + "            result = ((Number)field).intValue();" + NL + "         else" + NL + "         \treturn (0);" + NL + NL + "\t      return (result);" + NL + "\t   }" + NL + "\t   else if (function.equalsIgnoreCase (\"neg\"))" + NL + "\t   {" + NL + "\t      // The new formula is the content between the brackets" + NL + "\t      formula = formula.substring (index+1, formula.length()-1);" + NL + "\t      result = -1 * evaluateFormula (formula, valFieldNameMap);" + NL + "\t      return (result);" + NL + "\t   }" + NL + "\t   else" + NL + "\t   {" + NL + "\t      // Get the contents between the outermost brackets" + NL + "\t      formula = formula.substring (index+1, formula.length()-1);" + NL + "\t      char[] formulaChars = formula.toCharArray();" + NL + NL + "\t      // Get the left side and the right side of the operation" + NL + NL + "\t      int brackets = 0;" + NL + "\t      int i = 0;" + NL + NL + "\t      for ( ; i < formulaChars.length; i++)" + NL + "\t      {" + NL + "\t         if (formulaChars[i] == '(')" + NL + "\t            brackets++;" + NL + "\t         else if (formulaChars[i] == ')')" + NL + "\t            brackets--;" + NL + "\t         else if (formulaChars[i] == ',')" + NL + "\t         {" + NL + "\t            if (brackets == 0)" + NL + "\t               break;" + NL + "\t         }" + NL + "\t      }" + NL + NL + "\t      String leftSide = \"0\";" + NL + "\t      String rightSide = \"0\";" + NL + NL + "\t      leftSide = formula.substring (0, i);" + NL + "\t      rightSide = formula.substring (i+1);" + NL + NL + "\t      if (function.equalsIgnoreCase (\"add\"))" + NL + "\t         result = evaluateFormula (leftSide, valFieldNameMap) + evaluateFormula (rightSide, valFieldNameMap);" + NL + "\t      else if (function.equalsIgnoreCase (\"mpy\"))" + NL + "\t         result = evaluateFormula (leftSide, valFieldNameMap) * evaluateFormula (rightSide, valFieldNameMap);" + NL + "\t      else if (function.equalsIgnoreCase (\"sub\"))" + NL + "\t         result = evaluateFormula (leftSide, valFieldNameMap) - evaluateFormula (rightSide, valFieldNameMap);" + NL + "\t      else if (function.equalsIgnoreCase (\"div\"))" + NL + "\t         result = evaluateFormula (leftSide, valFieldNameMap) / evaluateFormula (rightSide, valFieldNameMap);" + NL + "\t      else if (function.equalsIgnoreCase (\"max\"))" + NL + "\t         result = Math.max (evaluateFormula (leftSide, valFieldNameMap), evaluateFormula (rightSide, valFieldNameMap));" + NL + "\t      else if (function.equalsIgnoreCase (\"min\"))" + NL + "\t         result = Math.min (evaluateFormula (leftSide, valFieldNameMap),  evaluateFormula (rightSide, valFieldNameMap));" + NL + "\t      else if (function.equalsIgnoreCase (\"mod\"))" + NL + "\t      {" + NL + "\t         int divisor = evaluateFormula (rightSide, valFieldNameMap);" + NL + "\t         result = ((evaluateFormula (leftSide, valFieldNameMap) % divisor) + divisor) % divisor;" + NL + "\t      }" + NL + "\t   }" + NL + NL + "\t   return (result);" + NL + "\t}" + NL;
  protected final String TEXT_32 = NL + "\t/**" + NL + "\t * @generated" + NL + "\t */";
  protected final String TEXT_33 = NL + "\tpublic ";
  protected final String TEXT_34 = " get";
  protected final String TEXT_35 = "()" + NL + "\t{";
  protected final String TEXT_36 = NL;
  protected final String TEXT_37 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void set";
  protected final String TEXT_38 = " (";
  protected final String TEXT_39 = " ";
  protected final String TEXT_40 = ")" + NL + "\t{";
  protected final String TEXT_41 = NL;
  protected final String TEXT_42 = "\t}" + NL + NL + "\t";
  protected final String TEXT_43 = NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_44 = " get";
  protected final String TEXT_45 = " (int index)" + NL + "\t{";
  protected final String TEXT_46 = NL;
  protected final String TEXT_47 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void set";
  protected final String TEXT_48 = " (int index, ";
  protected final String TEXT_49 = " ";
  protected final String TEXT_50 = ")" + NL + "\t{";
  protected final String TEXT_51 = NL;
  protected final String TEXT_52 = "\t}" + NL + "\t";
  protected final String TEXT_53 = NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_54 = " get";
  protected final String TEXT_55 = "()" + NL + "\t{" + NL + "\t\t";
  protected final String TEXT_56 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic boolean is";
  protected final String TEXT_57 = " (";
  protected final String TEXT_58 = " ";
  protected final String TEXT_59 = ")" + NL + "\t{" + NL + "\t\t";
  protected final String TEXT_60 = "\t}" + NL + "\t\t";
  protected final String TEXT_61 = NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic DataObject getDataObject() throws DataBindingException" + NL + "\t{";
  protected final String TEXT_62 = NL;
  protected final String TEXT_63 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void setDataObject (DataObject dataObject) throws DataBindingException" + NL + "\t{";
  protected final String TEXT_64 = NL;
  protected final String TEXT_65 = "\t}";
  protected final String TEXT_66 = NL;
  protected final String TEXT_67 = NL + "}";

  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    
		DataBindingGenerationAdapter dbga = (DataBindingGenerationAdapter)argument;
	
    stringBuffer.append(TEXT_1);
    stringBuffer.append(dbga.getPackageName());
    stringBuffer.append(TEXT_2);
     if (dbga.importJavaMath()) { 
    stringBuffer.append(TEXT_3);
     } 
    stringBuffer.append(TEXT_4);
     if (dbga.getAdditionalImportStatements() != null) { 
    stringBuffer.append(TEXT_5);
    stringBuffer.append(dbga.getAdditionalImportStatements());
     } 
    stringBuffer.append(TEXT_6);
    stringBuffer.append(dbga.getClassName());
    stringBuffer.append(TEXT_7);
    stringBuffer.append(dbga.getClassName());
    stringBuffer.append(TEXT_8);
     if(dbga.getExtends() != null){ 
    stringBuffer.append(TEXT_9);
    stringBuffer.append(dbga.getExtends());
     } 
    stringBuffer.append(TEXT_10);
     if(dbga.getAdditionalInterfaces() != null){ 
    stringBuffer.append(TEXT_11);
    stringBuffer.append(dbga.getAdditionalInterfaces());
     } 
    stringBuffer.append(TEXT_12);
     if(!dbga.getBigDecimalValueMap().isEmpty()){
    	Set bigDecimalSet = dbga.getBigDecimalValueMap().entrySet();
    	for (Iterator iter = bigDecimalSet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
		
    stringBuffer.append(TEXT_13);
    stringBuffer.append(value);
    stringBuffer.append(TEXT_14);
    stringBuffer.append(key);
    stringBuffer.append(TEXT_15);
    	}
     } 
     if(!dbga.getBigIntegerValueMap().isEmpty()){
    	Set bigIntegerSet = dbga.getBigIntegerValueMap().entrySet();
    	for (Iterator iter = bigIntegerSet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
		
    stringBuffer.append(TEXT_16);
    stringBuffer.append(value);
    stringBuffer.append(TEXT_17);
    stringBuffer.append(key);
    stringBuffer.append(TEXT_18);
    	}
     } 

     if(dbga.getAddtionalFields()!= null) { 
    stringBuffer.append(TEXT_19);
    stringBuffer.append(dbga.getAddtionalFields());
     } 
    stringBuffer.append(TEXT_20);
    stringBuffer.append(TEXT_21);
    stringBuffer.append(dbga.getStaticInitializerBody());
    stringBuffer.append(TEXT_22);
    stringBuffer.append(dbga.getClassName());
    stringBuffer.append(TEXT_23);
    stringBuffer.append(dbga.getClassName());
    stringBuffer.append(TEXT_24);
    stringBuffer.append(TEXT_25);
    stringBuffer.append(dbga.getInitializeMethodBody());
     if (dbga.getAdditionalConstructorStatements() != null){ 
    stringBuffer.append(dbga.getAdditionalConstructorStatements());
     } 
    stringBuffer.append(TEXT_26);
    stringBuffer.append(dbga.getRecordNameMethodBody());
    stringBuffer.append(TEXT_27);
    stringBuffer.append(TEXT_28);
    stringBuffer.append(dbga.getGetSizeMethodBody());
    stringBuffer.append(TEXT_29);
    stringBuffer.append(TEXT_30);
    stringBuffer.append(dbga.getMatchMethodBody());
    stringBuffer.append(TEXT_31);

		Iterator structuralFeatures = dbga.getRootClass().getEAllStructuralFeatures().iterator();
		while(structuralFeatures.hasNext()){
			EStructuralFeature feat = (EStructuralFeature)structuralFeatures.next();
			if(!(feat instanceof EAttribute) && !(feat instanceof EReference)) 
				continue;
			String fieldName = feat.getName();
			boolean isArray = dbga.isArray(feat); 
			boolean isIndexed = isArray;
			
    stringBuffer.append(TEXT_32);
    	
			String dataType = dbga.getDataTypeForFeature(feat);
			boolean isFeatureBytes = "byte[]".equals(dataType);

		
			String uppercaseFirstCharacter = CodegenUtil.getUppercaseName(fieldName);
			String lowercaseFirstCharacter = CodegenUtil.getParameterName(fieldName);
	
			String getterKey = "get" + uppercaseFirstCharacter;
			String setterKey = "set" + uppercaseFirstCharacter;
	
			String getterString = getterKey;
			String setterString = setterKey;
			String arrayNotation = "";
			if (isFeatureBytes || isArray){
				getterKey = getterKey + "[]";
				setterKey = setterKey + "[]";				
			}
			if(isArray){
				int arraySize = dbga.getArrayDimensions(feat);
				isIndexed = (arraySize > 1) ? false : true;
				StringBuffer arraySB = new StringBuffer();
				for (int i=0; i < arraySize; i++){
					arraySB.append("[]");
				}
				arrayNotation = arraySB.toString();
			}

    stringBuffer.append(TEXT_33);
    stringBuffer.append(dataType);
    stringBuffer.append(arrayNotation);
    stringBuffer.append(TEXT_34);
    stringBuffer.append(uppercaseFirstCharacter);
    stringBuffer.append(TEXT_35);
    stringBuffer.append(TEXT_36);
    stringBuffer.append((String)dbga.getGetterBodyMap().get(getterKey));
    stringBuffer.append(TEXT_37);
    stringBuffer.append(uppercaseFirstCharacter);
    stringBuffer.append(TEXT_38);
    stringBuffer.append(dataType);
    stringBuffer.append(arrayNotation);
    stringBuffer.append(TEXT_39);
    stringBuffer.append(lowercaseFirstCharacter);
    stringBuffer.append(TEXT_40);
    stringBuffer.append(TEXT_41);
    stringBuffer.append((String)dbga.getSetterBodyMap().get(setterKey));
    stringBuffer.append(TEXT_42);
     if(isIndexed){ 
				getterKey = getterString;
				setterKey = setterString;
    stringBuffer.append(TEXT_43);
    stringBuffer.append(dataType);
    stringBuffer.append(TEXT_44);
    stringBuffer.append(uppercaseFirstCharacter);
    stringBuffer.append(TEXT_45);
    stringBuffer.append(TEXT_46);
    stringBuffer.append((String)dbga.getGetterBodyMap().get(getterKey));
    stringBuffer.append(TEXT_47);
    stringBuffer.append(uppercaseFirstCharacter);
    stringBuffer.append(TEXT_48);
    stringBuffer.append(dataType);
    stringBuffer.append(TEXT_49);
    stringBuffer.append(lowercaseFirstCharacter);
    stringBuffer.append(TEXT_50);
    stringBuffer.append(TEXT_51);
    stringBuffer.append((String)dbga.getSetterBodyMap().get(setterKey));
    stringBuffer.append(TEXT_52);
     } 
		
					List level88sList = dbga.getLevel88sForFeature(feat);
					if(level88sList != null && !level88sList.isEmpty()) {
						Iterator iter = level88sList.iterator();
						while(iter.hasNext()){
							String level88 = (String)iter.next();
							String uppercaseLevel88Name = CodegenUtil.getUppercaseName(level88);
							String lowercaseLevel88Name = CodegenUtil.getParameterName(level88);
							String level88DataType = dbga.getLevel88DataType(dataType);
	
							getterKey = "get" + uppercaseLevel88Name;
							String isLevel88Key = "is" + uppercaseLevel88Name;
	
    stringBuffer.append(TEXT_53);
    stringBuffer.append(level88DataType);
    stringBuffer.append(TEXT_54);
    stringBuffer.append(uppercaseLevel88Name);
    stringBuffer.append(TEXT_55);
    stringBuffer.append((String)dbga.getGetterBodyMap().get(getterKey));
    stringBuffer.append(TEXT_56);
    stringBuffer.append(uppercaseLevel88Name);
    stringBuffer.append(TEXT_57);
    stringBuffer.append(level88DataType);
    stringBuffer.append(TEXT_58);
    stringBuffer.append(lowercaseLevel88Name);
    stringBuffer.append(TEXT_59);
    stringBuffer.append((String)dbga.getIsBodyMap().get(isLevel88Key));
    stringBuffer.append(TEXT_60);
    	
						}
					}

					
		}
		 
    stringBuffer.append(TEXT_61);
    stringBuffer.append(TEXT_62);
    stringBuffer.append(dbga.getGetDataObjectMethodBody());
    stringBuffer.append(TEXT_63);
    stringBuffer.append(TEXT_64);
    stringBuffer.append(dbga.getSetDataObjectMethodBody());
    stringBuffer.append(TEXT_65);
     if(dbga.getAdditionalMethods() != null) { 
    stringBuffer.append(TEXT_66);
    stringBuffer.append(dbga.getAdditionalMethods());
     } 
    stringBuffer.append(TEXT_67);
    return stringBuffer.toString();
  }
}
