package com.seldatix.ir.extension.drama.setting.dramalist;


/**
 * Java content class for DramaListType complex type.
 * @see com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListTypeImpl
 */
public interface DramaListType {


    /**
     * Gets the value of the element property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.seldatix.ir.extension.drama.setting.dramalist.Element}
     * 
     */
    java.util.List getElement();

}
