// Stand-in for the marshalling code generation library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.marshall.codegen;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.AddressMode;
import com.ibm.etools.typedescriptor.AddressTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.DateTD;
import com.ibm.etools.typedescriptor.ExternalDecimalTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.NumberTD;
import com.ibm.etools.typedescriptor.PackedDecimalTD;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;
import com.ibm.etools.typedescriptor.SignFormatValue;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.etools.typedescriptor.UnicodeExternalDecimalTD;
import com.ibm.etools.typedescriptor.UnicodeTransformationFormat;

import java.util.Locale;

/**
 * Generates the Java statements that move a field between a Java value and its bytes in a record
 * buffer. The statements call the marshalling runtime in com.ibm.etools.marshall.util: for a
 * field of Java type T, Marshall<Kind>Utils.marshall<Style><T>IntoBuffer(value, buffer, offset,
 * layout...) and variable = Marshall<Kind>Utils.unmarshall<Style><T>FromBuffer(buffer, offset,
 * layout...), where the layout arguments come from the descriptor and <Style> is used for strings
 * only. A width that depends on val(...) fields is evaluated at run time by the generated
 * class's evaluateFormula (formula, valFieldNameMap_); other widths are folded to constants.
 */
public final class CodeGenUtils {
    private CodeGenUtils() { }

    /** The runtime class, method name part and layout arguments (each led by ", ") of a field. */
    private record Call(String utils, String stem, String args) { }

    public static boolean isFormula(String text) {
        return text != null && text.indexOf('(') >= 0;
    }

    /** Width in bytes of the string's characters, val(...) terms counting as 0. */
    public static int getMaximumStringSize(SimpleInstanceTD td) {
        return ConversionUtils.evaluateFormula(widthFormula(td));
    }

    public static String[] generateMarshallMethod(String value, String buffer, String offset, SimpleInstanceTD td, String javaType) {
        Call c = call(td, javaType);
        return new String[] {c.utils() + ".marshall" + c.stem() + "IntoBuffer(" + value + ", " + buffer + ", " + offset + c.args() + ");"};
    }

    public static String[] generateUnmarshallMethod(String variable, String buffer, String offset, SimpleInstanceTD td, String javaType) {
        Call c = call(td, javaType);
        return new String[] {variable + " = " + c.utils() + ".unmarshall" + c.stem() + "FromBuffer(" + buffer + ", " + offset + c.args() + ");"};
    }

