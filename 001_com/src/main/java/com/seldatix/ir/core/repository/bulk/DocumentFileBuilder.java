/*
 * Builds a fresh document repository: documents from an existing repository or from source files
 * are passed to addDocument, which gives each distinct ID-field value the next sequential number
 * and appends the document to the data file. The ID-to-number map is held in memory and spilled as
 * sorted runs to temporary files when it grows too large. close() writes the last run and merges
 * all runs into the final ID map B-tree. The expected order is constructor, then one buildUp call,
 * then close; restore instead exports surviving documents through a DocumentManager and does not
 * feed this builder's files.
 */
package com.seldatix.ir.core.repository.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.io.DocumentManager;
import com.seldatix.ir.core.repository.document.io.DocumentReader;
import com.seldatix.ir.core.repository.document.io.DocumentReaderFactory;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestampFile;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.ConcurrentByteKeySet;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunManager;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.UnitUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Not thread-safe as a whole, since lastId is a plain field updated by addDocument without
 * synchronization.
 */
public class DocumentFileBuilder {

	protected static final String FS = File.separator ;
	
	protected final CollectionSettingType collectionSetting;

	protected final String collectionName;

	// Using DocumentSchema
	protected final DocumentSchema schema;

	// Buffer Size
	protected final long keyMapBufferSize;

	/**
	 * The deletion list and timestamp files sit directly here, while the data and ID map files go
	 * under the full repository directory derived from it.
	 */
	protected final String repositoryBaseDir;

	/**
	 * getFullRepositoryDir(repositoryBaseDir) + collectionName + .idmap
	 */
	protected final String fullIdFilename;

	protected final TotalRepositoryFile dataFile;

	/**
	 * Opened under the incremental repository directory; in this class it is only created and
	 * closed.
	 */
	protected final BTreeRepository dummyKeyFile;
	
	/**
	 * In-memory map from raw ID-field bytes to document numbers; it is drained into a bulk run and
	 * cleared whenever it is spilled or the builder closes.
	 */
	protected final ConcurrentByteKeySet keyMap;

	/**
	 * In this class it is only created and saved on close.
	 */
	protected final MemoryIntSet delListFile;

	protected final RepositoryTimestampFile stampFile;

	/**
	 * Collects the spilled key-map runs in temporary files named after fullIdFilename plus
	 * ".temp".
	 */
	protected final BulkRunManager runManager;

	protected final int idIndex;
	
	protected final FieldSetting idFieldSetting;

	protected final FieldSetting[] fieldSetting;

	/**
	 * Number of documents stored so far, which is also the number the next new ID must receive.
	 */
	protected int lastId;
	
	/**
	 * addDocument checks the key-map size only after every indexBulkFactor stored documents, not
	 * after each one.
	 */
	protected final int indexBulkFactor;
	

	/**
	 * 
	 * @param cSetting
	 * @param keyMapBufferSize
	 * @throws IRException
	 */
	public DocumentFileBuilder(final CollectionSettingType cSetting, long keyMapBufferSize  ) throws IRException{
		// The repository directory defaults to the collection base directory plus "/repository/".
		this(cSetting, keyMapBufferSize, cSetting.getBaseDirectory()+ "/repository/");
	}

	/**
	 * 
	 * @param cSetting
	 * @param keyMapBufferSize
	 * @param targetDirectory
	 * @throws IRException
	 */
	public DocumentFileBuilder(final CollectionSettingType cSetting, long keyMapBufferSize , String targetDirectory ) throws IRException {
		this.collectionSetting = cSetting;
		this.collectionName = cSetting.getId();
		this.keyMapBufferSize = keyMapBufferSize;

		// Both the collection base directory and the target directory are created up front, so the
		// files opened below find their parents.
		File baseDirFile = new File(cSetting.getBaseDirectory());

		this.repositoryBaseDir = targetDirectory;
		
		String delListFilename = repositoryBaseDir + collectionName + ".dellist";
		String timestampFilename = repositoryBaseDir + collectionName + ".stamp" ;
		String fullDataDir = CollectionFileNames.getFullRepositoryDir(repositoryBaseDir);
		this.fullIdFilename = fullDataDir + collectionName + ".idmap";
		String fullIdTempFilename = fullIdFilename + ".temp" ;

		/*
		 * create schema
		 */
		this.schema = new DocumentSchema(cSetting);
		this.idIndex = schema.getIdIndex();
		this.idFieldSetting = schema.getField(idIndex);
		this.fieldSetting = schema.getFields();
		this.indexBulkFactor = cSetting.getIndexBulkFactor();
	
		String keyFileName = collectionName + ".idmap";
		
		try {
			baseDirFile.mkdirs();
			new File(targetDirectory).mkdirs();

			this.dataFile = new TotalRepositoryFile(cSetting, true, true, targetDirectory, false );
			this.dummyKeyFile = new BTreeRepository(CollectionFileNames.getIncRepositoryDir(targetDirectory) + keyFileName, true, UnitUtil.toInt(cSetting.getBTreePageSize()), true);
			this.keyMap = new ConcurrentByteKeySet( null, true );

			this.delListFile = new MemoryIntSet(new File(delListFilename), true);
			this.stampFile = new RepositoryTimestampFile(timestampFilename, true);
		} catch (IRException e ) {
			// Wraps the failure so the caller sees a collection-tagged error instead of the
			// file-level cause.
			throw new IRException(IRException.ERROR, "Cannot initialize DocumentFileBuilder.",
					ProfileKey.getKey(collectionName), e);
		}

		// Created outside the try block, so it exists only when every file above opened.
		this.runManager = new BulkRunManager(fullIdTempFilename);
	}

