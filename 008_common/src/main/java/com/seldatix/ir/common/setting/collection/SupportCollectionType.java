package com.seldatix.ir.common.setting.collection;

/**
 * Interface representing the <code>&lt;xs:complexType name="supportCollection"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:complexType name="supportCollection"&gt;</code><br>
 *   <code>	&lt;xs:attribute name="reference" default="REF"&gt;</code><br>  
 *   <code>		&lt;xs:simpleType&gt;</code><br>
 *   <code>			&lt;xs:restriction base="xs:string"&gt;</code><br>
 *   <code>				&lt;xs:enumeration value="CLASS"/&gt;</code><br>
 *   <code>				&lt;xs:enumeration value="REF"/&gt;&lt;!-- 기본값 --&gt;</code><br>
 *   <code>				&lt;xs:enumeration value="DISK"/&gt;</code><br>
 *   <code>			&lt;/xs:restriction&gt;</code><br>
 *   <code>		&lt;/xs:simpleType&gt;</code><br>
 *   <code>	&lt;/xs:attribute&gt;</code><br>
 *   <code>	&lt;xs:attribute name="id" use="required"/&gt;</code><br>
 *   <code>&lt;/xs:complexType&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SupportCollectionType {


    /**
     * Obtains the value of the <code>reference</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public ReferenceType getReference();

    /**
     * Sets the new value of the <code>reference</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link ReferenceType }
     *     
     */
    public void setReference(ReferenceType value);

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
