/*
 * Extension list content: an ordered java.util.List of Extension elements from getExtension.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface ExtensionListType {
    java.util.List<Extension> getExtension();
}
