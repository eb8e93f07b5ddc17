// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum TypeOfText {
    IMPLICIT("implicit"), VISUAL("visual");

    private final String literal;

    TypeOfText(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static TypeOfText get(String literal) {
        for (TypeOfText v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
