// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum FloatValue {
    IEEE("ieee"), HEX("hex");

    private final String literal;

    FloatValue(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static FloatValue get(String literal) {
        for (FloatValue v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
