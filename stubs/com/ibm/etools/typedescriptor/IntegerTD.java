// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Binary integer. */
public class IntegerTD extends NumberTD {
    private SignCodingValue signCoding;

    IntegerTD() { }

    public SignCodingValue getSignCoding() { return signCoding; }
    public void setSignCoding(SignCodingValue signCoding) { this.signCoding = signCoding; }
}
