/*
 * ServerType as a JAXB Element, mapped to root tag server by ObjectFactory.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface Server
    extends Element, ServerType
{


}
