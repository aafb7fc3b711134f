package com.seldatix.ir.common.setting.failoversetting;

import javax.xml.bind.Element;

/**
 * Java content class for server element declaration.
 * @see com.seldatix.ir.common.setting.failoversetting.impl.ServerImpl
 * @see com.seldatix.ir.common.setting.failoversetting.ObjectFactory
 */
public interface Server
    extends Element, ServerType
{


}
