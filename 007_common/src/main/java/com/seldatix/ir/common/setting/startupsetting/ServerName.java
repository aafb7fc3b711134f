/*
 * Element interface for serverName, adding JAXB's Element marker to ServerNameType's value
 * accessors.
 */
package com.seldatix.ir.common.setting.startupsetting;

import javax.xml.bind.Element;

public interface ServerName
    extends Element, ServerNameType
{
}
