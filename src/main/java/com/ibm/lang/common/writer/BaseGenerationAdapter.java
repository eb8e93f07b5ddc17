/*
 * Builds Java source text for a generated record class whose getters and setters read and write
 * fields at fixed or formula-based offsets in a byte buffer named buffer_. generateMethodBodies is
 * the per-property entry point: it stores method bodies as strings in getterBodyMap_,
 * setterBodyMap_ and isBodyMap_, and appends statements to initialValueBuffer_ and
 * matchMethodBuffer_. The get*Body methods later wrap those buffers into the size, initialize,
 * static-initializer and match bodies. Sizes, offsets, strides and bounds arrive as strings that
 * are either integers or nested function formulas. evaluateFormula folds them to their maxima at
 * generation time, and formulas are also emitted for runtime evaluation against valFieldNameMap_.
 * populateValFormulaMaxSizeMap must run after ODODependentMap_ is filled and before any val(...)
 * formula is evaluated, and the property generators must run before the get*Body methods read the
 * buffers they fill.
 */
package com.ibm.lang.common.writer;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.marshall.codegen.CodeGenStringUtils;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.UTF16;
import com.ibm.icu.util.StringTokenizer;

import java.beans.Introspector;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.ICompilationUnit;

public abstract class BaseGenerationAdapter {

    /**
     * Statements, indented for the static initializer, that write each field's starting value into
     * initializedBuffer_. generateInitialValueCode and generateComplexArrayInitialValueCode fill
     * it, and getStaticInitializerBody emits it once.
     */
    protected StringBuffer initialValueBuffer_;

    /**
     * Per-field recognition checks appended by generateMatchMethodCode. getMatchMethodBody splices
     * them into the try block of the generated match method, so each check already carries a
     * four-tab indent.
     */
    protected StringBuffer matchMethodBuffer_;

    /**
     * Full record size as text, either an integer literal or a formula. getStaticInitializerBody
     * folds a formula to its maximum so that bufferSize_ receives a fixed number.
     */
    protected String initializeRecordSize_;

    /**
     * Size of the record's content, literal or formula. getGetSizeMethodBody returns a literal as
     * a constant and emits runtime evaluation for a formula.
     */
    protected String contentSize_;

    /**
     * Offset of this record within an enclosing buffer, literal or formula. Every field offset is
     * reduced by it so that generated accessors index buffer_ from zero. Example: a field at
     * offset 12 in a record based at 4 is accessed at 8.
     */
    protected String recordBaseOffset_;

    /**
     * When true, the generated class is a nested record. getInitializeMethodBody then stores
     * maximum counts rather than field names in valFieldNameMap_, and the complex-array getters
     * pass valFieldNameMap_ straight to their elements instead of calling evaluateMap.
     */
    protected boolean generatingSubrecord_ = false;

    /**
     * Keyed by the bean name of a counter property, with values of the form
     * "maxOccurs:valFormula". Nothing in this class adds entries; the map is only read, and every
     * reader skips a value that has no colon.
     */
    protected Map ODODependentMap_;

    /**
     * Reverse view of ODODependentMap_, mapping the val formula text to its maxOccurs string.
     * populateValFormulaMaxSizeMap builds it and evaluateFormula consults it.
     */
    protected Map valFormulaMaxSizeMap_;

    /**
     * Maps a Java type name to the literal a generated getter assigns to its local variable at the
     * start. Types not listed fall back to "null" at each lookup.
     */
    protected Map builtInJavaTypeToDefaultValueMap_;

    /**
     * Maps a primitive type name to its wrapper class name. Match checks use it to box primitives,
     * and generateLevel88Code uses it to choose the range helper class.
     */
    protected Map builtInJavaTypeToJavaClassMap_;

    protected List level88List_;

    /**
     * Maps a generated method name to its body text. A "[]" suffix marks the whole-array or byte[]
     * variant, so it does not collide with the indexed accessor of the same name.
     */
    protected Map getterBodyMap_;

    protected Map setterBodyMap_;

    /**
     * Maps an "is" method name to the body of a level-88 condition tester; generateLevel88Code
     * fills it.
     */
    protected Map isBodyMap_;

    /**
     * Source unit of the generated class. getPackageName and getClassName derive their answers
     * from it, so it must be set before either is called.
     */
    protected ICompilationUnit compilationUnit_ = null;
    
    public BaseGenerationAdapter() {
        initialValueBuffer_ = new StringBuffer();
        matchMethodBuffer_ = new StringBuffer();
        initializeRecordSize_ = "0";
        contentSize_ = "0";
        recordBaseOffset_ = "0";

        ODODependentMap_ = new HashMap();
        valFormulaMaxSizeMap_ = new HashMap();

        builtInJavaTypeToDefaultValueMap_ = new HashMap();
        builtInJavaTypeToJavaClassMap_ = new HashMap();

        level88List_ = new ArrayList();

        getterBodyMap_ = new HashMap();
        setterBodyMap_ = new HashMap();
        isBodyMap_ = new HashMap();

        compilationUnit_ = null;

        // Each static table holds key/value pairs flattened into one array, so both loops step by
        // two, reading the key at i and the value at i+1. Static fields are set up when the class
        // is initialized, before any constructor runs, so their position further down the class
        // does not matter.
        for (int i = 0; i < defaultBuiltInJavaTypeToDefaultValueMap.length; i+=2) {
            builtInJavaTypeToDefaultValueMap_.put(defaultBuiltInJavaTypeToDefaultValueMap[i], defaultBuiltInJavaTypeToDefaultValueMap[i + 1]);
        }
        for (int i = 0; i < defaultBuiltInJavaTypeToJavaClassMap.length; i+=2) {
            builtInJavaTypeToJavaClassMap_.put(defaultBuiltInJavaTypeToJavaClassMap[i], defaultBuiltInJavaTypeToJavaClassMap[i + 1]);
        }        
    }

    /**
     * Inverts ODODependentMap_ into valFormulaMaxSizeMap_ so that evaluateFormula can turn a val
     * formula into its maximum count. Example: the value "10:val(n)" yields the entry val(n) →
     * "10". If this has not run before sizes or offsets containing val formulas are evaluated,
     * those formulas evaluate to 0.
     */
    protected void populateValFormulaMaxSizeMap() {
        if (ODODependentMap_.size() != 0) {
            Collection values = ODODependentMap_.values();
            Iterator cursor = values.iterator();

            while (cursor.hasNext()) {
                // entries have the form "maxOccurs:valFormula"
                String aVal = (String) cursor.next();
                // The split is made at the first colon: the text before it is the count, and
                // everything after it, colons included, is kept as the formula key.
                int index = aVal.indexOf(':');
                if (index != -1) {
                    String maxOccurs = aVal.substring(0, index);
                    String valFormula = aVal.substring(index + 1);
                    valFormulaMaxSizeMap_.put(valFormula, maxOccurs);
                }
            }
        }
    }

    public String getPackageName() {
        return CodegenUtil.getPackageName(compilationUnit_);
    }

    public String getClassName() {
        return CodegenUtil.getClassName(compilationUnit_);
    }

    /**
     * Starting literals for generated getter locals. byte[] maps to null because an array has no
     * primitive zero.
     */
    private static String[] defaultBuiltInJavaTypeToDefaultValueMap = {
        "boolean", "false",
        "float", "0.0F",
        "double", "0.0D",
        "long", "0",
        "int", "0",
        "short", "0",
        "byte", "0",
        "byte[]", "null"
    };

    /**
     * Boxing classes for the primitive types. byte[] has no entry here, so a lookup for it yields
     * null.
     */
    private static String[] defaultBuiltInJavaTypeToJavaClassMap = {
        "boolean", "java.lang.Boolean",
        "float", "java.lang.Float",
        "double", "java.lang.Double",
        "long", "java.lang.Long",
        "int", "java.lang.Integer",
        "short", "java.lang.Short",
        "byte", "java.lang.Byte"
    };

