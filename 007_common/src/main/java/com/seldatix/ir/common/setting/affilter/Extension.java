package com.seldatix.ir.common.setting.affilter;

import javax.xml.bind.Element;

/**
 * Java content class for extension element declaration.
 */
public interface Extension
    extends Element, ExtensionType
{


}
