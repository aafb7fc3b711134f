/*
 * Element interface for adminServer, adding JAXB's Element marker to AdminServerType's ip and port
 * accessors.
 */
package com.seldatix.ir.common.setting.startupsetting;

import javax.xml.bind.Element;

public interface AdminServer
    extends Element, AdminServerType
{
}
