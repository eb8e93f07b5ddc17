// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Bidirectional text attributes of a string or of a platform. */
public class Bi_DirectionStringTD {
    private TypeOfText textType;
    private Orientation orientation;
    private boolean symmetric;
    private NumeralShapes numeralShapes;
    private TextShapes textShape;

    Bi_DirectionStringTD() { }

    public void setTextType(TypeOfText textType) { this.textType = textType; }
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }
    public void setSymmetric(boolean symmetric) { this.symmetric = symmetric; }
    public void setNumeralShapes(NumeralShapes numeralShapes) { this.numeralShapes = numeralShapes; }
    public void setTextShape(TextShapes textShape) { this.textShape = textShape; }
}
