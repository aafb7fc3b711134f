package com.seldatix.ir.common.setting.broker;

import java.util.List;

/**
 * <p>Java content class for broker complex type.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;complexType name="broker">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}collection" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="brokerResultModifier" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="brokerQueryModifier" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface BrokerType {


    /**
     * Gets the value of the collection property.
     *
     * <p>
     * There is no <CODE>set</CODE> method for the collection property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCollection().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Collection }
     *
     *
     */
    List getCollection();

    /**
     * Gets the value of the brokerResultModifier property.
     *
     */
    boolean isBrokerResultModifier();

    /**
     * Sets the value of the brokerResultModifier property.
     *
     */
    void setBrokerResultModifier(boolean value);

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    String getId();

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setId(String value);

    /**
     * Gets the value of the brokerQueryModifier property.
     *
     */
    boolean isBrokerQueryModifier();

    /**
     * Sets the value of the brokerQueryModifier property.
     *
     */
    void setBrokerQueryModifier(boolean value);

}
