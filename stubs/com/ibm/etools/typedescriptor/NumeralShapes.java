// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum NumeralShapes {
    NOMINAL("nominal"), NATIONAL("national"), CONTEXTUAL("contextual"), ANY("any");

    private final String literal;

    NumeralShapes(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static NumeralShapes get(String literal) {
        for (NumeralShapes v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
