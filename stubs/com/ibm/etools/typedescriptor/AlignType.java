// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum AlignType {
    BYTE("byte"), HALF_WORD("halfWord"), WORD("word"), DOUBLE_WORD("doubleWord"), QUAD_WORD("quadWord");

    private final String literal;

    AlignType(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static AlignType get(String literal) {
        for (AlignType v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
