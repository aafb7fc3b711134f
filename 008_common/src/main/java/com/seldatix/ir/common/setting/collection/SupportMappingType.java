package com.seldatix.ir.common.setting.collection;

/**
 * Interface representing the <code>&lt;xs:complexType name="supportMapping"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:complexType name="supportMapping"&gt;</code><br>
 *   <code>	&lt;xs:choice&gt;</code><br>  
 *   <code>		&lt;xs:element maxOccurs="1" minOccurs="0" name="filterSetting" type="filterSetting"/&gt;</code><br>
 *   <code>		&lt;xs:element maxOccurs="1" minOccurs="0" name="indexSetting" type="indexSetting"/&gt;</code><br>
 *   <code>	&lt;/xs:choice&gt;</code><br>
 *   <code>&lt;/xs:complexType&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SupportMappingType {


    /**
     * Obtains the value of the <code>filterSetting</code> element.
     * 
     * @return
     *     The value of the <code>filterSetting</code> element.
     */
    public FilterSettingType getFilterSetting();

    /**
     * Sets the new value of the <code>filterSetting</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link FilterSettingType }
     *     
     */
    public void setFilterSetting(FilterSettingType value);

    /**
     * Obtains the value of the <code>indexSetting</code> element.
     * 
     * @return
     *     The value of the <code>indexSetting</code> element.
     */
    public IndexSettingType getIndexSetting();

    /**
     * Sets the new value of the <code>indexSetting</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link IndexSettingType }
     *     
     */
    public void setIndexSetting(IndexSettingType value);

}