	/**
	 * Closes the B-tree file first, then finishes the ID map: the remaining keys become a last run
	 * and all runs are merged into the B-tree at fullIdFilename with a fill factor of 1, after
	 * which the temporary runs are deleted.
	 */
	public void close() throws IRException {
		try{
			dummyKeyFile.close();
			
			try {
			BulkRunWriter runWriter = new DocumentIdBulkWriter(this.keyMap);
			runManager.writeRun(runWriter);
			
			BulkRunMerger runMerger = new DocumentIdBtreeMerger(fullIdFilename, UnitUtil.toInt(collectionSetting.getBTreePageSize()), 1f);
			runManager.doFinalMerge(runMerger);
			runManager.deleteAllFile();
			} finally {

			// Runs even if the merge fails, so the data file is closed, the deletion list saved
			// and the timestamp file closed in every case.
			keyMap.clear(false);
			dataFile.close();
	
			delListFile.save();

			stampFile.close();
			}
		} catch(IOException e){
			throw new IRException(IRException.ERROR ,"An Exception is occurred during closing DocumentFileBuilder.",
					ProfileKey.getKey(collectionName), e);
		}
		catch(IRException e){
			throw new IRException(IRException.ERROR ,"An Exception is occurred during closing DocumentFileBuilder.",
					ProfileKey.getKey(collectionName), e);
		}
	}

	protected void addDocument(final Document d) throws IRException {

		// The document's ID field is the key that decides duplicates, compared byte for byte.
		byte[] key = d.getField(idIndex);
		
		int currentId = keyMap.getOrPut(key, 0, key.length);
		
		// A new key's number must equal lastId; any other result means the key was already stored,
		// so the document is logged and skipped without advancing lastId. For example, with lastId
		// 5, a repeated key that first got number 2 returns 2 and is dropped.
		if( currentId != lastId ) {
			System.out.println("[WARN] [" + collectionName + "/" + "Repository"
					+ "] " + "Duplicated document ID : currentID = " + lastId +", duplicated = " + currentId  + ", ID field value = " + d.getString(idFieldSetting, idIndex));
			return ;
		}

		dataFile.addDocument(d);

		lastId++;

		// With indexBulkFactor 1000 the size check happens at 1000, 2000 and so on; a spill needs
		// both a multiple and a key map larger than keyMapBufferSize.
		if( lastId % indexBulkFactor == 0 ) {
			if( keyMapBufferSize < keyMap.approximateSize() ) {
				BulkRunWriter runWriter = new DocumentIdBulkWriter(this.keyMap);
				// The key map's contents become a sorted run on disk, then existing runs are
				// partly merged to keep their count down before the map is emptied for the next
				// batch.
				runManager.writeRun(runWriter);
				
				BulkRunMerger runMerger = new DocumentIdBulkMergeWriter();
				runManager.doPartialMerge(runMerger);
				
				keyMap.clear(true);
			}
		}
	}

