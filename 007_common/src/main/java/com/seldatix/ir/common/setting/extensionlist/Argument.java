/*
 * Element wrapping a single string value reached through getValue and setValue.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface Argument extends javax.xml.bind.Element {
    public java.lang.String getValue();
    public void setValue( java.lang.String value);
}
