package com.seldatix.ir.common.setting.collection;

import java.util.List;

/**
 * Interface representing the <code>&lt;xs:complexType name="unionSetting"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 * <p>
 * <b>Detailed Description:<br></b>
 * <code>&lt;xs:complexType name="unionSetting"&gt;</code><br>
 * <code>	&lt;xs:choice maxOccurs="unbounded" minOccurs="0"&gt;</code><br>
 * <code>		&lt;xs:element name="mappedSort" type="filterSetting"/&gt;</code><br>
 * <code>		&lt;xs:element name="mappedFilter" type="filterSetting"/&gt;</code><br>
 * <code>		&lt;xs:element name="mappedGroup" type="filterSetting"/&gt;</code><br>
 * <code>		&lt;xs:element name="mappedSchema" type="indexSetting"/&gt;</code><br>
 * <code>		&lt;xs:element name="mappedIndex" type="indexSetting"/&gt;</code><br>
 * <code>	&lt;/xs:choice&gt;</code><br>
 * <code>&lt;/xs:complexType&gt;</code><br>
 * </p>
 * </blockquote>
 * 
 */
public interface UnionSettingType {

  /**
   * Obtains the value of the <code>mappedSort</code> element.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the owner object's attribute.
   * Thus, to add a new items, simply get this list and call add method.
   * 
   * <blockquote><pre>
   * getMappedSort().add(newItem);
   * </pre></blockquote>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link FilterSetting }
   * 
   * 
   * @return The value of the <code>mappedSort</code> element.
   */
  List getMappedSort();

  /**
   * Obtains the value of the <code>mappedFilter</code> element.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the owner object's attribute.
   * Thus, to add a new items, simply get this list and call add method.
   * 
   * <blockquote><pre>
   * getMappedFilter().add(newItem);
   * </pre></blockquote>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link FilterSetting }
   * 
   * 
   * @return The value of the <code>mappedFilter</code> element.
   */
  List getMappedFilter();

  /**
   * Obtains the value of the <code>mappedGroup</code> element.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the owner object's attribute.
   * Thus, to add a new items, simply get this list and call add method.
   * 
   * <blockquote><pre>
   * getMappedGroup().add(newItem);
   * </pre></blockquote>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link FilterSetting }
   * 
   * 
   * @return The value of the <code>mappedGroup</code> element.
   */
  List getMappedGroup();

  /**
   * Obtains the value of the <code>mappedSchema</code> element.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the owner object's attribute.
   * Thus, to add a new items, simply get this list and call add method.
   * 
   * <blockquote><pre>
   * getMappedSchema().add(newItem);
   * </pre></blockquote>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link IndexSetting }
   * 
   * 
   * @return The value of the <code>mappedSchema</code> element.
   */
  List getMappedSchema();

  /**
   * Obtains the value of the <code>mappedIndex</code> element.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the owner object's attribute.
   * Thus, to add a new items, simply get this list and call add method.
   * 
   * <blockquote><pre>
   * getMappedIndex().add(newItem);
   * </pre></blockquote>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link IndexSetting }
   * 
   * 
   * @return The value of the <code>mappedIndex</code> element.
   */
  List getMappedIndex();

}
