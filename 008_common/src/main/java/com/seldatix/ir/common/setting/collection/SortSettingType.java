package com.seldatix.ir.common.setting.collection;

import java.util.List;

/**
 * Interface representing the <code>&lt;xs:complexType name="sortSetting"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:complexType name="sortSetting"&gt;</code><br>
 *   <code>	&lt;xs:sequence&gt;</code><br>
 *   <code>		&lt;xs:element maxOccurs="unbounded" minOccurs="0" name="sortField" type="sortField"/&gt;</code><br>  
 *   <code>	&lt;/xs:sequence&gt;</code><br>
 *   <code>	&lt;xs:attribute name="description" type="xs:string"/&gt;</code><br>
 *   <code>	&lt;xs:attribute name="useHanjaMap" type="xs:boolean"/&gt;</code><br>
 *   <code>	&lt;xs:attribute name="id" type="xs:string"/&gt;</code><br>
 *   <code>	&lt;xs:attribute name="useSpCharMap" type="xs:boolean"/&gt;</code><br>
 *   <code>	&lt;xs:attribute name="useEngMap" type="xs:boolean"/&gt;</code><br>
 *   <code>	&lt;xs:attribute name="useBoostUp" type="xs:boolean"/&gt;</code><br>
 *   <code>&lt;/xs:complexType&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SortSettingType {


    /**
     * Obtains the value of the <code>sortField</code> element.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the owner object's
     * attribute. Thus, to add a new items, simply get this list and call add method.
     * 
     * <blockquote><pre>
     * getSortField().add(newItem);
     * </pre></blockquote>
     * 
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SortField }
     * 
     * 
     * @return
     *     The value of the <code>sortField</code> element.
     */
    public List getSortField();

    /**
     * Obtains the value of the <code>description</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public String getDescription();

    /**
     * Sets the new value of the <code>description</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value);

    /**
     * Obtains the value of the <code>useHanjaMap</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public boolean isUseHanjaMap();

    /**
     * Sets the new value of the <code>useHanjaMap</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseHanjaMap(boolean value);

    /**
     * Obtains the value of the <code>id</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public String getId();

    /**
     * Sets the new value of the <code>id</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value);

    /**
     * Obtains the value of the <code>useSpCharMap</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public boolean isUseSpCharMap();

    /**
     * Sets the new value of the <code>useSpCharMap</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseSpCharMap(boolean value);

    /**
     * Obtains the value of the <code>useEngMap</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public boolean isUseEngMap();

    /**
     * Sets the new value of the <code>useEngMap</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseEngMap(boolean value);

    /**
     * Obtains the value of the <code>useBoostUp</code> field.
     * 
     * 
     * @return
     *     always returns a non-null valid Java value. 
     */
    public boolean isUseBoostUp();

    /**
     * Sets the new value of the <code>useBoostUp</code> field.
     * 
     * @param value
     *     Allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseBoostUp(boolean value);

}
