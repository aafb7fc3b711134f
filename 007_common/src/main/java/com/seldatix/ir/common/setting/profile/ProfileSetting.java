/*
 * Makes a collection's profile settings an XML element by joining javax.xml.bind.Element with
 * ProfileSettingType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface ProfileSetting extends Element, ProfileSettingType {

}
