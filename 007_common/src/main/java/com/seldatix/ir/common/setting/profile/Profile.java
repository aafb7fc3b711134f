/*
 * Makes one profile an XML element by joining javax.xml.bind.Element with ProfileType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface Profile extends Element, ProfileType {

}
