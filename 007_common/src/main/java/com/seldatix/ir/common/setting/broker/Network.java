package com.seldatix.ir.common.setting.broker;

import javax.xml.bind.Element;

/**
 * <p>Java content class for network element declaration.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;element name="network" type="{}network"/>
 * </pre>
 *
 */
public interface Network
    extends Element, NetworkType
{


}
