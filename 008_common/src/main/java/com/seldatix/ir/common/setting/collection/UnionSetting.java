package com.seldatix.ir.common.setting.collection;

import javax.xml.bind.Element;

/**
 * Interface representing the <code>&lt;xs:element name="unionSetting"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 * <p>
 * <b>Detailed Description:<br></b> <code>&lt;xs:element name="unionSetting"&gt;</code><br>
 * <code>	&lt;xs:complexType&gt;</code><br>
 * <code>		&lt;xs:choice maxOccurs="unbounded" minOccurs="0"&gt;</code><br>
 * <code>			&lt;xs:element name="mappedSort" type="filterSetting"/&gt;</code><br>
 * <code>			&lt;xs:element name="mappedFilter" type="filterSetting"/&gt;</code><br>
 * <code>			&lt;xs:element name="mappedGroup" type="filterSetting"/&gt;</code><br>
 * <code>			&lt;xs:element name="mappedSchema" type="indexSetting"/&gt;</code><br>
 * <code>			&lt;xs:element name="mappedIndex" type="indexSetting"/&gt;</code><br>
 * <code>		&lt;/xs:choice&gt;</code><br>
 * <code>	&lt;/xs:complexType&gt;</code><br>
 * <code>&lt;/xs:element&gt;</code><br>
 * </p>
 * </blockquote>
 * 
 */
public interface UnionSetting extends Element, UnionSettingType {

}
