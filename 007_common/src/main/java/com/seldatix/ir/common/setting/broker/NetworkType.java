package com.seldatix.ir.common.setting.broker;

import java.util.List;

/**
 * <p>Java content class for network complex type.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;complexType name="network">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}server" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="minPoolSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxPoolSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="poolWaitTime" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface NetworkType {


    /**
     * Gets the value of the minPoolSize property.
     *
     */
    int getMinPoolSize();

    /**
     * Sets the value of the minPoolSize property.
     *
     */
    void setMinPoolSize(int value);

    /**
     * Gets the value of the server property.
     *
     * <p>
     * There is no <CODE>set</CODE> method for the server property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServer().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Server }
     *
     *
     */
    List getServer();

    /**
     * Gets the value of the maxPoolSize property.
     *
     */
    int getMaxPoolSize();

    /**
     * Sets the value of the maxPoolSize property.
     *
     */
    void setMaxPoolSize(int value);

    /**
     * Gets the value of the poolWaitTime property.
     *
     */
    int getPoolWaitTime();

    /**
     * Sets the value of the poolWaitTime property.
     *
     */
    void setPoolWaitTime(int value);

}
