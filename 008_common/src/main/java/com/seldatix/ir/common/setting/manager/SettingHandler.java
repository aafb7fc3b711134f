package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.setting.JAXBSettingHandler;

import java.io.File;

/**
 * Base of the setting managers: one JAXB setting object kept with the file it belongs to, given as
 * prefix (directory) and file name. The JAXB package comes from the subclass's getPackageName.
 */
public abstract class SettingHandler extends JAXBSettingHandler {

	protected String prefix;
	protected String fileName;

	public SettingHandler() {
	}

	/**
	 * Wraps an object already built; nothing is read. A null file name leaves the handler without
	 * a file until setUri is called.
	 */
	public SettingHandler(String prefix, String fileName, Object settingObj) {
		this.settingObj = settingObj;
		this.packageName = getPackageName();
		setUri(prefix, fileName);
	}

	public SettingHandler(String prefix, String fileName) throws IRException {
		this(new File(prefix, fileName));
	}

	/**
	 * Reads the setting file; a missing file or bad XML is an IRException.
	 */
	public SettingHandler(File file) throws IRException {
		this.packageName = getPackageName();
		setUri(file.getParent(), file.getName());
		this.settingObj = new JAXBSettingHandler(file, packageName).getSettingObject();
	}

	public abstract String getPackageName();

	public void setUri(String prefix, String fileName) {
		this.prefix = prefix;
		this.fileName = fileName;
		this.uri = (fileName == null) ? null : new File(prefix, fileName).getAbsolutePath();
	}

	public String getUri() {
		return uri;
	}
}
