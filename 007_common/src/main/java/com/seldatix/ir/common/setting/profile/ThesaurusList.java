/*
 * Makes the thesaurus list an XML element by joining javax.xml.bind.Element with
 * ThesaurusListType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface ThesaurusList extends Element, ThesaurusListType {

}
