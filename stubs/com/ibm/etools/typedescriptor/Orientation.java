// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum Orientation {
    LEFT_TO_RIGHT("leftToRight"), RIGHT_TO_LEFT("rightToLeft"), CONTEXTUAL_LEFT_TO_RIGHT("contextualLeftToRight"), CONTEXTUAL_RIGHT_TO_LEFT("contextualRightToLeft");

    private final String literal;

    Orientation(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static Orientation get(String literal) {
        for (Orientation v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
