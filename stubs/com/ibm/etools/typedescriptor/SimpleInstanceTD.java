// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** An instance of a simple (leaf) type, whose byte layout is its shared type. */
public class SimpleInstanceTD extends InstanceTDBase {
    private String format;
    private BaseTDType sharedType;

    SimpleInstanceTD() { }

    public void setFormat(String format) { this.format = format; }
    public BaseTDType getSharedType() { return sharedType; }
    public void setSharedType(BaseTDType sharedType) { this.sharedType = sharedType; }
}
