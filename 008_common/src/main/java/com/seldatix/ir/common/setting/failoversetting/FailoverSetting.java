package com.seldatix.ir.common.setting.failoversetting;

import javax.xml.bind.Element;

/**
 * Java content class for failoverSetting element declaration.
 * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingImpl
 * @see com.seldatix.ir.common.setting.failoversetting.ObjectFactory
 * @see com.seldatix.ir.common.setting.failoversetting.FailoverSettingType
 * @see com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl
 */
public interface FailoverSetting
    extends Element, FailoverSettingType
{


}
