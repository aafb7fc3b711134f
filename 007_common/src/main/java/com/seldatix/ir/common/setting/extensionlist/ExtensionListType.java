package com.seldatix.ir.common.setting.extensionlist;

public interface ExtensionListType {
    /**
     * Raw List of extensions; the entry type is not declared here.
     */
    java.util.List getExtension();
}
