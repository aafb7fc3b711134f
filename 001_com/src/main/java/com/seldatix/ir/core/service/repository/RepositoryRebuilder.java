/*
 * Writes a fresh repository from an existing RepositoryManager, using the collection setting
 * currently held by CoreSettingService. Both entry points build into the repository directory of
 * the opposite sequence slot and close the builder afterwards. Each records the builder's last
 * document number, which getLastDocNumber returns.
 */
package com.seldatix.ir.core.service.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.service.CoreSettingService;

import java.io.IOException;

public class RepositoryRebuilder {

	private RepositoryManager original;
	private long businessBufferSize;
	private int lastDocNumber;
	
	/**
	 * Constructor
	 */
	public RepositoryRebuilder(RepositoryManager original, long businessBufferSize) {
		this.original = original;
		this.businessBufferSize = businessBufferSize;
	}
	
	/**
	 * Repository rebuild
	 */
	public boolean rebuild() throws IRException, IOException {
		
		CollectionSetting newSetting = CoreSettingService.getInstance().getCollectionSetting(original.collectionID);
		int sequence = original.getSequence();
		String baseDir = original.getSetting().getBaseDirectory();
		// This is the inverse of GeneralRepositoryManager's rule: sequence 1 targets the
		// unsuffixed directory and any other sequence targets the "1" directory, so the output
		// lands beside the directory a general manager of this sequence opens.
		String append = (sequence == 1) ? "" : "1";
		String repositoryHome = CollectionFileNames.getRepositoryDir(baseDir, append); 
		DocumentFileBuilder repositoryFile = new DocumentFileBuilder(newSetting, businessBufferSize, repositoryHome);
		boolean success;
		try {
			success = repositoryFile.buildUp(original);
			lastDocNumber = repositoryFile.getLastDocNumber();
		} catch (IRException e) {
			throw e;
		} finally {
			// The builder is closed whether buildUp succeeds, returns false or throws.
			// lastDocNumber is only updated when buildUp returns normally.
			repositoryFile.close();
		}
		return success;
	}
	
	public boolean rebuildAll(String fileSize, String encoding) throws IRException, IOException {
		
		CollectionSetting newSetting = CoreSettingService.getInstance().getCollectionSetting(original.collectionID);
		int sequence = original.getSequence();
		String baseDir = original.getSetting().getBaseDirectory();
		String append = (sequence == 1) ? "" : "1";
		String repositoryHome = CollectionFileNames.getRepositoryDir(baseDir, append); 
		DocumentFileBuilder repositoryFile = new DocumentFileBuilder(newSetting, businessBufferSize, repositoryHome);
		boolean success = false;
		try {
			// fileSize must be a decimal integer string. Anything else throws
			// NumberFormatException before restore runs, and the builder is still closed.
			success = repositoryFile.restore(original, Integer.parseInt(fileSize), encoding);
			lastDocNumber = repositoryFile.getLastDocNumber();
		} catch (IRException e) {
			throw e;
		} finally {
			repositoryFile.close();
		}
		return success;
	}
	
	public int getLastDocNumber() {
		return lastDocNumber;
	}
}
