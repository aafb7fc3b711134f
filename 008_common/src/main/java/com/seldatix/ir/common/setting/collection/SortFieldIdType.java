package com.seldatix.ir.common.setting.collection;

/**
 * Interface representing the <code>&lt;xs:complexType name="sortFieldId"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:complexType name="sortFieldId"&gt;</code><br>  
 *   <code>	&lt;xs:attribute name="id" type="xs:long"/&gt;</code><br>
 *   <code>&lt;/xs:complexType&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SortFieldIdType {


    /**
     * Obtains the value of the <code>id</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public String getId();

    /**
     * Sets the new value of the <code>id</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value);

}
