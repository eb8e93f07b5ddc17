// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Packed decimal: two digits a byte, the sign in the last half byte. */
public class PackedDecimalTD extends NumberTD {
    PackedDecimalTD() { }
}
