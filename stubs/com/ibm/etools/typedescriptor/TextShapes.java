// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum TextShapes {
    NOMINAL("nominal"), SHAPED("shaped"), INITIAL("initial"), MIDDLE("middle"), FINAL("final"), ISOLATED("isolated");

    private final String literal;

    TextShapes(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static TextShapes get(String literal) {
        for (TextShapes v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
