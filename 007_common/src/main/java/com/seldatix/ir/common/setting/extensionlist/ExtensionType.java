/*
 * Extension content: an id string plus untyped start and stop lists.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface ExtensionType {
    java.util.List getStart();
    java.util.List getStop();
    java.lang.String getId();
    void setId( java.lang.String value);
}
