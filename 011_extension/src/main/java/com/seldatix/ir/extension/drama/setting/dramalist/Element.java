package com.seldatix.ir.extension.drama.setting.dramalist;


/**
 * Java content class for element element declaration.
 * @see com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementImpl
 * @see com.seldatix.ir.extension.drama.setting.dramalist.ObjectFactory
 */
public interface Element
    extends javax.xml.bind.Element, com.seldatix.ir.extension.drama.setting.dramalist.ElementType
{


}
