// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum AccessorValue {
    READ_ONLY("readOnly"), WRITE_ONLY("writeOnly"), READ_WRITE("readWrite"), NO_ACCESS("noAccess");

    private final String literal;

    AccessorValue(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static AccessorValue get(String literal) {
        for (AccessorValue v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
