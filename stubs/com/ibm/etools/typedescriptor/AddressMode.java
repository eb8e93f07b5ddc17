// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum AddressMode {
    BIT24("24bit"), BIT31("31bit"), BIT32("32bit"), BIT64("64bit");

    private final String literal;

    AddressMode(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static AddressMode get(String literal) {
        for (AddressMode v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
