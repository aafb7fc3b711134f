package com.seldatix.ir.common.setting.mailreporter;


/**
 * Java content class for MailReporterSettingType complex type.
 * @see com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingTypeImpl
 */
public interface MailReporterSettingType {


    /**
     * Gets the value of the useMailReport property.
     * 
     * @return
     *     possible object is
     *     boolean
     */
    boolean isUseMailReport();

    /**
     * Sets the value of the useMailReport property.
     * 
     * @param value
     *     allowed object is
     *     boolean
     */
    void setUseMailReport(boolean value);

    /**
     * Gets the value of the hostname property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getHostname();

    /**
     * Sets the value of the hostname property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setHostname(java.lang.String value);

    /**
     * Gets the value of the auth property.
     * 
     * @return
     *     possible object is
     *     boolean
     */
    boolean isAuth();

    /**
     * Sets the value of the auth property.
     * 
     * @param value
     *     allowed object is
     *     boolean
     */
    void setAuth(boolean value);

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getUsername();

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setUsername(java.lang.String value);

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getPassword();

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setPassword(java.lang.String value);

    /**
     * Gets the value of the from property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getFrom();

    /**
     * Sets the value of the from property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setFrom(java.lang.String value);

    /**
     * Gets the value of the personal property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getPersonal();

    /**
     * Sets the value of the personal property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setPersonal(java.lang.String value);

    /**
     * Gets the value of the to property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getTo();

    /**
     * Sets the value of the to property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setTo(java.lang.String value);

    /**
     * Gets the value of the errorLevel property.
     * 
     * @return
     *     possible object is
     *     int
     */
    int getErrorLevel();

    /**
     * Sets the value of the errorLevel property.
     * 
     * @param value
     *     allowed object is
     *     int
     */
    void setErrorLevel(int value);

    /**
     * Gets the value of the starttls property.
     * 
     * @return
     *     possible object is
     *     boolean
     */
    boolean isStarttls();

    /**
     * Sets the value of the starttls property.
     * 
     * @param value
     *     allowed object is
     *     boolean
     */
    void setStarttls(boolean value);

    /**
     * Gets the value of the starttlsPort property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getStarttlsPort();

    /**
     * Sets the value of the starttlsPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setStarttlsPort(java.lang.String value);

}
