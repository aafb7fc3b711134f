/*
 * Makes an inherited-thesaurus entry an XML element by joining javax.xml.bind.Element with
 * InheritThesaurusType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface InheritThesaurus extends Element, InheritThesaurusType {

}
