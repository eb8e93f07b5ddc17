package com.ibm.databinding.writer.internal.databinding.jet;

import com.ibm.databinding.writer.databinding.DataBindingGenerationAdapter;
import com.ibm.lang.common.writer.CodegenUtil;

import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class CICSChannelDataBindingEmitterJET
{
  protected static String nl;
  public static synchronized CICSChannelDataBindingEmitterJET create(String lineSeparator)
  {
    nl = lineSeparator;
    CICSChannelDataBindingEmitterJET result = new CICSChannelDataBindingEmitterJET();
    nl = null;
    return result;
  }

  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;

  protected final String TEXT_1 = NL + "package "; //$NON-NLS-1$
  protected final String TEXT_2 = ";" + NL + NL + "import commonj.connector.runtime.DataBindingException;" + NL + "import commonj.sdo.DataObject;"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  protected final String TEXT_3 = NL;
  protected final String TEXT_4 = NL + NL + "/**" + NL + " * @generated" + NL + " * Generated Class: "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  protected final String TEXT_5 = NL + " */" + NL + NL + "public class "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  protected final String TEXT_6 = " extends com.ibm.connector2.cics.ECIChannelRecord implements commonj.connector.runtime.RecordDataBinding"; //$NON-NLS-1$
  protected final String TEXT_7 = ", ";
  protected final String TEXT_8 = NL + "{" + NL + "\tprivate static final long serialVersionUID = 1L;"; //$NON-NLS-1$ //$NON-NLS-2$
  protected final String TEXT_9 = NL + "\t/**" + NL + "\t * @generated" + NL + "\t */"; //$NON-NLS-1$
  protected final String TEXT_10 = NL + "\tprivate ";
  protected final String TEXT_11 = " ";
  protected final String TEXT_12 = " = new ";
  protected final String TEXT_13 = "();";
  protected final String TEXT_14 = NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tprivate static com.ibm.websphere.bo.BOFactory BOfactory_ = null;"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  protected final String TEXT_15 = NL;
  protected final String TEXT_16 = NL + NL + "\t/**" + NL + "\t * constructor" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic ";
  protected final String TEXT_17 = "() throws javax.resource.ResourceException" + NL + "\t{" + NL + "\t\tsuper(\"";
  protected final String TEXT_18 = "\");" + NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t * @see java.lang.Object#toString" + NL + "\t */" + NL + "\tpublic String toString()" + NL + "\t{" + NL + "\t\tStringBuffer sb = new StringBuffer(super.toString());"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
  protected final String TEXT_19 = NL + "\t\t";
  protected final String TEXT_20 = " ";
  protected final String TEXT_21 = " = get";
  protected final String TEXT_22 = "();" + NL + "\t\tif (";
  protected final String TEXT_23 = " != null)" + NL + "\t\t{" + NL + "\t\t   sb.append (\"\\n\");" + NL + "\t\t   sb.append (";
  protected final String TEXT_24 = ".toString());" + NL + "\t\t}";
  protected final String TEXT_25 = NL + "\t\treturn (sb.toString());" + NL + "\t}" + NL;
  protected final String TEXT_26 = NL + "\t/**" + NL + "\t * @generated" + NL + "\t */";
  protected final String TEXT_27 = NL + "\tpublic ";
  protected final String TEXT_28 = " get";
  protected final String TEXT_29 = "()" + NL + "\t{";
  protected final String TEXT_30 = NL + "\t\tString ";
  protected final String TEXT_31 = "Value = (String)get (\"";
  protected final String TEXT_32 = "\");" + NL + "\t\tif (";
  protected final String TEXT_33 = "Value == null)" + NL + "\t\t\treturn (null);" + NL + "\t\t";
  protected final String TEXT_34 = ".setString (";
  protected final String TEXT_35 = "Value);" + NL + "\t\treturn (";
  protected final String TEXT_36 = ");";
  protected final String TEXT_37 = NL + "\t\tbyte[] ";
  protected final String TEXT_38 = "Value = (byte[])get (\"";
  protected final String TEXT_39 = "\");" + NL + "\t\tif (";
  protected final String TEXT_40 = "Value == null)" + NL + "\t\t\treturn (null);" + NL + "\t\t";
  protected final String TEXT_41 = ".setBytes (";
  protected final String TEXT_42 = "Value);" + NL + "\t\treturn (";
  protected final String TEXT_43 = ");";
  protected final String TEXT_44 = NL + "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void set";
  protected final String TEXT_45 = " (";
  protected final String TEXT_46 = " ";
  protected final String TEXT_47 = ")" + NL + "\t{";
  protected final String TEXT_48 = NL + "\t\tthis.";
  protected final String TEXT_49 = " = ";
  protected final String TEXT_50 = ";" + NL + "\t\tput (\"";
  protected final String TEXT_51 = "\", ";
  protected final String TEXT_52 = ".getString());";
  protected final String TEXT_53 = NL + "\t\tthis.";
  protected final String TEXT_54 = " = ";
  protected final String TEXT_55 = ";" + NL + "\t\tint size = ";
  protected final String TEXT_56 = ".getSize();" + NL + "\t\tif (size == ";
  protected final String TEXT_57 = ".getBytes().length)" + NL + "\t\t\tput (\"";
  protected final String TEXT_58 = "\", ";
  protected final String TEXT_59 = ".getBytes());" + NL + "\t\telse" + NL + "\t\t{" + NL + "\t\t\tbyte[] bytes = new byte[size];" + NL + "\t\t\tSystem.arraycopy (";
  protected final String TEXT_60 = ".getBytes(), 0, bytes, 0, size);" + NL + "\t\t\tput (\"";
  protected final String TEXT_61 = "\", bytes);" + NL + "\t\t}";
  protected final String TEXT_62 = NL + "\t}";
  protected final String TEXT_63 = NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic DataObject getDataObject() throws DataBindingException" + NL + "\t{";
  protected final String TEXT_64 = NL;
  protected final String TEXT_65 = "\t}" + NL + NL + "\t/**" + NL + "\t * @generated" + NL + "\t */" + NL + "\tpublic void setDataObject (DataObject dataObject) throws DataBindingException" + NL + "\t{";
  protected final String TEXT_66 = NL;
  protected final String TEXT_67 = "\t}";
  protected final String TEXT_68 = NL;
  protected final String TEXT_69 = NL + "}";

  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    
    final DataBindingGenerationAdapter genAdapter = (DataBindingGenerationAdapter)argument;
    
    stringBuffer.append(TEXT_1);
    stringBuffer.append(genAdapter.getPackageName());
    stringBuffer.append(TEXT_2);
    if(genAdapter.getAdditionalImportStatements() != null)
    {
    stringBuffer.append(TEXT_3);
    stringBuffer.append(genAdapter.getAdditionalImportStatements());
    }
    stringBuffer.append(TEXT_4);
    stringBuffer.append(genAdapter.getClassName());
    stringBuffer.append(TEXT_5);
    stringBuffer.append(genAdapter.getClassName());
    stringBuffer.append(TEXT_6);
    if (genAdapter.getAdditionalInterfaces()!=null){
    stringBuffer.append(TEXT_7);
    stringBuffer.append(genAdapter.getAdditionalInterfaces());
    }
    stringBuffer.append(TEXT_8);
    for (Iterator it = genAdapter.getRootClass().getEAllStructuralFeatures().iterator(); it.hasNext();)
    {
      EStructuralFeature sf = (EStructuralFeature)it.next();
      if (sf instanceof EAttribute || sf instanceof EReference)
      {
        String parmName = sf.getName(); //fieldName
        boolean isArray = genAdapter.isArray(sf);
        //Generate field definition
        stringBuffer.append(TEXT_9);
          
        String type = genAdapter.getDataTypeForFeature(sf);
        String lcName = CodegenUtil.getLowercaseName(parmName);
        
        stringBuffer.append(TEXT_10);
        stringBuffer.append(type);
        stringBuffer.append(TEXT_11);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_12);
        stringBuffer.append(type);
        stringBuffer.append(TEXT_13);
      }
    }
    stringBuffer.append(TEXT_14);
    if(genAdapter.getAddtionalFields() != null)
    {
    stringBuffer.append(TEXT_15);
    stringBuffer.append(genAdapter.getAddtionalFields());
    }
    stringBuffer.append(TEXT_16);
    stringBuffer.append(genAdapter.getClassName());
    stringBuffer.append(TEXT_17);
    stringBuffer.append(genAdapter.getCICSChannelName());
    stringBuffer.append(TEXT_18);
    for (Iterator it = genAdapter.getRootClass().getEAllStructuralFeatures().iterator(); it.hasNext();)
    {
      EStructuralFeature sf = (EStructuralFeature)it.next();
      if (sf instanceof EAttribute || sf instanceof EReference)
      {
        String parmName = sf.getName(); //fieldName
        String type = genAdapter.getDataTypeForFeature(sf);
        String lcName = CodegenUtil.getLowercaseName(parmName);
        String ucName = CodegenUtil.getUppercaseName(parmName);
        stringBuffer.append(TEXT_19);
        stringBuffer.append(type);
        stringBuffer.append(TEXT_20);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_21);
        stringBuffer.append(ucName);
        stringBuffer.append(TEXT_22);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_23);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_24);
      }
    }
    stringBuffer.append(TEXT_25);
    for (Iterator it = genAdapter.getRootClass().getEAllStructuralFeatures().iterator(); it.hasNext();)
    {
      EStructuralFeature sf = (EStructuralFeature)it.next();
      if (sf instanceof EAttribute || sf instanceof EReference)
      {
        String fieldName = sf.getName(); //fieldName
        boolean isArray = genAdapter.isArray(sf);
        //Generate getter method
        stringBuffer.append(TEXT_26);
          
        String type = genAdapter.getDataTypeForFeature(sf);
        boolean isBytes = "byte[]".equals(type);
        String ucName = CodegenUtil.getUppercaseName(fieldName);
        String lcName = CodegenUtil.getLowercaseName(fieldName);

        stringBuffer.append(TEXT_27);
        stringBuffer.append(type);
        stringBuffer.append(TEXT_28);
        stringBuffer.append(ucName);
        stringBuffer.append(TEXT_29);
        
        boolean isString = genAdapter.isCICSCharContainerForFeature(sf);
        String containerName = genAdapter.getCICSContainerNameForFeature(sf);
        
        if (isString) {
        stringBuffer.append(TEXT_30);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_31);
        stringBuffer.append(containerName);
        stringBuffer.append(TEXT_32);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_33);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_34);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_35);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_36);
        } else {
        stringBuffer.append(TEXT_37);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_38);
        stringBuffer.append(containerName);
        stringBuffer.append(TEXT_39);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_40);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_41);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_42);
        stringBuffer.append(lcName);
        stringBuffer.append(TEXT_43);
        
      }
      stringBuffer.append(TEXT_44);
      stringBuffer.append(ucName);
      stringBuffer.append(TEXT_45);
      stringBuffer.append(type);
      stringBuffer.append(TEXT_46);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_47);
      
        if (isString) {
          
      stringBuffer.append(TEXT_48);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_49);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_50);
      stringBuffer.append(containerName);
      stringBuffer.append(TEXT_51);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_52);
        } else {
        
      stringBuffer.append(TEXT_53);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_54);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_55);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_56);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_57);
      stringBuffer.append(containerName);
      stringBuffer.append(TEXT_58);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_59);
      stringBuffer.append(lcName);
      stringBuffer.append(TEXT_60);
      stringBuffer.append(containerName);
      stringBuffer.append(TEXT_61);
        }
      stringBuffer.append(TEXT_62);
      }
    }
    stringBuffer.append(TEXT_63);
    stringBuffer.append(TEXT_64);
    stringBuffer.append(genAdapter.getGetDataObjectMethodBody());
    stringBuffer.append(TEXT_65);
    stringBuffer.append(TEXT_66);
    stringBuffer.append(genAdapter.getSetDataObjectMethodBody());
    stringBuffer.append(TEXT_67);
    if(genAdapter.getAdditionalMethods() != null)
    {
    stringBuffer.append(TEXT_68);
    stringBuffer.append(genAdapter.getAdditionalMethods());
    }
    stringBuffer.append(TEXT_69);
    return stringBuffer.toString();
  }
}
