package com.seldatix.ir.common.setting.serversetting;

/**
 * Java content class for ServerSettingType complex type.
 * <p>
 *
 * <pre>
 * &lt;p&gt;Java class for ServerSettingType complex type.
 *
 * The following schema fragment specifies the expected content contained within this java content object.
 *
 * &lt;pre&gt;
 * &amp;lt;complexType name="ServerSettingType"&amp;gt;
 *   &amp;lt;complexContent&amp;gt;
 *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *       &amp;lt;choice&amp;gt;
 *         &amp;lt;element name="businessSetting"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;sequence&amp;gt;
 *                   &amp;lt;element name="jianaVersion" type="{http://www.w3.org/2001/XMLSchema}string"/&amp;gt;
 *                   &amp;lt;element name="searchCacheSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
 *                   &amp;lt;element name="businessBufferSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
 *                   &amp;lt;element name="searchCacheResultSizeLimit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&amp;gt;
 *                   &amp;lt;element name="workCacheSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
 *                 &amp;lt;/sequence&amp;gt;
 *                 &amp;lt;anyAttribute/&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *         &amp;lt;element name="threadPoolSetting"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;attribute name="MaxSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="KeepAliveTime" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
 *                 &amp;lt;attribute name="MinSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *         &amp;lt;element name="jobSchedulerSetting"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;sequence&amp;gt;
 *                   &amp;lt;element ref="{com/seldatix/ir/common/setting/serversetting}job_schedule" maxOccurs="unbounded" minOccurs="0"/&amp;gt;
 *                 &amp;lt;/sequence&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *         &amp;lt;element name="threadSetting"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;attribute name="joinWaitTime" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *         &amp;lt;element name="networkSetting"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;attribute name="ReceiverBackLogSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="MyServerGroup" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="ReceiverHandshakeTimeout" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="ReceiveSyncTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
 *                 &amp;lt;attribute name="ExternalReceiverTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
 *                 &amp;lt;attribute name="myServerId" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="useConnectionPool" type="{http://www.w3.org/2001/XMLSchema}boolean" /&amp;gt;
 *                 &amp;lt;attribute name="LdtTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
 *                 &amp;lt;attribute name="ExternalReceiverBackLogSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *                 &amp;lt;attribute name="CheckAliveTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
 *                 &amp;lt;attribute name="ExternalReceiverMaxThread" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *         &amp;lt;element name="basic"&amp;gt;
 *           &amp;lt;complexType&amp;gt;
 *             &amp;lt;complexContent&amp;gt;
 *               &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *                 &amp;lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" /&amp;gt;
 *               &amp;lt;/restriction&amp;gt;
 *             &amp;lt;/complexContent&amp;gt;
 *           &amp;lt;/complexType&amp;gt;
 *         &amp;lt;/element&amp;gt;
 *       &amp;lt;/choice&amp;gt;
 *     &amp;lt;/restriction&amp;gt;
 *   &amp;lt;/complexContent&amp;gt;
 * &amp;lt;/complexType&amp;gt;
 * &lt;/pre&gt;
 *
 * </pre>
 *
 *
 */
public interface ServerSettingType {


    /**
     * Returns the value of the businessSetting property.
     *
     */
    BusinessSettingType getBusinessSetting();

    /**
     * Sets the value of the businessSetting property.
     *
     */
    void setBusinessSetting(BusinessSettingType value);

    /**
     * Returns the value of the threadPoolSetting property.
     *
     */
    ThreadPoolSettingType getThreadPoolSetting();

    /**
     * Sets the value of the threadPoolSetting property.
     *
     */
    void setThreadPoolSetting(ThreadPoolSettingType value);

    /**
     * Returns the value of the jobSchedulerSetting property.
     *
     */
    JobSchedulerSettingType getJobSchedulerSetting();

    /**
     * Sets the value of the jobSchedulerSetting property.
     *
     */
    void setJobSchedulerSetting(JobSchedulerSettingType value);

    /**
     * Returns the value of the threadSetting property.
     *
     */
    ThreadSettingType getThreadSetting();

