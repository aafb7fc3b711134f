package com.seldatix.ir.common.setting.failoversetting;

import java.util.List;

/**
 * Java content class for FailoverSettingType complex type.
 * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl
 */
public interface FailoverSettingType {


    /**
     * Java content class for LogFailoverSettingType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.LogFailoverSettingTypeImpl
     */
    public interface LogFailoverSettingType {


    }

    /**
     * Java content class for FeedbackLogFailoverSettingType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.FeedbackLogFailoverSettingTypeImpl
     */
    public interface FeedbackLogFailoverSettingType {


    }

    /**
     * Java content class for DictionaryFailoverSettingType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.DictionaryFailoverSettingTypeImpl
     */
    public interface DictionaryFailoverSettingType {


        /**
         * Obtains the value of the mirrorDelay property.
         * 
         * @return
         *     possible object is
         *     boolean
         */
        public boolean isMirrorDelay();

        /**
         * Sets the value of the mirrorDelay property.
         * @param value
         *     allowed object is
         *     boolean
         */
        public void setMirrorDelay(boolean value);

    }

    /**
     * Java content class for IndexFailoverSettingType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.IndexFailoverSettingTypeImpl
     */
    public interface IndexFailoverSettingType {


        /**
         * Obtains the value of the mirrorDelay property.
         * 
         * @return
         *     possible object is
         *     boolean
         */
        public boolean isMirrorDelay();

        /**
         * Sets the value of the mirrorDelay property.
         * @param value
         *     allowed object is
         *     boolean
         */
        public void setMirrorDelay(boolean value);

        /**
         * Obtains the value of the replaceMaster property.
         * 
         * @return
         *     possible object is
         *     boolean
         */
        public boolean isReplaceMaster();

        /**
         * Sets the value of the replaceMaster property.
         * @param value
         *     allowed object is
         *     boolean
         */
        public void setReplaceMaster(boolean value);

    }

    /**
     * Java content class for BasicType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.BasicTypeImpl
     */
    public interface BasicType {


        /**
         * Obtains the value of the checkAliveTimeout property.
         * 
         * @return
         *     possible object is
         *     long
         */
        public long getCheckAliveTimeout();

        /**
         * Sets the value of the checkAliveTimeout property.
         * @param value
         *     allowed object is
         *     long
         */
        public void setCheckAliveTimeout(long value);

        /**
         * Obtains the value of the retries property.
         * 
         * @return
         *     possible object is
         *     int
         */
        public int getRetries();

        /**
         * Sets the value of the retries property.
         * @param value
         *     allowed object is
         *     int
         */
        public void setRetries(int value);

    }

    /**
     * Java content class for ServerFailoverSettingType complex type.
     * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.ServerFailoverSettingTypeImpl
     */
    public interface ServerFailoverSettingType {


        /**
         * Obtains the value of the server property.
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the server property.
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
         * {@link com.seldatix.ir.common.setting.failoversetting.Server }
         * 
         * 
         */
        public List getServer();

        /**
         * Obtains the value of the replaceAdmin property.
         * 
         * @return
         *     possible object is
         *     boolean
         */
        public boolean isReplaceAdmin();

        /**
         * Sets the value of the replaceAdmin property.
         * @param value
         *     allowed object is
         *     boolean
         */
        public void setReplaceAdmin(boolean value);

        /**
         * Obtains the value of the checkAliveInterval property.
         * 
         * @return
         *     possible object is
         *     int
         */
        public int getCheckAliveInterval();

        /**
         * Sets the value of the checkAliveInterval property.
         * @param value
         *     allowed object is
         *     int
         */
        public void setCheckAliveInterval(int value);

    }

    /**
     * Obtains the value of the basic property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.BasicType }
     */
    public FailoverSettingType.BasicType getBasic();

    /**
     * Sets the value of the basic property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.BasicType }
     */
    public void setBasic(FailoverSettingType.BasicType value);

    /**
     * Obtains the value of the indexFailoverSetting property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.IndexFailoverSettingType }
     */
    public FailoverSettingType.IndexFailoverSettingType getIndexFailoverSetting();

    /**
     * Sets the value of the indexFailoverSetting property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.IndexFailoverSettingType }
     */
    public void setIndexFailoverSetting(FailoverSettingType.IndexFailoverSettingType value);

    /**
     * Obtains the value of the feedbackLogFailoverSetting property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.FeedbackLogFailoverSettingType }
     */
    public FailoverSettingType.FeedbackLogFailoverSettingType getFeedbackLogFailoverSetting();

    /**
     * Sets the value of the feedbackLogFailoverSetting property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.FeedbackLogFailoverSettingType }
     */
    public void setFeedbackLogFailoverSetting(FailoverSettingType.FeedbackLogFailoverSettingType value);

    /**
     * Obtains the value of the dictionaryFailoverSetting property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.DictionaryFailoverSettingType }
     */
    public FailoverSettingType.DictionaryFailoverSettingType getDictionaryFailoverSetting();

    /**
     * Sets the value of the dictionaryFailoverSetting property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.DictionaryFailoverSettingType }
     */
    public void setDictionaryFailoverSetting(FailoverSettingType.DictionaryFailoverSettingType value);

    /**
     * Obtains the value of the logFailoverSetting property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.LogFailoverSettingType }
     */
    public FailoverSettingType.LogFailoverSettingType getLogFailoverSetting();

    /**
     * Sets the value of the logFailoverSetting property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.LogFailoverSettingType }
     */
    public void setLogFailoverSetting(FailoverSettingType.LogFailoverSettingType value);

    /**
     * Obtains the value of the serverFailoverSetting property.
     * 
     * @return
     *     possible object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.ServerFailoverSettingType }
     */
    public FailoverSettingType.ServerFailoverSettingType getServerFailoverSetting();

    /**
     * Sets the value of the serverFailoverSetting property.
     * @param value
     *     allowed object is
     *     {@link com.seldatix.ir.common.setting.failoversetting.FailoverSettingType.ServerFailoverSettingType }
     */
    public void setServerFailoverSetting(FailoverSettingType.ServerFailoverSettingType value);

}
