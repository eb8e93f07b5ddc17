// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** A date held as characters in a codepage. */
public class DateTD extends BaseTDType {
    private String codepage;

    DateTD() { }

    public String getCodepage() { return codepage; }
    public void setCodepage(String codepage) { this.codepage = codepage; }
}
