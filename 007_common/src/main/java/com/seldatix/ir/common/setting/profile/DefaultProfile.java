/*
 * Makes the default profile an XML element by joining javax.xml.bind.Element with
 * DefaultProfileType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface DefaultProfile extends Element, DefaultProfileType {

}
