package com.seldatix.ir.common.setting.exporter;

/**
 * Java content interface for complex type mappingType.
 * 
 */
public interface MappingType {


    /**
     * Gets the value of the docID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    String getDocID();

    /**
     * Sets the value of the docID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setDocID(String value);

    /**
     * Gets the value of the dbType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    String getDbType();

    /**
     * Sets the value of the dbType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setDbType(String value);

    /**
     * Gets the value of the dbField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    String getDbField();

    /**
     * Sets the value of the dbField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setDbField(String value);

}
