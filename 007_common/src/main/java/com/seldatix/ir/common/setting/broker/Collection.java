package com.seldatix.ir.common.setting.broker;

import javax.xml.bind.Element;

/**
 * <p>Java content class for collection element declaration.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;element name="collection" type="{}collection"/>
 * </pre>
 *
 */
public interface Collection
    extends Element, CollectionType
{


}
