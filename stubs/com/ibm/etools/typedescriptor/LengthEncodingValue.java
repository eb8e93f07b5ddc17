// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum LengthEncodingValue {
    FIXED_LENGTH("fixedLength"), LENGTH_PREFIX("lengthPrefix"), NULL_TERMINATED("nullTerminated");

    private final String literal;

    LengthEncodingValue(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static LengthEncodingValue get(String literal) {
        for (LengthEncodingValue v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
