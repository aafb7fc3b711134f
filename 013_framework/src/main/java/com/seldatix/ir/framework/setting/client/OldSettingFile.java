/*
 * Names the "old_"-prefixed copy of a setting file in the same directory and reports whether it
 * exists as a regular file.
 */
package com.seldatix.ir.framework.setting.client;

import java.io.File;

public class OldSettingFile {
	final String OLD_PREFIX = "old_";

	File file = null;

	public OldSettingFile(File settingFile) {

		file = new File(settingFile.getParentFile(), OLD_PREFIX + settingFile.getName());
	}

	public boolean isExist() {
		return file.isFile();
	}

	public File getFile() {
		return file;
	}

}
