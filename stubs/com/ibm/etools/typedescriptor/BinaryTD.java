// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Uninterpreted bytes. */
public class BinaryTD extends BaseTDType {
    BinaryTD() { }
}
