// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** A simple type's byte layout. width is in bytes, 0 when not given. */
public abstract class BaseTDType {
    private AddrUnitValue addrUnit;
    private int width;
    private AlignType alignment;
    private String nickname;
    private boolean bigEndian;
    private boolean bigEndianSet;

    BaseTDType() { }

    public void setAddrUnit(AddrUnitValue addrUnit) { this.addrUnit = addrUnit; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public void setAlignment(AlignType alignment) { this.alignment = alignment; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public boolean isBigEndian() { return bigEndian; }
    public void setBigEndian(boolean bigEndian) { this.bigEndian = bigEndian; bigEndianSet = true; }
    public boolean isSetBigEndian() { return bigEndianSet; }
}
