/*
 * Loads documents from one slice of a watcher insert file into the repository built by the parent
 * builder, and records timestamps for each call and for the whole run. buildUpFile works out the
 * file from the watcher id, encoding and sequence, reads the given byte range through a document
 * reader into addDocument, and appends a pipe timestamp covering the document ids reached. A
 * firstAll call creates the repository stamp, and a lastAll call completes it and stores it. close
 * turns the in-memory key map into a final run, merges all runs into the id B-tree, and then saves
 * the data, delete-list and stamp files; flush and flushStampfile save only part of that state.
 */
package com.seldatix.ir.core.repository.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.io.DocumentReader;
import com.seldatix.ir.core.repository.document.io.DocumentReaderFactory;
import com.seldatix.ir.core.repository.timestamp.RepositoryPipeTimestamp;
import com.seldatix.ir.core.repository.timestamp.RepositoryPipeTimestampFile;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.io.LimitableFileInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class DocumentFilePipeBuilder extends DocumentFileBuilder {

	protected final String pipeTimestampFilename;
	protected final RepositoryPipeTimestampFile pipeStampFile;

	/**
	 * Repository-wide stamp shared across buildUpFile calls; it is created only when firstAll is
	 * true and read when lastAll is true, so a lastAll call relies on an earlier firstAll call on
	 * this instance.
	 */
	RepositoryTimestamp stamp = null;
	/**
	 * Absolute form of the collection base directory; the watcher insert directory is resolved
	 * under it.
	 */
	String baseDir;

	public DocumentFilePipeBuilder(CollectionSettingType cSetting, long keyMapBufferSize, String targetDirectory)
	throws IRException {
		super(cSetting, keyMapBufferSize, targetDirectory);		

		File baseDirFile = new File(cSetting.getBaseDirectory());
		baseDir = baseDirFile.getAbsolutePath();
		pipeTimestampFilename = CollectionFileNames.getPipeTimeStampFile(targetDirectory, cSetting.getId());
		try {
			this.pipeStampFile = new RepositoryPipeTimestampFile(pipeTimestampFilename, true);
		}
		catch (IRException ire) {
			throw new IRException(IRException.ERROR, "Cannot initialize DocumentFilePipeBuilder.", ProfileKey.getKey(collectionName), ire);
		}
	}

	/**
	 * Reads the section of the insert file given by offset and length; when ignoreError is true,
	 * documents that fail to parse are counted and skipped instead of ending the load.
	 */
	public void buildUpFile(String watcherId, String encoding, int sequence, long offset, long length, boolean firstAll, boolean lastAll, boolean ignoreError) throws IRException {


		String parent = CollectionFileNames.getDBWatcherInsertDir(baseDir);

		String filename;
		// The encoding is passed into the file name builders, and for most document types the
		// charset is later read back from the file name's suffix.
		if (encoding == null)
			encoding = "UTF-8";
		// A negative sequence selects the outer file; any other value selects the inter file for
		// that sequence number.
		if (sequence < 0) {
			filename = CollectionFileNames.getOuterDqdocFile(parent, watcherId, encoding);
		} else {
			filename = CollectionFileNames.getInterDqdocFile(parent, watcherId, encoding, sequence);
		}

		// The dirty marker is set before reading and cleared only after every stamp is stored, so
		// an exception thrown from here on leaves it dirty.
		DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(repositoryBaseDir, "dirty.status"));
		RepositoryPipeTimestamp pipeStamp = new RepositoryPipeTimestamp();
		pipeStamp.startTime = System.currentTimeMillis();

		// 최초 파일연동인 경우에는 repository stamp를 새롭게 생성한다. 
		if (firstAll) {
			this.stamp = new RepositoryTimestamp();
			this.stamp.startTime = System.currentTimeMillis();
			this.stamp.addStartDocId = 0;
			IndexingStatus.getInstance(collectionName).set(3, 0, System.currentTimeMillis());
			IndexingStatus.getInstance(collectionName).setRepositoryStartTime(System.currentTimeMillis());
			IndexingStatus.getInstance(collectionName).updateResentStatus();
			pipeStamp.addStartDocId = 0;
		} else {
			// Later calls start their pipe stamp at the builder's current lastId, continuing from
			// the previous slice.
			pipeStamp.addStartDocId = this.lastId;
		}

		try {
				int counter = 0;
				int error = 0;
				dirtyCheck.toDirty();

				LimitableFileInputStream fis = null;
				try {
					fis = new LimitableFileInputStream(filename, offset, length);

					// The charset is taken from the text after the last dot, so a name without a
					// dot is rejected.
					int idx = filename.lastIndexOf('.');
					if( idx < 0) {
						throw new IRWarning("[DEBUG][ERROR] filename have to encoding suffix. filename="+filename);
					}

					String fileEncoding1 = null;
					char documentType = schema.getDocumentType();
					// Type 'L' takes the charset from the schema mapping settings; 'D' and every
					// other type use the file name suffix, so a name ending in ".UTF-8" is decoded
					// as UTF-8.
					if( documentType == 'D') {
						fileEncoding1 = filename.substring(idx+1).trim();
					} else if( documentType  == 'L') {
						fileEncoding1 = schema.getSchemaMappingSetting().getEncoding();
					} else {
						fileEncoding1 = filename.substring(idx+1).trim();
					}

					Reader r = new InputStreamReader(fis, fileEncoding1);

					try {
						DocumentReader reader = DocumentReaderFactory.getDocumentReader(filename, schema, r, true);					
						try {
							while (true) {
								Document d = null;

								try {
									d = reader.readDocument();	
								} catch (IRException ire) {
									// With ignoreError the failing document is skipped and
									// counted, and the loop asks the reader for the next one.
									if (ignoreError) {
										ire.printStackTrace();
										error++;
										continue;
									} else throw ire;
								}

								// A null document marks the end of the slice.
								if (d == null) break;
								d.complete(fieldSetting);
								addDocument(d);
								counter++;
								// Every 50,000 documents, progress is reported, and a
								// cancellation, signalled by an IRException from
								// setAndCheckCancel, aborts the load as an IRWarning.
								if (counter % 50000 == 0) {
									try {
										IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, lastId, System.currentTimeMillis());
									} catch (IRException e) {
										throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
									}
									System.out.println("stored = " + counter);
								}
							}
						} catch (OutOfMemoryError e) {
							System.out.println("[DocumentFilePipeBuilder.buildUpFile() 1: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
							e.printStackTrace();
							throw e;
						}
						finally {
							// The document reader, the charset reader and the file stream are
							// closed in that order, whether reading ends normally or by an error.
							reader.close();
						}
					} catch (OutOfMemoryError e) {
						System.out.println("[DocumentFilePipeBuilder.buildUpFile() 2: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
						e.printStackTrace();
						throw e;
					}
					finally {
						r.close();
					}

				}
				catch (IRException ire) {

					throw new IRException(IRException.ERROR, "Cannot build repository.", ProfileKey.getKey(collectionName), ire);
				}
				finally {
					if( fis != null ) fis.close();
				}

				try {
					// A last cancel check after the slice, so a cancel is seen before the stamps
					// are written even when fewer than 50,000 documents were read.
					IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, lastId, System.currentTimeMillis());
				} catch (IRException e) {
					throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
				}

				System.out.println("error = " + error);
				System.out.println("last doc number = " + lastId);
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot build repository.", ProfileKey.getKey(collectionName), ioe);
		}
			// The pipe stamp spans from the start id chosen above to lastId after this call.
			pipeStamp.endTime = System.currentTimeMillis();
			pipeStamp.addEndDocId = lastId;
			this.pipeStampFile.addRepositoryPipeTimestamp(pipeStamp);
			
			// Only the lastAll call completes the repository stamp, with empty updated and deleted
			// lists, and appends it to stampFile.
			if (lastAll) {
				this.stamp.endTime = System.currentTimeMillis();
				this.stamp.addEndDocId  = lastId;
				this.stamp.updatedDocs = new IntList();
				this.stamp.deletedDocs = new IntList();
				this.stampFile.add(this.stamp);
			}
		
		dirtyCheck.toClean();
	}

	/**
	 * 전체 닫았을 경우 모든 파일을 저장함 
	 */
	@Override
	public void close() throws IRException {
		// Order matters: the key map's remaining entries become a final run before all runs are
		// merged into the B-tree at fullIdFilename, and run files are deleted only after that
		// merge.
		try {
			System.out.println("DocumentFilePipeBuilder closing.....");
			dummyKeyFile.close();
			BulkRunWriter runWriter = new DocumentIdBulkWriter(keyMap);
			runManager.writeRun(runWriter);

			BulkRunMerger runMerger = new DocumentIdBtreeMerger(fullIdFilename, UnitUtil.toInt(collectionSetting.getBTreePageSize()), 1.0f);	
			runManager.doFinalMerge(runMerger);

			runManager.deleteAllFile();

			// After the merge the key map is cleared, and each remaining file is saved only if it
			// exists.
			keyMap.clear(false);
			if (dataFile != null) dataFile.flush();
			if (delListFile != null) delListFile.save();
			if (stampFile != null) stampFile.close();
			if (pipeStampFile != null) pipeStampFile.flush();

		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing DocumentFileBuilder.", ProfileKey.getKey(collectionName), ioe);
		} catch (IRException ire) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing DocumentFileBuilder.", ProfileKey.getKey(collectionName), ire);
		}
	}
	
	/**
	 * 데이터파일과 파이프 스탬프 파일만 저장함
	 */
	public boolean flush() throws IRException{
		// Saves the data file and the pipe stamp file only; it returns true whenever no exception
		// is thrown.
		try {
			System.out.println("DocumentFilePipeBuilder flushing");
			if (dataFile != null) dataFile.flush();
			if (pipeStampFile != null) pipeStampFile.flush();
			
		}catch (IRException ire) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing DocumentFilePipeBuilder.", ProfileKey.getKey(collectionName), ire);
		}
		return true;
	}

	/**
	 * 주어진 시간 기준의 파이프 스탬프를 반환함
	 */
	public RepositoryPipeTimestamp getPipeTimestamp(long lastSyncTime) throws IRException {
		// Delegates the lookup by sync time to the pipe stamp file.
		return this.pipeStampFile.getPipeStampTime(lastSyncTime);
	}

	public TotalRepositoryFile getRepositoryFile() {
		return this.dataFile;
	}
	public RepositoryPipeTimestampFile getPipeTimestampFile() {
		return this.pipeStampFile;
	}
	/**
	 * 파이프 스탬프 화일만 저장함. 다른 화일이 저장되는 경우는 없음
	 */
	public void flushStampfile() throws IRException{
		try {
			// Only the pipe stamp file is written, which makes this lighter than flush.
			if (pipeStampFile != null) pipeStampFile.flush();
		}catch (IRException ire) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing DocumentFilePipeBuilder.", ProfileKey.getKey(collectionName), ire);
		}
	}

}
