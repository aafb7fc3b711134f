package com.seldatix.ir.common.setting.broker;

/**
 * <p>Java content class for collection complex type.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;complexType name="collection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ip" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="collectionId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface CollectionType {


    /**
     * Gets the value of the ip property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    String getIp();

    /**
     * Sets the value of the ip property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setIp(String value);

    /**
     * Gets the value of the port property.
     *
     */
    int getPort();

    /**
     * Sets the value of the port property.
     *
     */
    void setPort(int value);

    /**
     * Gets the value of the collectionId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    String getCollectionId();

    /**
     * Sets the value of the collectionId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setCollectionId(String value);

    boolean isVirtual();

    void setVirtual(boolean value);

}
