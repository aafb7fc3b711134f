/*
 * Importers implement this single call to load and register settings.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.exception.IRException;

public interface SettingImportable {

	void importSettings() throws IRException;
	
}
