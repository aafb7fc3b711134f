/*
 * Builds a complete index for one collection from a sequential document provider, giving documents
 * ids 0 up to the provider's size in fetch order. Each document goes to the search and category
 * index makers, the group, sort and filter info services and the document info makers; keyword
 * info makers are created and run only after all of those are closed. In pipe mode the nested
 * MultiIndexer gives selected index makers their own worker threads, fed through blocking queues
 * of INDEX, FLUSH and CLOSE messages, with two cyclic barriers keeping the caller and the workers
 * in step at start, at each flush and at close. Memory is bounded by summing the makers'
 * approximate sizes every indexBulkFactor documents and flushing once the static buffer limit is
 * passed. The dirty marker is set before the document loop and cleared only after index.info and
 * the deleted list are written, so a run that stops midway leaves it dirty.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSetting;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.KeywordInfoSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.index.category.CategoryInstanceFactory;
import com.seldatix.ir.core.index.docinfo.DocumentInfoMaker;
import com.seldatix.ir.core.index.docinfo.DocumentInfoServiceFactory;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoServiceFactory;
import com.seldatix.ir.core.index.search.KeywordInfoMaker;
import com.seldatix.ir.core.index.search.KeywordInfoMakerFactory;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.service.index.IndexInfoFile;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class GeneralFullIndexer implements FullIndexer {
	/**
	 * The test uses the document id as a modulus, so progress also fires at document 0.
	 */
	private static final int INFO_DISP_DELAY = 10000; // 10000 documents.
	private String baseDir;
	private String fullBaseDir;
	private String incBaseDir;
	private DocumentSchema schema;
	private CollectionSettingType collectionSetting;
	private List<IndexSettingType> indexSetting;
	private List<GroupSettingType> groupSetting;
	private List<SortSettingType> sortSetting;
	private List<FilterSettingType> filterSetting;
	private List<CategorySettingType> categorySetting;
	private List<KeywordInfoSettingType> keywordInfoSetting;
	private List<DocumentInfoSettingType> documentInfoSetting;

	/** 색인 메모리 버퍼 크기의 최대값.
	 *  이 값을 넘어서면 버퍼의 내용을 디스크로 스왑하는 과정이 일어난다.*/
	private static long BUFFER_SIZE = 0;

	/**
	 * Message kinds on each pipe worker's queue: INDEX carries a document, FLUSH makes the worker
	 * flush its maker and meet the caller at the flush barrier, and CLOSE ends the worker's loop.
	 */
	public enum IndexType {INDEX, FLUSH, CLOSE};

	/**
	 * Document count of the last full run that completed; it is set only after all makers are
	 * closed and index.info is written, so a failed run leaves the previous value.
	 */
	private int lastDoc = 0;
	/**
	 * Memory is measured only on document ids divisible by this, so it must be positive or the
	 * first % throws ArithmeticException.
	 */
	private final int indexBulkFactor;
	private final String collectionID;
	
	
	private MultiIndexer multiIndexer = null;
	private final int nProcessor = Runtime.getRuntime().availableProcessors();
	private int nUseCpu = 0;
	/**
	 * Read by fullIndex to choose fullMultiIndex; it can only become true when the collection has
	 * a pipe index setting.
	 */
	private boolean multiIndex = false;
	/**
	 * In pipe mode, when true only makers whose useLanguage() is true get worker threads, and the
	 * rest run on the caller's thread.
	 */
	private boolean onlyLanguage = false;
	
	/**
	 * Uses an empty suffix, so the files go in the unsuffixed index folder.
	 */
	public GeneralFullIndexer(CollectionSettingType cSetting, long bufferSize)
		throws IRException {
		this(cSetting, bufferSize, "");
	}
	
	/**
	 * @param cSetting
	 * @param bufferSize
	 * @param index_folder
	 * 		색인 폴더 이름(index) 뒤에 붙는 접미사("" 또는 "1"). 색인과 정보 파일들이 이 폴더에 생성된다
	 * @throws IRException
	 */
	public GeneralFullIndexer(CollectionSettingType cSetting, long bufferSize, String index_folder)
		throws IRException {
		this.collectionSetting = cSetting;
		this.collectionID = collectionSetting.getId();
		// The base directory is made absolute before the index, full and incremental directory
		// paths are derived from it.
		File baseDirFile = new File(cSetting.getBaseDirectory());
		String collectionDir = baseDirFile.getAbsolutePath();
		this.baseDir = CollectionFileNames.getIndexDir(collectionDir, index_folder);
		this.fullBaseDir = CollectionFileNames.getFullIndexDir(this.baseDir);
		this.incBaseDir = CollectionFileNames.getIncIndexDir(this.baseDir);
		this.indexSetting = cSetting.getIndexSetting();
		this.sortSetting = cSetting.getSortSetting();
		this.groupSetting = cSetting.getGroupSetting();
		this.filterSetting = cSetting.getFilterSetting();
		this.categorySetting = cSetting.getCategorySetting();
		this.keywordInfoSetting = cSetting.getKeywordInfoSetting();
		this.documentInfoSetting = cSetting.getDocumentInfoSetting();
		this.indexBulkFactor = cSetting.getIndexBulkFactor();
		// BUFFER_SIZE is static, so each new instance replaces the limit seen by every instance
		// and by getBufferSize().
		BUFFER_SIZE = bufferSize;

		PipeIndexSettingType pipeIndexSetting = cSetting.getPipeIndexSetting();
		// Without a pipe setting multiIndex stays false and fullIndex takes the single-threaded
		// path.
		if(pipeIndexSetting != null) {
			this.multiIndex = pipeIndexSetting.isMultiIndex();
			this.onlyLanguage = pipeIndexSetting.isOnlyLanguage();
			this.nUseCpu = nProcessor;
		}
		
		try {
			this.schema = new DocumentSchema(cSetting);
			new File(baseDir).mkdirs();
			new File(fullBaseDir).mkdirs();
			new File(incBaseDir).mkdirs();

		} catch (IRException e) {
			// Only a schema construction failure is wrapped here, naming the index directory in
			// the message.
			throw new IRException(IRException.ERROR, "Cannot create FullIndexer instance : " + baseDir, ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Dispatches on the pipe flag read in the constructor.
	 */
	public void fullIndex(SequencialDocumentProvider provider) throws IRException {
		if(this.multiIndex) {
			this.fullMultiIndex(provider);
		}
		else {
			this.fullNormalIndex(provider);
		}
	}

	/**
	 * Single-threaded build. Makers are created as index, info, then document info, and nested
	 * finally blocks close them in reverse, so each group that was created is closed even if a
	 * later creation or the document loop throws.
	 */
	public void fullNormalIndex(SequencialDocumentProvider provider) throws IRException {
		// 문서 가져오기 루프
		try {
			
			// Marker file recording whether the index directory is in the middle of a build.
			DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(baseDir, "dirty.status"));
			
			// This local shadows the field; the field is set only once the build has succeeded.
			int lastDoc = provider.size();
			// Ids come from the loop position starting at 0, so a provider that starts elsewhere
			// is rejected before any maker is created.
			if(provider.firstDocID()!=0)
				throw new IRException(IRException.ERROR, "Document Number should be started with 0(zero) for FullIndexer.", ProfileKey.getKey(collectionID));

			// create index
			int nIndexMaker = indexSetting.size() + categorySetting.size();
			int nKeywordInfoMaker = keywordInfoSetting.size();
			// Counts are taken from the same setting lists the create methods size their arrays
			// from, so they equal the array lengths.
			int nInfoMaker = groupSetting.size() + sortSetting.size() + filterSetting.size();
			int nDocumentInfoMaker = documentInfoSetting.size();
			long lastTime = 0L, firstTime = 0L;
			IndexMaker indexMaker[] = null;
			IndexService infoMaker[] = null;
			DocumentInfoMaker docInfoMaker[] = null;

			indexMaker = createIndexMakers();
			try {
				infoMaker = createInfoMakers();
				try {
					docInfoMaker = createDocumentInfoMakers();
					lastTime = System.currentTimeMillis();
					firstTime = lastTime;

					// Marked dirty only after all makers were created, so a creation failure
					// leaves the marker as it was.
					dirtyCheck.toDirty();

					// Document i is the i-th call to provider.next(); the provider is expected to
					// yield exactly size() documents in order.
					for (int i = 0; i < lastDoc; i++) {
						Document d = provider.next();
						// Every maker gets the same id for a document: index makers first, then
						// info services, then document info makers.
						for (int j = 0; j < nIndexMaker; j++) {
							indexMaker[j].addDocument(i, d);
						}
						for (int j = 0; j < nInfoMaker; j++) {
							infoMaker[j].addDocument(i, d);
						}
						for (int j = 0; j < nDocumentInfoMaker; j++) {
							docInfoMaker[j].addDocument(i, d);
						}
						
						/* 메모리 초과시 쓰기 */
						if (i % indexBulkFactor == 0) {
							
							// Runs on ids divisible by indexBulkFactor; with a factor of 1000 the
							// sizes are summed at documents 0, 1000, 2000 and so on.
							long approxSize = 0;
							long subApproxSize = 0;
							for (int j = 0; j < nIndexMaker; j++) {
								approxSize += indexMaker[j].approxSize();
								subApproxSize += indexMaker[j].approxSubSize();
							}
							// The limit is compared with the total across all index makers, so all
							// of them flush together even when only one holds most of the memory.
							if (approxSize > BUFFER_SIZE) {
								for (int j = 0; j < nIndexMaker; j++) {
									indexMaker[j].flushAndRestart();
								}
								
							}
							// Sub-buffers get a quarter of the limit: with a 512 MB buffer they
							// flush once their sum exceeds 128 MB. This test runs after, and
							// independently of, the main flush.
							if (subApproxSize > BUFFER_SIZE / 4) {
								for (int j = 0; j < nIndexMaker; j++) {
									indexMaker[j].subFlushAndRestart();
								}
							}
							
							
						}
							// Outside the bulk check, so progress is logged and cancel is checked
							// whenever i is a multiple of 10000.
							if (i % INFO_DISP_DELAY == 0) {
								// May throw an IRWarning on cancel, which ends the loop; the
								// finally blocks then close the makers.
								setAndCheckCancel(i);
								long nowTime = System.currentTimeMillis();
								System.out.println("[" + collectionID + "/" + "Index] " + i + " documents are indexed" + ", total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", cache=" + (MemoryCache.getCurrentCacheSize() / (1024 * 1024)) + "MB" + ", time=" + ((double) (nowTime - lastTime) / 1000));
								lastTime = nowTime;
							}
					} // end of document fetch loop
				} finally {
					// Any close error is printed and rethrown; the outer finally still closes the
					// index makers.
					try {
						closeAll(infoMaker);
						closeAll(docInfoMaker);
					} catch (IRException e) { e.printStackTrace(); throw e; }
				}
			} finally {
				try {
					closeAll(indexMaker);
				} catch (IRException e) { e.printStackTrace(); throw e; }
			}
			
			// Keyword info makers are created and run only after every other maker has been
			// closed.
			KeywordInfoMaker keywordInfoMaker[] = createKeywordInfoMakers();
			for (int j = 0; j < nKeywordInfoMaker; j++) {
				keywordInfoMaker[j].make();
			}

			lastTime = System.currentTimeMillis();
			// A cancel detected in this final report stops the run before index.info is written
			// and the dirty marker is cleared.
			setAndCheckCancel(lastDoc);
			System.out.println("[" + collectionID + "/" + "Index] " + "total " + lastDoc + " document is indexed" + ", total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", cache=" + (MemoryCache.getCurrentCacheSize() / (1024 * 1024)) + "MB" + ", time = " + (((double) (lastTime - firstTime) / 1000)));

			// The stored last id is the document count, one past the highest id: 5000 documents
			// with ids 0 to 4999 record 5000. A full build sets the last id and the last full id
			// to the same value.
			IndexInfoFile infoFile = new IndexInfoFile(new File(this.baseDir, "index.info"));
			File deletedListFile = new File(this.baseDir, "deleted.info");

			long lastSyncTime = System.currentTimeMillis();
			int lastDocumentId = lastDoc;
			this.lastDoc = lastDoc;

			infoFile.setLastDocumentId(lastDocumentId);
			infoFile.setLastFullDocumentId(lastDocumentId);
			infoFile.setLastSyncTime(lastSyncTime);
			infoFile.setSetting(collectionSetting);
			infoFile.write();
			MemoryIntSet deletedList = new MemoryIntSet(deletedListFile, true);
			deletedList.save();
			
			// Cleared only after index.info and the deleted list have been written.
			dirtyCheck.toClean();

		} catch (IRException e) {
			// Every IRException from the build, including makers' errors, is wrapped with the
			// index directory in the message.
			throw new IRException(IRException.ERROR, "Full index failed." + baseDir, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Same flow as fullNormalIndex, but index makers and info services are driven through a
	 * MultiIndexer, while document info makers still run on the caller's thread.
	 */
	public void fullMultiIndex(SequencialDocumentProvider provider) throws IRException {
		
		try {
			
			DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(baseDir, "dirty.status"));

			int lastDoc = provider.size();
			if(provider.firstDocID()!=0)
				throw new IRException(IRException.ERROR, "Document Number should be started with 0(zero) for FullIndexer.", ProfileKey.getKey(collectionID));

			// create index
			int nKeywordInfoMaker = keywordInfoSetting.size();
			int nDocumentInfoMaker = documentInfoSetting.size();
			// Reset so the finally block can tell whether the MultiIndexer was built and, if not,
			// close the raw arrays instead.
			multiIndexer = null;
			long lastTime = 0L, firstTime = 0L;
			IndexMaker indexMaker[] = null;
			IndexService infoMaker[] = null;
			DocumentInfoMaker docInfoMaker[] = null;

			indexMaker = createIndexMakers();
			try {
				// If either creation throws, multiIndexer is still null and the finally closes
				// whichever arrays exist; createInfoMakers closes its own partial array, leaving
				// infoMaker null.
				infoMaker = createInfoMakers();
				docInfoMaker = createDocumentInfoMakers();
				
				// In pipe mode the constructor starts the worker threads and waits at the start
				// barrier until each has reached it.
				multiIndexer = new MultiIndexer(indexMaker, infoMaker);
				try {
					lastTime = System.currentTimeMillis();
					firstTime = lastTime;

					dirtyCheck.toDirty();
					
					for (int i = 0; i < lastDoc; i++) {
						Document d = provider.next();
						// Queues the document to the workers and indexes it with the makers left
						// on this thread; the memory checks happen inside.
						multiIndexer.addDocument(i, d);
						for (int j = 0; j < nDocumentInfoMaker; j++) {
							docInfoMaker[j].addDocument(i, d);
						}
						
						if (i % INFO_DISP_DELAY == 0) {
							setAndCheckCancel(i);
							long nowTime = System.currentTimeMillis();
							System.out.println("[" + collectionID + "/" + "Index] " + i + " documents are indexed" + ", total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", cache=" + (MemoryCache.getCurrentCacheSize() / (1024 * 1024)) + "MB" + ", time=" + ((double) (nowTime - lastTime) / 1000));
							lastTime = nowTime;
						}
					} // end of document fetch loop
				}catch (OutOfMemoryError oome) {
					// The error is logged with the thread name and rethrown; the finally below
					// still sends CLOSE and waits for the workers.
					System.out.println("[FullIndexer.fullMultiIndex() 1: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
					oome.printStackTrace();
					throw oome;
				}
			} finally {
				try {
					// MultiIndexer.closeAll closes its info services and caller-thread makers, and
					// in pipe mode waits for each worker to close its own maker.
					if (multiIndexer != null)
						multiIndexer.closeAll();
					else {
						try {
							closeAll(infoMaker);
						} finally {
							closeAll(indexMaker);
						}
					}
				} catch (IRException e) { e.printStackTrace(); throw e; }
				finally {
					// Document info makers are closed on every path, after the other makers.
					try {
						closeAll(docInfoMaker);
					} catch (IRException e) { e.printStackTrace(); throw e; }
				}
			}
			
			KeywordInfoMaker keywordInfoMaker[] = createKeywordInfoMakers();
			for (int j = 0; j < nKeywordInfoMaker; j++) {
				keywordInfoMaker[j].make();
			}
			
			lastTime = System.currentTimeMillis();
			setAndCheckCancel(lastDoc);
			System.out.println("[" + collectionID + "/" + "Index] " + "total " + lastDoc + " document is indexed" + ", total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", cache=" + (MemoryCache.getCurrentCacheSize() / (1024 * 1024)) + "MB" + ", time = " + (((double) (lastTime - firstTime) / 1000)));

			IndexInfoFile infoFile = new IndexInfoFile(new File(this.baseDir, "index.info"));
			File deletedListFile = new File(this.baseDir, "deleted.info");
			long lastSyncTime = System.currentTimeMillis();
			int lastDocumentId = lastDoc;
			this.lastDoc = lastDoc;
			infoFile.setLastDocumentId(lastDocumentId);
			infoFile.setLastFullDocumentId(lastDocumentId);
			infoFile.setLastSyncTime(lastSyncTime);
			infoFile.setSetting(collectionSetting);
			infoFile.write();
			MemoryIntSet deletedList = new MemoryIntSet(deletedListFile, true);
			deletedList.save();
			
			dirtyCheck.toClean();

		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Full index failed." + baseDir, ProfileKey.getKey(collectionID), e);
		} 
	}

	/**
	 * Reports doc and the current time to the collection's indexing status; any IRException it
	 * raises, including a cancel, is replaced by an IRWarning without the original cause.
	 */
	private void setAndCheckCancel(int doc) throws IRException {
		try {
			IndexingStatus.getInstance(collectionSetting.getId()).setAndCheckCancel(4, doc, System.currentTimeMillis());
		} catch (IRException e) {
			throw new IRWarning("An indexing job is cancelled by the user.");
		}
	}

	/**
	 * InfoMaker를 생성한다. InfoMaker는 group, sort, filter가 이에 해당한다.
	 */
	private IndexService[] createInfoMakers() throws IRException {
		// Array order is groups, then sorts, then filters, which is the order each document
		// reaches them; on a failure the services already created are closed and empty slots are
		// skipped.
		int nInfoMaker = groupSetting.size() + sortSetting.size() + filterSetting.size();
		IndexService[] infoMaker = new IndexService[nInfoMaker];
		int cMaker = 0;
		try {
			for (Iterator<GroupSettingType> iter = groupSetting.iterator(); iter.hasNext();) {
				GroupSettingType s = iter.next();
				infoMaker[cMaker++] = GroupInfoServiceFactory.create(collectionSetting, s, schema, true, true, baseDir, false);
			}
			for (Iterator<SortSettingType> iter = sortSetting.iterator(); iter.hasNext();) {
				SortSettingType s = iter.next();
				infoMaker[cMaker++] = new SortInfoService(collectionSetting, s, schema, true, true, baseDir, false);
			}
			for (Iterator<FilterSettingType> iter = filterSetting.iterator(); iter.hasNext();) {
				FilterSettingType s = iter.next();
				infoMaker[cMaker++] = new FilterInfoService(collectionSetting, s, schema, true, true, baseDir, false);
			}

			return infoMaker;
		} catch (IRException e) {
			closeAll(infoMaker);
			throw e;
		}
	}
	
	/**
	 * KeywordInfoMaker를 생성한다.
	 * KeywordInfoMaker에서 make() 호출시 색인이 수행된다.
	 */
	private KeywordInfoMaker[] createKeywordInfoMakers() throws IRException {
		// One maker per keyword info setting, in the settings' order; make() is called later,
		// after every other maker is closed.
		int nKeywordInfoMaker = keywordInfoSetting.size();
		KeywordInfoMaker[] keywordInfoMaker = new KeywordInfoMaker[nKeywordInfoMaker];
		
		for (int i=0; i<keywordInfoSetting.size(); i++) {
			KeywordInfoSettingType s = keywordInfoSetting.get(i);
			keywordInfoMaker[i] = KeywordInfoMakerFactory.getKeywordInfoMaker(collectionSetting, s, baseDir);
		}
		
		return keywordInfoMaker;
	}
	/**
	 * DocumentInfoMaker를 생성한다.
	 */
	private DocumentInfoMaker[] createDocumentInfoMakers() throws IRException {
		int nDocumentInfoMaker = documentInfoSetting.size();
		DocumentInfoMaker[] documentInfoMaker = new DocumentInfoMaker[nDocumentInfoMaker];
		
		try {
		for(int i=0; i<nDocumentInfoMaker; i++) {
			// Each setting is cast to DocumentInfoSetting, and its position i is passed to the
			// factory with it.
			DocumentInfoSetting s = (DocumentInfoSetting) documentInfoSetting.get(i);
			documentInfoMaker[i] = DocumentInfoServiceFactory.getDocumentInfoMaker(collectionSetting, s, schema, i, true, true, baseDir, false);
		}
		} catch (IRException e) {
			closeAll(documentInfoMaker);
			throw e;
		}
		return documentInfoMaker;
	}
	
	/**
	 * IndexMaker를 생성한다. IndexMaker는 IndexSettingType과 CategorySettingType이 이에 해당한다.
	 */
	private IndexMaker[] createIndexMakers() throws IRException {
		// Search index makers fill the front of the array and category makers follow, so positions
		// after indexSetting.size() are categories.
		int nIndexMaker = indexSetting.size() + categorySetting.size();
		IndexMaker[] indexMaker = new IndexMaker[nIndexMaker];
		try {
			int cIndexMaker = 0;

			// Constructor signature the category factory uses; each parameters array below lists
			// its values in this same order.
			Class[] parameterTypes = {String.class, CollectionSettingType.class, CategorySettingType.class, DocumentSchema.class};
			
			for (Iterator<IndexSettingType> iter = indexSetting.iterator(); iter.hasNext();) {
				IndexSettingType s = iter.next();
				indexMaker[cIndexMaker++] = SearchIndexServiceFactory.getIndexMaker(collectionSetting, s, schema, baseDir);
			}
							
			for (Iterator<CategorySettingType> iter = categorySetting.iterator(); iter.hasNext();) {
				CategorySettingType s = iter.next();
				Object[] parameters = {baseDir, collectionSetting, s, schema};
				String clsName = s.getClassifier();
				// The category maker's class is chosen by the classifier name in its setting.
				indexMaker[cIndexMaker] = (IndexMaker)CategoryInstanceFactory.getCategoryIndexMaker(clsName, parameters, parameterTypes);
				cIndexMaker++;
			}

		} catch (IRException e) {
			closeAll(indexMaker);
			throw e;
		}
		return indexMaker;
	}

	/**
	 * Null or empty arrays are skipped, so callers can pass arrays whose creation never happened.
	 */
	private static void closeAll(IndexService[] services) throws IRException {
		if (services != null && services.length > 0) {
			closeAll(services, 0);
		}
	}

	private static void closeAll(IndexMaker[] maker) throws IRException {
		if (maker != null && maker.length > 0) {
			closeAll(maker, 0);
		}
	}

	private static void closeAll(DocumentInfoMaker[] maker) throws IRException {
		if (maker != null && maker.length > 0) {
			closeAll(maker, 0);
		}
	}
	
	
	/**
	 * Closes every non-null maker from index on. If a close throws, the finally restarts at the
	 * next position, so each remaining maker is still closed; with three makers where maker 1
	 * throws, maker 2 is closed and then maker 1's exception propagates, unless a later close
	 * throws, whose exception then replaces it.
	 */
	private static void closeAll(IndexMaker[] makers, int index) throws IRException {
		try {
			for (; index < makers.length; index++) {
				if (makers[index] != null)
					makers[index].close();
			}
		} finally {
			if (index + 1 < makers.length)
				closeAll(makers, index + 1);
		}
	}

	/**
	 * Same recursive close as the IndexMaker version, applied to info services.
	 */
	private static void closeAll(IndexService[] services, int index) throws IRException {
		try {
			for (; index < services.length; index++) {
				if (services[index] != null)
					services[index].close();
			}
		} finally {
			if (index + 1 < services.length)
				closeAll(services, index + 1);
		}
	}

	/**
	 * Same recursive close as the IndexMaker version, applied to document info makers.
	 */
	private static void closeAll(DocumentInfoMaker[] services, int index) throws IRException {
		try {
			for (; index < services.length; index++) {
				if (services[index] != null)
					services[index].close();
			}
		} finally {
			if (index + 1 < services.length)
				closeAll(services, index + 1);
		}
	}
	
	/**
	 * 0 until a full run on this instance finishes.
	 */
	public int getLastDoc() {
		return this.lastDoc;
	}
	
	/**
	 * Returns the limit set by the most recently constructed instance.
	 */
	public static long getBufferSize() {
		return BUFFER_SIZE;
	}
	
	/**
	 * Document sent with FLUSH and CLOSE messages; workers pass a message's document to their
	 * maker only for INDEX.
	 */
	private Document EMPTY_DOC = new Document(new DocumentSchema());
	
	/**
	 * Routes each document either straight to all makers or, in pipe mode, partly to per-maker
	 * worker threads. Pipe mode needs the outer multiIndex flag; the caller and the workers meet
	 * at barrier at start and at close, and at flushBarrier once per flush, each barrier sized for
	 * all workers plus the caller.
	 */
	class MultiIndexer {
		
		/** 파이프 색인 스레드들이 보고한 색인 메모리 사용량의 합계 */
		private AtomicLong _usedMemory = new AtomicLong(0L);
		
		/**
		 * Makers run on the caller's thread; in pipe mode without onlyLanguage it is null because
		 * every maker has its own worker.
		 */
		private IndexMaker[] indexMaker = null;
		private IndexService[] infoMaker = null;
		/**
		 * After the constructor, nIndexMaker counts only the caller-thread makers, not the ones
		 * handed to workers.
		 */
		private int nIndexMaker, nInfoMaker;
		private FieldIndexRunner[] indexThreads = null;
		private int nIndexThread;
		/**
		 * Each worker is submitted once and runs until it takes a CLOSE message.
		 */
		private final ExecutorService pool = Executors.newCachedThreadPool();
		/**
		 * Queue i feeds worker i.
		 */
		private List<LinkedBlockingQueue<Pair>> queues = null;
		private final CyclicBarrier barrier;
		private final CyclicBarrier flushBarrier;
		/**
		 * Volatile so that closeAll, running on the caller's thread, sees a failure recorded by
		 * any worker.
		 */
		private volatile boolean runnerFailed = false;
		
		public MultiIndexer(IndexMaker[] indexMaker, IndexService[] infoMaker) {
			// At this point nIndexMaker is the full incoming count; the split below reduces it.
			this.nIndexMaker = indexMaker.length;
			this.infoMaker = infoMaker;
			this.nInfoMaker = infoMaker.length;
			
			nIndexThread = 0;
			if(multiIndex) {
				// Example: with 5 makers of which 2 use language, 2 workers are created and the
				// other 3 stay on the caller's thread, keeping their relative order.
				if(onlyLanguage) {
					int nLanguageIndexMaker = 0;
					for(int i=0; i<nIndexMaker; i++) {
						if(indexMaker[i].useLanguage()) nLanguageIndexMaker++;
					}
					
					indexThreads = new FieldIndexRunner[nLanguageIndexMaker];
					queues = new ArrayList<LinkedBlockingQueue<Pair>>(nLanguageIndexMaker);
					
					int newIndexMakerCount = nIndexMaker - nLanguageIndexMaker;
					this.indexMaker = new IndexMaker[newIndexMakerCount];
					int j = 0;
					for(int i=0; i<nIndexMaker; i++) {
						if(indexMaker[i].useLanguage()) {
							LinkedBlockingQueue<Pair> queue = new LinkedBlockingQueue<Pair>();
							queues.add( queue );
							indexThreads[ nIndexThread++ ] = new FieldIndexRunner(indexMaker[i], queue);
						}
						else {
							this.indexMaker[j++] = indexMaker[i];
						}
					}
					nIndexMaker = newIndexMakerCount;
				}
				else {
					indexThreads = new FieldIndexRunner[nIndexMaker];
					queues = new ArrayList<LinkedBlockingQueue<Pair>>(nIndexMaker);
					
					for(int i=0; i<nIndexMaker; i++) {
						LinkedBlockingQueue<Pair> queue = new LinkedBlockingQueue<Pair>();
						queues.add( queue );
						indexThreads[ nIndexThread++ ] = new FieldIndexRunner(indexMaker[i], queue);
					}
					
					// Every maker now belongs to a worker, so no maker is left on the caller's
					// thread.
					this.indexMaker = null;
					nIndexMaker = 0;
				}
				// One party per worker plus the caller: 3 workers give barriers of 4 parties.
				barrier = new CyclicBarrier(nIndexThread + 1);
				flushBarrier = new CyclicBarrier(nIndexThread + 1);
				
				for(int i=0; i<nIndexThread; i++) {
					pool.execute( indexThreads[i] );
				}
				try {
					// Returns only after every worker has reached its own start await; an
					// interrupt or broken barrier is printed and construction carries on.
					barrier.await();
					System.out.println(Thread.currentThread().getName() + ": " + "Start multi indexing...");
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}
			}
			else {
				// Without pipe mode all makers stay on the caller's thread and the barriers are
				// never used.
				this.indexMaker = indexMaker;
				barrier = null;
				flushBarrier = null;
			}
		}
		
		/**
		 * Sum of the size changes reported by workers since the last flush.
		 */
		public long getCurrentIndexMemory() {
			return _usedMemory.get();
		}

		/**
		 * In pipe mode each worker gets a CLOSE, the caller waits at the second round of barrier
		 * while the workers close their own makers, and then info services and caller-thread
		 * makers are closed, the latter even if closing the former throws.
		 */
		public void closeAll() throws IRException {
			if(multiIndex) {
				for(int i=0; i<nIndexThread; i++) {
					LinkedBlockingQueue<Pair> queue = queues.get(i);
					// The queues are FIFO, so each worker indexes every document queued before its
					// CLOSE.
					queue.add( new Pair(IndexType.CLOSE, 0, EMPTY_DOC) );
				}
				
				try {
					barrier.await();
					System.out.println(Thread.currentThread().getName() + ": " + "All pipe index threads are successfully joined.");
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}
				try {
					GeneralFullIndexer.closeAll(infoMaker);
				}
				finally {
					GeneralFullIndexer.closeAll(indexMaker);
				}
				// Cleared so the count getters report 0 after closing.
				indexMaker = null;
				infoMaker = null;
				// A failure in any worker surfaces here as an error, after all makers have been
				// closed.
				if (runnerFailed)
					throw new IRException(IRException.ERROR, "A pipe index thread failed.", ProfileKey.getKey(collectionID));
			}
			else {
				try {
					GeneralFullIndexer.closeAll(infoMaker);
				}
				finally {
					GeneralFullIndexer.closeAll(indexMaker);
				}
			}
		}
		
		/**
		 * Returns true on both paths.
		 */
		public boolean addDocument(int docid, Document d) throws IRException {
			if(!multiIndex) {
				// On this path the constructor kept the whole array, so indexMaker.length equals
				// nIndexMaker.
				for (int i = 0; i < indexMaker.length; i++) {
					indexMaker[i].addDocument(docid, d);
				}
				for (int i = 0; i < nInfoMaker; i++) {
					infoMaker[i].addDocument(docid, d);
				}
				
				if(docid % indexBulkFactor == 0) {
					long approxSize = 0;
					long subApproxSize = 0;
					for (int i = 0; i < indexMaker.length; i++) {
						approxSize += indexMaker[i].approxSize();
						subApproxSize += indexMaker[i].approxSubSize();
					}
					if (approxSize > BUFFER_SIZE) {
						for (int j = 0; j < nIndexMaker; j++) {
							indexMaker[j].flushAndRestart();
						}
					}
					if (subApproxSize > BUFFER_SIZE / 4) {
						for (int j = 0; j < nIndexMaker; j++) {
							indexMaker[j].subFlushAndRestart();
						}
					}
				}
			}
			else {
				// Documents are queued before the caller-thread makers run, so the workers index
				// in parallel; the queues have no capacity set, so add does not wait for the
				// workers.
				for (int i = 0; i < nIndexThread; i++) {
					LinkedBlockingQueue<Pair> queue = queues.get(i);
					queue.add( new Pair(IndexType.INDEX, docid, d) );
				}
				for (int i = 0; i < nIndexMaker; i++) {
					indexMaker[i].addDocument(docid, d);
				}
				for (int i = 0; i < nInfoMaker; i++) {
					infoMaker[i].addDocument(docid, d);
				}
				
				if(docid % indexBulkFactor == 0) {
					// Workers report only when they process an id divisible by indexBulkFactor, so
					// this total may trail documents still waiting in their queues.
					long approxSize = getCurrentIndexMemory();
					if(onlyLanguage) {
						for (int i = 0; i < indexMaker.length; i++) {
							approxSize += indexMaker[i].approxSize();
						}
					}
					// Pipe mode has a single limit, with no separate sub-buffer flush; the
					// workers' reports already include their sub sizes.
					if (approxSize > BUFFER_SIZE) {
						if(onlyLanguage) {
							for (int i = 0; i < indexMaker.length; i++) {
								indexMaker[i].flushAndRestart();
							}
						}
						// Flushes the workers whether or not onlyLanguage split the makers.
						flushOnlyMaker();
					}
				}
				return true;
			}
			return true;
		}
		
		/**
		 * Sends FLUSH to every worker and blocks the caller at flushBarrier until each has flushed
		 * the documents queued ahead of it.
		 */
		private void flushOnlyMaker() {
			for(int i=0; i<nIndexThread; i++) {
				LinkedBlockingQueue<Pair> queue = queues.get(i);
				queue.add( new Pair(IndexType.FLUSH, 0, EMPTY_DOC) );
			}
			try {
				flushBarrier.await();
				System.out.println(Thread.currentThread().getName() + ": " + "Current thread is successfully flushed.");
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
			// Reset after the barrier, when every worker has flushed and zeroed its prevMemory, so
			// later reports count from empty buffers.
			_usedMemory.set(0L);
		}

		public int getIndexMakerCount() {
			return indexMaker == null ? 0 : indexMaker.length;
		}

		public int getInfoMakerCount() {
			return infoMaker == null ? 0 : infoMaker.length;
		}

		public IndexService[] getInfoMaker() {
			return infoMaker;
		}

		public IndexMaker[] getIndexMaker() {
			return indexMaker;
		}

		/**
		 * One worker per maker; the worker owns that maker and closes it, so the caller never
		 * closes makers given to workers.
		 */
		class FieldIndexRunner extends NxThread {
			
			private final IndexMaker indexMaker;
			/**
			 * Size this worker last reported; only the difference is added to the shared total,
			 * which therefore tracks the current sizes. Example: readings of 10 MB then 25 MB add
			 * 10 then 15, leaving 25.
			 */
			private Long prevMemory;
			private LinkedBlockingQueue<Pair> queue;
			
			public FieldIndexRunner(IndexMaker indexMaker, LinkedBlockingQueue<Pair> queue) {
				super(true);
				setName("MultiIndexer.FieldIndexRunner");
				this.indexMaker = indexMaker;
				this.prevMemory = 0L;
				this.queue = queue;
			}
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				Pair pair = null;
				try {
					// Pairs with the constructor's start await.
					barrier.await();
					// take() blocks until a message arrives and never returns null, so the loop
					// ends only on CLOSE or an exception.
					while((pair = queue.take()) != null) {
						if(pair.type == IndexType.INDEX) {
							int docid = pair.docid;
							indexMaker.addDocument(docid, pair.doc);
							if(docid % indexBulkFactor == 0) {
								long current = indexMaker.approxSize() + indexMaker.approxSubSize();
								long used = current - prevMemory;
								_usedMemory.addAndGet(used);
								prevMemory = current;
							}
						}
						else if(pair.type == IndexType.FLUSH) {
							indexMaker.flushAndRestart();
							// the shared total is reset after the flush, so the next delta starts from zero
							prevMemory = 0L;
							flushBarrier.await();
						}
						else if(pair.type == IndexType.CLOSE) {
							break;
						}
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					runnerFailed = true;
					waitForClose(pair);
				}
				catch (OutOfMemoryError oome) {
					System.out.println(Thread.currentThread().getName() + " - OutOfMemoryError catch");
					oome.printStackTrace();
					runnerFailed = true;
					waitForClose(pair);
				}
				finally {
					// The maker is closed and the close barrier joined on every exit path, so the
					// caller's await in closeAll completes even after a failure.
					try {
						indexMaker.close();
					} catch (IRException e) {
						runnerFailed = true;
						throw e;
					} finally {
						try {
							barrier.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (BrokenBarrierException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			/**
			 * If the failure happened while handling a FLUSH, this first meets the flush barrier
			 * the caller is waiting on.
			 */
			private void waitForClose(Pair pair) {
				try {
					if (pair != null && pair.type == IndexType.FLUSH)
						flushBarrier.await();
					// Remaining INDEX messages are dropped; each FLUSH is answered at the barrier
					// until CLOSE arrives.
					while ((pair = queue.take()).type != IndexType.CLOSE) {
						if (pair.type == IndexType.FLUSH)
							flushBarrier.await();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Sets the inherited shutdown flag and runs finalizeRun before the parent's shutdown.
			 */
			@Override
			public void shutdownAfterJobDone() throws InterruptedException {
				shutdownRequested = true;
				finalizeRun();
				super.shutdownAfterJobDone();
			}
			
			/**
			 * Does nothing here; it is called from shutdownAfterJobDone.
			 */
			public void finalizeRun() throws InterruptedException {}
		}
	}
	
	/**
	 * Message put on a worker queue; for FLUSH and CLOSE the id is 0 and the document is
	 * EMPTY_DOC.
	 */
	class Pair {
		public IndexType type;
		public Document doc;
		public Integer docid;
 
		Pair(IndexType type, Integer docid, Document doc) {
			this.type = type;
			this.docid = docid;
			this.doc = doc;
		}
	}

}
