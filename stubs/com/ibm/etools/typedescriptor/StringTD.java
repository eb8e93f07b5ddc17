// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** Character data: codepage, length encoding, justification and padding. */
public class StringTD extends BaseTDType {
    private String codepage;
    private LengthEncodingValue lengthEncoding;
    private int prefixLength;
    private StringJustificationKind stringJustification;
    private String paddingCharacter;
    private int characterSize;
    private boolean dbcsOnly;
    private Bi_DirectionStringTD bidiAttributes;

    StringTD() { }

    public String getCodepage() { return codepage; }
    public void setCodepage(String codepage) { this.codepage = codepage; }
    public LengthEncodingValue getLengthEncoding() { return lengthEncoding; }
    public void setLengthEncoding(LengthEncodingValue lengthEncoding) { this.lengthEncoding = lengthEncoding; }
    /** Bytes of the length prefix of a length-prefixed string. */
    public int getPrefixLength() { return prefixLength; }
    public void setPrefixLength(int prefixLength) { this.prefixLength = prefixLength; }
    public StringJustificationKind getStringJustification() { return stringJustification; }
    public void setStringJustification(StringJustificationKind kind) { this.stringJustification = kind; }
    public String getPaddingCharacter() { return paddingCharacter; }
    public void setPaddingCharacter(String paddingCharacter) { this.paddingCharacter = paddingCharacter; }
    /** Bytes per character, 0 when not given. */
    public int getCharacterSize() { return characterSize; }
    public void setCharacterSize(int characterSize) { this.characterSize = characterSize; }
    public boolean isDBCSOnly() { return dbcsOnly; }
    public void setDBCSOnly(boolean dbcsOnly) { this.dbcsOnly = dbcsOnly; }
    public void setBidiAttributes(Bi_DirectionStringTD bidiAttributes) { this.bidiAttributes = bidiAttributes; }
}
