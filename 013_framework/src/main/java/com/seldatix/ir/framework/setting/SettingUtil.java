/*
 * Makes deep copies of JAXB setting objects by writing them through XmlT and reading them back.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.setting.SettingPackage;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SettingUtil {
	
	private SettingUtil() {
		
	}
	
	/**
	 * The result is a new object graph; any IOException becomes an unchecked RuntimeException, and
	 * the cast to T is unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copyOf(T settingObj, String packageName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
			new XmlT(settingObj, packageName).serialize(out);
			
			XmlT xmlT = new XmlT();
			xmlT.deserialize(new ByteArrayInputStream(out.toByteArray()));
			
			return (T) xmlT.getSettingObject();
		} catch (IOException e) {
			throw new RuntimeException();
		}

	}

	/**
	 * SettingPackage supplies the JAXB package that matches the object.
	 */
	public static <T> T copyOf(T settingObj) {
		return copyOf(settingObj, SettingPackage.getPackage(settingObj));
	}
	
	/**
	 * Copies the manager's object using the manager's own package name.
	 */
	public static Object copyOf(SettingManager manager) {
		return copyOf(manager.getSettingObject(), manager.getPackageName());
	}
	
}
