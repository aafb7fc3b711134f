/*
 * Edits storage values in the collection setting held by the inherited settings manager, then
 * passes the whole setting on through modifyCollectionSetting and returns its boolean. The values
 * are written into the held setting first, so they stay there even if that call returns false.
 * setDefault goes through the five-argument overload with fixed values.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;

public class CommandAdvancedSetting extends CommandSingleCollection {

	public CommandAdvancedSetting(AdminServerClient client, String userID, String collectionID) throws Exception {
		super(client, userID, collectionID);
	}

	/**
	 * Leaves indexBulkFactor at whatever the held setting already has. Only the page size, chunk
	 * size and the two repository values change.
	 */
	public boolean setAdvancedSetting(String bTreePageSize, String largeFileChunkSize,
			int documentPerSegment, String compressType) throws IRException {
		
		getCollectionSettingManager().getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSettingManager().getCollectionSetting().setLargeFileChunksize(largeFileChunkSize);
		RepositorySettingType repositorySetting = getCollectionSettingManager().getCollectionSetting().getRepositorySetting();
		repositorySetting.setDocumentPerSegment(documentPerSegment);
		repositorySetting.setCompressType(compressType);
		// None of the edits above is passed on until this call, and its boolean becomes the
		// method's result.
		return modifyCollectionSetting();
	}
	
	public boolean setAdvancedSetting(int indexBulkFactor, String bTreePageSize, String largeFileChunkSize,
			int documentPerSegment, String compressType) throws IRException {
		
		// Differs from the four-argument overload only in also writing indexBulkFactor before the
		// same four edits.
		getCollectionSettingManager().getCollectionSetting().setIndexBulkFactor(indexBulkFactor);
		getCollectionSettingManager().getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSettingManager().getCollectionSetting().setLargeFileChunksize(largeFileChunkSize);
		RepositorySettingType repositorySetting = getCollectionSettingManager().getCollectionSetting().getRepositorySetting();
		repositorySetting.setDocumentPerSegment(documentPerSegment);
		repositorySetting.setCompressType(compressType);
		return modifyCollectionSetting();
	}
	
	public void setDefault() throws IRException {
		setAdvancedSetting(1000,"10G", "default", 0 , "HIGH");
	}

}
