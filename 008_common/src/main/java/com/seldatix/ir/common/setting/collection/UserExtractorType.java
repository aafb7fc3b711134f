package com.seldatix.ir.common.setting.collection;

/**
 * Interface representing the <code>&lt;xs:complexType name="userExtractor"&gt;</code> element
 * declaration.
 * <p>
 * <blockquote>
 * <p>
 * <b>Detailed Description:<br></b> <code>&lt;xs:complexType name="userExtractor"&gt;</code><br>
 * <code>	&lt;xs:attribute name="searchClass" type="xs:string" default="txt.collection.XmlSearchCallback"/&gt;</code><br>
 * <code>	&lt;xs:attribute name="searchOption" type="xs:string"/&gt;</code><br>
 * <code>	&lt;xs:attribute name="indexClass" type="xs:string" default="txt.collection.XmlIndexCallback"/&gt;</code>
 * <br>
 * <code>	&lt;xs:attribute name="indexOption" type="xs:string"/&gt;</code><br>
 * <code>&lt;/xs:complexType&gt;</code><br>
 * </p>
 * </blockquote>
 * 
 */
public interface UserExtractorType {


  /**
   * Obtains the value of the <code>searchClass</code> field.
   * 
   * 
   * @return always returns a non-null valid Java value.
   */
  String getSearchClass();

  /**
   * Sets the new value of the <code>searchClass</code> field.
   * 
   * @param value Allowed object is {@link String }
   */
  void setSearchClass(String value);

  /**
   * Obtains the value of the <code>searchOption</code> field.
   * 
   * 
   * @return always returns a non-null valid Java value.
   */
  String getSearchOption();

  /**
   * Sets the new value of the <code>searchOption</code> field.
   * 
   * @param value Allowed object is {@link String }
   */
  void setSearchOption(String value);

  /**
   * Obtains the value of the <code>indexClass</code> field.
   * 
   * 
   * @return always returns a non-null valid Java value.
   */
  String getIndexClass();

  /**
   * Sets the new value of the <code>indexClass</code> field.
   * 
   * @param value Allowed object is {@link String }
   */
  void setIndexClass(String value);

  /**
   * Obtains the value of the <code>indexOption</code> field.
   * 
   * 
   * @return always returns a non-null valid Java value.
   */
  String getIndexOption();

  /**
   * Sets the new value of the <code>indexOption</code> field.
   * 
   * @param value Allowed object is {@link String }
   */
  void setIndexOption(String value);

}
