package com.seldatix.ir.common.setting.broker;

import javax.xml.bind.Element;

/**
 * <p>Java content class for broker element declaration.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;element name="broker" type="{}broker"/>
 * </pre>
 *
 */
public interface Broker
    extends Element, BrokerType
{


}
