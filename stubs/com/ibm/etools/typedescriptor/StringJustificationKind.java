// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum StringJustificationKind {
    LEFT("left"), RIGHT("right"), CENTER("center");

    private final String literal;

    StringJustificationKind(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static StringJustificationKind get(String literal) {
        for (StringJustificationKind v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
