// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** External (zoned) decimal: one digit a byte. */
public class ExternalDecimalTD extends NumberTD {
    private SignFormatValue signFormat;
    private ExternalDecimalSignValue externalDecimalSign;
    private String hostCodepage;

    ExternalDecimalTD() { }

    public SignFormatValue getSignFormat() { return signFormat; }
    public void setSignFormat(SignFormatValue signFormat) { this.signFormat = signFormat; }
    public ExternalDecimalSignValue getExternalDecimalSign() { return externalDecimalSign; }
    public void setExternalDecimalSign(ExternalDecimalSignValue sign) { this.externalDecimalSign = sign; }
    public String getHostCodepage() { return hostCodepage; }
    public void setHostCodepage(String hostCodepage) { this.hostCodepage = hostCodepage; }
}
