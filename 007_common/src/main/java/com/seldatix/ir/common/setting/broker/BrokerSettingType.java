package com.seldatix.ir.common.setting.broker;

import java.util.List;

/**
 * <p>Java content class for brokerSetting complex type.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;complexType name="brokerSetting">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}network" minOccurs="0"/>
 *         &lt;element ref="{}broker" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface BrokerSettingType {


    /**
     * Gets the value of the network property.
     *
     * @return
     *     possible object is
     *     {@link NetworkType }
     */
    NetworkType getNetwork();

    /**
     * Sets the value of the network property.
     *
     * @param value
     *     allowed object is
     *     {@link NetworkType }
     */
    void setNetwork(NetworkType value);

    /**
     * Gets the value of the broker property.
     *
     * <p>
     * There is no <CODE>set</CODE> method for the broker property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBroker().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Broker }
     *
     *
     */
    List getBroker();

}
