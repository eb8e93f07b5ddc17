// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

public enum SignCodingValue {
    TWOS_COMPLEMENT("twosComplement"), ONES_COMPLEMENT("onesComplement"), SIGN_MAGNITUDE("signMagnitude");

    private final String literal;

    SignCodingValue(String literal) { this.literal = literal; }

    /** The value whose XML literal is the given text, or null for an unknown literal. */
    public static SignCodingValue get(String literal) {
        for (SignCodingValue v : values()) if (v.literal.equals(literal)) return v;
        return null;
    }
}
