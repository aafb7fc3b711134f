/*
 * NetworkType's port property as a JAXB Element, mapped to root tag network.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface Network
    extends Element, NetworkType
{


}
