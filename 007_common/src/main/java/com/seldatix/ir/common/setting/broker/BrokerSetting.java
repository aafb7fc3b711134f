package com.seldatix.ir.common.setting.broker;

import javax.xml.bind.Element;

/**
 * <p>Java content class for brokerSetting element declaration.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;element name="brokerSetting" type="{}brokerSetting"/>
 * </pre>
 *
 */
public interface BrokerSetting
    extends Element, BrokerSettingType
{


}