    /**
     * Emits the body of the generated size method. A literal size becomes a single return
     * statement. A formula size returns its generation-time maximum while buffer_ or
     * valFieldNameMap_ is still null. Otherwise it passes the formula text to the generated
     * class's two-argument evaluateFormula, so the size follows the current counter values.
     */
    public String getGetSizeMethodBody() {
        // Computed before the formula test because both branches use it: for a literal it is the
        // size itself, and for a formula it is the upper limit taken from valFormulaMaxSizeMap_.
        String initialSize = Integer.toString(evaluateFormula(contentSize_));
        String sizeStr = "return (" + initialSize + ");\n";
        String indent = "\t\t";

        if (!CodeGenUtils.isFormula(contentSize_)) {
            return indent + sizeStr;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(indent);
        // This guard makes a record that has no buffer or field map yet report its maximal size
        // rather than evaluating against missing data.
        sb.append("if ((buffer_ == null) || (valFieldNameMap_ == null))\n");
        sb.append(indent);
        sb.append("\t" + sizeStr + "\n\n");
        sb.append(indent);
        sb.append("String formula = \"" + contentSize_ + "\";\n");
        sb.append(indent);
        sb.append("int size = evaluateFormula (formula, valFieldNameMap_);\n");
        sb.append(indent);
        sb.append("return (size);\n");
        return sb.toString();
    }

    /**
     * Folds a size formula to an int at generation time. Text without '(' is parsed as an integer.
     * Otherwise the text before the first '(' names the function and the text inside the outer
     * parentheses holds its arguments. val(...) is looked up whole, neg takes one argument, and
     * add, sub, mpy, div, max, min and mod take two; any other name yields 0. Example:
     * add(val(n),mpy(2,3)), with val(n) mapped to "10", gives 10 + 6 = 16.
     */
    protected int evaluateFormula(String formula) {
        String strResult;
        int result;

        int index = formula.indexOf("(");

        if (index == -1) {
            // A formula with no parentheses must be plain integer text such as "12"; any other
            // text makes parseInt throw NumberFormatException.
            return Integer.parseInt(formula);
        }

        String function = formula.substring(0, index);
        result = 0;
        if (function.equalsIgnoreCase("val")) {
            // The lookup key is the complete formula text, so it must match exactly what
            // populateValFormulaMaxSizeMap stored after the colon, including spacing and case. An
            // unknown val formula counts as 0.
            strResult = (String) valFormulaMaxSizeMap_.get(formula);
            if (strResult == null) {
                return (0);
            }
            result = Integer.parseInt(strResult);
        } else {
            if (function.equalsIgnoreCase("neg")) {
                // Drops "neg(" and the last character, which is taken to be the closing
                // parenthesis. For example, neg(5) evaluates 5 and returns -5, and neg(add(1,2))
                // returns -3.
                formula = formula.substring(index + 1, formula.length() - 1);
                result = (-1 * evaluateFormula(formula));
                return (result);
            }
            // Strips the function name and its outer parentheses, leaving the comma-separated
            // argument text for the split below.
            formula = formula.substring(index + 1, formula.length() - 1);
            char[] formulaChars = formula.toCharArray();
            int i = 0;
            int brackets = 0;

            // Looks for the first comma at nesting depth zero, so that commas inside nested calls
            // stay with their argument. Example: for the arguments "max(1,2),3", the comma inside
            // max is at depth 1, so the split falls just before "3".
            for (i = 0; i < formulaChars.length; i++) {
                if (formulaChars[i] == '(') {
                    brackets++;
                } else if (formulaChars[i] == ')') {
                    brackets--;
                } else if ((formulaChars[i] == ',') && (brackets == 0)) {
                    break;
                }
            }
            // Both halves are evaluated recursively, so each argument may itself be a literal, a
            // val lookup or another function call.
            String leftSide = formula.substring(0, i);
            String rightSide = formula.substring(i + 1);
            if (function.equalsIgnoreCase("add")) {
                result = (evaluateFormula(leftSide) + evaluateFormula(rightSide));
            } else {
                if (function.equalsIgnoreCase("mpy")) {
                    result = (evaluateFormula(leftSide) * evaluateFormula(rightSide));
                } else {
                    if (function.equalsIgnoreCase("sub")) {
                        result = (evaluateFormula(leftSide) - evaluateFormula(rightSide));
                    } else {
                        if (function.equalsIgnoreCase("div")) {
                            // Integer division truncates toward zero: div(7,2) gives 3 and
                            // div(-7,2) gives -3.
                            result = (evaluateFormula(leftSide) / evaluateFormula(rightSide));
                        } else {
                            if (function.equalsIgnoreCase("max")) {
                                result = Math.max(evaluateFormula(leftSide), evaluateFormula(rightSide));
                            } else {
                                if (function.equalsIgnoreCase("min")) {
                                    result = Math.min(evaluateFormula(leftSide), evaluateFormula(rightSide));
                                } else {
                                    if (function.equalsIgnoreCase("mod")) {
                                        // The smallest non-negative remainder, so "mod(-7,4)" is 1.
                                        int divisor = evaluateFormula(rightSide);
                                        result = ((evaluateFormula(leftSide) % divisor) + divisor) % divisor;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return (result);
    }

    /**
     * Returns the raw text, which may still be a formula. getStaticInitializerBody is the method
     * that folds it to a number.
     */
    public String getInitialRecordSize() {
        return (initializeRecordSize_);
    }

    public String getUppercaseName(String name) {
        return CodegenUtil.getUppercaseName(name);
    }

    public String getLowercaseName(String name) {
        return CodegenUtil.getLowercaseName(name);
    }

    /**
     * Emits the body of the generated initialize method. It allocates a fresh buffer_ of
     * bufferSize_ bytes. Then, only if the record has counter fields and valFieldNameMap_ is not
     * yet set, it builds a map from each val formula to whatever resolves it at runtime. Finally
     * it copies initializedBuffer_, so the new buffer starts with the static initial values.
     * bufferSize_ and initializedBuffer_ are the fields assigned by the body from
     * getStaticInitializerBody.
     */
    public String getInitializeMethodBody() {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append("buffer_ = new byte[bufferSize_];\n\n");
        if (ODODependentMap_.size() != 0) {
            sb.append(indent);
            sb.append("if (valFieldNameMap_ == null)\n");
            sb.append(indent);
            sb.append("{\n");
            sb.append(indent);
            sb.append("\tjava.util.HashMap valFieldNameMap = new java.util.HashMap();\n");

            Set mapSet = ODODependentMap_.entrySet();
            Iterator cursor = mapSet.iterator();

            while (cursor.hasNext()) {
                Map.Entry entry = (Map.Entry) cursor.next();
                String fieldName = (String) entry.getKey();
                String value = (String) entry.getValue();
                int index = value.indexOf(':');

                if (index != -1) {
                    // In a nested record the formula resolves to the fixed maxOccurs, emitted as
                    // an Integer. In a top-level record it resolves to the name of the counter
                    // field, so the runtime can read the live count. Example for the entry count →
                    // "10:val(n)": a subrecord emits put("val(n)", new Integer("10")), and a
                    // top-level record emits put("val(n)", "count").
                    if (generatingSubrecord_) {
                        String valFormula = value.substring(index + 1);
                        String maxValue = value.substring(0, index);
                        sb.append(indent);
                        sb.append("\tvalFieldNameMap.put (\"" + valFormula + "\", new Integer(\"" + maxValue + "\"));\n");
                    } else {
                        String valFormula = value.substring(index + 1);
                        sb.append(indent);
                        sb.append("\tvalFieldNameMap.put (\"" + valFormula + "\", \"" + fieldName + "\");\n");
                    }
                }
            }
            sb.append(indent);
            sb.append("\tvalFieldNameMap_ = valFieldNameMap;\n");
            sb.append(indent);
            sb.append("}\n");
        }

        sb.append(indent);
        // Both arrays are bufferSize_ long, so this copy overwrites the whole freshly zeroed
        // buffer with the precomputed initial values.
        sb.append("System.arraycopy (initializedBuffer_, 0, buffer_, 0, bufferSize_);\n");

        return (sb.toString());
    }

    /**
     * Emits the static initializer. bufferSize_ is set to the record size, with a formula folded
     * to its maximum so that the buffer can hold the largest occurrence counts. initializedBuffer_
     * is then allocated and filled by the statements collected in initialValueBuffer_. Every
     * initial-value generator must run before this method, because it reads the buffer only at the
     * moment it is called.
     */
    public String getStaticInitializerBody() {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String initialSize = initializeRecordSize_;

        if (CodeGenUtils.isFormula(initializeRecordSize_)) {
            initialSize = Integer.toString(evaluateFormula(initializeRecordSize_));
        }

        sb.append(indent);
        sb.append("bufferSize_ = " + initialSize + ";\n");
        sb.append(indent);
        sb.append("initializedBuffer_ = new byte[bufferSize_];\n");

        if (initialValueBuffer_.length() != 0) {
            sb.append(initialValueBuffer_.toString());
        }

        return (sb.toString());
    }

    /**
     * Emits statements into initialValueBuffer_ that write one simple property's initial value
     * into initializedBuffer_. A counter property, meaning an ODODependentMap_ entry with a colon,
     * always starts at its maxOccurs. Otherwise info.initialValueKind chooses the value, and a
     * null kind emits nothing. The value is declared as a typed local named after the property
     * plus "InitialValue", then marshalled at the field's record-relative offset: once for a
     * scalar, or in a loop over every occurrence of an array.
     */
    protected void generateInitialValueCode(PropertyInfo info, String dataTypeName, String lowerCasePropertyName, String javaBeanPropertyName) {
        String initialValue = null;
        String kindAttribute = info.initialValueKind;
        String valueAttribute = info.initialValueVal;

        SimpleInstanceTD simpleTD = (SimpleInstanceTD) info.tdBase;

        // Example: a counter whose entry is "10:val(n)" gets the initial value "10", whatever its
        // kind attribute says.
        String value = (String) ODODependentMap_.get(javaBeanPropertyName);
        if (value != null) {
            int index = value.indexOf(':');

            if (index != -1) {
                initialValue = value.substring(0, index);
            } else if (kindAttribute == null) {
                return;
            }
        } else if (kindAttribute == null) {
            return;
        }

        if (initialValue == null) {
            if ((kindAttribute == null) && (valueAttribute == null)) {
                return;
            }

            initialValue = "";

            // maxStringSize starts as a byte count taken from the descriptor and is then converted
            // into a character count. Example: a 10-byte DBCS-only field holds 5 characters, and a
            // 10-byte field with a 2-byte character size also holds 5.
            int maxStringSize = CodeGenUtils.getMaximumStringSize(simpleTD);
            boolean fixedLengthSpacePad = false;
            BaseTDType baseTD = simpleTD.getSharedType();
            boolean DBCSOnly = false;
            if (baseTD instanceof StringTD) {
            	StringTD stringTD = ((StringTD)baseTD);
            	if (MarshallParms.getDBCSOnly(stringTD)) {
                    maxStringSize = maxStringSize /2;
                    DBCSOnly = true;
            	} else {
            	    maxStringSize = maxStringSize / MarshallParms.getCharacterSize(stringTD);
            	}
            	// A field counts as space padded only when its encoding style is 0 and its pad
            	// character is a single space. SPACE then writes just one space instead of filling
            	// the field.
            	if ((MarshallParms.getEncodingStyle(stringTD) == 0)) {
            		String padChar = MarshallParms.getPaddingCharacter(stringTD);
            		if (padChar != null && padChar.equals(" ")) {
            			fixedLengthSpacePad = true;
            		}
            	}
            }
            
            
            // Each of the maxStringSize characters is an escaped quote, so in the generated string
            // literal a size of 3 becomes \"\"\", which is three quote characters at runtime.
            if (kindAttribute.equals("quotes")) {
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < maxStringSize; i++) {
                    sb.append("\\\"");
                }
                initialValue = sb.toString();
            } else if (kindAttribute.equals("SPACE")) {
                // DBCS-only SPACE handling: a Unicode double-byte code page gets one ordinary
                // space, a space-padded field gets one ideographic space (U+3000), and any other
                // field is filled with maxStringSize ideographic spaces.
                if (DBCSOnly) {
                    if (baseTD instanceof StringTD) {
                    	String codePage = MarshallParms.getCodePage((StringTD)baseTD, simpleTD);
                    	if (CodeGenStringUtils.isCodepageDBUnicode(codePage)) {
                    		initialValue = " ";
                    	} else if (fixedLengthSpacePad) {
                    		initialValue ="\\u3000";
                    	} else {
                                initialValue = createDBCSSpaceInitializeString(maxStringSize);
                    	}
                    } else {
                        initialValue = createDBCSSpaceInitializeString(maxStringSize);                    	
                    }
                } else {
                	if (fixedLengthSpacePad) {
                		initialValue = " ";
                	} else {
                		initialValue = createStringFromPattern(" ", maxStringSize);
                	}
                }
            } else if (kindAttribute.equals("ZERO")) {
                // ZERO fills every character position with '0'; a size of 4 gives "0000".
                initialValue = createStringFromPattern("0", maxStringSize);
            } else if (kindAttribute.equals("ALL")) {
                if (valueAttribute == null) {
                    return;
                }

                // Escapes double quotes so the value can sit inside the generated string literal;
                // for example, A"B becomes A\"B.
                valueAttribute = valueAttribute.replaceAll("\"", "\\\\\"");
                if (valueAttribute.startsWith("\\u")) {
                	String codePage = "UTF-8";
                	if (baseTD instanceof StringTD) {
                		codePage = MarshallParms.getCodePage((StringTD)baseTD, simpleTD);
                	}
                	initialValue = createHexStringFromPattern(valueAttribute, maxStringSize, codePage);
                } else {
                	initialValue = createStringFromPattern(valueAttribute, maxStringSize);
                }
            } else if (kindAttribute.equals("string_value")) {
                if (valueAttribute == null) {
                    return;
                }

                valueAttribute = valueAttribute.replaceAll("\"", "\\\\\"");
                // A string_value is used once, not repeated. Escaped values are translated and cut
                // to at most maxStringSize characters, while plain text is used as given, without
                // truncation.
                if (valueAttribute.startsWith("\\u")) {
                    String codePage = "UTF-8";
                    if (baseTD instanceof StringTD) {
                        codePage = MarshallParms.getCodePage((StringTD)baseTD, simpleTD);
                    }
                    initialValue = createHexString(valueAttribute, maxStringSize, codePage);
                } else {
                    initialValue = valueAttribute;
                }
            } else {
				return;
			}

        }

        // Binary fields stop here even after a value has been worked out, so no declaration or
        // marshall statement is emitted for them.
        if ((simpleTD.getSharedType() instanceof BinaryTD)) {
            return;
        }
        String indent = "\t\t";
        String initValueVar = lowerCasePropertyName + "InitialValue";
        initialValueBuffer_.append(indent);
        initialValueBuffer_.append(dataTypeName + " " + initValueVar + " = ");
        // Turns the value into a Java expression. A String is quoted, a BigDecimal or BigInteger
        // is built from a quoted string, and anything else is cast. Example: an int with value 10
        // gives "int countInitialValue = (int)10;", and a BigDecimal with ZERO over 3 characters
        // gives new BigDecimal("000").
        if (dataTypeName.equals("String")) {
            initialValueBuffer_.append("\"" + initialValue + "\";\n");
        } else if (!dataTypeName.startsWith("Big") && !dataTypeName.startsWith("java.math.Big")) {
            initialValueBuffer_.append("(" + dataTypeName + ")" + initialValue + ";\n");
        } else {
            initialValueBuffer_.append("new " + dataTypeName + "(\"" + initialValue + "\");\n");
        }

        // The record-relative offset is folded here with formulas at their maxima, which matches
        // the maximal layout of initializedBuffer_. Example: a field offset of 12 and a record
        // base of 4 give 8.
        String baseOffset = Integer.toString(evaluateFormula(simpleTD.getOffset()) - evaluateFormula(recordBaseOffset_));
        EList list = simpleTD.getArrayDescr();

        if ((list == null) || (list.size() == 0)) {
            // A field without array descriptors gets its marshall statements written once, at the
            // fixed offset.
            String[] gendMethods = CodeGenUtils.generateMarshallMethod(initValueVar, "initializedBuffer_", baseOffset, simpleTD, dataTypeName);

            for (int i = 0; i < gendMethods.length; i++) {
                initialValueBuffer_.append(indent);
                initialValueBuffer_.append(gendMethods[i] + "\n");
            }
            return;
        }
        ListIterator iterator = list.listIterator();
        // Only the first array descriptor is used. The emitted loop covers upperBound occurrences
        // placed stride bytes apart; with base 8 and stride 4, occurrence 2 is written at
        // 8+(4*2)=16.
        ArrayTD arrayTD = (ArrayTD) iterator.next();
        String strideString = Integer.toString(evaluateFormula(arrayTD.getStride()));
        String upperBoundString = Integer.toString(evaluateFormula(arrayTD.getUpperBound()));
        String offsetString = baseOffset + "+(" + strideString + "*index)";
        String[] gendMethods = CodeGenUtils.generateMarshallMethod(initValueVar, "initializedBuffer_", offsetString, simpleTD, dataTypeName);
        initialValueBuffer_.append(indent);
        initialValueBuffer_.append("for (int index = 0; index < " + upperBoundString + "; index++)\n");
        // Braces are emitted only when the marshall call produced more than one statement; a
        // single statement serves directly as the loop body.
        if (gendMethods.length > 1) {
            initialValueBuffer_.append(indent);
            initialValueBuffer_.append("{\n");
        }
        for (int i = 0; i < gendMethods.length; i++) {
            initialValueBuffer_.append(indent);
            initialValueBuffer_.append("\t" + gendMethods[i] + "\n");
        }
        if (gendMethods.length > 1) {
            initialValueBuffer_.append(indent);
            initialValueBuffer_.append("}\n");
        }
    }

    /**
     * Repeats pattern to exactly maxStringSize characters, cutting the last copy short. Example:
     * "AB" at size 5 loops to "ABAB" and then appends 1 more character, giving "ABABA"; size 0
     * gives "". Because the loop test is strict, a copy that would exactly fill the size comes
     * from the tail step: "AB" at size 4 gets one "AB" from the loop and one from the tail.
     */
    protected String createStringFromPattern(String pattern, int maxStringSize) {
        StringBuffer sb = new StringBuffer(maxStringSize);
        int patternLength = pattern.length();

        while ((sb.length() + patternLength) < maxStringSize) {
            sb.append(pattern);
        }
        if (sb.length() != maxStringSize) {
            char[] patternChars = pattern.toCharArray();
            sb.append(patternChars, 0, (maxStringSize - sb.length()));
        }
        return (sb.toString());
    }

    private String createHexString(String valueAttribute, int maxStringSize, String codepage) {
        ArrayList unicodePatterns = getUnicodePatternsForCodepage(valueAttribute, codepage);
        StringBuffer buf = new StringBuffer();
        String[] unicodePatternArray = (String[])unicodePatterns.toArray(new String[unicodePatterns.size()]);
        for (int i = 0; (i < unicodePatternArray.length) && (i < maxStringSize); i++) {
            buf.append(unicodePatternArray[i]);
        }
        return(buf.toString());
    }

    private ArrayList getUnicodePatternsForCodepage(String valueAttribute, String codepage) {
        ArrayList numbers = new ArrayList();
        String splitString = valueAttribute;
        while (splitString.length() > 0) {
            // Each pass takes characters 2 to 6 of the current group and then drops the first six
            // characters, so the input length has to be a multiple of six.
            String s = splitString.substring(2, 6);
            numbers.add(s);
            splitString = splitString.substring(6);
        }
        ArrayList unicodePatterns = new ArrayList();
        Iterator iter = numbers.iterator();
        while (iter.hasNext()) {
            StringBuffer sb = new StringBuffer();
            String aNum = (String)iter.next();
            int hex = Integer.parseInt(aNum, 16);
            byte[] b = new byte [] {(byte)hex};
            String s = "";
            try {
                s = new String(b, codepage);
            } catch (UnsupportedEncodingException e) {
            }
            int aChar = UTF16.charAt(s, 0);
            sb.append(Integer.toHexString(aChar));
            while (sb.length() < 4) {
                sb.insert(0, "0");
            }
            sb.insert(0, "\\u");
            unicodePatterns.add(sb.toString());
        }
        
        return unicodePatterns;
    }
   
    /**
     * Works like createHexString but cycles through the translated escapes until maxStringSize
     * have been written: escapes a and b at size 5 give a b a b a.
     */
    private String createHexStringFromPattern(String pattern, int maxStringSize, String codepage) {
        ArrayList unicodePatterns = getUnicodePatternsForCodepage(pattern, codepage);
        StringBuffer buf = new StringBuffer();
        String[] unicodePatternArray = (String[])unicodePatterns.toArray(new String[unicodePatterns.size()]);
        for (int i = 0; i < maxStringSize; i++) {
            buf.append(unicodePatternArray[i % unicodePatternArray.length]);
        }
        return(buf.toString());
    }

    /**
     * Writes maxStringSize copies of the six-character escape for U+3000; each copy becomes one
     * ideographic space once the generated source is compiled.
     */
    protected String createDBCSSpaceInitializeString(int maxStringSize) {
        StringBuffer sb = new StringBuffer(maxStringSize);
        String pattern = "\\u3000";
        for (int i = 0; i < maxStringSize; i++) {
            sb.append(pattern);
        }
        return(sb.toString());
    }

    /**
     * Emits static-initializer code that fills every occurrence of a nested-record array in
     * initializedBuffer_ with the bytes of a newly constructed element, so the array starts out
     * holding each element's own defaults. Only the first array descriptor is used, and stride,
     * upper bound and offsets are all folded to their maxima here.
     */
    protected void generateComplexArrayInitialValueCode(PropertyInfo info, String dataTypeName, String lowerCasePropertyName) {
        EList list = info.tdBase.getArrayDescr();
        ListIterator iterator = list.listIterator();
        ArrayTD arrayTD = (ArrayTD) iterator.next();
        String strideString = Integer.toString(evaluateFormula(arrayTD.getStride()));
        String upperBoundString = Integer.toString(evaluateFormula(arrayTD.getUpperBound()));
        String baseOffset = Integer.toString(evaluateFormula(info.tdBase.getOffset()) - evaluateFormula(recordBaseOffset_));
        String offsetString = baseOffset + "+(" + strideString + "*index)";
        String initValueVarBytes = lowerCasePropertyName + "Bytes";

        // These statements use a three-tab indent, one level deeper than the statements from
        // generateInitialValueCode.
        initialValueBuffer_.append("\t\t\t" + dataTypeName + " " + lowerCasePropertyName + " = new " + dataTypeName + "();\n");
        initialValueBuffer_.append("\t\t\tbyte[] " + initValueVarBytes + " = " + lowerCasePropertyName + ".getBytes();\n");

        int contentSize = evaluateFormula(info.tdBase.getContentSize());
        int stride = evaluateFormula(arrayTD.getStride());

        // When the content size is not a whole number of strides, the last occurrence is shorter
        // than a stride and its copy length must be trimmed. Example: content size 25, stride 10
        // and three occurrences; with 10-byte elements the first two copy 10 bytes and the last
        // copies 25 - (10*3) + 10 = 5.
        boolean notPaddedAtEnd = (contentSize % stride) != 0;

        initialValueBuffer_.append("\t\t\tfor (int index = 0; index < " + upperBoundString + "; index++)\n");
        initialValueBuffer_.append("\t\t\t{\n");
        if (notPaddedAtEnd) {
            initialValueBuffer_.append("\t\t\t\tint size = ");
            initialValueBuffer_.append(initValueVarBytes);
            initialValueBuffer_.append(".length;\n");
            initialValueBuffer_.append("\t\t\t\tint bytesToCopy = ");
            // parseInt accepts this because upperBoundString came from Integer.toString above. The
            // last occurrence's index, upperBound - 1 (2 for three occurrences), is emitted as a
            // literal for comparison.
            int upperBound = Integer.parseInt(upperBoundString);

            int keyIndex = upperBound - 1;
            initialValueBuffer_.append("Math.min (size, (index != ");
            initialValueBuffer_.append(Integer.toString(keyIndex));
            initialValueBuffer_.append(") ? size : ");
            initialValueBuffer_.append(Integer.toString(contentSize));
            initialValueBuffer_.append(" - (size * ");
            initialValueBuffer_.append(upperBoundString);
            initialValueBuffer_.append(") + size);\n");
        } else {
            initialValueBuffer_.append("\t\t\t\tint bytesToCopy = ");
            initialValueBuffer_.append(initValueVarBytes);
            initialValueBuffer_.append(".length;\n");
        }
        // The destination offset is base+(stride*index), so each copy starts at its own slot in
        // the initialized buffer.
        initialValueBuffer_.append("\t\t\t\tSystem.arraycopy (" + initValueVarBytes + ", 0, initializedBuffer_, " + offsetString + ", bytesToCopy);\n");
        initialValueBuffer_.append("\t\t\t}\n");
    }

    /**
     * Emits the generated match(Object) body, in which only a byte array can match. The current
     * buffer_ is saved and replaced by the candidate bytes so that the recognition checks, which
     * call the record's own getters, read the candidate; the finally block restores it whatever
     * the outcome. A ClassCastException, for example from an array of another element type, gives
     * false, and passing every check gives true.
     */
    public String getMatchMethodBody() {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append("if (obj == null)\n");
        sb.append(indent);
        sb.append("\treturn (false);\n");
        sb.append(indent);
        sb.append("if (obj.getClass().isArray())\n");
        sb.append(indent);
        sb.append("{\n");
        sb.append(indent);
        sb.append("\tbyte[] currBytes = buffer_;\n");
        sb.append(indent);
        sb.append("\ttry\n");
        sb.append(indent);
        sb.append("\t{\n");
        sb.append(indent);
        sb.append("\t\tbyte[] objByteArray = (byte[])obj;\n");
        // With no recognition patterns, a candidate matches only if it has exactly the same length
        // as the current buffer_.
        if (matchMethodBuffer_.length() == 0) {
            sb.append(indent);
            sb.append("\t\tif (objByteArray.length != buffer_.length)\n");
            sb.append(indent);
            sb.append("\t\t\treturn (false);\n");
        }
        sb.append(indent);
        sb.append("\t\tbuffer_ = objByteArray;\n");
        sb.append(matchMethodBuffer_.toString());

        sb.append(indent);
        sb.append("\t}\n");
        sb.append(indent);
        sb.append("\tcatch (ClassCastException exc)\n");
        sb.append(indent);
        sb.append("\t{\n");
        sb.append(indent);
        sb.append("\t\treturn (false);\n");
        sb.append(indent);
        sb.append("\t}\n");
        sb.append(indent);
        sb.append("\tfinally\n");
        sb.append(indent);
        sb.append("\t{\n");
        sb.append(indent);
        sb.append("\t\tbuffer_ = currBytes;\n");
        sb.append(indent);
        sb.append("\t}\n");
        sb.append(indent);
        sb.append("}\n");
        sb.append(indent);
        sb.append("else\n");
        sb.append(indent);
        sb.append("\treturn (false);\n");
        sb.append(indent);
        sb.append("\n");
        sb.append(indent);
        sb.append("return (true);\n");

        return (sb.toString());
    }

    /**
     * Adds one recognition check. It reads the property through its getter, converts the value to
     * trimmed text, and makes match return false unless that text equals the pattern. Properties
     * without a pattern add nothing. Primitives are boxed first via
     * builtInJavaTypeToJavaClassMap_; for example, an int getter getCode becomes new
     * java.lang.Integer(getCode()).toString().trim().
     */
    protected void generateMatchMethodCode(PropertyInfo info, String methodName, String dataTypeName, boolean isPrimitiveType) {
        String pattern = info.recognitonPattern;

        if (pattern == null) {
            return;
        }
        // Quotes in the pattern are escaped because the pattern is emitted inside a string
        // literal.
        pattern = pattern.replaceAll("\"", "\\\\\"");
        String indent = "\t\t\t\t";
        matchMethodBuffer_.append(indent);
        matchMethodBuffer_.append("if (!(\"");
        matchMethodBuffer_.append(pattern);
        matchMethodBuffer_.append("\".equals(");
        if (!isPrimitiveType) {
            matchMethodBuffer_.append(methodName);
            matchMethodBuffer_.append("()");
        } else {
            matchMethodBuffer_.append("new ");
            matchMethodBuffer_.append(builtInJavaTypeToJavaClassMap_.get(dataTypeName));
            matchMethodBuffer_.append("(");
            matchMethodBuffer_.append(methodName);
            matchMethodBuffer_.append("())");
        }
        matchMethodBuffer_.append(".toString().trim())))\n");
        matchMethodBuffer_.append(indent);
        matchMethodBuffer_.append("\treturn (false);\n");
        matchMethodBuffer_.append("\n");
    }

    /**
     * Names the object types that generated code marshals directly, as it does primitives: String
     * and the two big-number classes, with or without their package prefix. Any other
     * non-primitive name takes the nested-record paths in generateMethodBodies.
     */
    protected boolean isPrimitiveObjectClass(String typeName) {
        if ("String".equals(typeName) || "java.lang.String".equals(typeName) || "BigDecimal".equals(typeName) || "BigInteger".equals(typeName) || "java.math.BigDecimal".equals(typeName) || "java.math.BigInteger".equals(typeName)) {
            return true;
        }

        return false;
    }

    /**
     * Per-property entry point: whether array descriptors are present and the type together choose
     * one of four paths. Scalar simple types get a getter, setter, initial value and recognition
     * check. Scalar records get a getter and setter only. Arrays of simple types get array
     * accessors and initial values, and arrays of records get array accessors and element
     * initialization.
     */
    protected void generateMethodBodies(String dataTypeName, boolean isPrimitiveType, PropertyInfo info, String propertyName) {
        boolean isArrayAccessMethod = !info.tdBase.getArrayDescr().isEmpty();
        String lowerCasePropertyName = CodegenUtil.getParameterName(propertyName);
        String upperCasePropertyName = getUppercaseName(propertyName);
        String getterMethodName = "get" + upperCasePropertyName;
        String setterMethodName = "set" + upperCasePropertyName;
        // This is the bean name used as the ODODependentMap_ key. Introspector lowercases the
        // first character unless the first two are both upper case, so CustName becomes custName
        // but URL stays URL.
        String javaBeanPropertyName = Introspector.decapitalize(upperCasePropertyName);

        if (!isArrayAccessMethod) {
            if (isPrimitiveType || isPrimitiveObjectClass(dataTypeName)) {
                generateSimpleGetMethod(info, getterMethodName, dataTypeName, lowerCasePropertyName);
                generateSimpleSetMethod(info, setterMethodName, dataTypeName, lowerCasePropertyName, javaBeanPropertyName);
                generateInitialValueCode(info, dataTypeName, lowerCasePropertyName, javaBeanPropertyName);
                generateMatchMethodCode(info, getterMethodName, dataTypeName, isPrimitiveType);
            } else {
                generateComplexSetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
                generateComplexGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
            }
        } else if (isPrimitiveType || isPrimitiveObjectClass(dataTypeName)) {
            generateSimpleArrayGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
            generateSimpleArraySetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
            generateInitialValueCode(info, dataTypeName, lowerCasePropertyName, javaBeanPropertyName);
        } else {
            generateComplexArrayGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
            generateComplexArraySetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
            generateComplexArrayInitialValueCode(info, dataTypeName, lowerCasePropertyName);
        }
    }

    /**
     * Emits a getter for a nested record stored in the same buffer. A fresh instance tests the
     * whole of buffer_ with match and is populated from it on success; null is returned when the
     * bytes are not recognized.
     */
    protected void generateComplexGetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append(dataTypeName);
        sb.append(" ");
        sb.append(lowerCasePropertyName);
        sb.append(" = new ");
        sb.append(dataTypeName);
        sb.append("();\n");
        sb.append(indent);
        sb.append("if (");
        sb.append(lowerCasePropertyName);
        sb.append(".match(buffer_))\n");
        sb.append(indent);
        sb.append("{\n");
        sb.append(indent);
        sb.append("\t");
        sb.append(lowerCasePropertyName);
        sb.append(".populate(buffer_);\n");
        sb.append(indent);
        sb.append("\t");
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");
        sb.append(indent);
        sb.append("}\n");
        sb.append(indent);
        sb.append("else\n");
        sb.append(indent);
        sb.append("\t");
        sb.append("return (null);\n");

        getterBodyMap_.put(methodName, sb.toString());
    }

    /**
     * Emits a setter that replaces buffer_ with the given record's getBytes result, with no offset
     * applied; a null argument leaves buffer_ as it was.
     */
    protected void generateComplexSetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append("if (");
        sb.append(lowerCasePropertyName);
        sb.append(" != null)\n");
        sb.append(indent);
        sb.append("\t");
        sb.append("buffer_ = ");
        sb.append(lowerCasePropertyName);
        sb.append(".getBytes();\n");

        setterBodyMap_.put(methodName, sb.toString());
    }

    /**
     * Emits a getter for a scalar simple field. A local starts at the type's default, the
     * unmarshall statements from CodeGenUtils fill it from buffer_ at the field's offset, and the
     * local is returned.
     */
    protected void generateSimpleGetMethod(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String defaultValue = (String) builtInJavaTypeToDefaultValueMap_.get(dataTypeName);

        if (defaultValue == null) {
            defaultValue = "null";
        }
        sb.append(indent);
        sb.append(dataTypeName);
        sb.append(" ");
        sb.append(lowerCasePropertyName);
        sb.append(" = ");
        sb.append(defaultValue);
        sb.append(";\n");

        // Offset handling shared by the accessor generators. If either the field offset or the
        // record base is a formula, the subtraction is emitted into an int offset local and
        // evaluated at runtime against valFieldNameMap_, and a literal base of 0 is omitted. If
        // both are literals, the difference is folded here. Example: field "20" with base "4"
        // folds to 16.
        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        String baseOffset = null;

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            String offsetString = null;

            if (offsetFormula) {
                offsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)";
            } else {
                offsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                offsetString = offsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                offsetString = offsetString + " - " + recordBaseOffset_;
            }
            sb.append(indent + "int offset = " + offsetString + ";\n");
            baseOffset = "offset";
        } else {
            baseOffset = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }
        String[] gendMethods = CodeGenUtils.generateUnmarshallMethod(lowerCasePropertyName, "buffer_", baseOffset, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        sb.append(indent);
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");

        // byte[] getters are keyed with a "[]" suffix, the same way whole-array getters are.
        if (dataTypeName.equals("byte[]")) {
            methodName = methodName + "[]";
        }

        getterBodyMap_.put(methodName, sb.toString());
    }

    /**
     * Emits a setter for a scalar simple field. It contains the validation from
     * generateValidationCode, marshall statements that write the value into buffer_ at the field's
     * offset, and, for a counter field, code that grows buffer_ to bufferSize_. If validation
     * opened a null guard, the rest of the body is indented one more tab and the guard's closing
     * brace is appended here.
     */
    protected void generateSimpleSetMethod(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName, String javaBeanPropertyName) {
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String originalIndent = indent;
        boolean isODOCtrl = false;

        String value = (String) ODODependentMap_.get(javaBeanPropertyName);
        if (value != null) {
            int index = value.indexOf(':');
            if (index != -1) {
                isODOCtrl = true;
                String maxValue = value.substring(0, index);
                // For a counter field this overwrites info.upperBound with maxOccurs, so the
                // validation generated next rejects counts above the maximum. The change remains
                // on info for any generator that runs later with the same object.
                info.upperBound = maxValue;
            }
        }

        StringBuffer validationBuffer = new StringBuffer();
        // The simple-type facet checks are always requested here by passing true, whatever kind of
        // simple type the property has.
        boolean nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, true, null, null, info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        if (nullCheckAdded) {
            indent = indent + "\t";
        }

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        String baseOffset = null;

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            String offsetString = null;

            if (offsetFormula) {
                offsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)";
            } else {
                offsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                offsetString = offsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                offsetString = offsetString + " - " + recordBaseOffset_;
            }
            sb.append(indent);
            sb.append("int offset = " + offsetString + ";\n");
            baseOffset = "offset";
        } else {
            baseOffset = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }
        String[] gendMethods = CodeGenUtils.generateMarshallMethod(lowerCasePropertyName, "buffer_", baseOffset, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        // After the counter is written, a buffer_ shorter than bufferSize_ is copied into a new
        // full-size array, so that writes at any offset up to the maximal record size fit.
        // Existing bytes keep their positions and the added tail is zero.
        if (isODOCtrl) {
            sb.append(indent);
            sb.append("if (buffer_.length < bufferSize_)\n");
            sb.append(indent);
            sb.append("{\n");
            sb.append(indent);
            sb.append("\tbyte[] newBuffer = new byte[bufferSize_];\n");
            sb.append(indent);
            sb.append("\tSystem.arraycopy (buffer_, 0, newBuffer, 0, buffer_.length);\n");
            sb.append(indent);
            sb.append("\tbuffer_ = newBuffer;\n");
            sb.append(indent);
            sb.append("}\n");
        }
        if (nullCheckAdded) {
            sb.append(originalIndent);
            sb.append("}\n");
        }

        if (dataTypeName.equals("byte[]")) {
            methodName = methodName + "[]";
        }

        setterBodyMap_.put(methodName, sb.toString());
    }

    /**
     * Emits two getters for an array of simple values. The whole-array form, keyed with "[]",
     * reads upperBound elements into a new array; the indexed form checks index against upperBound
     * and reads one element. A stride or upper bound that is a formula is emitted as a runtime
     * evaluateFormula call, so array lengths follow the current counter values, while literals are
     * folded here.
     */
    protected void generateSimpleArrayGetCode(PropertyInfo info, String getterMethodName, String dataTypeName, String lowerCasePropertyName) {
        EList list = info.tdBase.getArrayDescr();
        ListIterator iterator = list.listIterator();
        ArrayTD arrayTD = (ArrayTD) iterator.next();

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        boolean strideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
        boolean upperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());

        String baseOffsetString = null;
        String strideString = null;
        String upperBoundString = null;

        if (strideFormula) {
            strideString = "evaluateFormula (\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
        } else {
            strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
        }

        if (upperBoundFormula) {
            upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
        } else {
            upperBoundString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
        }

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            if (offsetFormula) {
                baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
            } else {
                baseOffsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                baseOffsetString = baseOffsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                baseOffsetString = baseOffsetString + " - " + recordBaseOffset_;
            }
        } else {
            baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent);
        sb.append(dataTypeName);
        sb.append("[] ");
        sb.append(lowerCasePropertyName);
        sb.append(" = new ");
        sb.append(dataTypeName);
        sb.append("[upperBound];\n");
        sb.append(indent);
        sb.append("for (int i = 0; i < upperBound; i++)\n");
        sb.append(indent);
        sb.append("{\n");
        sb.append(indent);
        sb.append("\t" + dataTypeName + " value;\n");

        // Element i sits stride*i bytes past the base; with base 8 and stride 4, element 2 is read
        // at 16.
        String offsetString = "baseOffset+(stride*i)";
        String[] gendMethods = CodeGenUtils.generateUnmarshallMethod("value", "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append("\t");
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        sb.append(indent);
        sb.append("\t");
        sb.append(lowerCasePropertyName);
        sb.append("[i] = value;\n");
        sb.append(indent);
        sb.append("}\n");
        sb.append(indent);
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");
        getterBodyMap_.put(getterMethodName + "[]", sb.toString());

        sb = new StringBuffer();
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent);
        // Valid indexes run from 0 to upperBound-1. Any other index throws
        // ArrayIndexOutOfBoundsException before a single byte is read.
        sb.append("if ((index < 0) || (index > upperBound-1))\n");
        sb.append(indent);
        sb.append("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        String defaultValue = (String) builtInJavaTypeToDefaultValueMap_.get(dataTypeName);
        if (defaultValue == null) {
            defaultValue = "null";
        }
        sb.append(indent);
        sb.append(dataTypeName);
        sb.append(" ");
        sb.append(lowerCasePropertyName);
        sb.append(" = ");
        sb.append(defaultValue);
        sb.append(";\n");

        offsetString = "baseOffset+(stride*index)";
        gendMethods = CodeGenUtils.generateUnmarshallMethod(lowerCasePropertyName, "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        sb.append(indent);
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");
        getterBodyMap_.put(getterMethodName, sb.toString());
    }

    /**
     * Emits two setters for an array of simple values. The whole-array form, keyed with "[]",
     * validates the array and then writes min(length, upperBound) elements, so extra elements are
     * ignored and positions beyond a shorter array keep their bytes. The indexed form validates
     * the index and writes one element.
     */
    protected void generateSimpleArraySetCode(PropertyInfo info, String setterMethodName, String dataTypeName, String lowerCasePropertyName) {
        EList list = info.tdBase.getArrayDescr();
        ListIterator iterator = list.listIterator();
        ArrayTD arrayTD = (ArrayTD) iterator.next();

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        boolean strideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
        boolean upperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());

        String baseOffsetString = null;
        String strideString = null;
        String upperBoundString = null;

        if (strideFormula) {
            strideString = "evaluateFormula (\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
        } else {
            strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
        }

        if (upperBoundFormula) {
            upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
        } else {
            upperBoundString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
        }

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            if (offsetFormula) {
                baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
            } else {
                baseOffsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                baseOffsetString = baseOffsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                baseOffsetString = baseOffsetString + " - " + recordBaseOffset_;
            }
        } else {
            baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String originalIndent = indent;

        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");

        StringBuffer validationBuffer = new StringBuffer();
        // A null indexName selects the whole-array checks: a null guard around the body, the
        // occurrence-count checks and the per-element facet loop.
        boolean nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, true, null, "upperBound", info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        if (nullCheckAdded) {
            indent = indent + "\t";
        }

        sb.append(indent);
        sb.append("int numElems = Math.min (");
        sb.append(lowerCasePropertyName);
        sb.append(".length, upperBound);\n");
        sb.append(indent);
        sb.append("for (int i = 0; i < numElems; i++)\n");
        sb.append(indent);
        sb.append("{\n");

        // Null elements of String or big-number arrays are skipped, so their slots keep whatever
        // bytes are already in buffer_.
        if (isPrimitiveObjectClass(dataTypeName)) {
            sb.append(indent);
            sb.append("\tif (");
            sb.append(lowerCasePropertyName);
            sb.append("[i] == null)\n");
            sb.append(indent);
            sb.append("\t\tcontinue;\n");
        }

        String offsetString = "baseOffset+(stride*i)";
        String[] gendMethods = CodeGenUtils.generateMarshallMethod(lowerCasePropertyName + "[i]", "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append("\t");
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        sb.append(indent);
        sb.append("}\n");
        if (nullCheckAdded) {
            sb.append(originalIndent);
            sb.append("}\n");
        }

        setterBodyMap_.put(setterMethodName + "[]", sb.toString());

        sb = new StringBuffer();
        // The indent is reset for the second body, because the first body may have been shifted by
        // its null guard.
        indent = originalIndent;
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        validationBuffer = new StringBuffer();
        // Passing "index" makes validation emit a range check on index in place of the array-level
        // checks. The value's own facets are still checked, and length facets on a String or
        // byte[] can still open a null guard that must be closed below.
        nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, true, "index", "upperBound", info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        if (nullCheckAdded) {
            indent = indent + "\t";
        }
        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");

        offsetString = "baseOffset+(stride*index)";
        gendMethods = CodeGenUtils.generateMarshallMethod(lowerCasePropertyName, "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);

        for (int i = 0; i < gendMethods.length; i++) {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        if (nullCheckAdded) {
            sb.append(originalIndent);
            sb.append("}\n");
        }
        setterBodyMap_.put(setterMethodName, sb.toString());
    }

    /**
     * Emits setter validation into outputBuffer and returns whether it left a "{" null guard open,
     * which the caller must then indent inside and close. For an array property without indexName
     * it opens a null guard, checks the array length against the occurrence bounds and wraps
     * element checks in a for loop; with indexName it only checks the index range. Simple types
     * then get facet checks, and a violation throws IllegalArgumentException with a
     * MarshallResource message.
     */
    protected boolean generateValidationCode(String propertyVariableName, String propertyTypeName, boolean isPrimitiveType, String indexName, String upperBoundName, PropertyInfo info, String indent, StringBuffer outputBuffer) {
        String parameterName = propertyVariableName;
        String valueName = propertyVariableName;
        String typeName = propertyTypeName;
        boolean generateForLoop = false;
        boolean nullCheckAdded = false;
        boolean contentAdded = false;
        String originalIndent = indent;

        EList arrayTDList = info.tdBase.getArrayDescr();
        if ((arrayTDList != null) && !arrayTDList.isEmpty()) {
            ArrayTD arrayTD = (ArrayTD) arrayTDList.get(0);
            // Only bounds explicitly set on the descriptor lead to occurrence-count checks.
            boolean isSetMaxOccurs = arrayTD.isSetUpperBound();
            boolean isSetMinOccurs = arrayTD.isSetLowerBound();
            if (indexName != null) {
                contentAdded = true;
                outputBuffer.append(indent);
                outputBuffer.append("if ((" + indexName + " < 0) || (" + indexName + " > " + upperBoundName + "-1))\n");
                outputBuffer.append(indent);
                outputBuffer.append("\tthrow new ArrayIndexOutOfBoundsException(" + indexName + ");\n");
            } else {
                nullCheckAdded = true;
                outputBuffer.append(indent);
                outputBuffer.append("if (" + propertyVariableName + " != null) {\n");
                // The null guard adds one tab and the per-element loop one more, so element checks
                // sit two tabs deeper than originalIndent.
                indent = indent + "\t";
                if (isSetMinOccurs) {
                    contentAdded = true;
                    outputBuffer.append(indent);
                    // The minimum goes in as a literal from the descriptor, while the maximum uses
                    // the upperBoundName variable so it follows a runtime upper-bound formula.
                    outputBuffer.append("if (" + propertyVariableName + ".length < " + arrayTD.getLowerBound() + ")\n");
                    outputBuffer.append(indent);
                    outputBuffer.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0122E, \"" + propertyVariableName + "\", \"" + arrayTD.getLowerBound() + "\"));\n");
                }
                if (isSetMaxOccurs) {
                    contentAdded = true;
                    outputBuffer.append(indent);
                    outputBuffer.append("if (" + propertyVariableName + ".length > " + upperBoundName + ")\n");
                    outputBuffer.append(indent);
                    outputBuffer.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0123E, \"" + propertyVariableName + "\", Integer.toString(" + upperBoundName + ")));\n");
                }
                parameterName = propertyVariableName + "[i]";
                // valueName is spliced into a string literal in the generated message, so the
                // element's index reaches that message at runtime: inside the quotes it reads x["
                // + Integer.toString(i) + "], producing names such as x[3].
                valueName = propertyVariableName + "[\"+Integer.toString(i)+\"]";
                generateForLoop = true;
                indent = indent + "\t";
            }
        }   

        // Non-simple types, such as nested records passed with isPrimitiveType false, get only the
        // array-level checks above.
        if (isPrimitiveType || isPrimitiveObjectClass(propertyTypeName)) {
            boolean maxLengthFacetSet = info.maxLength != null;
            boolean minLengthFacetSet = info.minLength != null;
            boolean maxFacetSet = info.upperBound != null;
            boolean minFacetSet = info.lowerBound != null;

            boolean bothFacetSet = maxFacetSet && minFacetSet;
            boolean bothLengthFacetSet = maxLengthFacetSet && minLengthFacetSet;
            StringBuffer sb = new StringBuffer();

            // When only one length limit is set, it uses the if opened just below. With both set,
            // the minimum check closes its own if and the maximum opens a new one. Inside the
            // element loop each condition also requires the element to be non-null, and with two
            // checks a brace pair turns them into a single loop body.
            if (typeName.equals("String")) {
                if (maxLengthFacetSet || minLengthFacetSet) {
                    if (!nullCheckAdded) {
                        nullCheckAdded = true;
                        outputBuffer.append(indent);
                        outputBuffer.append("if (" + propertyVariableName + " != null) {\n");
                        indent = indent + "\t";
                    }
                    String maxLengthString = null;
                    String minLengthString = null;

                    if (maxLengthFacetSet) {
                        maxLengthString = info.maxLength;
                    }
                    if (minLengthFacetSet) {
                        minLengthString = info.minLength;
                    }
                    if (generateForLoop && bothLengthFacetSet) {
                        sb.append(originalIndent);
                        sb.append("\t{\n");
                    }
                    sb.append(indent);
                    if (generateForLoop) {
                        sb.append("if ((");
                        sb.append(parameterName);
                        sb.append(" != null) && (");
                    } else {
                        sb.append("if (");
                    }
                    if (minLengthFacetSet) {
                        sb.append(parameterName);
                        sb.append(".length() < ");
                        sb.append(minLengthString);
                        sb.append(")");
                        if (generateForLoop) {
                            sb.append(")");
                        }
                        sb.append("\n");
                        sb.append(indent);
                        // For Strings the message receives the value itself, unquoted, followed by
                        // the limit and the quoted name.
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0126E, " + parameterName + ", \"" + minLengthString + "\", \"" + valueName + "\"));\n");
                    }
                    if (maxLengthString != null) {
                        if (bothLengthFacetSet) {
                            sb.append(indent);
                            if (generateForLoop) {
                                sb.append("if ((");
                                sb.append(parameterName);
                                sb.append(" != null) && (");
                            } else {
                                sb.append("if (");
                            }
                        }
                        sb.append(parameterName);
                        sb.append(".length() > ");
                        sb.append(maxLengthString);
                        sb.append(")");
                        if (generateForLoop) {
                            sb.append(")");
                        }
                        sb.append("\n");
                        sb.append(indent);
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0124E, " + parameterName + ", \"" + maxLengthString + "\", \"" + valueName + "\"));\n");
                    }
                    if (generateForLoop && bothLengthFacetSet) {
                        sb.append(originalIndent);
                        sb.append("\t}\n");
                    }
                }
            } else if (typeName.equals("BigDecimal") || typeName.equals("BigInteger") || typeName.equals("java.math.BigDecimal") || typeName.equals("java.math.BigInteger")) {
                // Big-number bounds are compared with compareTo against new instances built from
                // the bound text, for example x.compareTo(new BigDecimal("9.5")) == 1 for a
                // maximum of 9.5.
                if (minFacetSet || maxFacetSet) {
                    if (!nullCheckAdded) {
                        nullCheckAdded = true;
                        outputBuffer.append(indent);
                        outputBuffer.append("if (" + propertyVariableName + " != null) {\n");
                        indent = indent + "\t";
                    }
                    sb.append(indent);
                    if (generateForLoop) {
                        sb.append("if ((");
                        sb.append(parameterName);
                        sb.append(" != null) && (");
                    } else {
                        sb.append("if (");
                    }
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(".compareTo(new ");
                        sb.append(typeName);
                        sb.append("(\"");
                        sb.append(info.lowerBound);
                        sb.append("\")) == -1)");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(".compareTo(new ");
                        sb.append(typeName);
                        sb.append("(\"");
                        sb.append(info.upperBound);
                        sb.append("\")) == 1)");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    if (generateForLoop) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, " + parameterName + ".toString(), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, " + parameterName + ".toString(), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, " + parameterName + ".toString(), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("byte")) {
                // A bound equal to the type's own extreme can never be violated, so it is dropped;
                // a byte lowerBound of "-128" emits no minimum check. Primitive checks never open
                // a null guard.
                minFacetSet = (minFacetSet) && (Byte.parseByte(info.lowerBound) != Byte.MIN_VALUE);
                maxFacetSet = (maxFacetSet) && (Byte.parseByte(info.upperBound) != Byte.MAX_VALUE);
                bothFacetSet = (maxFacetSet) && (minFacetSet);

                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Byte.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Byte.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Byte.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("short")) {
                minFacetSet = (minFacetSet) && (Short.parseShort(info.lowerBound) != Short.MIN_VALUE);
                maxFacetSet = (maxFacetSet) && (Short.parseShort(info.upperBound) != Short.MAX_VALUE);
                bothFacetSet = (maxFacetSet) && (minFacetSet);

                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Short.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Short.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Short.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("int")) {
                minFacetSet = (minFacetSet) && (Integer.parseInt(info.lowerBound) != Integer.MIN_VALUE);
                maxFacetSet = (maxFacetSet) && (Integer.parseInt(info.upperBound) != Integer.MAX_VALUE);
                bothFacetSet = (maxFacetSet) && (minFacetSet);

                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Integer.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Integer.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Integer.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("long")) {
                // Long bounds get an L suffix so they compile as long literals even beyond the int
                // range; float and double bounds get F and D in the same way.
                minFacetSet = (minFacetSet) && (Long.parseLong(info.lowerBound) != Long.MIN_VALUE);
                maxFacetSet = (maxFacetSet) && (Long.parseLong(info.upperBound) != Long.MAX_VALUE);
                bothFacetSet = (maxFacetSet) && (minFacetSet);

                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append("L)");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append("L)");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Long.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Long.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Long.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("float")) {
                // When set, float and double bounds are always emitted, without the extreme-value
                // pruning applied to the integer types.
                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append("F)");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append("F)");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Float.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Float.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Float.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("double")) {
                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append("D)");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append("D)");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, Double.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, Double.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, Double.toString(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("char")) {
                if (minFacetSet || maxFacetSet) {
                    sb.append(indent);
                    sb.append("if (");
                    if (bothFacetSet) {
                        sb.append("(");
                    }
                    if (minFacetSet) {
                        sb.append(parameterName);
                        sb.append(" < ");
                        sb.append(info.lowerBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(" || (");
                    }
                    if (maxFacetSet) {
                        sb.append(parameterName);
                        sb.append(" > ");
                        sb.append(info.upperBound);
                        sb.append(")");
                    }
                    if (bothFacetSet) {
                        sb.append(")");
                    }
                    sb.append("\n");
                    sb.append(indent);
                    if (bothFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0127E, String.valueOf(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\", \"" + info.upperBound + "\"));\n");
                    } else if (minFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0128E, String.valueOf(" + parameterName + "), \"" + valueName + "\", \"" + info.lowerBound + "\"));\n");
                    } else if (maxFacetSet) {
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0129E, String.valueOf(" + parameterName + "), \"" + valueName + "\", \"" + info.upperBound + "\"));\n");
                    }
                }
            } else if (typeName.equals("byte[]")) {
                // Follows the same layout as the String length checks, but tests the array's
                // .length and uses messages that quote the parameter name instead of the value.
                if (maxLengthFacetSet || minLengthFacetSet) {
                    if (!nullCheckAdded) {
                        nullCheckAdded = true;
                        outputBuffer.append(indent);
                        outputBuffer.append("if (" + propertyVariableName + " != null) {\n");
                        indent = indent + "\t";
                    }
                    String maxLengthString = null;
                    String minLengthString = null;

                    if (maxLengthFacetSet) {
                        maxLengthString = info.maxLength;
                    }
                    if (minLengthFacetSet) {
                        minLengthString = info.minLength;
                    }
                    if (generateForLoop && bothLengthFacetSet) {
                        sb.append(originalIndent);
                        sb.append("\t{\n");
                    }
                    sb.append(indent);
                    if (generateForLoop) {
                        sb.append("if ((");
                        sb.append(parameterName);
                        sb.append(" != null) && (");
                    } else {
                        sb.append("if (");
                    }
                    if (minLengthFacetSet) {
                        sb.append(parameterName);
                        sb.append(".length < ");
                        sb.append(minLengthString);
                        sb.append(")");
                        if (generateForLoop) {
                            sb.append(")");
                        }
                        sb.append("\n");
                        sb.append(indent);
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0122E, \"" + parameterName + "\", \"" + minLengthString + "\"));\n");
                    }
                    if (maxLengthString != null) {
                        if (bothLengthFacetSet) {
                            sb.append(indent);
                            if (generateForLoop) {
                                sb.append("if ((");
                                sb.append(parameterName);
                                sb.append(" != null) && (");
                            } else {
                                sb.append("if (");
                            }
                        }
                        sb.append(parameterName);
                        sb.append(".length > ");
                        sb.append(maxLengthString);
                        sb.append(")");
                        if (generateForLoop) {
                            sb.append(")");
                        }
                        sb.append("\n");
                        sb.append(indent);
                        sb.append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0123E, \"" + parameterName + "\", \"" + maxLengthString + "\"));\n");
                    }
                    if (generateForLoop && bothLengthFacetSet) {
                        sb.append(originalIndent);
                        sb.append("\t}\n");
                    }
                }
            }

            String validation = sb.toString();
            // Only non-empty facet code is emitted. For an array, the for loop is placed one tab
            // past originalIndent, inside the null guard, and the checks form its body.
            if ((validation != null) && (!validation.equals(""))) {
                contentAdded = true;
                if (generateForLoop) {
                    outputBuffer.append(originalIndent + "\t");
                    outputBuffer.append("for (int i = 0; i < " + propertyVariableName + ".length; i++)\n");
                }
                outputBuffer.append(validation);
            }
        } 
        // Checks emitted without a null guard, such as index ranges and primitive bounds, return
        // false because nothing was opened that needs closing. An array's null guard is opened
        // even when nothing is checked inside it, and then the caller must still close it.
        if (!contentAdded) {
            return nullCheckAdded;
        }
        if (nullCheckAdded) {
            return true;
        }
        return false;
    }

    /**
     * Emits two getters for an array of nested records. Each occurrence's bytes are copied from
     * buffer_ into a new stride-sized array, and a record is built around the field map and given
     * those bytes. Top-level records build their elements from evaluateMap(valFieldNameMap_),
     * computed once per whole-array call, while nested records pass valFieldNameMap_ through
     * unchanged.
     */
    protected void generateComplexArrayGetCode(PropertyInfo info, String getterMethodName, String dataTypeName, String lowerCasePropertyName) {
        EList list = info.tdBase.getArrayDescr();
        ListIterator iterator = list.listIterator();
        ArrayTD arrayTD = (ArrayTD) iterator.next();

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        boolean strideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
        boolean upperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());
        boolean contentSizeFormula = CodeGenUtils.isFormula(info.tdBase.getContentSize());

        String baseOffsetString = null;
        String strideString = null;
        String upperBoundString = null;
        String contentSizeString = null;

        if (strideFormula) {
            strideString = "evaluateFormula (\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
        } else {
            strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
        }

        if (upperBoundFormula) {
            upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
        } else {
            upperBoundString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
        }

        if (contentSizeFormula) {
            contentSizeString = "evaluateFormula (\"" + info.tdBase.getContentSize() + "\", valFieldNameMap_)";
        } else {
            contentSizeString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getContentSize()));
        }

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            if (offsetFormula) {
                baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
            } else {
                baseOffsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                baseOffsetString = baseOffsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                baseOffsetString = baseOffsetString + " - " + recordBaseOffset_;
            }
        } else {
            baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }

        int contentSize = evaluateFormula(info.tdBase.getContentSize());
        int stride = evaluateFormula(arrayTD.getStride());

        // The decision about a short last element uses the maximal sizes folded here, while the
        // emitted contentSize may be a runtime formula. Example: content 25 and stride 10 give a
        // last copy of 25 - 30 + 10 = 5 bytes into a 10-byte subBuffer, whose other 5 bytes stay
        // zero.
        boolean notPaddedAtEnd = (contentSize % stride) != 0;

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent);
        sb.append(dataTypeName);
        sb.append("[] ");
        sb.append(lowerCasePropertyName);
        sb.append(" = new ");
        sb.append(dataTypeName);
        sb.append("[upperBound];\n");

        if (!generatingSubrecord_) {
            sb.append(indent);
            sb.append("java.util.HashMap evaluatedMap = evaluateMap (valFieldNameMap_);\n");
        }
        if (notPaddedAtEnd) {
            sb.append(indent);
            sb.append("int contentSize = ");
            sb.append(contentSizeString);
            sb.append(";\n");
        }
        sb.append(indent);
        sb.append("for (int i = 0; i < upperBound; i++)\n");
        sb.append(indent);
        sb.append("{\n");
        sb.append(indent);
        sb.append("\tint offset = baseOffset + (stride*i);\n");
        sb.append(indent);
        sb.append("\tint bytesToCopy = ");
        if (notPaddedAtEnd) {
            sb.append("(i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;\n");
        } else {
            sb.append("stride;\n");
        }
        sb.append(indent);
        sb.append("\tbyte[] subBuffer = new byte[stride];\n");
        sb.append(indent);
        sb.append("\tSystem.arraycopy (buffer_, offset, subBuffer, 0, bytesToCopy);\n");
        sb.append(indent);
        if (!generatingSubrecord_) {
            sb.append("\t" + dataTypeName + " subRecord = new " + dataTypeName + "(evaluatedMap);\n");
        } else {
            sb.append("\t" + dataTypeName + " subRecord = new " + dataTypeName + "(valFieldNameMap_);\n");
        }
        sb.append(indent);
        sb.append("\tsubRecord.setBytes (subBuffer);\n");
        sb.append(indent);
        sb.append("\t");
        sb.append(lowerCasePropertyName);
        sb.append("[i] = subRecord;\n");
        sb.append(indent);
        sb.append("}\n");
        sb.append(indent);
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");
        getterBodyMap_.put(getterMethodName + "[]", sb.toString());

        // In the indexed form the index is checked against upperBound first, and only that one
        // occurrence is copied out.
        sb = new StringBuffer();
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent);
        sb.append("if ((index < 0) || (index > upperBound-1))\n");
        sb.append(indent);
        sb.append("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int offset = baseOffset + (stride*index);\n");

        if (notPaddedAtEnd) {
            sb.append(indent);
            sb.append("int contentSize = ");
            sb.append(contentSizeString);
            sb.append(";\n");
        }
        sb.append(indent);
        sb.append("\tint bytesToCopy = ");
        if (notPaddedAtEnd) {
            sb.append("(index != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;\n");
        } else {
            sb.append("stride;\n");
        }
        sb.append(indent);
        sb.append("byte[] subBuffer = new byte[stride];\n");
        sb.append(indent);
        sb.append("System.arraycopy (buffer_, offset, subBuffer, 0, bytesToCopy);\n");
        sb.append(indent);
        if (!generatingSubrecord_) {
            sb.append(dataTypeName + " " + lowerCasePropertyName + " = new " + dataTypeName + "(evaluateMap(valFieldNameMap_));\n");
        } else {
            sb.append(dataTypeName + " " + lowerCasePropertyName + " = new " + dataTypeName + "(valFieldNameMap_);\n");
        }
        sb.append(indent);
        sb.append(lowerCasePropertyName);
        sb.append(".setBytes (subBuffer);\n");
        sb.append(indent);
        sb.append("return (");
        sb.append(lowerCasePropertyName);
        sb.append(");\n");
        getterBodyMap_.put(getterMethodName, sb.toString());
    }

    /**
     * Emits two setters for an array of nested records: the whole-array form keyed with "[]" and
     * the indexed form. Each element's getBytes result is copied into buffer_ at base+(stride*i).
     * When the content is not a whole number of strides, the copy is limited to the slot length so
     * the last element cannot run past the content; otherwise the element's full byte length is
     * copied. Null elements are skipped, and at most upperBound elements are written.
     */
    protected void generateComplexArraySetCode(PropertyInfo info, String setterMethodName, String dataTypeName, String lowerCasePropertyName) {
        EList list = info.tdBase.getArrayDescr();
        ListIterator iterator = list.listIterator();
        ArrayTD arrayTD = (ArrayTD) iterator.next();

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
        boolean strideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
        boolean upperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());
        boolean contentSizeFormula = CodeGenUtils.isFormula(info.tdBase.getContentSize());

        String baseOffsetString = null;
        String strideString = null;
        String upperBoundString = null;
        String contentSizeString = null;

        if (strideFormula) {
            strideString = "evaluateFormula (\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
        } else {
            strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
        }

        if (upperBoundFormula) {
            upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
        } else {
            upperBoundString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
        }

        if (contentSizeFormula) {
            contentSizeString = "evaluateFormula (\"" + info.tdBase.getContentSize() + "\", valFieldNameMap_)";
        } else {
            contentSizeString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getContentSize()));
        }

        if ((offsetFormula) || (recordBaseOffsetFormula)) {
            if (offsetFormula) {
                baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
            } else {
                baseOffsetString = info.tdBase.getOffset();
            }

            if (recordBaseOffsetFormula) {
                baseOffsetString = baseOffsetString + " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                baseOffsetString = baseOffsetString + " - " + recordBaseOffset_;
            }
        } else {
            baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }

        int contentSize = evaluateFormula(info.tdBase.getContentSize());
        int stride = evaluateFormula(arrayTD.getStride());

        boolean notPaddedAtEnd = (contentSize % stride) != 0;

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String originalIndent = indent;

        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");

        StringBuffer validationBuffer = new StringBuffer();
        // Passing false with a record type name restricts validation to the null guard and the
        // occurrence-count checks.
        boolean nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, false, null, "upperBound", info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        if (nullCheckAdded) {
            indent = indent + "\t";
        }
        sb.append(indent);
        sb.append("int numElems = Math.min (");
        sb.append(lowerCasePropertyName);
        sb.append(".length, upperBound);\n");
        sb.append(indent);
        if (notPaddedAtEnd) {
            sb.append(indent);
            sb.append("int contentSize = ");
            sb.append(contentSizeString);
            sb.append(";\n");
        }
        sb.append("for (int i = 0; i < numElems; i++)\n");
        sb.append(indent);
        sb.append("{\n");
        sb.append(indent);
        sb.append("\tif (");
        sb.append(lowerCasePropertyName);
        sb.append("[i] == null)\n");
        sb.append(indent);
        sb.append("\t\tcontinue;\n");
        sb.append(indent);
        sb.append("\tint offset = baseOffset + (stride*i);\n");
        sb.append(indent);
        sb.append("\tbyte[] subBuffer = ");
        sb.append(lowerCasePropertyName);
        sb.append("[i].getBytes();\n");
        sb.append(indent);
        sb.append("\tint bytesToCopy = ");
        if (notPaddedAtEnd) {
            sb.append("Math.min (subBuffer.length, (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
        } else {
            sb.append("subBuffer.length;\n");
        }
        sb.append(indent);
        sb.append("\tSystem.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");
        sb.append(indent);
        sb.append("}\n");
        if (nullCheckAdded) {
            sb.append(originalIndent);
            sb.append("}\n");
        }

        setterBodyMap_.put(setterMethodName + "[]", sb.toString());

        sb = new StringBuffer();
        indent = originalIndent;
        sb.append(indent);
        sb.append("int upperBound = " + upperBoundString + ";\n");
        validationBuffer = new StringBuffer();
        // With "index" and a record type, validation emits only the range check and opens no
        // guard, so nullCheckAdded comes back false.
        nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, false, "index", "upperBound", info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        if (nullCheckAdded) {
            indent = indent + "\t";
        }
        sb.append(indent);
        sb.append("int baseOffset = " + baseOffsetString + ";\n");
        sb.append(indent);
        sb.append("int stride = " + strideString + ";\n");
        sb.append(indent);
        sb.append("int offset = baseOffset + (stride*index);\n");

        sb.append(indent);
        sb.append("\tbyte[] subBuffer = ");
        sb.append(lowerCasePropertyName);
        sb.append(".getBytes();\n");
        if (notPaddedAtEnd) {
            sb.append(indent);
            sb.append("int contentSize = ");
            sb.append(contentSizeString);
            sb.append(";\n");
        }

        sb.append(indent);
        sb.append("\tint bytesToCopy = ");
        if (notPaddedAtEnd) {
            sb.append("Math.min (subBuffer.length, (index != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
        } else {
            sb.append("subBuffer.length;\n");
        }

        sb.append(indent);
        sb.append("System.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");
        if (nullCheckAdded) {
            sb.append(originalIndent);
            sb.append("}\n");
        }

        setterBodyMap_.put(setterMethodName, sb.toString());
    }

    /**
     * Turns a level-88 literal into Java source for its value type. Examples: String A"B gives
     * "A\"B", short 5 gives (short)5, long 5 gives 5L, float and double add F and D, BigDecimal
     * 1.5 gives (new BigDecimal("1.5")), and other types pass through unchanged.
     */
    protected String getValueTypeWrapperString(String valueType, String value) {
        String startType = value;

        if (valueType.equals("String")) {
            value = value.replaceAll("\"", "\\\\\"");
            startType = "\"" + value + "\"";
        } else if (valueType.equals("BigDecimal") || valueType.equals("BigInteger")) {
            startType = "(new " + valueType + "(\"" + value + "\"))";
        } else if (valueType.equals("short")) {
            startType = "(" + valueType + ")" + value;
        } else if (valueType.equals("long")) {
            startType = value + "L";
        } else if (valueType.equals("float")) {
            startType = value + "F";
        } else if (valueType.equals("double")) {
            startType = value + "D";
        } else {
            startType = value;
        }

        return (startType);
    }

    /**
     * For each level-88 condition, emits a getter that returns its first value and an "is" tester
     * that is true when the variable named after the condition matches any listed value or THRU
     * range. Values are split on commas. String and the big-number classes keep their own type;
     * primitives keep their name but use their wrapper's range class; any other type is handled as
     * String.
     */
    protected void generateLevel88Code(List level88List) {
        Iterator iter = level88List.iterator();

        while (iter.hasNext()) {
            Level88 level88 = (Level88) iter.next();
            String dataType = level88.dataType;
            String level88Name = level88.level88Name;
            String level88Value = level88.level88Value;
            String valueType = "String";
            String rangeName = "String";

            String objectType = (String) this.builtInJavaTypeToJavaClassMap_.get(dataType);
            if (isPrimitiveObjectClass(dataType)) {
                valueType = dataType;
                rangeName = dataType;
            } else if (objectType != null) {
                valueType = dataType;
                rangeName = objectType;
            }

            // Removes the java.lang. prefix, so java.lang.String becomes String and
            // java.lang.Integer becomes Integer, the prefix of the IntegerRange helper.
            if (valueType.startsWith("java.lang.")) {
                valueType = valueType.substring(valueType.lastIndexOf(".") + 1);
            }

            if (rangeName.startsWith("java.lang.")) {
                rangeName = rangeName.substring(rangeName.lastIndexOf(".") + 1);
            }

            String unicodeSpaceStr = "\\u0020";
            boolean hasUnicodeSpace = false;
            if (level88Value.indexOf(unicodeSpaceStr) != -1) {
                hasUnicodeSpace = true;
            }

            ArrayList level88Items = new ArrayList();
            StringTokenizer valueTokenizer = new StringTokenizer(level88Value, ",");
            while (valueTokenizer.hasMoreTokens()) {
                String item = valueTokenizer.nextToken();
                if (hasUnicodeSpace) {
                    item = item.trim();
                    StringBuffer sb = new StringBuffer();
                    int index = item.indexOf(unicodeSpaceStr);
                    while (index != -1) {
                        String head = item.substring(0,index);
                        sb.append(head);
                        sb.append(" ");
                        item = item.substring(index + unicodeSpaceStr.length());
                        index = item.indexOf(unicodeSpaceStr);
                    }
                    sb.append(item);
                    item = sb.toString();
                }
                level88Items.add(item);
            }
            // Each item after the first loses one leading whitespace code point, the one that
            // follows a comma in the source, unless that character is the entire item, so an item
            // consisting of a single space is kept.
            if (level88Items.size() > 1) {
                for (int j = 1; j < level88Items.size(); j++) {
                    String value = (String)level88Items.get(j);
                    int char32 = UTF16.charAt(value, 0);
                    if (UCharacter.isWhitespace(char32) && value.length() > 1) {
                        // skip leading whitespace
                        value = value.substring(UTF16.getCharCount(char32));
                        level88Items.set(j, value);
                    }
                }
            }

            String upperCaseName = CodegenUtil.getUppercaseName(level88Name);
            String lowerCaseName = CodegenUtil.getParameterName(level88Name);
            String getterMethodName = "get" + upperCaseName;
            String isMethodName = "is" + upperCaseName;
            String indent = "\t\t";
            StringBuffer getterBody = new StringBuffer("return (");
            StringBuffer testerBody = new StringBuffer("return (");

            for (int j = 0; j < level88Items.size(); j++) {
                String startType = null;
                String endType = null;
                String item = (String) level88Items.get(j);
                String thruStr = " THRU ";
                // An item of the form "low THRU high" becomes a range test; the single spaces
                // around THRU are part of the separator.
                int index = item.indexOf(thruStr);
                boolean isRangeItem = index != -1;

                if (isRangeItem) {
                    String startStr = item.substring(0, index);
                    String endStr = item.substring(index + thruStr.length());
                    startType = getValueTypeWrapperString(valueType, startStr);
                    endType = getValueTypeWrapperString(valueType, endStr);
                } else {
                    startType = getValueTypeWrapperString(valueType, item);
                }

                // The getter takes only the first item's start value; later items only extend the
                // tester with ||.
                if (j == 0) {
                    getterBody.append(startType);
                    getterBody.append(");\n");
                } else {
                    testerBody.append(" ||\n" + indent + "\t\t\t\t");
                }

                if (isRangeItem) {
                    // Example: int items "1" and "3 THRU 5" with lowerCaseName valid give a getter
                    // of return (1); and a tester of return (valid == 1 ||
                    // com.ibm.etools.marshall.util.IntegerRange.isInRange(3, 5, valid));.
                    testerBody.append("com.ibm.etools.marshall.util." + rangeName + "Range.isInRange(" + startType + ", " + endType + ", " + lowerCaseName + ")");
                } else {
                    if (valueType.equals("String")) {
                        testerBody.append(startType + ".equals(" + lowerCaseName + ")");
                    } else if (valueType.equals("BigDecimal") || valueType.equals("BigInteger")) {
                        // startType for big numbers already contains its parentheses, so the
                        // emitted text reads x.compareTo(new BigDecimal("1.5")) == 0.
                        testerBody.append(lowerCaseName + ".compareTo" + startType + " == 0");
                    } else {
                        testerBody.append(lowerCaseName + " == " + startType);
                    }
                }
            }
            testerBody.append(");\n");

            getterBodyMap_.put(getterMethodName, getterBody.toString());
            isBodyMap_.put(isMethodName, testerBody.toString());
        }
    }

}
