package com.seldatix.ir.common.setting.broker;

import javax.xml.bind.Element;

/**
 * <p>Java content class for server element declaration.
 * <p>The following schema fragment specifies the expected content contained within this Java content.
 * <p><pre>
 * &lt;element name="server" type="{}server"/>
 * </pre>
 *
 */
public interface Server
    extends Element, ServerType
{


}
