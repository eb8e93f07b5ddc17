// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum SignFormatValue {
    LEADING("leading"), TRAILING("trailing"), LEADING_SEPARATE("leadingSeparate"), TRAILING_SEPARATE("trailingSeparate");

    private final String literal;

    SignFormatValue(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static SignFormatValue get(String literal) {
        for (SignFormatValue v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
