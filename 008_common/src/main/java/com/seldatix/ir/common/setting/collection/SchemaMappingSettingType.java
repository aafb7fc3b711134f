package com.seldatix.ir.common.setting.collection;

/**
 * Extension schema mapping options. Fields, label, encoding and pattern are all plain Strings.
 */
public interface SchemaMappingSettingType
{

    /**
     * 추가 매핑할 필드 Id
     * 
     */
    public String getExtensionFields();

    public void setExtensionFields(String value);

    /**
     * parse할 파일의 추가 필드 encoding
     * 
     */
    public String getEncoding();

    public void setEncoding(String value);

    /**
     * 추가 매핑할 label
     * 
     */
    public String getExtensionLabel();

    public void setExtensionLabel(String value);

    /**
     * parse할 필드 값 패턴
     * 
     */
    public String getPattern();

    /**
     * Pattern is stored as a String. This interface does not check its syntax.
     */
    public void setPattern(String value);

    /**
     * 스키마 추가 매핑 여부
     * 
     */
    public boolean isUseExtension();

    public void setUseExtension(boolean value);

}
