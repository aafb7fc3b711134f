/*
 * Stop content: a class name, a method name and an untyped argument list.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface StopType {
    java.lang.String getJavaClass();
    void setJavaClass( java.lang.String value);
    java.lang.String getMethod();
    void setMethod( java.lang.String value);
    java.util.List getArgument();
}