    /**
     * Sets the value of the threadSetting property.
     *
     */
    void setThreadSetting(ThreadSettingType value);

    /**
     * Returns the value of the networkSetting property.
     *
     */
    NetworkSettingType getNetworkSetting();

    /**
     * Sets the value of the networkSetting property.
     *
     */
    void setNetworkSetting(NetworkSettingType value);

    /**
     * Returns the value of the basic property.
     *
     */
    BasicType getBasic();

    /**
     * Sets the value of the basic property.
     *
     */
    void setBasic(BasicType value);



    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" /&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface BasicType {


        /**
         * Returns the value of the description property.
         *
         * @return
         *     possible object is
         *     {@link String}
         */
        java.lang.String getDescription();

        /**
         * Sets the value of the description property.
         *
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setDescription(java.lang.String value);

    }


    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;sequence&amp;gt;
     *         &amp;lt;element name="jianaVersion" type="{http://www.w3.org/2001/XMLSchema}string"/&amp;gt;
     *         &amp;lt;element name="searchCacheSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
     *         &amp;lt;element name="businessBufferSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
     *         &amp;lt;element name="searchCacheResultSizeLimit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&amp;gt;
     *         &amp;lt;element name="workCacheSize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&amp;gt;
     *       &amp;lt;/sequence&amp;gt;
     *       &amp;lt;anyAttribute/&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface BusinessSettingType {


        /**
         * Returns the value of the jianaVersion property.
         *
         * @return
         *     possible object is
         *     {@link String}
         */
        java.lang.String getJianaVersion();

        /**
         * Sets the value of the jianaVersion property.
         *
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setJianaVersion(java.lang.String value);

        /**
         * Returns the value of the searchCacheSize property.
         *
         * @return
         *     possible object is
         *     {@link String}
         */
        java.lang.String getSearchCacheSize();

        /**
         * Sets the value of the searchCacheSize property.
         *
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setSearchCacheSize(java.lang.String value);

        /**
         * Returns the value of the businessBufferSize property.
         *
         * @return
         *     possible object is
         *     {@link String}
         */
        java.lang.String getBusinessBufferSize();

        /**
         * Sets the value of the businessBufferSize property.
         *
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setBusinessBufferSize(java.lang.String value);

        /**
         * Returns the value of the searchCacheResultSizeLimit property.
         *
         */
        int getSearchCacheResultSizeLimit();

        /**
         * Sets the value of the searchCacheResultSizeLimit property.
         *
         */
        void setSearchCacheResultSizeLimit(int value);

        /**
         * Returns the value of the workCacheSize property.
         *
         * @return
         *     possible object is
         *     {@link String}
         */
        java.lang.String getWorkCacheSize();

        /**
         * Sets the value of the workCacheSize property.
         *
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setWorkCacheSize(java.lang.String value);

    }


    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;sequence&amp;gt;
     *         &amp;lt;element ref="{com/seldatix/ir/common/setting/serversetting}job_schedule" maxOccurs="unbounded" minOccurs="0"/&amp;gt;
     *       &amp;lt;/sequence&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface JobSchedulerSettingType {


    }


    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;attribute name="ReceiverBackLogSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="MyServerGroup" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="ReceiverHandshakeTimeout" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="ReceiveSyncTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
     *       &amp;lt;attribute name="ExternalReceiverTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
     *       &amp;lt;attribute name="myServerId" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="useConnectionPool" type="{http://www.w3.org/2001/XMLSchema}boolean" /&amp;gt;
     *       &amp;lt;attribute name="LdtTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
     *       &amp;lt;attribute name="ExternalReceiverBackLogSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="CheckAliveTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
     *       &amp;lt;attribute name="ExternalReceiverMaxThread" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface NetworkSettingType {


        /**
         * Returns the value of the receiverBackLogSize property.
         *
         */
        int getReceiverBackLogSize();

        /**
         * Sets the value of the receiverBackLogSize property.
         *
         */
        void setReceiverBackLogSize(int value);

        /**
         * Returns the value of the myServerGroup property.
         *
         */
        int getMyServerGroup();

        /**
         * Sets the value of the myServerGroup property.
         *
         */
        void setMyServerGroup(int value);

