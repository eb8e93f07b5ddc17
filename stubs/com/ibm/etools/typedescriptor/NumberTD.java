// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/**
 * A number. baseUnits is the count of digits in the given base (0 when not given), and
 * virtualDecimalPoint the count of digits right of the implied decimal point.
 */
public abstract class NumberTD extends BaseTDType {
    private int base;
    private int baseWidth;
    private int baseInAddr;
    private int baseUnits;
    private boolean signed;
    private int virtualDecimalPoint;

    NumberTD() { }

    public void setBase(int base) { this.base = base; }
    public void setBaseWidth(int baseWidth) { this.baseWidth = baseWidth; }
    public void setBaseInAddr(int baseInAddr) { this.baseInAddr = baseInAddr; }
    public int getBaseUnits() { return baseUnits; }
    public void setBaseUnits(int baseUnits) { this.baseUnits = baseUnits; }
    public boolean isSigned() { return signed; }
    public void setSigned(boolean signed) { this.signed = signed; }
    public int getVirtualDecimalPoint() { return virtualDecimalPoint; }
    public void setVirtualDecimalPoint(int virtualDecimalPoint) { this.virtualDecimalPoint = virtualDecimalPoint; }
}
