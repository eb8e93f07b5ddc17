// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** A pointer. */
public class AddressTD extends BaseTDType {
    private String permission;
    private AddressMode bitModePad;
    private boolean absolute;
    private BaseTDType referenceType;

    AddressTD() { }

    public void setPermission(String permission) { this.permission = permission; }
    public AddressMode getBitModePad() { return bitModePad; }
    public void setBitModePad(AddressMode bitModePad) { this.bitModePad = bitModePad; }
    public void setAbsolute(boolean absolute) { this.absolute = absolute; }
    public void setReferenceType(BaseTDType referenceType) { this.referenceType = referenceType; }
}
