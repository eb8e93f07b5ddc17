// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Creates the model objects, in the manner of a generated model factory. */
public class TypeDescriptorFactory {
    public static final TypeDescriptorFactory eINSTANCE = new TypeDescriptorFactory();

    private TypeDescriptorFactory() { }

    public SimpleInstanceTD createSimpleInstanceTD() { return new SimpleInstanceTD(); }
    public AggregateInstanceTD createAggregateInstanceTD() { return new AggregateInstanceTD(); }
    public ArrayTD createArrayTD() { return new ArrayTD(); }
    public PlatformCompilerInfo createPlatformCompilerInfo() { return new PlatformCompilerInfo(); }
    public Bi_DirectionStringTD createBi_DirectionStringTD() { return new Bi_DirectionStringTD(); }
    public StringTD createStringTD() { return new StringTD(); }
    public PackedDecimalTD createPackedDecimalTD() { return new PackedDecimalTD(); }
    public ExternalDecimalTD createExternalDecimalTD() { return new ExternalDecimalTD(); }
    public UnicodeExternalDecimalTD createUnicodeExternalDecimalTD() { return new UnicodeExternalDecimalTD(); }
    public IntegerTD createIntegerTD() { return new IntegerTD(); }
    public FloatTD createFloatTD() { return new FloatTD(); }
    public BinaryTD createBinaryTD() { return new BinaryTD(); }
    public AddressTD createAddressTD() { return new AddressTD(); }
    public DateTD createDateTD() { return new DateTD(); }
}
