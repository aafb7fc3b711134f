package com.seldatix.ir.common.setting.collection;

import javax.xml.bind.Element;

/**
 * Interface representing the <code>&lt;xs:element name="supportCollection"&gt;</code>
 * element declaration.
 * 
 * <blockquote>
 *   <p><b>Detailed Description:<br></b>
 *   <code>&lt;xs:element name="supportCollection"&gt;</code><br>
 *   <code>	&lt;xs:complexType&gt;</code><br>
 *   <code>		&lt;xs:attribute name="reference" default="REF"&gt;</code><br>  
 *   <code>			&lt;xs:simpleType&gt;</code><br>
 *   <code>				&lt;xs:restriction base="xs:string"&gt;</code><br>
 *   <code>					&lt;xs:enumeration value="CLASS"/&gt;</code><br>
 *   <code>					&lt;xs:enumeration value="REF"/&gt;&lt;!-- 기본값 --&gt;</code><br>
 *   <code>					&lt;xs:enumeration value="DISK"/&gt;</code><br>
 *   <code>				&lt;/xs:restriction&gt;</code><br>
 *   <code>			&lt;/xs:simpleType&gt;</code><br>
 *   <code>		&lt;/xs:attribute&gt;</code><br>
 *   <code>		&lt;xs:attribute name="id" use="required"/&gt;</code><br>
 *   <code>	&lt;/xs:complexType&gt;</code><br>
 *   <code>&lt;/xs:element&gt;</code><br>
 * </blockquote>
 * 
 */
public interface SupportCollection extends Element, SupportCollectionType {


}
