// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** One array dimension: element stride in bytes and the bounds, each a number or a formula. */
public class ArrayTD {
    private AlignType alignmentKind;
    private String stride;
    private boolean strideInBit;
    private String upperBound;
    private boolean upperBoundSet;
    private String lowerBound;
    private boolean lowerBoundSet;

    ArrayTD() { }

    public void setAlignmentKind(AlignType alignmentKind) { this.alignmentKind = alignmentKind; }
    public String getStride() { return stride; }
    public void setStride(String stride) { this.stride = stride; }
    public void setStrideInBit(boolean strideInBit) { this.strideInBit = strideInBit; }
    public String getUpperBound() { return upperBound; }
    public void setUpperBound(String upperBound) { this.upperBound = upperBound; upperBoundSet = true; }
    public boolean isSetUpperBound() { return upperBoundSet; }
    public String getLowerBound() { return lowerBound; }
    public void setLowerBound(String lowerBound) { this.lowerBound = lowerBound; lowerBoundSet = true; }
    public boolean isSetLowerBound() { return lowerBoundSet; }
}
