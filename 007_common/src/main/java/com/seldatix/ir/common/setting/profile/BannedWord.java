/*
 * Makes the banned-word settings an XML element by joining javax.xml.bind.Element with
 * BannedWordType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface BannedWord extends Element, BannedWordType {

}
