// Stand-in for the marshalling code generation library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.marshall.codegen;

import java.util.Locale;
import java.util.Set;

public final class CodeGenStringUtils {
    /** CCSIDs of UTF-16 and its UCS-2 subset. */
    private static final Set<String> UTF16_CCSIDS = Set.of("1200", "1201", "1202", "13488", "17584");

    private CodeGenStringUtils() { }

    /** True when the codepage is a double-byte Unicode encoding (the UTF-16 family). */
    public static boolean isCodepageDBUnicode(String codepage) {
        if (codepage == null) return false;
        String cp = codepage.trim().toUpperCase(Locale.ROOT).replace('_', '-');
        String ccsid = cp.replaceFirst("^(IBM-?|CP|CCSID-?|X-IBM)", "");
        return UTF16_CCSIDS.contains(ccsid) || cp.startsWith("UTF-16") || cp.startsWith("UTF16")
            || cp.startsWith("UCS-2") || cp.startsWith("UCS2") || cp.startsWith("UNICODE");
    }
}
