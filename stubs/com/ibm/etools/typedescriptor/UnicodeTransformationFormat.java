// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum UnicodeTransformationFormat {
    UTF_8("UTF-8"), UTF_16("UTF-16"), UTF_32("UTF-32");

    private final String literal;

    UnicodeTransformationFormat(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static UnicodeTransformationFormat get(String literal) {
        for (UnicodeTransformationFormat v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
