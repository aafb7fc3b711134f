/*
 * Attachment filter options: two boolean switches and an extension name kept as one String.
 */
package com.seldatix.ir.common.setting.collection;

public interface AttachFilterSettingType {

    boolean isUseAttachFileFilter();
    void setUseAttachFileFilter(boolean value);
    boolean isRemoveHtmlTag();
    void setRemoveHtmlTag(boolean value);
    String getExtensionName();
    void setExtensionName(String value);

}