        /**
         * Returns the value of the receiverHandshakeTimeout property.
         *
         */
        int getReceiverHandshakeTimeout();

        /**
         * Sets the value of the receiverHandshakeTimeout property.
         *
         */
        void setReceiverHandshakeTimeout(int value);

        /**
         * Returns the value of the receiveSyncTimeout property.
         *
         */
        long getReceiveSyncTimeout();

        /**
         * Sets the value of the receiveSyncTimeout property.
         *
         */
        void setReceiveSyncTimeout(long value);

        /**
         * Returns the value of the externalReceiverTimeout property.
         *
         */
        long getExternalReceiverTimeout();

        /**
         * Sets the value of the externalReceiverTimeout property.
         *
         */
        void setExternalReceiverTimeout(long value);

        /**
         * Returns the value of the myServerId property.
         *
         */
        int getMyServerId();

        /**
         * Sets the value of the myServerId property.
         *
         */
        void setMyServerId(int value);

        /**
         * Returns the value of the useConnectionPool property.
         *
         */
        boolean isUseConnectionPool();

        /**
         * Sets the value of the useConnectionPool property.
         *
         */
        void setUseConnectionPool(boolean value);

        /**
         * Returns the value of the ldtTimeout property.
         *
         */
        long getLdtTimeout();

        /**
         * Sets the value of the ldtTimeout property.
         *
         */
        void setLdtTimeout(long value);

        /**
         * Returns the value of the externalReceiverBackLogSize property.
         *
         */
        int getExternalReceiverBackLogSize();

        /**
         * Sets the value of the externalReceiverBackLogSize property.
         *
         */
        void setExternalReceiverBackLogSize(int value);

        /**
         * Returns the value of the checkAliveTimeout property.
         *
         */
        long getCheckAliveTimeout();

        /**
         * Sets the value of the checkAliveTimeout property.
         *
         */
        void setCheckAliveTimeout(long value);

        /**
         * Returns the value of the externalReceiverMaxThread property.
         *
         */
        int getExternalReceiverMaxThread();

        /**
         * Sets the value of the externalReceiverMaxThread property.
         *
         */
        void setExternalReceiverMaxThread(int value);

    }


    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;attribute name="MaxSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *       &amp;lt;attribute name="KeepAliveTime" type="{http://www.w3.org/2001/XMLSchema}long" /&amp;gt;
     *       &amp;lt;attribute name="MinSize" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface ThreadPoolSettingType {


        /**
         * Returns the value of the maxSize property.
         *
         */
        int getMaxSize();

        /**
         * Sets the value of the maxSize property.
         *
         */
        void setMaxSize(int value);

        /**
         * Returns the value of the keepAliveTime property.
         *
         */
        long getKeepAliveTime();

        /**
         * Sets the value of the keepAliveTime property.
         *
         */
        void setKeepAliveTime(long value);

        /**
         * Returns the value of the minSize property.
         *
         */
        int getMinSize();

        /**
         * Sets the value of the minSize property.
         *
         */
        void setMinSize(int value);

    }


    /**
     * Java content class for anonymous complex type.
     * <p>
     *
     * <pre>
     * &lt;p&gt;Java class for anonymous complex type.
     *
     * The following schema fragment specifies the expected content contained within this java content object.
     *
     * &lt;pre&gt;
     * &amp;lt;complexType&amp;gt;
     *   &amp;lt;complexContent&amp;gt;
     *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
     *       &amp;lt;attribute name="joinWaitTime" type="{http://www.w3.org/2001/XMLSchema}int" /&amp;gt;
     *     &amp;lt;/restriction&amp;gt;
     *   &amp;lt;/complexContent&amp;gt;
     * &amp;lt;/complexType&amp;gt;
     * &lt;/pre&gt;
     *
     * </pre>
     *
     *
     */
    public interface ThreadSettingType {


        /**
         * Returns the value of the joinWaitTime property.
         *
         */
        int getJoinWaitTime();

        /**
         * Sets the value of the joinWaitTime property.
         *
         */
        void setJoinWaitTime(int value);

    }

}
