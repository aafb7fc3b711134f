package com.seldatix.ir.extension.drama.setting.dramalist;


/**
 * Java content class for dramaList element declaration.
 * @see com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListImpl
 * @see com.seldatix.ir.extension.drama.setting.dramalist.ObjectFactory
 */
public interface DramaList
    extends javax.xml.bind.Element, com.seldatix.ir.extension.drama.setting.dramalist.DramaListType
{


}
