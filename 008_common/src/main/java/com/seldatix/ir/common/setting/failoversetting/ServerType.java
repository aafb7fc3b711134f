package com.seldatix.ir.common.setting.failoversetting;

/**
 * Java content class for ServerType complex type.
 * @see com.seldatix.ir.common.setting.failoversetting.impl.ServerTypeImpl
 */
public interface ServerType {


    /**
     * Obtains the value of the order property.
     * 
     * @return
     *     possible object is
     *     int
     */
    public int getOrder();

    /**
     * Sets the value of the order property.
     * @param value
     *     allowed object is
     *     int
     */
    public void setOrder(int value);

    /**
     * Obtains the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getIp();

    /**
     * Sets the value of the ip property.
     * @param value
     *     allowed object is
     *     String
     */
    public void setIp(String value);

    /**
     * Obtains the value of the port property.
     * 
     * @return
     *     possible object is
     *     int
     */
    public int getPort();

    /**
     * Sets the value of the port property.
     * @param value
     *     allowed object is
     *     int
     */
    public void setPort(int value);

    /**
     * Obtains the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getName();

    /**
     * Sets the value of the name property.
     * @param value
     *     allowed object is
     *     String
     */
    public void setName(String value);

}
