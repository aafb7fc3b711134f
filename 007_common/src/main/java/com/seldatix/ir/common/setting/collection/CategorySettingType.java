package com.seldatix.ir.common.setting.collection;

public interface CategorySettingType {

    /**
     * Gets the value of the discardCategory property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the discardCategory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDiscardCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DiscardCategory }
     * 
     * @return The discardCategory property.
     */
    java.util.List getDiscardCategory();

    boolean isUseSpCharMap();
    void setUseSpCharMap(boolean value);

    boolean isUseEngMap();
    void setUseEngMap(boolean value);

    String getDescription();
    void setDescription(String value);

    /**
     * The category field is a single id, while the index fields form a list.
     */
    String getCategoryField();
    void setCategoryField(String value);

    /**
     * This is a live list with no setter, like getDiscardCategory, so add or remove items on the
     * returned list.
     */
    java.util.List getIndexField();

    boolean isUseHanjaMap();
    void setUseHanjaMap(boolean value);

    /**
     * The feature size is an int, and no range is enforced here.
     */
    int getFeatureSize();
    void setFeatureSize(int value);

    String getId();
    void setId(String value);

}