    private static Call call(SimpleInstanceTD td, String javaType) {
        BaseTDType type = td.getSharedType();
        String t = typeName(javaType);
        if (type == null) throw new IllegalArgumentException("The type descriptor has no shared type");
        boolean bigEndian = MarshallParms.getBigEndian(type, td);
        if (type instanceof StringTD st) {
            String layout = args(quote(MarshallParms.getCodePage(st, td)), widthExpression(td));
            String dbcs = args(MarshallParms.getDBCSOnly(st));
            return switch (MarshallParms.getEncodingStyle(st)) {
                case MarshallParms.LENGTH_PREFIXED -> new Call("MarshallStringUtils", "LengthPrefixed" + t,
                    layout + args(st.getPrefixLength(), MarshallParms.getCharacterSize(st), bigEndian) + dbcs);
                case MarshallParms.NULL_TERMINATED -> new Call("MarshallStringUtils", "NullTerminated" + t, layout + dbcs);
                default -> new Call("MarshallStringUtils", "FixedLength" + t, layout + args(
                    "MarshallStringUtils.JUSTIFY_" + (st.getStringJustification() != null ? st.getStringJustification().name() : "LEFT"),
                    quote(MarshallParms.getPaddingCharacter(st))) + dbcs);
            };
        }
        if (type instanceof BinaryTD) return new Call("MarshallBinaryUtils", t, args(widthExpression(td)));
        if (type instanceof DateTD dt)
            return new Call("MarshallDateUtils", t, args(quote(MarshallParms.getCodePage(dt, td)), widthExpression(td)));
        int width = ConversionUtils.evaluateFormula(widthFormula(td));
        if (type instanceof AddressTD at) {
            PlatformCompilerInfo p = td.getPlatformInfo();
            AddressMode mode = at.getBitModePad() != null ? at.getBitModePad()
                : p != null && p.getDefaultAddressSize() != null ? p.getDefaultAddressSize()
                : width >= 8 ? AddressMode.BIT64 : AddressMode.BIT32;
            return new Call("MarshallAddressUtils", t, args(width, "MarshallAddressUtils.ADDRESS_MODE_" + mode.name(), bigEndian));
        }
        if (!(type instanceof NumberTD n)) throw new IllegalArgumentException("No marshalling for shared type " + type);
        String scale = Integer.toString(n.getVirtualDecimalPoint());
        if (type instanceof PackedDecimalTD)
            return new Call("MarshallPackedDecimalUtils", t, args(digits(n, 2 * width - 1), scale, n.isSigned()));
        if (type instanceof ExternalDecimalTD ed) {
            SignFormatValue format = signFormat(ed.getSignFormat());
            return new Call("MarshallExternalDecimalUtils", t, args(digits(n, width - signBytes(n, format)), scale, n.isSigned(),
                "MarshallExternalDecimalUtils.SIGN_FORMAT_" + format.name(),
                "MarshallExternalDecimalUtils.SIGN_CODING_" + MarshallParms.getExternalDecimalSign(ed, td).name(),
                quote(MarshallParms.getHostCodePage(ed, td))));
        }
        if (type instanceof UnicodeExternalDecimalTD ud) {
            SignFormatValue format = signFormat(ud.getSignFormat());
            UnicodeTransformationFormat utf = ud.getEncoding() != null ? ud.getEncoding() : UnicodeTransformationFormat.UTF_16;
            int unit = switch (utf) { case UTF_8 -> 1; case UTF_16 -> 2; case UTF_32 -> 4; };
            String charset = utf == UnicodeTransformationFormat.UTF_8 ? "UTF-8" : "UTF-" + (8 * unit) + (bigEndian ? "BE" : "LE");
            return new Call("MarshallUnicodeExternalDecimalUtils", t, args(digits(n, width / unit - signBytes(n, format)), scale,
                n.isSigned(), "MarshallUnicodeExternalDecimalUtils.SIGN_FORMAT_" + format.name(), quote(charset)));
        }
        if (type instanceof IntegerTD it)
            return new Call("MarshallIntegerUtils", t, args(width, n.isSigned(), "MarshallIntegerUtils.SIGN_CODING_"
                + (it.getSignCoding() != null ? it.getSignCoding().name() : "TWOS_COMPLEMENT"), bigEndian, scale));
        if (type instanceof FloatTD ft)
            return new Call("MarshallFloatUtils", t, args(width, "MarshallFloatUtils.FLOAT_FORMAT_" + MarshallParms.getFloatType(ft, td).name(), bigEndian));
        throw new IllegalArgumentException("No marshalling for shared type " + type);
    }

    /**
     * Formula for the byte width of the field's data: the shared type's width, else the stride of
     * an array element or the content size, less the prefix of a length-prefixed string.
     */
    private static String widthFormula(SimpleInstanceTD td) {
        BaseTDType type = td.getSharedType();
        if (type != null && type.getWidth() > 0) return Integer.toString(type.getWidth());
        String size = !td.getArrayDescr().isEmpty() ? td.getArrayDescr().get(0).getStride()
            : td.getContentSize() != null ? td.getContentSize() : td.getSize();
        if (size == null) throw new IllegalArgumentException("The type descriptor gives no width");
        if (type instanceof StringTD st && MarshallParms.getEncodingStyle(st) == MarshallParms.LENGTH_PREFIXED)
            size = "sub(" + size + "," + st.getPrefixLength() + ")";
        return size;
    }

    /** The width as a Java expression: a constant, or a run-time evaluation when it depends on val(...) fields. */
    private static String widthExpression(SimpleInstanceTD td) {
        String formula = widthFormula(td);
        return formula.toLowerCase(Locale.ROOT).contains("val(") ? "evaluateFormula (" + quote(formula) + ", valFieldNameMap_)"
            : Integer.toString(ConversionUtils.evaluateFormula(formula));
    }

    private static int digits(NumberTD n, int digitsInWidth) {
        return n.getBaseUnits() > 0 ? n.getBaseUnits() : digitsInWidth;
    }

    private static SignFormatValue signFormat(SignFormatValue format) {
        return format != null ? format : SignFormatValue.TRAILING;
    }

    /** Characters taken by a separate sign. */
    private static int signBytes(NumberTD n, SignFormatValue format) {
        boolean separate = format == SignFormatValue.LEADING_SEPARATE || format == SignFormatValue.TRAILING_SEPARATE;
        return n.isSigned() && separate ? 1 : 0;
    }

    /** Name of the Java type as used in runtime method names: int is Int, java.math.BigDecimal is BigDecimal, byte[] is ByteArray. */
    private static String typeName(String javaType) {
        String name = javaType.substring(javaType.lastIndexOf('.') + 1).replace("[]", "Array").trim();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String args(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) sb.append(", ").append(v);
        return sb.toString();
    }
}
