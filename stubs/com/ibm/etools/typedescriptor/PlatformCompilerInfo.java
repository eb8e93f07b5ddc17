// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** The platform and compiler the record layout comes from, with their defaults. */
public class PlatformCompilerInfo {
    private String platformCompilerType;
    private String language;
    private boolean languageSet;
    private String compilerName;
    private String compilerVersion;
    private String compilerFlags;
    private String operatingSystem;
    private String osVersion;
    private String hardwarePlatform;
    private String defaultCodepage;
    private boolean defaultBigEndian;
    private boolean defaultBigEndianSet;
    private FloatValue defaultFloatType;
    private ExternalDecimalSignValue defaultExternalDecimalSign;
    private AddressMode defaultAddressSize;
    private String defaultHostCodepage;
    private Bi_DirectionStringTD bidiAttributes;

    PlatformCompilerInfo() { }

    public void setPlatformCompilerType(String platformCompilerType) { this.platformCompilerType = platformCompilerType; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; languageSet = true; }
    public boolean isSetLanguage() { return languageSet; }
    public void setCompilerName(String compilerName) { this.compilerName = compilerName; }
    public void setCompilerVersion(String compilerVersion) { this.compilerVersion = compilerVersion; }
    public void setCompilerFlags(String compilerFlags) { this.compilerFlags = compilerFlags; }
    public void setOperatingSystem(String operatingSystem) { this.operatingSystem = operatingSystem; }
    public void setOSVersion(String osVersion) { this.osVersion = osVersion; }
    public void setHardwarePlatform(String hardwarePlatform) { this.hardwarePlatform = hardwarePlatform; }
    public String getDefaultCodepage() { return defaultCodepage; }
    public void setDefaultCodepage(String defaultCodepage) { this.defaultCodepage = defaultCodepage; }
    public boolean isDefaultBigEndian() { return defaultBigEndian; }
    public void setDefaultBigEndian(boolean defaultBigEndian) { this.defaultBigEndian = defaultBigEndian; defaultBigEndianSet = true; }
    public boolean isSetDefaultBigEndian() { return defaultBigEndianSet; }
    public FloatValue getDefaultFloatType() { return defaultFloatType; }
    public void setDefaultFloatType(FloatValue defaultFloatType) { this.defaultFloatType = defaultFloatType; }
    public ExternalDecimalSignValue getDefaultExternalDecimalSign() { return defaultExternalDecimalSign; }
    public void setDefaultExternalDecimalSign(ExternalDecimalSignValue sign) { this.defaultExternalDecimalSign = sign; }
    public AddressMode getDefaultAddressSize() { return defaultAddressSize; }
    public void setDefaultAddressSize(AddressMode defaultAddressSize) { this.defaultAddressSize = defaultAddressSize; }
    public String getDefaultHostCodepage() { return defaultHostCodepage; }
    public void setDefaultHostCodepage(String defaultHostCodepage) { this.defaultHostCodepage = defaultHostCodepage; }
    public void setBidiAttributes(Bi_DirectionStringTD bidiAttributes) { this.bidiAttributes = bidiAttributes; }
}
