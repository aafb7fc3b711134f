/*
 * Wraps a DramaList, the JAXB object naming the drama collections, in a SettingHandler bound to a
 * prefix and file name so that it can be saved. readFromObject wraps an existing list, and create
 * builds a new one from the shared ObjectFactory. getOF hands that same factory to other code,
 * such as DramaSettingManager when it builds list elements.
 */
package com.seldatix.ir.extension.drama.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.SettingHandler;
import com.seldatix.ir.extension.drama.setting.dramalist.DramaList;
import com.seldatix.ir.extension.drama.setting.dramalist.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import javax.xml.bind.JAXBException;

public class DramaCollectionListSettingManager extends SettingHandler {

	private static final String packageName = "com.seldatix.ir.extension.drama.setting.dramalist";
	
	private static ObjectFactory OF = new ObjectFactory();
	
	public DramaCollectionListSettingManager() {
		super();
	}
	
	public DramaCollectionListSettingManager(String prefix, String fileName, DramaList settingObject) {
		super(prefix, fileName, settingObject);
	}
	
	/**
	 * Passes null for both prefix and file name, where the collection manager passes empty
	 * strings.
	 */
	public static DramaCollectionListSettingManager readFromObject(DramaList settingObject) throws IRException {
		return readFromObject(null, null, settingObject);
	}
	
	public static DramaCollectionListSettingManager readFromObject(String prefix, String fileName , DramaList settingObject) {
		return new DramaCollectionListSettingManager(prefix, fileName, settingObject);
	}
	
	public static DramaCollectionListSettingManager create(String prefix, String fileName) throws IRException {
		try {
			DramaList settingObj = OF.createDramaList();
			return new DramaCollectionListSettingManager(prefix, fileName, settingObj);
		}catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during createing setting object : " + prefix + "/" + fileName + "." , e);
		}
	}
	
	public static DramaCollectionListSettingManager create() throws IRException {
		return create(null, null);
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public Transmitable getInstance() {
		// Built through the no-argument constructor, not as a copy of this manager.
		return new DramaCollectionListSettingManager();
	}

	public static ObjectFactory getOF() {
		return OF;
	}


}
