/*
 * Builds a full index from a sequential document provider, possibly over several calls. The call
 * whose batch starts at document 0 creates search and category index makers plus group, sort and
 * filter info services and wraps them in a MultiIndexer. Each later call feeds its documents
 * through that indexer, and the call flagged allDone closes everything and writes the index info
 * and deleted-list files. MultiIndexer either feeds every maker on the caller's thread or hands
 * some or all index makers to runner threads through per-runner queues of Pair messages, kept in
 * step by two cyclic barriers. Memory estimates, sampled every indexBulkFactor documents, decide
 * when makers flush to disk.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.index.category.CategoryInstanceFactory;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoServiceFactory;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PipeFullIndexer {
	/**
	 * Progress is logged and the cancel flag checked whenever the document ID is a multiple of
	 * this, e.g. at 0, 10000, 20000.
	 */
	private static final int INFO_DISP_DELAY = 10000;

	/**
	 * Message kinds sent to runner threads: INDEX carries a document, FLUSH asks for
	 * flushAndRestart plus a wait on the flush barrier, CLOSE ends the runner loop.
	 */
	public static enum IndexType{INDEX, FLUSH, CLOSE};

	//Settings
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
	private long bufferSize;

	/**
	 * Set only when an allDone call of fullIndex finishes, so getLastDoc reports 0 before that; it
	 * is the exclusive end ID, e.g. firstDoc 0 and size 500 give 500.
	 */
	private int lastDoc = 0;

	/**
	 * Memory checks run only on document IDs divisible by this; a value of 0 would make the modulo
	 * throw ArithmeticException.
	 */
	private final int indexBulkFactor;
	private final String collectionID;

	/**
	 * Live between the batch starting at document 0 and the allDone batch; null means no run is in
	 * progress, which makes later non-initial batches return at once.
	 */
	private MultiIndexer multiIndexer = null;
	private final int nProcessor = Runtime.getRuntime().availableProcessors();
	private int nUseCpu;

	private boolean multiIndex;
	private boolean onlyLanguage;

	public PipeFullIndexer(CollectionSettingType cSetting, long bufferSize, String targetDirectory)
	throws IRException
	{
		collectionSetting = cSetting;
		collectionID = cSetting.getId();

		baseDir = targetDirectory;

		fullBaseDir = CollectionFileNames.getFullIndexDir(targetDirectory);
		incBaseDir = CollectionFileNames.getIncIndexDir(targetDirectory);

		indexSetting = cSetting.getIndexSetting();
		sortSetting = cSetting.getSortSetting();
		groupSetting = cSetting.getGroupSetting();
		filterSetting = cSetting.getFilterSetting();
		categorySetting = cSetting.getCategorySetting();
		this.bufferSize = bufferSize;

		indexBulkFactor = cSetting.getIndexBulkFactor();


		PipeIndexSettingType pipeIndexSetting = cSetting.getPipeIndexSetting();
		multiIndex = pipeIndexSetting.isMultiIndex();
		onlyLanguage = pipeIndexSetting.isOnlyLanguage();

		nUseCpu = nProcessor; 


		// A schema creation failure is rethrown with the target directory in the message; the
		// three directories are created here so makers can write into them.
		try {
			schema = new DocumentSchema(cSetting);
			new File(baseDir).mkdirs();
			new File(fullBaseDir).mkdirs();
			new File(incBaseDir).mkdirs();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot create FullIndexer instance : " + baseDir, ProfileKey.getKey(collectionID), e);
		}
	} 

	/**
	 * Placeholder payload for FLUSH and CLOSE messages, which runners never index.
	 */
	private Document EMPTY_DOC = new Document(new DocumentSchema());

	/**
	 * Indexes IDs firstDoc to firstDoc+size-1, one provider document per ID. A batch starting at 0
	 * rebuilds the indexer; with allDone false the index makers are flushed and kept for the next
	 * batch, with allDone true everything is closed, the dirty marker cleared and the info files
	 * written. The flush or close step runs even when the loop throws.
	 */
	public void fullIndex(SequencialDocumentProvider provider, boolean allDone) throws IRException {
		try {
			// The marker is set before indexing and cleared only after a complete allDone run, so
			// an interrupted build leaves it dirty.
			DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(baseDir, "dirty.status"));

			int firstDoc = provider.firstDocID();
			// This local end ID shadows the field of the same name; the field is updated only
			// after an allDone run.
			int lastDoc = firstDoc + provider.size();

			// Only a batch starting at document 0 creates makers; a continuation batch after the
			// indexer was closed or never created does nothing.
			if ( 0 == firstDoc ) {
				preparePipeIndexer();
			} else if ( null == multiIndexer ) {
				return;
			}


			long lastTime = 0, firstTime = 0;;
			try {

				lastTime = System.currentTimeMillis();
				firstTime = lastTime;

				dirtyCheck.toDirty();
				System.out.println(Thread.currentThread().getName() +": firstDoc=" +firstDoc+", lastDoc="+lastDoc);
				for ( int i = firstDoc; i < lastDoc; i ++ ) {

					Document doc = provider.next();

					multiIndexer.addDocument(i, doc);

					// A cancellation raised by setAndCheckCancel leaves the loop, and the finally
					// block below still flushes or closes the makers.
					if ( i % INFO_DISP_DELAY == 0 ) {
						setAndCheckCancel(i);

						long nowTime = System.currentTimeMillis();
						System.out.println("[" +collectionID + "/" + "Index] " + i + " documents are indexed" +
								", memory=" + (Runtime.getRuntime().totalMemory()/(1024*1024)) + "MB" +
								", cache=" + (MemoryCache.getCurrentCacheSize()/(1024*1024)) + "MB" +
								", time=" + (((double)(nowTime-lastTime))/1000));
						lastTime = nowTime; 
					}
				}

			} catch (OutOfMemoryError oome) {
				System.out.println("[" +"PipeFullIndexer.fullIndex() 1: ]" +Thread.currentThread().getName() + " - OutOfMemoryError catch");
				oome.printStackTrace();
				throw oome;
			} finally {
				try {
					if (allDone) {
						// The field is cleared before closing so a failing close cannot leave a
						// half-closed indexer for a later batch to reuse.
						MultiIndexer done = multiIndexer;
						multiIndexer = null;
						done.closeAll();
					} else {
						// Only index makers are flushed between batches; group, sort and filter
						// info services keep their state until closeAll.
						multiIndexer.flushIndex();
					}
				} catch (IRException ire) {
					ire.printStackTrace();
					throw ire;
				} catch (OutOfMemoryError oome) {
					System.out.println("[" +"PipeFullIndexer.fullIndex() 2: ]" +Thread.currentThread().getName() + " - OutOfMemoryError catch");
					oome.printStackTrace();
				}
			}

			if (allDone) {
				dirtyCheck.toClean();

				//전체 색인이 모두 끝난후라면 
				lastTime = System.currentTimeMillis();
				// Reports the final count to the status tracker, which can still signal
				// cancellation at this point.
				setAndCheckCancel(lastDoc);
				System.out.println("total " + lastDoc + " document is indexed" +
						", memory = " + (Runtime.getRuntime().totalMemory()/(1024*1024)) +  
						", time = " + (((double)(lastTime-firstTime))/1000));

				// Must be stored before writeIndexInfoFile, which reads the field.
				this.lastDoc = lastDoc;


				//색인후 색인 정보 파일과 삭제 목록 파일을 저장
				writeIndexInfoFile("index.info");
				writeDeletedListFile("deleted.info");

			}


		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Full index failed." + baseDir, ProfileKey.getKey(collectionID), e);
		}
	}


	/**
	 * Closes any indexer left from an earlier run, ignoring its errors, then builds index makers
	 * before info services and wraps them in a new MultiIndexer, which may start runner threads.
	 */
	private void preparePipeIndexer() throws IRException {
		//여기서 색인기를 만든다. 
		//group, sort, filter의 개수만큼 infoMaker들
		//search index와 category index의 개수만큼 indexMaker들을 만든다.   
		if (null != multiIndexer) {
			MultiIndexer old = multiIndexer;
			multiIndexer = null;
			try {
				old.closeAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IndexMaker[] indexMaker = createIndexMakers();
		IndexService[] infoMaker = createInfoMakers();
		multiIndexer =  new MultiIndexer(indexMaker, infoMaker); 
	}

	/**
	 * Publishes progress for this collection with the current time; any IRException from the
	 * status check is turned into an IRWarning reporting user cancellation.
	 */
	private void setAndCheckCancel(int i) throws IRException {
		try {
			IndexingStatus.getInstance(collectionSetting.getId()).setAndCheckCancel(4, i, System.currentTimeMillis());
		} catch (IRException e) {
			throw new IRWarning("An indexing job is cancelled by the user.");
		}
	}


	/**
	 * Builds one info service per group, sort and filter setting in that order, so array positions
	 * follow that order; if a constructor fails, those already built are closed and empty slots
	 * are skipped.
	 */
	private IndexService[] createInfoMakers() throws IRException {
		//sort, filter, group에서 색인에 사용할 infoMaker를 만듦
		int nInfoMaker = groupSetting.size() + sortSetting.size() + filterSetting.size();
		IndexService[] infoMaker = new IndexService[ nInfoMaker ];
		try {
			int cMaker = 0;
			for ( GroupSettingType s: groupSetting ) {
				infoMaker[cMaker ++] = GroupInfoServiceFactory.create(collectionSetting, s, schema, true, true, baseDir, false);
			}
			for ( SortSettingType s: sortSetting ) {
				infoMaker[cMaker ++] = new SortInfoService(collectionSetting, s, schema, true, true, baseDir, false);
			}
			for ( FilterSettingType s: filterSetting ) {
				infoMaker[cMaker ++] = new FilterInfoService(collectionSetting, s, schema, true, true, baseDir, false);
			}

		} catch (IRException e) {
			closeAll(infoMaker);
			throw e; 
		}
		return infoMaker;
	}


	/**
	 * Creates the search index makers first, then one category maker per category setting, looked
	 * up by its classifier with base directory, collection setting, category setting and schema as
	 * constructor arguments.
	 */
	private IndexMaker[] createIndexMakers() throws IRException {
		int nIndexMaker = indexSetting.size() + categorySetting.size();
		IndexMaker[] indexMaker = new IndexMaker[nIndexMaker];
		try {
			int cIndexMaker = 0;
			Class<?>[] parameterTypes = new Class[]{String.class, CollectionSettingType.class, CategorySettingType.class, DocumentSchema.class};
			for ( IndexSettingType s: indexSetting ) {
				indexMaker[cIndexMaker++]= SearchIndexServiceFactory.getIndexMaker(collectionSetting, s, schema, baseDir);
			}
			for(CategorySettingType s: categorySetting){
				Object[] parameters = new Object[]{baseDir, collectionSetting, s, schema};
				indexMaker[cIndexMaker++] = (IndexMaker) CategoryInstanceFactory.getCategoryIndexMaker(s
						.getClassifier(), parameters, parameterTypes);
			}
		} catch (IRException e) {
			closeAll(indexMaker);
			throw e;
		}
		return indexMaker;
	}


	/**
	 * These entry helpers skip null or empty arrays before delegating to the index-based
	 * overloads.
	 */
	private static void closeAll(IndexService[] services) throws IRException {
		if ( null != services && services.length > 0 ) closeAll(services, 0);
	}


	private static void flushAll(IndexService[] services) throws IRException {
		if ( null != services && services.length > 0 ) flushAll(services, 0);
	}


	private static void closeAll(IndexMaker[] maker) throws IRException {
		if ( null != maker && maker.length > 0 ) closeAll(maker, 0);
	}


	private static void flushAll(IndexMaker[] maker) throws IRException {
		if ( null != maker && maker.length > 0 ) flushAll(maker, 0);
	}


	/**
	 * Closes every non-null maker from index onward. If one close throws, the finally block
	 * resumes at the next index so later makers are still closed; after a normal pass index equals
	 * the length and nothing recurses. When several closes throw, Java finally semantics propagate
	 * the exception from the last failing recursive call.
	 */
	private static void closeAll(IndexMaker[] makers, int index) throws IRException {
		try {
			for (; index < makers.length; index ++) {
				if ( null != makers[index] ) {
					makers[index].close();
				}
			}
		} finally {
			if ( index+1 < makers.length ) closeAll(makers, index+1);
		}
	}

	/**
	 * Same resume-after-failure pattern as closeAll, calling flushAndRestart so each maker keeps
	 * accepting documents.
	 */
	private static void flushAll(IndexMaker[] makers, int index) throws IRException {

		try {
			for (; index < makers.length; index ++) {
				if ( null != makers[index] ) {
					makers[index].flushAndRestart();
				}
			}
		} finally {
			if ( index+1 < makers.length ) flushAll(makers, index+1);
		}
	}


	private static void closeAll(IndexService[] services, int index) throws IRException {
		try {
			for (; index < services.length; index ++) {
				if ( null != services[index] ) {
					services[index].close();
				}
			}
		} finally {
			if ( index+1 < services.length ) closeAll(services, index+1);
		}
	}

	/**
	 * Same pattern for info services, calling flush without a restart.
	 */
	private static void flushAll(IndexService[] services, int index) throws IRException {

		try {
			for (; index < services.length; index ++) {
				if ( null != services[index] ) {
					services[index].flush(); 
				}
			}
		} finally {
			if ( index+1 < services.length ) flushAll(services, index+1);
		}
	}


	/**
	 * Returns the end document ID recorded by the last completed allDone run, or 0 before any.
	 */
	public int getLastDoc() {
		return this.lastDoc;
	}

	/**
	 * Saves a MemoryIntSet created over the named file in the base directory, so a deleted-list
	 * file exists next to the new index.
	 */
	private void writeDeletedListFile(String filename) throws IRException {
		try {
			File deletedListFile = new File(baseDir, filename);			
			MemoryIntSet deletedList = new MemoryIntSet(deletedListFile, true);
			deletedList.save();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot write deleted list file." + baseDir, ProfileKey.getKey(collectionID), e);
		}
	}


	/**
	 * Records the last document ID, the current time as sync time and the collection setting in
	 * the named info file in the base directory.
	 */
	private void writeIndexInfoFile(String filename) throws IRException {
		try {
			IndexInfoFile infoFile = new IndexInfoFile(new File(baseDir, filename));
			long lastSyncTime = System.currentTimeMillis();
			infoFile.setLastDocumentId(lastDoc);
			infoFile.setLastSyncTime(lastSyncTime);
			infoFile.setSetting(collectionSetting);
			infoFile.write();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot write index info file." + baseDir, ProfileKey.getKey(collectionID), e);
		}
	}



	/**
	 * Fans each document out to index makers and info services. Without multiIndex all work runs
	 * on the caller's thread; with it, runners own their makers and get documents through their
	 * queues, while info services and, in onlyLanguage mode, the non-language makers stay on the
	 * caller's thread.
	 */
	class MultiIndexer {

		private IndexMaker[] indexMaker = null; 
		//group, sort, filter 에 대한 infoMaker
		private IndexService[] infoMaker = null;
		/**
		 * nIndexMaker counts only makers kept on the caller's thread; nIndexThread counts runner
		 * threads.
		 */
		private int nIndexMaker, nInfoMaker;
		private FieldIndexRunner[] indexThreads = null;
		private int nIndexThread;

		/**
		 * A cached pool gives every runner its own thread, which each runner needs because it
		 * blocks on its queue for the whole run.
		 */
		private final ExecutorService pool = Executors.newCachedThreadPool();
		private List<LinkedBlockingQueue<Pair>> queues = null;
		/**
		 * Both have nIndexThread+1 parties, the caller plus every runner: barrier is passed once
		 * when all runners have started and again when all have closed their makers; flushBarrier
		 * is passed once per flush.
		 */
		private final CyclicBarrier barrier,  flushBarrier;
		/**
		 * Sum of memory deltas reported by runners since the last flush.
		 */
		private AtomicLong _usedMemory = new AtomicLong(0);
		/**
		 * First error recorded by any runner; volatile so the caller's thread sees it in
		 * flushOnlyMaker and closeAll.
		 */
		private volatile Exception runnerError = null;

		public MultiIndexer(IndexMaker[] indexMaker, IndexService[] infoMaker) {
			nIndexMaker = indexMaker.length;
			this.infoMaker = infoMaker;
			nInfoMaker = infoMaker.length;
			nIndexThread = 0;

			// In onlyLanguage mode only makers whose useLanguage() is true get a runner; e.g. five
			// makers of which two use language give two runners and a three-slot inline array.
			if (multiIndex) {
				if (onlyLanguage) {
					int nLanguageIndexMaker = 0;
					int j=0;
					for (int i=0; i <nIndexMaker; i++) {
						if (indexMaker[i].useLanguage()) {
							nLanguageIndexMaker ++;
						}
					}
					indexThreads = new FieldIndexRunner[nLanguageIndexMaker];  
					// Queue i feeds runner i; closeAll and flushOnlyMaker depend on that pairing
					// through nIndexThread.
					queues = new ArrayList<LinkedBlockingQueue<Pair>>(nLanguageIndexMaker);

					int newIndexMakerCount = nIndexMaker - nLanguageIndexMaker;
					this.indexMaker = new IndexMaker[newIndexMakerCount];

					for (int i=0, j1 = 0; i < nIndexMaker; i++) {
						if (indexMaker[i].useLanguage()) {
							LinkedBlockingQueue<Pair> queue = new LinkedBlockingQueue<Pair>();
							queues.add(queue);
							indexThreads[nIndexThread++] = new FieldIndexRunner(indexMaker[i], queue);
						} else {
							this.indexMaker[j1++] = indexMaker[i];
						}
					}
					nIndexMaker = newIndexMakerCount;

				} else {
					indexThreads = new FieldIndexRunner[nIndexMaker];
					queues = new ArrayList<LinkedBlockingQueue<Pair>>(nIndexMaker);

					for (int i=0; i < nIndexMaker; i++) {
						LinkedBlockingQueue<Pair> queue = new LinkedBlockingQueue<Pair>();
						queues.add(queue);
						indexThreads[nIndexThread++] = new FieldIndexRunner(indexMaker[i], queue);
					}
					// All makers run in threads, so the caller keeps no inline makers.
					this.indexMaker = null;
					nIndexMaker = 0;
				}

				barrier = new CyclicBarrier(nIndexThread + 1);
				flushBarrier = new CyclicBarrier(nIndexThread + 1);

				for (int i=0; i<nIndexThread; i++) {
					pool.execute(indexThreads[i]);
				}

				try {
					// Blocks the constructor until every runner has reached its start barrier, so
					// no document is queued before all runners are waiting.
					barrier.await();
					System.out.println(Thread.currentThread().getName() +": " + "Start multi indexing...");
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			} else {
				this.indexMaker = indexMaker;
				this.barrier = null;
				this.flushBarrier = null;
			}
		}

		class FieldIndexRunner extends NxThread {

			private final IndexMaker indexMaker;
			private Long prevMemory;
			private LinkedBlockingQueue<Pair> queue = null;

			public FieldIndexRunner(IndexMaker indexMaker, LinkedBlockingQueue<Pair> queue) {
				super(true);
				setName("MultiIndexer.FieldIndexRunner");
				this.indexMaker = indexMaker;
				this.prevMemory = 0L;
				this.queue = queue;
			}

			/**
			 * Processes this runner's queue in order until a CLOSE message or an error, then
			 * closes its maker and joins the shared barrier so closeAll can proceed.
			 */
			public void runReal() throws IRException, InterruptedException {

				Pair pair = null;
				try {
					barrier.await();
					while ((pair = queue.take()) != null) {
						if (pair.type == IndexType.INDEX) {
							int docid = pair.docid;
							indexMaker.addDocument(docid, pair.doc);

							//  indexBulkFactor 마다 memory 사용량 변화를 계산 (approxSize + approxSubSize)
							if (docid % indexBulkFactor == 0) {
								long current = (indexMaker.approxSize() +
										indexMaker.approxSubSize());
								long used = current - prevMemory;
								_usedMemory.addAndGet(used);
								prevMemory = current;
							}

						} else if (pair.type == IndexType.FLUSH) {
							indexMaker.flushAndRestart();
							prevMemory = 0L;
							// After flushing, the runner waits until the caller and every other
							// runner reach the flush barrier.
							flushBarrier.await();
						} else if (pair.type == IndexType.CLOSE) {
							break;
						}
					}				
				} catch (Exception e) {
					e.printStackTrace();
					runnerError = e;
					try {
						// A zero wait either completes a pending flush or breaks the flush barrier,
						// so no flush waits for this runner.
						flushBarrier.await(0, TimeUnit.NANOSECONDS);
					} catch (Exception ignored) {
					}
				} catch (OutOfMemoryError oome) {
					System.out.println(Thread.currentThread().getName() + " - OutOfMemoryError catch");
					oome.printStackTrace();

				} finally {
					try {
						indexMaker.close();
					} catch (IRException e) {
						runnerError = e;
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

			@Override
			public void shutdownAfterJobDone() throws InterruptedException {
				shutdownRequested = true;
				finalizeRun();
				super.shutdownAfterJobDone();
			}

			public void finalizeRun() throws InterruptedException {
			}
		}

		/**
		 * Covers runner memory only; inline makers are measured separately in addDocument.
		 */
		public long getCurrentIndexMemory() {

			return _usedMemory.get();
		}

		/**
		 * In multi mode, sends CLOSE to every queue, waits for all runners to close their makers,
		 * closes info services and then inline makers, and finally reports any runner error as
		 * IllegalStateException.
		 */
		public void closeAll() throws IRException {
			if (multiIndex) {

				for (int i=0; i<nIndexThread; i++) {
					LinkedBlockingQueue<Pair> queue = queues.get(i);
					// CLOSE is queued behind any pending INDEX messages, so each runner finishes
					// its queued documents before stopping.
					queue.add(new Pair(IndexType.CLOSE, 0, EMPTY_DOC));
				}

				try {
					barrier.await();
					System.out.println(Thread.currentThread().getName() + ": " +"All pipe index threads are successfully joined.");
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}
				try {
					PipeFullIndexer.closeAll(infoMaker);
				} finally {
					PipeFullIndexer.closeAll(indexMaker);
				}
				indexMaker = null; 
				infoMaker  = null;
				if (null != runnerError) throw new IllegalStateException("A pipe index thread has stopped.", runnerError);
			} else {
				try {
					PipeFullIndexer.closeAll(infoMaker);
				} finally {
					PipeFullIndexer.closeAll(indexMaker);
				}
			}
		}

		/**
		 * Flushes info services, then index makers even if that fails; flushIndex skips the info
		 * services.
		 */
		public void flushAll() throws IRException {


			try {
				PipeFullIndexer.flushAll(infoMaker);
			} finally {
				if (!multiIndex) {
					PipeFullIndexer.flushAll(indexMaker);
				} else {
					flushOnlyMaker();
				}
			}
		}

		public void flushIndex() throws IRException {
			if (!multiIndex) {
				PipeFullIndexer.flushAll(indexMaker);
			} else {
				flushOnlyMaker();
			}
		}

		/**
		 * Feeds one document to every maker and info service; every path returns true.
		 */
		public boolean addDocument(int docid, Document d) throws IRException {
			if (!multiIndex) {
				for (int i=0; i < indexMaker.length; i++) {
					indexMaker[i].addDocument(docid, d);
				}

				for (int i=0; i < nInfoMaker; i++) {
					infoMaker[i].addDocument(docid, d);
				}

				// E.g. with bufferSize 400MB the makers flush when their summed approxSize exceeds
				// 400MB and sub-flush when summed approxSubSize exceeds 100MB, checked only on
				// multiples of indexBulkFactor.
				if (docid%indexBulkFactor == 0) {
					//실제 처리하기 위한 memory 한계를 넘어서면 flush()하여 disk에 기록한다.
					long approxSize = 0;
					long subApproxSize = 0;
					for (int i=0; i < indexMaker.length; i++) {
						approxSize += indexMaker[i].approxSize();
						subApproxSize += indexMaker[i].approxSubSize();
					}

					if (approxSize > bufferSize) {
						for ( int i=0; i<nIndexMaker; i++) {
							indexMaker[i].flushAndRestart();
						}
					}

					if (subApproxSize > bufferSize/4){
						for (int i=0; i<nIndexMaker; i++) {
							indexMaker[i].subFlushAndRestart();
						}
						return true;
					}
					return true;
				}
				return true;

			} else {
				// Documents are queued before the inline work so runners index in parallel with
				// it; the queues are unbounded, so the caller does not block here.
				for (int i=0; i<nIndexThread; i++) {
					LinkedBlockingQueue<Pair> queue = queues.get(i);
					queue.add(new Pair(IndexType.INDEX, docid, d));
				}

				for (int i=0; i < nIndexMaker; i++) {
					indexMaker[i].addDocument(docid, d);
				}

				for (int i=0; i < nInfoMaker; i++) {
					infoMaker[i].addDocument(docid, d);  
				} 

				if (docid%indexBulkFactor == 0) {
					//실제 처리하기 위한 memory 한계를 넘어서면 flush()하여 disk에 기록한다.
					long approxSize = getCurrentIndexMemory();
					if (onlyLanguage) {
						for (int i=0; i < indexMaker.length; i++) {
							approxSize += indexMaker[i].approxSize();
						}
					}

					if (approxSize > bufferSize) {
						if (onlyLanguage) {
							for ( int i=0; i<indexMaker.length; i++ ) {
								indexMaker[i].flushAndRestart();
							}
						}

						flushOnlyMaker();
					}
				}

				return true;
			}
		}

		/**
		 * Queues FLUSH behind every pending document, waits until every runner has flushed, then
		 * resets the runner memory total; a runner error found before or after the wait is
		 * rethrown as IllegalStateException.
		 */
		private void flushOnlyMaker() {
			if (null != runnerError) throw new IllegalStateException("A pipe index thread has stopped.", runnerError);
			for (int i=0; i<nIndexThread; i++) {
				LinkedBlockingQueue<Pair> queue = queues.get(i);
				queue.add(new Pair(IndexType.FLUSH, 0, EMPTY_DOC));
			}

			try {
				flushBarrier.await();
				System.out.println(Thread.currentThread().getName() +": " + "Current thread is successfully flushed.");
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}

			if (null != runnerError) throw new IllegalStateException("A pipe index thread has stopped.", runnerError);
			_usedMemory.set(0);
		}

		public int getIndexMakerCount() {
			return (null == this.indexMaker ? 0 : this.indexMaker.length);
		}
		public int getInfoMakerCount() {
			return (null == this.infoMaker ? 0 : this.infoMaker.length);
		}

		public IndexService[] getInfoMaker() {
			return this.infoMaker;
		}

		public IndexMaker[] getIndexMaker() {
			return this.indexMaker;
		}

	}


	/**
	 * Queue message for a runner; docid is boxed here and unboxed when a runner processes an INDEX
	 * message.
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
