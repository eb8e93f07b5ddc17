// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Floating point number. */
public class FloatTD extends NumberTD {
    private FloatValue floatType;

    FloatTD() { }

    public FloatValue getFloatType() { return floatType; }
    public void setFloatType(FloatValue floatType) { this.floatType = floatType; }
}
