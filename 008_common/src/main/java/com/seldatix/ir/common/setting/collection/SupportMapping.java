package com.seldatix.ir.common.setting.collection;

import javax.xml.bind.Element;

/**
 * Interface representing the <code>&lt;xs:element name="supportMapping"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:element name="supportMapping"&gt;</code><br>
 *   <code>	&lt;xs:complexType&gt;</code><br>
 *   <code>		&lt;xs:choice&gt;</code><br>  
 *   <code>			&lt;xs:element maxOccurs="1" minOccurs="0" name="filterSetting" type="filterSetting"/&gt;</code><br>
 *   <code>			&lt;xs:element maxOccurs="1" minOccurs="0" name="indexSetting" type="indexSetting"/&gt;</code><br>
 *   <code>		&lt;/xs:choice&gt;</code><br>
 *   <code>	&lt;/xs:complexType&gt;</code><br>
 *   <code>&lt;/xs:element&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SupportMapping extends Element, SupportMappingType {


}
