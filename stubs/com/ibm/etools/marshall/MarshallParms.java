// Stand-in for the marshalling code generation library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.marshall;

import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.DateTD;
import com.ibm.etools.typedescriptor.ExternalDecimalSignValue;
import com.ibm.etools.typedescriptor.ExternalDecimalTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.FloatValue;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;

/** Marshalling parameters read from a type descriptor, with the defaults for unset values. */
public final class MarshallParms {
    /** String length encoding styles returned by getEncodingStyle. */
    public static final int FIXED_LENGTH = 0, LENGTH_PREFIXED = 1, NULL_TERMINATED = 2;

    /** Codepage used when neither the descriptor nor its platform gives one. */
    static final String FALLBACK_CODEPAGE = "UTF-8";

    private MarshallParms() { }

    public static boolean getDBCSOnly(StringTD st) {
        return st.isDBCSOnly();
    }

    public static int getCharacterSize(StringTD st) {
        return st.getCharacterSize() > 0 ? st.getCharacterSize() : 1;
    }

    public static int getEncodingStyle(StringTD st) {
        if (st.getLengthEncoding() == null) return FIXED_LENGTH;
        return switch (st.getLengthEncoding()) {
            case FIXED_LENGTH -> FIXED_LENGTH;
            case LENGTH_PREFIX -> LENGTH_PREFIXED;
            case NULL_TERMINATED -> NULL_TERMINATED;
        };
    }

    /** The padding character of a fixed-length string; a space when not given. */
    public static String getPaddingCharacter(StringTD st) {
        return st.getPaddingCharacter() != null ? st.getPaddingCharacter() : " ";
    }

    public static String getCodePage(StringTD st, SimpleInstanceTD td) {
        return st.getCodepage() != null ? st.getCodepage() : platformCodePage(td);
    }

    public static String getCodePage(DateTD dt, SimpleInstanceTD td) {
        return dt.getCodepage() != null ? dt.getCodepage() : platformCodePage(td);
    }

    /** Codepage of the separate sign character of an external decimal. */
    public static String getHostCodePage(ExternalDecimalTD ed, SimpleInstanceTD td) {
        PlatformCompilerInfo p = td.getPlatformInfo();
        if (ed.getHostCodepage() != null) return ed.getHostCodepage();
        if (p != null && p.getDefaultHostCodepage() != null) return p.getDefaultHostCodepage();
        return platformCodePage(td);
    }

    /** The type's byte order, else the platform's; big endian when neither says. */
    public static boolean getBigEndian(BaseTDType type, SimpleInstanceTD td) {
        PlatformCompilerInfo p = td.getPlatformInfo();
        if (type.isSetBigEndian()) return type.isBigEndian();
        return p == null || !p.isSetDefaultBigEndian() || p.isDefaultBigEndian();
    }

    public static FloatValue getFloatType(FloatTD ft, SimpleInstanceTD td) {
        PlatformCompilerInfo p = td.getPlatformInfo();
        if (ft.getFloatType() != null) return ft.getFloatType();
        return p != null && p.getDefaultFloatType() != null ? p.getDefaultFloatType() : FloatValue.IEEE;
    }

    public static ExternalDecimalSignValue getExternalDecimalSign(ExternalDecimalTD ed, SimpleInstanceTD td) {
        PlatformCompilerInfo p = td.getPlatformInfo();
        if (ed.getExternalDecimalSign() != null) return ed.getExternalDecimalSign();
        return p != null && p.getDefaultExternalDecimalSign() != null ? p.getDefaultExternalDecimalSign() : ExternalDecimalSignValue.EBCDIC;
    }

    private static String platformCodePage(SimpleInstanceTD td) {
        PlatformCompilerInfo p = td.getPlatformInfo();
        return p != null && p.getDefaultCodepage() != null ? p.getDefaultCodepage() : FALLBACK_CODEPAGE;
    }
}
