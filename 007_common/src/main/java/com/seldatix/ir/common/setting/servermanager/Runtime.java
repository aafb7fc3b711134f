/*
 * RuntimeType as a JAXB Element; in this package it shadows java.lang.Runtime.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface Runtime
    extends Element, RuntimeType
{


}
