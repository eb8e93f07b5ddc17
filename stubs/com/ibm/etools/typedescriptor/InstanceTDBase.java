// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Where an instance lies in the record. Offset and sizes are in bytes, given either as a number
 * or as a formula such as add(32,mpy(4,val(1,5))).
 */
public abstract class InstanceTDBase {
    private String offset;
    private String contentSize;
    private String size;
    private AccessorValue accessor;
    private boolean attributeInBit;
    private final EList<ArrayTD> arrayDescr = new BasicEList<ArrayTD>();
    private PlatformCompilerInfo platformInfo;

    InstanceTDBase() { }

    public String getOffset() { return offset; }
    public void setOffset(String offset) { this.offset = offset; }
    public String getContentSize() { return contentSize; }
    public void setContentSize(String contentSize) { this.contentSize = contentSize; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public void setAccessor(AccessorValue accessor) { this.accessor = accessor; }
    public void setAttributeInBit(boolean attributeInBit) { this.attributeInBit = attributeInBit; }
    /** One entry per array dimension, outermost first; empty for a non-array instance. */
    public EList<ArrayTD> getArrayDescr() { return arrayDescr; }
    public PlatformCompilerInfo getPlatformInfo() { return platformInfo; }
    public void setPlatformInfo(PlatformCompilerInfo platformInfo) { this.platformInfo = platformInfo; }
}
