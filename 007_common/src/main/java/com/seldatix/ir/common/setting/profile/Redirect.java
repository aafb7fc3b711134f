/*
 * Makes the redirect settings an XML element by joining javax.xml.bind.Element with RedirectType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface Redirect extends Element, RedirectType {

}
