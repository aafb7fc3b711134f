/*
 * Makes the stopword settings an XML element by joining javax.xml.bind.Element with StopwordType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface Stopword extends Element, StopwordType {

}
