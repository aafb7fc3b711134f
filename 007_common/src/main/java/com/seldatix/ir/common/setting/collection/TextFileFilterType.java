/*
 * Two boolean flags: HTML tag removal and whether the text file filter is used.
 */
package com.seldatix.ir.common.setting.collection;

public interface TextFileFilterType {

    boolean isRemoveHtmlTag();
    void setRemoveHtmlTag(boolean value);
    boolean useTextFileFilter();
    void setUseTextFileFilter(boolean value);

}
