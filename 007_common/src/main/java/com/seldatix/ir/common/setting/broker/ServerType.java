package com.seldatix.ir.common.setting.broker;

/**
 * <p>Java content class for server complex type.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;complexType name="server">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="minPoolSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ip" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="maxPoolSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="poolWaitTime" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface ServerType {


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
