/*
 * Element form of AttachFilterSettingType, tagged by the javax.xml.bind.Element marker interface.
 */
package com.seldatix.ir.common.setting.collection;

public interface AttachFilterSetting extends javax.xml.bind.Element, AttachFilterSettingType {

}
