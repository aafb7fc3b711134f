/*
 * Joins the JAXB Element marker with IndexFieldType to form the indexField root element.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import javax.xml.bind.Element;

public interface IndexField extends Element, IndexFieldType{

}
