package com.seldatix.ir.common.setting.mailreporter;


/**
 * Java content class for mailReporterSetting element declaration.
 * @see com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingImpl
 * @see com.seldatix.ir.common.setting.mailreporter.ObjectFactory
 */
public interface MailReporterSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType
{


}
