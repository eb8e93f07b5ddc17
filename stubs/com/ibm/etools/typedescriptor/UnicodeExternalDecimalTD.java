// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** External decimal whose digits are Unicode characters. */
public class UnicodeExternalDecimalTD extends NumberTD {
    private SignFormatValue signFormat;
    private UnicodeTransformationFormat encoding;

    UnicodeExternalDecimalTD() { }

    public SignFormatValue getSignFormat() { return signFormat; }
    public void setSignFormat(SignFormatValue signFormat) { this.signFormat = signFormat; }
    public UnicodeTransformationFormat getEncoding() { return encoding; }
    public void setEncoding(UnicodeTransformationFormat encoding) { this.encoding = encoding; }
}
