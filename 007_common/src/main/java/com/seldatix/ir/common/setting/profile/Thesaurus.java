/*
 * Makes one thesaurus entry an XML element by joining javax.xml.bind.Element with ThesaurusType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface Thesaurus extends Element, ThesaurusType {

}