	/**
	 * Recursively collects regular files under f into fileList, skipping any whose path ends in
	 * ".bak" in any letter case.
	 */
	private void createFileList(List<File> fileList, File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				createFileList(fileList, files[i]);
			}
		} else if (f.isFile()) {
			if( f.getPath().toLowerCase().endsWith(".bak") )
				return ;
			
			fileList.add(f);
		}
	}

	/**
	 * 기존 저장소의 문서 중 삭제되지 않은 문서를 새 저장소로 옮긴다.
	 * 
	 * @param manager
	 * @return
	 * @throws IRException
	 */
	public boolean buildUp( RepositoryManager manager ) throws IRException {
		int counter = 0;
		int deleted = 0;
		Document d = null;
		MemoryIntSet dellist = manager.getDeletedList();
		RepositoryService service = manager.getRepositoryService();

		DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(repositoryBaseDir, "dirty.status"));
		
		RepositoryTimestamp stamp = new RepositoryTimestamp();
		stamp.startTime = System.currentTimeMillis();
		stamp.addStartDocId = 0;
		
		IndexingStatus.getInstance(collectionName).set(3, 0, System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).setRepositoryStartTime(System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).updateResentStatus();
		
		try {
			// Any IRException from the cancel check is turned into an IRWarning that stops the
			// build before a document is read.
			IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, 0, System.currentTimeMillis()) ;
		} catch (IRException e1) {
			throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
		}
		
		int last = service.getLastDocumentId();

		System.out.println("[" + collectionName + "/" + "Repository"
				+ "] " + "last = " + last);
		
		// The dirty marker is set before copying and cleared only after the timestamp is recorded,
		// so an exception in between leaves the repository marked dirty.
		dirtyCheck.toDirty();

		while (counter < last && (d = service.getDocument(counter)) != null) {
			if (dellist.get(counter) == false) {
				addDocument(d);
			} else {
				deleted++;
			}
			counter++;
			// Cancellation is checked and progress logged once every 50000 documents read,
			// counting deleted ones too.
			if( counter % 50000 == 0 ) {
				try {
					IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, this.lastId, System.currentTimeMillis()) ;
				} catch (IRException e1) {
					throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
				}
				System.out.println("[" + collectionName + "/" + "Repository"
						+ "] " + "stored = " + counter);
			}
		}
		
		

		System.out.println("[" + collectionName + "/" + "Repository"
				+ "] " + "last doc number = " + lastId);

		try {
			IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, this.lastId, System.currentTimeMillis()) ;
		} catch (IRException e1) {
			throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
		}
		
		stamp.endTime = System.currentTimeMillis();
		// The stamp records the range from 0 to the number of stored documents, with empty update
		// and delete lists since this is a full build.
		stamp.addEndDocId = this.lastId;
		stamp.updatedDocs = new IntList();
		stamp.deletedDocs = new IntList();

		stampFile.add(stamp);
		
		dirtyCheck.toClean();

		// 0개 이상 추가되고 삭제리스트에 최신 리스트가 모두 있는지 확인한다.
		if (deleted == dellist.nEntry() && counter == last) return true;
		else return false;
	}
	
	/**
	 * Writes each non-deleted document of the existing repository out through a DocumentManager
	 * using fileSize and encoding; this builder's data, ID map and lastId are not touched, so the
	 * logged last doc number is whatever earlier calls left. The return value follows the same
	 * rule as buildUp(RepositoryManager).
	 */
	public boolean restore( RepositoryManager manager, int fileSize, String encoding ) throws IRException, IOException {
		int counter = 0;
		int deleted = 0;
		Document d = null;
		MemoryIntSet dellist = manager.getDeletedList();
		RepositoryService service = manager.getRepositoryService();
		
		IndexingStatus.getInstance(collectionName).set(3, 0, System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).setRepositoryStartTime(System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).updateResentStatus();
		
		int last = service.getLastDocumentId();
		
		System.out.println( "["+ collectionName + "/" + "Repository" + "] " + "last = " + last);
		
		
		DocumentManager documentManager = new DocumentManager(collectionSetting, fileSize, encoding);
		try {
		while (counter < last && (d = service.getDocument(counter)) != null) {
			if (dellist.get(counter) == false) {
				
				char[][] fieldValue = documentManager.getDocument(manager, d);
				documentManager.writeDocument(fieldValue);

			} else {
				deleted++;
			}
			counter++;
			
			if( counter % 50000 == 0 ) {
				System.out.println( "["+ collectionName + "/" + "Repository" + "] " + "document writed = " + counter);
			}
		}
		} finally {
		// Closing the manager in finally flushes its output even when reading stops with an
		// exception.
		documentManager.close();
		}
		
		System.out.println("[" + collectionName + "/" + "Repository" + "] " + "last doc number = " + lastId);

		// 삭제리스트에 최신 리스트가 모두 있고 같은 개수인지 확인한다.
		if (deleted == dellist.nEntry() && counter == last) return true;
		else return false;
	}

	/**
	 * Reads every non-".bak" file under directory in name order, parses documents from each and
	 * stores them through addDocument. With ignoreError set, a document that fails to parse is
	 * counted and reading resumes with the next one; otherwise the error ends the build.
	 */
	public void buildUp(String directory, boolean ignoreError) throws IRException {
		DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(repositoryBaseDir, "dirty.status"));

		List<File> fileList = new ArrayList<File>();
		createFileList(fileList, new File(directory));
		fileList = FileUtil.sortWithName(fileList);

		for (int i = 0; i < fileList.size(); i++) {
			System.out.println("[File : " + fileList.get(i).getAbsolutePath()
					+ "]");
		}
		
		RepositoryTimestamp stamp = new RepositoryTimestamp();
		stamp.startTime = System.currentTimeMillis();
		stamp.addStartDocId = 0;
		
		IndexingStatus.getInstance(collectionName).set(3, 0, System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).setRepositoryStartTime(System.currentTimeMillis());
		IndexingStatus.getInstance(collectionName).updateResentStatus();
		
		try {

			int counter = 0;
			int error = 0;

			Reader r;
			dirtyCheck.toDirty();
			
			for (int i = 0; i < fileList.size(); i++) {
				System.out.println("[Building File : "
						+ fileList.get(i).getAbsolutePath() + "]");

				FileInputStream fis = new FileInputStream(fileList.get(i));
				try {
					char documentType = this.schema.getDocumentType();

					String extension = null;
					
					// For document type 'L' the charset comes from the schema mapping setting; for
					// every other type the file's upper-case extension is passed as the charset
					// name to the reader below.
					if( documentType == 'D') {
						extension = FileUtil.getUpperExtension(fileList.get(i));
					} else if( documentType == 'L') {
						extension = this.schema.getSchemaMappingSetting().getEncoding();
					} else {
						extension = FileUtil.getUpperExtension(fileList.get(i));
					}
					
					r = new InputStreamReader(fis, extension);

					try {
						DocumentReader reader = DocumentReaderFactory.getDocumentReader(fileList.get(i).getAbsolutePath(), this.schema, r, true);
						try {

							while(true) {
								Document d;
								try {
									d = reader.readDocument();
								} catch (IRException e) {

									if (ignoreError) {
										e.printStackTrace();
										error++;
										continue;
									}

									throw e;
								}

								// A null document marks the end of the current file.
								if (d == null){
									break;
								}

								// Completes the document against the schema fields before it is
								// stored.
								d.complete(this.fieldSetting);

								this.addDocument(d);

								counter++;

								if (counter % 50000 == 0) {
									try {
										IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, this.lastId, System.currentTimeMillis()) ;
									} catch (IRException e1) {
										throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
									}
									System.out
											.println("["
													+ collectionName
													+ "/"
													+ "Repository"
													+ "] "
													+ "stored = "
													+ counter);
								}
							}
						} finally {
							// Reader, character stream and file stream are closed innermost first,
							// each in its own finally, so all three close on error.
							reader.close();
						}
					} finally {
						r.close();
					}
				} finally {
					fis.close();
				}
			}
			
			try {
				IndexingStatus.getInstance(collectionName).setAndCheckCancel(3, this.lastId, System.currentTimeMillis()) ;
			} catch (IRException e1) {
				throw new IRWarning("An indexing job (repositing) is cancelled by the user.");
			}
			
			System.out.println("[" + collectionName + "/" + "Repository"
					+ "] " + "error = " + error);
			System.out.println("[" + collectionName + "/" + "Repository"
					+ "] " + "last doc number = " + lastId);
		} catch (IOException e) {
			// Only I/O failures are wrapped here; IRException and IRWarning from parsing or
			// cancellation pass through unchanged and skip the timestamp and clean marker.
			throw new IRException(IRException.ERROR, "Cannot build repository.", ProfileKey.getKey(collectionName), e);
		}
		
		
		stamp.endTime = System.currentTimeMillis();
		stamp.addEndDocId = this.lastId;
		stamp.updatedDocs = new IntList();
		stamp.deletedDocs = new IntList();

		this.stampFile.add(stamp);
		
		dirtyCheck.toClean();
	}

	/**
	 * 업데이트되거나 새로추가된 문서의 개수이다.
	 * bulk indexing 시 전체 문서 개수를 알기위해 필요함.
	 * 
	 */
	public int getLastDocNumber() {
		// Delegates to the data file, so it counts stored documents and excludes skipped
		// duplicates.
		return dataFile.docNumber();
	}
	
	public long getRepositoryFileSize() throws IOException {
		return dataFile.size();
	}


}
