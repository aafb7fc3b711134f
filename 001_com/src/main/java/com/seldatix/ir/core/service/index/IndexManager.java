/*
 * Coordinates one collection's on-disk index: a group of per-aspect managers (search postings,
 * keyword statistics, document info, filter, group, sort, and a category manager created by
 * reflection only when categories are configured) that are opened, fed documents, flushed, cleared
 * and closed together in fixed orders. An info file and a deleted-document set persist the
 * counters and deletions between runs, and a dirty marker records whether the last session ended
 * without a completed flush or close. A search turns the query's infix where-clauses into postfix
 * form and builds a posting iterator tree from it. It then pulls documents in bulks of 100 through
 * trigger, distance, filter, deletion, ranking-filter, grouping and ranker steps before slicing
 * out the requested page. The simulation path runs the same pipeline with simulation iterators and
 * entries, and also reports per-field term weights, sort values and matched category rankings for
 * each returned document.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingConstant;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.DistanceSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.repository.RepositorySubReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentResult;
import com.seldatix.ir.common.msg.simulation.FieldResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.msg.simulation.SimulationIndexResult;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarnable;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.index.ExtensionIndexManager;
import com.seldatix.ir.core.index.category.CategoryInstanceFactory;
import com.seldatix.ir.core.index.distance.AbstractDistanceService;
import com.seldatix.ir.core.index.distance.DistanceService;
import com.seldatix.ir.core.index.distance.LBSDistanceService;
import com.seldatix.ir.core.index.distance.VADistanceService;
import com.seldatix.ir.core.index.docinfo.AbstractDocumentInfoService;
import com.seldatix.ir.core.index.docinfo.DocumentInfoManager;
import com.seldatix.ir.core.index.docinfo.weight.DocumentWeightInfoService;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.index.filter.profile.AbstractDocumentRankingFilter;
import com.seldatix.ir.core.index.filter.profile.ClickDocumentRankingFilter;
import com.seldatix.ir.core.index.filter.profile.DocumentRankingFilter;
import com.seldatix.ir.core.index.filter.simulation.profile.SimulationDocumentRankingFilter;
import com.seldatix.ir.core.index.group.GroupCounter;
import com.seldatix.ir.core.index.group.GroupInfoCounter;
import com.seldatix.ir.core.index.group.GroupInfoManager;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupOperation;
import com.seldatix.ir.core.index.search.DFInfoManager;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.index.search.KeywordInfoManager;
import com.seldatix.ir.core.index.search.SearchIndexManager;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldAndSimulationZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.posting.simulation.SimulationPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.TermInfo;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.profile.AbsoluteRanker;
import com.seldatix.ir.core.search.ranker.profile.AbsoluteRankerService;
import com.seldatix.ir.core.search.ranker.simulation.IFieldTermSimulationRankElement;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.service.dictionarymanager.CategoryRankingElementSetMaker;
import com.seldatix.ir.core.service.dictionarymanager.CategoryRankingManager;
import com.seldatix.ir.core.service.dictionarymanager.ClickDocumentRankingDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.DocumentRankingManager;
import com.seldatix.ir.core.service.dictionarymanager.SearchDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory.SearchEntryType;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Subclasses implement closeInternal, flushBefore, flushAfter and the public add, update and
 * delete entry points. They call the protected addDocument and updateDocument helpers, which pass
 * each document to the managers.
 */
public abstract class IndexManager {

	/**
	 * Width of the per-select symbol-map option rows that makeDocumentReq allocates, one boolean
	 * per SymbolMapManager option.
	 */
	private final int NUM_SYMBOLMAP_OPTIONS = SymbolMapManager.Option.values().length;
	
	/**
	 * Scale used by adjustPercentage: a weight equal to the iterator's maximum weight becomes
	 * 10000.
	 */
	private final int PERCENT_FACTOR = 10000;
	
	/**
	 * Above this weight, weight * 10000 would pass Integer.MAX_VALUE (214748 * 10000 = 2147480000
	 * fits, 214749 * 10000 does not), so adjustPercentage switches to float arithmetic.
	 */
	private final int MAX_INT_WEIGHT = 214748; // Max int Weight / PERCENT_FACTOR
	
	/**
	 * The configuration given to the constructor. validateIndex compares it with the copy stored
	 * in the info file, and refresh writes it into that file.
	 */
	private final CollectionSettingType setting;
	
	protected final String collectionID;
	
	/**
	 * Compared against workBufferSize in addDocument to decide when to flush. It is volatile so
	 * that a new value set through setBusinessBufferSize is seen by the indexing thread.
	 */
	protected volatile long indexBufferSize;
	
	/**
	 * Persists lastDocumentId, lastFullDocumentId, lastSyncTime and a setting snapshot in
	 * baseDir/index.info.
	 */
	private final IndexInfoFile infoFile;
	
	private final File deletedListFile;
	
	protected final FilterInfoManager filterManager;
	
	protected final ExtensionIndexManager categoryManager;
	
	protected final SearchIndexManager searchManager;
	
	protected final KeywordInfoManager keywordInfoManager;
	
	protected final DocumentInfoManager documentInfoManager;
	
	protected final GroupInfoManager groupManager;
	
	protected final SortInfoManager sortManager;
	
	/**
	 * Ids of documents marked deleted, backed by deleted.info. It is saved on every flush and
	 * checked by both filterDeletedDocuments overloads and by getIndexKeyDocList.
	 */
	protected final MemoryIntSet deletedList;
	
	/**
	 * Marker file dirty.status. clear and setLastSyncTime mark it dirty, and a completed flush or
	 * close marks it clean. If an existing index is reopened while it is dirty, the constructor
	 * raises an alert.
	 */
	protected final DirtyCheckFile dirtyCheck;
	
	protected final String baseDir;
	
	/**
	 * addDocument checks the buffer size only for document ids that are multiples of this value,
	 * so it must be nonzero.
	 */
	protected final int indexBulkFactor;
	
	/**
	 * A value of 1 selects the index directory suffix "1"; any other value uses an empty suffix.
	 */
	private final int sequence;
	
	private final ProfileManager profileManager;
	
	private final DictionaryManager dictionaryManager;
	
	/**
	 * Filter index id of the ID field. Both the document-ranking and the click-ranking filter need
	 * it and throw a WARN IRException when it is null.
	 */
	private final String idFieldFilterID;
	
	private long lastSyncTime;
	
	/**
	 * Upper bound for the live-document count in searches, for the boost loops, and for
	 * totalDocNum in DocumentReq; deleted documents are included in this count.
	 */
	protected int lastDocumentId;
	
	/**
	 * Restored from the info file. When the index is opened with incClean, lastDocumentId is
	 * rolled back to this value.
	 */
	protected int lastFullDocumentId;

	/**
	 * Setting snapshot written to the info file. On create it is the current setting; otherwise it
	 * is whatever the file held.
	 */
	private CollectionSettingType settingObject;
	
	/**
	 * The index, filter, sort and group setting lists are only walked by boostUp to find fields
	 * flagged for boosting.
	 */
	private List<IndexSettingType> indexSetting;
	
	private List<FilterSettingType> filterSetting;
	
	private List<SortSettingType> sortSetting;
	
	private List<GroupSettingType> groupSetting;

	/**
	 * Same as the full constructor with incClean false.
	 */
	public IndexManager(CollectionSettingType cSetting, String serverName, boolean create, long indexBufferSize, DictionaryManager dictionaryManager, ProfileManager profileManager, int sequence) throws IRException {
		this(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, false);
	}
	
	/**
	 * Builds the directory layout, restores or resets the counters, opens the deleted set,
	 * constructs every manager and then opens them all. Any IRException is rewrapped as FATAL
	 * "Cannot create IndexManager instance".
	 */
	public IndexManager(CollectionSettingType cSetting, String serverName, boolean create, long indexBufferSize, DictionaryManager dictionaryManager, ProfileManager profileManager, int sequence, boolean incClean) throws IRException {		
		this.setting = cSetting;
		this.collectionID = this.setting.getId();
		this.indexBufferSize = indexBufferSize;
		this.sequence = sequence;
		
		try {
			// The full and incremental index directories are created under baseDir before any
			// manager is built, because the managers are given baseDir.
			this.baseDir = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), sequence == 1?"1":"");
			new File(baseDir).mkdirs();
			
			new File(CollectionFileNames.getFullIndexDir(baseDir)).mkdirs();
			new File(CollectionFileNames.getIncIndexDir(baseDir)).mkdirs();
			
			System.out.println("Open["+collectionID+".index"+sequence+"]");
			this.dirtyCheck = new DirtyCheckFile(new File(baseDir, "dirty.status"));
			this.infoFile = new IndexInfoFile(new File(baseDir, "index.info"));
			this.deletedListFile = new File(baseDir, "deleted.info");
			
			// A new index starts with all counters at zero and uses the current setting as its
			// snapshot; an existing one restores them from index.info.
			if (create) {
				this.lastSyncTime = 0;
				this.lastDocumentId = 0;
				this.lastFullDocumentId = 0;
				this.settingObject = this.setting;
			} else {
				readInfoFile();
			}
			
			// incClean must follow readInfoFile because it uses lastFullDocumentId from the file.
			// It drops incremental state: the sync time becomes now, lastDocumentId falls back to
			// the last full id, and the deleted set is opened as for a new index. Example: a file
			// with lastDocumentId 1200 and lastFullDocumentId 1000 leaves lastDocumentId at 1000.
			if( incClean){
				this.lastSyncTime = System.currentTimeMillis();
				this.lastDocumentId = this.lastFullDocumentId;
				this.deletedList = new MemoryIntSet(this.deletedListFile, true);
			}else this.deletedList = new MemoryIntSet(this.deletedListFile, create);
			
			this.searchManager = new SearchIndexManager(cSetting, serverName, dictionaryManager, profileManager, this, baseDir);
			this.keywordInfoManager = new KeywordInfoManager(cSetting, serverName, baseDir);
			this.documentInfoManager = new DocumentInfoManager(cSetting, this, baseDir);
			this.filterManager = new FilterInfoManager(cSetting,serverName, baseDir);
			this.groupManager = new GroupInfoManager(cSetting, serverName, baseDir);
			this.sortManager = new SortInfoManager(cSetting, serverName, baseDir);
			this.indexSetting = cSetting.getIndexSetting();
			this.filterSetting = cSetting.getFilterSetting();
			this.groupSetting = cSetting.getGroupSetting();
			this.sortSetting = cSetting.getSortSetting();
			
			// The category manager is loaded by class name and built only when category settings
			// are present and non-empty. Otherwise it stays null, and every later use checks for
			// null.
			String reflector = "com.seldatix.ir.extension.category.index.CategoryIndexManager";
			List<CategorySetting> categorySettingList = cSetting.getCategorySetting();
			// These types must match, in order, a constructor of the reflected class. The setting
			// is passed as CollectionSetting, so cSetting must be one.
			Class[] parameterTypes = {CollectionSetting.class, String.class, String.class, boolean.class};
			Object[] parameters = {(CollectionSetting)cSetting, serverName, baseDir, create};
			if(categorySettingList != null && categorySettingList.size() > 0) {
				this.categoryManager = (ExtensionIndexManager)CategoryInstanceFactory.getCategoryManager(reflector, parameters, parameterTypes);
			} else {
				this.categoryManager = null;
			}
			
			this.profileManager = profileManager;
			this.dictionaryManager = dictionaryManager;
			this.idFieldFilterID = CoreSettingService.getIDFieldFilterID((CollectionSetting)cSetting);
			this.indexBulkFactor = cSetting.getIndexBulkFactor();
			
			// Runs last because it opens the managers constructed above. If opening fails, open
			// closes them again before rethrowing.
			open(create, incClean);

		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create IndexManager instance.", ProfileKey.getKey(collectionID), e);
		}
		
		// Checked only when reopening an existing index. A dirty marker left by an unfinished
		// flush or close posts a FATAL alert through Dispatcher when it can; interruption is
		// ignored, and the constructor still returns normally.
		if(!create && dirtyCheck.isDirty()) {
			AlertingReqMsg ac = (AlertingReqMsg)AlertingReqMsg.create(
					new IRException(IRException.FATAL, "Collection closed abnormally. (closed during indexing)", ProfileKey.getKey(collectionID)));
			try {
				Dispatcher.putMessageIfAvailable(ac);
			} catch (InterruptedException e) {}
		}
	}

	/**
	 * Returns whether the running setting equals the snapshot stored in the info file. It throws
	 * FATAL when the file holds no setting.
	 */
	public boolean validateIndex() throws IRException {
		CollectionSettingType infoCSetting = infoFile.getSetting();
		if(infoCSetting == null) {
			throw new IRException(IRException.FATAL, "Setting is not exist in infoFile.");
		}
		
		return CollectionSettingComparator.equals(setting, infoCSetting);
	}
	
	/**
	 * Copies the four persisted values into the fields. settingObject is replaced by the stored
	 * snapshot.
	 */
	private void readInfoFile() throws IRException {
		infoFile.read();
		this.lastDocumentId = infoFile.getLastDocumentId();
		this.lastFullDocumentId = infoFile.getLastFullDocumentId();
		this.lastSyncTime = infoFile.getLastSyncTime();
		this.settingObject = infoFile.getSetting();
	}
	
	/**
	 * Counterpart of readInfoFile. The fields are pushed into infoFile and written together, so
	 * they are persisted only when this method runs (from flush or clear).
	 */
	protected void writeInfoFile() throws IRException {
		infoFile.setLastDocumentId(lastDocumentId);
		infoFile.setLastFullDocumentId(lastFullDocumentId);
		infoFile.setLastSyncTime(lastSyncTime);
		infoFile.setSetting(settingObject);
		infoFile.write();
	}
	
	/**
	 * Convenience form with incClean false.
	 */
	private void open(boolean create) throws IRException {
		open(create, false);
	}
	
	/**
	 * Overwrites the stored setting with the current one, writes the file, then reads it back. The
	 * counter fields are then reloaded from what the info file object last held, so counter
	 * changes not yet passed through writeInfoFile are replaced.
	 */
	public void refresh() throws IRException {
		infoFile.setSetting(setting);
		infoFile.write();
		
		readInfoFile();
	}
	
	/**
	 * Opens the managers in a fixed order and then the category manager. The category manager is
	 * opened through its reflected open(boolean), which receives create but not incClean.
	 */
	private void open(boolean create, boolean incClean) throws IRException {
		boolean opened = false;
		try {
			searchManager.open(create, incClean);
			keywordInfoManager.open(create, incClean);
			documentInfoManager.open(create, incClean);
			groupManager.open(create, incClean);
			filterManager.open(create, incClean);
			sortManager.open(create, incClean);
			
			if(categoryManager != null) {
				String reflector = "com.seldatix.ir.extension.category.index.CategoryIndexManager";
				try {
					// The method is looked up on the named class rather than called through
					// ExtensionIndexManager, so the reflected class must declare a public
					// open(boolean).
					Method openMethod = Class.forName(reflector).getMethod("open", boolean.class);
					openMethod.invoke(categoryManager, create);
					opened = true;
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Each reflective failure is only printed, which leaves opened false. This line
				// turns any such failure into one FATAL IRException.
				if(!opened) throw new IRException(IRException.FATAL, "Cannot open category index.", ProfileKey.getKey(collectionID));
			} else opened = true;
		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "Cannot open collection.", ProfileKey.getKey(collectionID), e);
		} finally {
			// Runs on every failure path, including a manager's IRException and a failed category
			// open, and closes every manager through close0 so none is left open.
			if(!opened) close0();
		}
	}

	/**
	 * Flushes first so buffered postings, the info file and the deleted set are persisted. It then
	 * closes the managers and marks the index clean. It is synchronized with flush and clear, so
	 * these three never run at the same time on one instance.
	 */
	public synchronized void close() throws IRException {
		try {
			System.out.println("Close["+collectionID+".index"+sequence+"]");			
			flush();
			
			close0();
			dirtyCheck.toClean();						
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing collection", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Runs the subclass hook before closing the managers. It is shared by close and by a failed
	 * open; keywordInfoManager is not among the managers closed here.
	 */
	private void close0() throws IRException {
		closeInternal();
		if(categoryManager != null) categoryManager.close();
		sortManager.close();
		filterManager.close();
		groupManager.close();
		documentInfoManager.close();
		searchManager.close();
	}
	
	/**
	 * Subclass hook run by close0 before any manager is closed.
	 */
	protected abstract void closeInternal() throws IRException;
	
	/**
	 * Subclass hook run before any manager flushes.
	 */
	protected abstract void flushBefore() throws IRException;
	
	/**
	 * Subclass hook run after all managers have flushed but before the info file and the deleted
	 * set are written.
	 */
	protected abstract void flushAfter() throws IRException;

	/**
	 * The order matters: subclass hook, managers, subclass hook, info file, deleted set, and only
	 * then the clean marker. If a step fails, the marker keeps whatever state it had, so a dirty
	 * index stays dirty. Failures are rewrapped as FATAL.
	 */
	public synchronized void flush() throws IRException {
		System.out.println("[Start flush indexes ...]");
		try {
			flushBefore();
			searchManager.flush();
			groupManager.flush();
			filterManager.flush();
			sortManager.flush();
			documentInfoManager.flush();
			if(categoryManager != null) categoryManager.flush();
			flushAfter();
			this.writeInfoFile();
			this.deletedList.save();
			this.dirtyCheck.toClean();						
		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "An Exception is occurred during flushing collection.", ProfileKey.getKey(collectionID), e);
		}
		System.out.println("[Flush indexes finished ...]");
	}
	
	/**
	 * Flushes only the update state of the group, filter, sort and document-info managers. It
	 * neither writes the info file, saves the deleted set nor changes the dirty marker.
	 */
	public synchronized void flushUpdate() throws IRException {
		System.out.println("[Start flush indexes for Update ...]");
		try {
			groupManager.flushUpdate();
			filterManager.flushUpdate();
			sortManager.flushUpdate();
			documentInfoManager.flushUpdate();
		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "An Exception is occurred during flushing collection.", ProfileKey.getKey(collectionID), e);
		}
		System.out.println("[Flush indexes finished ...]");
	}

	/**
	 * Marks the index dirty before emptying anything, so a crash partway through leaves the marker
	 * set. lastFullDocumentId is not reset. The marker stays dirty until the next flush or close,
	 * even though the info file is written here.
	 */
	public synchronized void clear() throws IRException {
		try {
			this.dirtyCheck.toDirty();
	
			searchManager.clear();
			keywordInfoManager.clear();
			documentInfoManager.clear();
			groupManager.clear();
			filterManager.clear();
			sortManager.clear();
			if(categoryManager != null) categoryManager.clear();
			
			deletedList.clear();
			
			lastSyncTime = 0;
			lastDocumentId = 0;

			writeInfoFile();
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing collection.", ProfileKey.getKey(collectionID), e);
		}		
	}

	/**
	 * Returns the keyword statistics manager registered under the given id, as resolved by
	 * keywordInfoManager.
	 */
	public DFInfoManager getKeywordInfoManager(char[] id) throws IRException {
		return keywordInfoManager.getManager(id);
	}
	
	public abstract void addDocument(SequencialDocumentProvider provider, IndexLog indexLog) throws IRException;

	public abstract void updateDocument(DocumentProvider provider, IndexLog indexLog) throws IRException;

	public abstract void deleteDocument(int docid);

	public abstract void deleteDocument(IntList docs, IndexLog indexLog) throws IRException;
	
	/**
	 * Passes the document to every manager, with the search postings last. Example: with
	 * indexBulkFactor 1000, only docids 0, 1000, 2000 and so on trigger the check, and when the
	 * summed buffer then exceeds indexBufferSize the whole index flushes at once.
	 */
	protected void addDocument(int docid, Document d) throws IRException {
		groupManager.addDocument(docid, d);
		filterManager.addDocument(docid, d);
		sortManager.addDocument(docid, d);
		documentInfoManager.addDocument(docid, d);
		
		if(categoryManager != null) categoryManager.addDocument(docid, d);
		
		searchManager.addDocument(docid, d);

		if (docid % indexBulkFactor == 0) {
			if (workBufferSize() > indexBufferSize) {
				System.out.println("flushing");
				flush();
			}
		}
	}

	/**
	 * Touches only the group, filter, sort and category managers. Search postings and document
	 * info are not changed by an update.
	 */
	protected void updateDocument(int docid, Document d) throws IRException {
		groupManager.updateDocument(docid, d);
		filterManager.updateDocument(docid, d);
		sortManager.updateDocument(docid, d);
		if(categoryManager != null) categoryManager.updateDocument(docid, d);		
	}
	
	public void prepareTermExtractor() throws IRException {
		searchManager.prepareTermExtractor();
	}
	
	public void closeTermExtractor() throws IRException {
		searchManager.closeTermExtractor();
	}
	
	/**
	 * Sums the search, group, filter and sort buffers plus the category buffer when it exists. The
	 * keyword and document-info managers are not counted. The total is an int.
	 */
	public int workBufferSize() {
		int workBufferSize = 0;
		workBufferSize += 
		searchManager.workBufferSize() +
		groupManager.workBufferSize() +
		filterManager.workBufferSize() +
		sortManager.workBufferSize();
		if(categoryManager != null) workBufferSize += categoryManager.workBufferSize();
		return workBufferSize;
	}
	
	/**
	 * Marks the index dirty because the new time reaches disk only at the next writeInfoFile.
	 */
	public void setLastSyncTime(long time){
		this.dirtyCheck.toDirty();
		this.lastSyncTime = time;
	}
	
	public long getLastSyncTime(){
		return this.lastSyncTime;
	}
	
	public MemoryIntSet getDelList(){
		return this.deletedList;
	}
	
	/**
	 * Compacts docs[from, to) in place, keeping ids that are not in the deleted set, and returns
	 * how many remain. Example: [4, 7, 9, 12] with 7 deleted becomes [4, 9, 12, 12] and returns 3.
	 * Slots after the kept run keep stale values.
	 */
	public int filterDeletedDocuments(int[] docs, int from, int to) {
		int writePos = from;
		for(int index=from; index<to; index++){
			if(!deletedList.get(docs[index]))
				docs[writePos++] = docs[index];
		}
		return writePos - from;
	}
	
	/**
	 * Same compaction on a bulk entry. moveResult moves the id together with its per-document
	 * data, and setTo makes the new end exclusive at the last kept slot.
	 */
	public void filterDeletedDocuments(BulkEntry entry) {
		int[] docs = entry.getDocs();
		int to = entry.getTo();
		int writePos = entry.getFrom();
		for(int index=writePos; index<to; index++){
			if(!deletedList.get(docs[index]))
				entry.moveResult(writePos++, index);
		}
		entry.setTo(writePos);
	}
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(setting.getId()+"<br>");
		buf.append(searchManager.toString());
		buf.append(filterManager.toString());
		buf.append(groupManager.toString());
		buf.append(sortManager.toString());
		buf.append("Last Synchronization : "+new Date(this.lastSyncTime).toString()+"<br>");
		return buf.toString();
	}
	
	/**
	 * Index 0 holds the equivalent-synonym weight and index 1 the quasi-synonym weight;
	 * DocumentReq receives them in this order.
	 */
	private double[] getThesaurusWeights(Query query){
		double[] thesaurusWeights = new double[2];
		thesaurusWeights[0] = getEquivSynonymWeight(query);
		thesaurusWeights[1] = getQuasiSynonymWeight(query);
		return thesaurusWeights;
	}

	/**
	 * Same order as getThesaurusWeights: equivalent-synonym first, quasi-synonym second.
	 */
	private boolean[] getThesaurusesUseAnyoneWeight(Query query){
		boolean[] thesaurusesUseAnyoneWeight = new boolean[2];
		thesaurusesUseAnyoneWeight[0] = isEquivSynonymUseAnyoneWeight(query);
		thesaurusesUseAnyoneWeight[1] = isQuasiSynonymUseAnyoneWeight(query);
		return thesaurusesUseAnyoneWeight;
	}
	
	/**
	 * A missing key gives false, and any value other than "true" (case ignored) also gives false.
	 */
	private static boolean isQuasiSynonymUseAnyoneWeight(Query query){
		String isUseAnyoneWeight = query.getValue("quasiUseAnyoneWeight");
		if(isUseAnyoneWeight == null)
			return false;
		else return Boolean.parseBoolean(isUseAnyoneWeight);
	}
	
	private static boolean isEquivSynonymUseAnyoneWeight(Query query){
		String isUseAnyoneWeight = query.getValue("equivUseAnyoneWeight");
		if(isUseAnyoneWeight == null)
			return false;
		else return Boolean.parseBoolean(isUseAnyoneWeight);
	}
	
	/**
	 * Defaults to 1.0 when the query has no value. A value that is not a number makes
	 * Double.valueOf throw NumberFormatException.
	 */
	public static double getEquivSynonymWeight(Query query){
		String weight = query.getValue("equivSynonymWeight");
		if(weight == null)
			return 1.0;
		else return Double.valueOf(weight);
	}
	
	/**
	 * Defaults to 0.01 when absent, so quasi-synonyms weigh far less than equivalent synonyms
	 * unless the query overrides the value.
	 */
	public static double getQuasiSynonymWeight(Query query){
		String weight = query.getValue("quasiSynonymWeight");
		if(weight == null)
			return 0.01;
		else return Double.valueOf(weight);
	}
	
	
	// 카테고리랭킹 조건을 WhereSet 뒤에 추가한다. (displayRemoved로 제거 대상의 표시 여부 결정)
	private WhereSet[] createNewWhere(WhereSet[] wheres, CategoryRankingElementSet categoryRankingElementSet, boolean displayRemoved) {
		// Remove-And entries get absoluteWeight minus 100 times their weight. Example: weight 5
		// becomes 10000000 - 500 = 9999500, so every such entry carries a weight far above the
		// plain Weight entries, which keep their raw value.
		int absoluteWeight = 10000000;
		
		// Entries are bucketed by type. The two maps serve only as sets of field names (their
		// values are empty strings), so each field later yields one merged WhereSet. HashMap
		// iteration order decides the order of the merged clauses.
		ArrayList<WhereSet> tmpRaWhereList = new ArrayList<WhereSet>();
		ArrayList<WhereSet> tmpWeWhereList = new ArrayList<WhereSet>();
		ArrayList<WhereSet> tmpRmWhereList = new ArrayList<WhereSet>();
		HashMap<String, String> realRaWeField = new HashMap<String, String>();
		HashMap<String, String> realRmField = new HashMap<String, String>();
		
		CategoryRankingElement[] elements = categoryRankingElementSet.getCategoryElements();
		for(int i=0; i<elements.length; i++) {
			if(elements[i] == null) continue;
								  
			char[][] elementFields = elements[i].getField();
			char[][] elementCategories = elements[i].getCategory();
			byte[] elementCategoryTypes = elements[i].getType();
			int[] elementCategoryWeights = elements[i].getWeight();
			
			for(int j=0; j<elements[i].getCategories(); j++) {
				// Each category j of element i is routed by its type byte, and types other than
				// 0x01, 0x02 and 0x03 are dropped. Remove-And and Weight entries share one field
				// set, so for the same field they end up in one merged clause.
				if(elementCategoryTypes[j] == 0x01) {
					// Remove And 일경우
					tmpRaWhereList.add(new WhereSet(new String(elementFields[j]), (byte)3, new String(elementCategories[j]), (absoluteWeight - (elementCategoryWeights[j] * 100))));
					realRaWeField.put(new String(elementFields[j]), "");
				} else if(elementCategoryTypes[j] == 0x02) {
					// Weight 일경우 
					tmpWeWhereList.add(new WhereSet(new String(elementFields[j]), (byte)3, new String(elementCategories[j]), elementCategoryWeights[j]));
					realRaWeField.put(new String(elementFields[j]), "");
				} else if(elementCategoryTypes[j] == 0x03) { 
					// Remove만 사용하는 경우
					tmpRmWhereList.add(new WhereSet(new String(elementFields[j]), (byte)2, new String(elementCategories[j]), elementCategoryWeights[j]));
					realRmField.put(new String(elementFields[j]), "");
				}
			}
		}
		
		// Scratch arrays sized for all Remove-And plus Weight entries, the most a single field can
		// collect. They are reused for every field because fieldCount restarts at zero, and the
		// exact-length arrays are cut from them afterwards.
		String[] tmpValue = new String[tmpRaWhereList.size() + tmpWeWhereList.size()];
		int[] tmpWeight = new int[tmpRaWhereList.size() + tmpWeWhereList.size()];
		ArrayList<WhereSet> realWhere = new ArrayList<WhereSet>();
		Set<String> raWeFields = realRaWeField.keySet();
		Iterator<String> it = raWeFields.iterator();
		// For each field, Remove-And keywords come first and Weight keywords follow, each keeping
		// its weight; only the first keyword and weight of each single-keyword clause are read.
		// Example: field "cat" with Remove-And "a" at weight 5 and Weight "b" at 30 gives keywords
		// [a, b] and weights [9999500, 30].
		while(it.hasNext()) {
			String s = it.next();
			int fieldCount = 0;
			for(int i=0; i<tmpRaWhereList.size(); i++) {
				WhereSet w =  tmpRaWhereList.get(i);
				String field = new String(w.getField());
				int[] weight = w.getWeight();
				int preWeight = weight[0];
				char[][] keywords = w.getKeywords();
				String value = new String(keywords[0]);
					
				if(s.equals(field)) {
					tmpValue[fieldCount] = value;
					tmpWeight[fieldCount] = preWeight;
					fieldCount++;
				}
			}
			
			for(int i=0; i<tmpWeWhereList.size(); i++) {
				WhereSet w =  tmpWeWhereList.get(i);
				String field = new String(w.getField());
				int[] weight = w.getWeight();
				int preWeight = weight[0];
				char[][] keywords = w.getKeywords();
				String value = new String(keywords[0]);
					
				if(s.equals(field)) {
					tmpValue[fieldCount] = value;
					tmpWeight[fieldCount] = preWeight;
					fieldCount++;
				}
			}
			
			String[] keywords = new String[fieldCount];
			int[] weights = new int[fieldCount];
			System.arraycopy(tmpValue, 0, keywords, 0, fieldCount);
			System.arraycopy(tmpWeight, 0, weights, 0, fieldCount);
			
			realWhere.add(new WhereSet(s, (byte)3, keywords, weights));
			fieldCount = 0;
		}
		
		// Remove-only entries are merged per field in the same way, but every weight is forced to
		// 0 and the clause uses method byte 2 instead of 3.
		String[] tmpRmValue = new String[tmpRmWhereList.size()];
		int[] tmpRmWeight = new int[tmpRmWhereList.size()];
		ArrayList<WhereSet> realRmWhere = new ArrayList<WhereSet>();
		Set<String> rmFields = realRmField.keySet();
		Iterator<String> itRm = rmFields.iterator();
		while(itRm.hasNext()) {
			String s = itRm.next();
			int fieldCount = 0;
			for(int i=0; i<tmpRmWhereList.size(); i++) {
				WhereSet w =  tmpRmWhereList.get(i);
				String field = new String(w.getField());
				char[][] keywords = w.getKeywords();
				String value = new String(keywords[0]);
					
				if(s.equals(field)) {
					tmpRmValue[fieldCount] = value;
					tmpRmWeight[fieldCount] = 0;	// CategoryRanking 만을 위하여 왜곡시킨다.
					fieldCount++;
				}
			}
			String[] keywords = new String[fieldCount];
			int[] weights = new int[fieldCount];
			System.arraycopy(tmpRmValue, 0, keywords, 0, fieldCount);
			System.arraycopy(tmpRmWeight, 0, weights, 0, fieldCount);
			realRmWhere.add(new WhereSet(s, (byte)2, keywords, weights));
			fieldCount = 0;
		}
		
		// Operator clauses that join each new clause to the query. Merged Remove-And and Weight
		// clauses always use operator 8. Remove-only clauses use 8 when displayRemoved is set and
		// 7 otherwise. The same two instances are reused throughout the list.
		WhereSet ws = new WhereSet((byte)8);
		WhereSet ws2 = new WhereSet((byte)7);
		
		ArrayList<WhereSet> newRealWhere = new ArrayList<WhereSet>();
		for(int i=0; i<realWhere.size(); i++) {
			newRealWhere.add(ws);
			newRealWhere.add(realWhere.get(i));
		}
		for(int i=0; i<realRmWhere.size(); i++) {
			if(displayRemoved) {
				newRealWhere.add(ws);
			} else {
				newRealWhere.add(ws2);
			}
			newRealWhere.add(realRmWhere.get(i));
		}
		
		// The original clauses come first, followed by operator and clause pairs. Each addition is
		// two elements, so an odd-length infix array stays odd, which the iterator builders
		// require.
		WhereSet[] newWhere = new WhereSet[wheres.length + newRealWhere.size()];
		for(int i=0; i<wheres.length; i++) {
			newWhere[i] = wheres[i];
		}
		for(int i=wheres.length, j=0; i<(wheres.length + newRealWhere.size()); i++, j++) {
			newWhere[i] = newRealWhere.get(j);
		}
		return newWhere;
	}
	
	/**
	 * Simulation without broker paging and without a previous-page flag.
	 */
	public SimulationIndexResult searchSimulation(Query query, SearchWarnable warnable, boolean displayRemoved, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		return searchSimulation(query, warnable, displayRemoved, fromDB, dbDictionary, false, false);
	}
	
	/**
	 * Example: lastDocumentId 50 with 5 deleted gives docSize 45; resultStart 0 and resultEnd 99
	 * clamp to start 0 and end 45, so size is 46. validateQuery then rejects a negative start or a
	 * size below 1.
	 */
	public SimulationIndexResult searchSimulation(Query query, SearchWarnable warnable, boolean displayRemoved, boolean fromDB, DBDictionary dbDictionary, boolean previous, boolean isBroker) throws IRException {
		int docSize = (lastDocumentId - deletedList.nEntry());
		int start = getStartConsiderLastDocument(query.getResultStart(), docSize);
		int size = getEndConsiderLastDocument(query.getResultEnd(), docSize) - start + 1;
		OrderBySet[] orderbys = query.getOrderbyFields();
		WhereSet[] wheres = query.getWhereFields();
		char[] profileID = query.getProfile();
		char[] searchKeyword = query.getSearchKeyword();
		
		validateQuery(query, start, size, wheres, profileID);
		// Each bulk pass pulls at most 100 documents. This is independent of indexBulkFactor,
		// which only paces the flush checks during indexing.
		int bulkFactor = 100;
		
		// 필터링/그룹핑/정렬에 필요한 인포매니저 생성, 초기화
		TriggerService tfService = createTriggerFieldService(query, bulkFactor);
		GroupInfoCounter groupCounter = createGroupInfoCounter(query, bulkFactor);
		DocumentFilter filter = filterManager.createFilter(query.getFilterFields(), tfService,  bulkFactor);
		
		DocumentReq documentReq = makeDocumentReq(query);
		int rankingOption = query.getRankingOption();
		// serviceQuery false gives the missing-filter error severity byte 1, where searchIndex
		// uses 2. Distance is used only when a service exists and the distance option is nonzero;
		// that also switches the entry type to the distance variant.
		AbstractDistanceService distanceService = createDistanceService(query, profileID, bulkFactor, false);
		boolean useDistance = distanceService != null && query.getDistanceOption() != 0;
		SearchEntryType entryType = getSearchType(wheres, useDistance, true);
		IRankService ranker = null;
				
		SearchDictionaryManager searchDictionaryManager = null;		
		RankingModel rankingModel = null;
		// With fromDB set, the profile is not looked up, so the ranking model, category ranking
		// and document ranking come from dbDictionary instead of the profile.
		if(profileID != null && profileID.length > 0) {
			SearchProfile searchProfile = null;
			if(fromDB == false) {
				searchProfile = profileManager.getSearchProfile(profileID);
				searchDictionaryManager = searchProfile.getDictionaryManager();
			}
			
			// Unlike searchIndex, a ranking-model query without a configured model falls back to
			// the ordinary order-by ranker. Every ranker keeps start + size entries so that it
			// covers the requested page.
			if(Query.isRankingModel(rankingOption)) {
				if(fromDB) rankingModel = dbDictionary.getRankingModel();
				else rankingModel = searchProfile.getRankingModelManager().get();
				
				if(rankingModel != null) {
					ranker = sortManager.createModelingRanker(rankingModel, entryType, start + size, bulkFactor);
				}
				else {
					ranker = sortManager.createRanker(entryType, orderbys, start + size, bulkFactor);
				}
			} else {
				if(tfService.useTriggerSort()) {
					ranker = tfService.createTriggerRanker(entryType, start+size, bulkFactor);
				} else {
					ranker = sortManager.createRanker(entryType, orderbys, start + size, bulkFactor);
				}
			}
		} else {
			if(tfService.useTriggerSort()) {
				ranker = tfService.createTriggerRanker(entryType, start+size, bulkFactor);
			} else {
				 ranker = sortManager.createRanker(entryType, orderbys, start + size, bulkFactor);
			}
			// Without a profile, the collection-wide dictionary manager serves as the search
			// dictionary.
			searchDictionaryManager = dictionaryManager;
		}	
		
		
		AbstractDocumentRankingFilter documentRankingFilter = null;
		CategoryRankingElementSet categoryRankingElementSet = null;
		ClickDocumentRankingFilter clickDocumentRankingFilter = null;
		
		// 카테고리랭킹 적용에 따른 새로운 쿼리 변형
		if(Query.isCategoryRanking(rankingOption)) {
			if(fromDB) categoryRankingElementSet = dbDictionary.getCategoryRankingSet();
			else categoryRankingElementSet = getCategoryRankingElementSet(query, profileID, searchKeyword, searchDictionaryManager);
			
			categoryRanking(query, wheres, searchKeyword, categoryRankingElementSet, displayRemoved);
		}
		
		// 문서 랭킹 적용에 따른 다큐먼트 랭킹 필터 생성
		if(Query.isDocumentRanking(rankingOption)) {
			DocumentRankingElement documentRankingElement = null;
			if(fromDB) documentRankingElement = dbDictionary.getDocumentRanking();
			else documentRankingElement = getDocumentRankingElement(searchDictionaryManager, profileID, searchKeyword);
			documentRankingFilter = createDocumentRankingFilter(entryType, query, wheres, profileID, searchKeyword, bulkFactor, documentRankingElement, displayRemoved);
		}		
		
		// 클릭로그기반 랭킹 필터 생성
		if(Query.isClickRanking(rankingOption)) {
			// Click-ranking data is looked up per extra-info group, and an empty group string
			// falls back to "DEFAULT-GROUP".
			String extInfos = FeedbackLog.makeExtInfoStr(query.getValue("clk-extinfos"));
			if(StringUtil.isEmpty(extInfos)) extInfos = "DEFAULT-GROUP";
			ClickDocumentRankingFeedbackElement clickRankingElement = this.getClickRankingElement(searchDictionaryManager, profileID, extInfos.toCharArray(), searchKeyword);
			clickDocumentRankingFilter = createClickRankingFilter(entryType, query, wheres, profileID, searchKeyword, bulkFactor, clickRankingElement);
		}
		
		// Built from the query's current where array, so any category-ranking clauses are
		// included.
		OperatedPostingIterator iterator = createSimulationIterator(query.getWhereFields(), documentReq, fromDB, dbDictionary);
		warnable.setWarning(iterator.getWarning());
		// Returns either an exact or an estimated match count; see searchSortPrecision.
		int searched = searchSortPrecision(entryType, query, ranker, groupCounter, filter, documentRankingFilter, clickDocumentRankingFilter, distanceService, tfService, iterator, documentReq, bulkFactor);
		
		// Merges the ranker's order with the document-ranking filter's absolute entries. Their
		// count is added to searched, and purgeAndSerialize yields the final ordered array that
		// paging slices.
		AbsoluteRankerService absoluteRanker = new AbsoluteRanker(ranker, documentRankingFilter);
		searched += absoluteRanker.getAbsoluteDocumentSize(); 
		IRankElement[] rankedResult = absoluteRanker.purgeAndSerialize();
		
		// The start and end document ids are -1 because simulation pages by position unless
		// isBroker is set.
		RepositoryReqT reqResult = getSearchResult(searched, query, groupCounter, ranker, rankedResult, distanceService, tfService, start, size, documentReq, -1, -1, previous, isBroker, absoluteRanker.getRanks());
		// Only the first order-by field is reported in the simulation's sort columns.
		OrderBySet orderby = null;
		if(orderbys.length > 0)
			orderby = orderbys[0];
		return getSimulationResult(reqResult, rankedResult, rankingModel, orderby, start, size, documentReq, categoryRankingElementSet);
	}
	
	/**
	 * Positional paging (isBrokerSearch false) with a fresh warning holder.
	 */
	public RepositoryReqT searchIndex(Query query) throws IRException {
		return searchIndex(query, -1, -1, false, false, new SearchWarnableImpl(), false);
	}

	/**
	 * Positional paging that reports warnings to the caller's holder.
	 */
	public RepositoryReqT searchIndex(Query query, SearchWarnable warnable) throws IRException {
		return searchIndex(query, -1, -1, false, false, warnable, false);
	}	

	/**
	 * Broker paging: the page continues after endDocID in the ranked order.
	 */
	public RepositoryReqT searchIndex(Query query, int startDocID, int endDocID, boolean previous, boolean first) throws IRException {
		return searchIndex(query, startDocID, endDocID, previous, first, new SearchWarnableImpl(), true);
	}
	
	/**
	 * Broker paging that reports warnings to the caller's holder.
	 */
	public RepositoryReqT searchIndex(Query query, int startDocID, int endDocID, boolean previous, boolean first, SearchWarnable warnable) throws IRException {
		return searchIndex(query, startDocID, endDocID, previous, first, warnable, true);
	}
		
	/**
	 * Same pipeline as searchSimulation with real posting iterators. Here the profile is always
	 * looked up, a ranking model is used without a fallback, document-length ranking is supported,
	 * and removed categories are never displayed.
	 */
	private RepositoryReqT searchIndex(Query query, int startDocID, int endDocID, boolean previous, boolean first, SearchWarnable warnable, boolean isBrokerSearch) throws IRException {
		int docSize = (lastDocumentId - deletedList.nEntry());
		int start = getStartConsiderLastDocument(query.getResultStart(), docSize);
		int size = getEndConsiderLastDocument(query.getResultEnd(), docSize) - start + 1;
		OrderBySet[] orderbys = query.getOrderbyFields();
		WhereSet[] wheres = query.getWhereFields();
		char[] profileID = query.getProfile();
		char[] searchKeyword = query.getSearchKeyword();
		
		validateQuery(query, start, size, wheres, profileID);
		int bulkFactor = 100;
		
		// 필터링/그룹핑/정렬에 필요한 인포매니저 생성, 초기화
		TriggerService tfService = createTriggerFieldService(query, bulkFactor);
		GroupInfoCounter groupCounter = createGroupInfoCounter(query, bulkFactor);
		DocumentFilter filter = filterManager.createFilter(query.getFilterFields(), tfService, bulkFactor);	
		
		DocumentReq documentReq = makeDocumentReq(query);
		int rankingOption = query.getRankingOption();
		AbstractDistanceService distanceService = createDistanceService(query, profileID, bulkFactor, true);
		boolean useDistance = distanceService != null && query.getDistanceOption() != 0;
		SearchEntryType entryType = getSearchType(wheres, useDistance, false);
		IRankService ranker = null;		
		
		SearchDictionaryManager searchDictionaryManager = null;		
		if(profileID != null && profileID.length > 0) {
			SearchProfile searchProfile = profileManager.getSearchProfile(profileID);
			searchDictionaryManager = searchProfile.getDictionaryManager();
			
			if(Query.isRankingModel(rankingOption)) {
				RankingModel rankingModel = searchProfile.getRankingModelManager().get();
				ranker = sortManager.createModelingRanker(rankingModel, entryType, start + size, bulkFactor);
			} else if(Query.isDocumentLengthRanking(rankingOption)){
				// The document-length ranker reads the field named by the query value
				// DOCUMENT_LENGTH_FIELD_ID, which may be null if the query omits it.
				String docLenInfoFieldId = query.getValue("DOCUMENT_LENGTH_FIELD_ID");
				ranker = sortManager.createDocumentLengthRanker(docLenInfoFieldId, entryType, start + size, bulkFactor);
			} else {	
				if(tfService.useTriggerSort()) {
					ranker = tfService.createTriggerRanker(entryType, start+size, bulkFactor);
				} else {
					ranker = sortManager.createRanker(entryType, orderbys, start + size, bulkFactor);
				}
			}
		} else {
			if(Query.isDocumentLengthRanking(rankingOption)){
				String docLenInfoFieldId = query.getValue("DOCUMENT_LENGTH_FIELD_ID");
				ranker = sortManager.createDocumentLengthRanker(docLenInfoFieldId, entryType, start + size, bulkFactor);
			} else {
				if(tfService.useTriggerSort()) {
					ranker = tfService.createTriggerRanker(entryType, start+size, bulkFactor);
				} else {
					ranker = sortManager.createRanker(entryType, orderbys, start + size, bulkFactor);
				}
			}
			searchDictionaryManager = dictionaryManager;
		}	
		
		AbstractDocumentRankingFilter documentRankingFilter = null;
		ClickDocumentRankingFilter clickDocumentRankingFilter = null;
		
		// 카테고리랭킹 적용에 따른 새로운 쿼리 변형
		if(Query.isCategoryRanking(rankingOption)) {
			CategoryRankingElementSet categoryRankingElementSet = getCategoryRankingElementSet(query, profileID, searchKeyword, searchDictionaryManager);
			
			categoryRanking(query, wheres, searchKeyword, categoryRankingElementSet, false);
		}
		
		// 문서 랭킹 적용에 따른 다큐먼트 랭킹 필터 생성
		if(Query.isDocumentRanking(rankingOption)) {
			DocumentRankingElement documentRankingElement = getDocumentRankingElement(searchDictionaryManager, profileID, searchKeyword);
			documentRankingFilter = createDocumentRankingFilter(entryType, query, wheres, profileID, searchKeyword, bulkFactor, documentRankingElement, false);
		}
		
		// 클릭로그기반 랭킹 필터 생성
		if(Query.isClickRanking(rankingOption)) {
			String extInfos = FeedbackLog.makeExtInfoStr(query.getValue("clk-extinfos"));
			if(StringUtil.isEmpty(extInfos)) extInfos = "DEFAULT-GROUP";
			ClickDocumentRankingFeedbackElement clickRankingElement = this.getClickRankingElement(searchDictionaryManager, profileID, extInfos.toCharArray(), searchKeyword);
			clickDocumentRankingFilter = createClickRankingFilter(entryType, query, wheres, profileID, searchKeyword, bulkFactor, clickRankingElement);
		}
		// Built from the possibly rewritten where array; an empty one yields a zero-term iterator
		// instead of an error.
		OperatedPostingIterator iterator = createSearchIterator(query.getWhereFields(), documentReq);
		warnable.setWarning(iterator.getWarning());
		
		int searched = searchSortPrecision(entryType, query, ranker, groupCounter, filter, documentRankingFilter, clickDocumentRankingFilter, distanceService, tfService, iterator, documentReq, bulkFactor);
		
		AbsoluteRankerService absoluteRanker = new AbsoluteRanker(ranker, documentRankingFilter);
		searched += absoluteRanker.getAbsoluteDocumentSize(); 
		IRankElement[] rankedResult = absoluteRanker.purgeAndSerialize();
		
		return getSearchResult(searched, query, groupCounter, ranker, rankedResult, distanceService, tfService, start, size, documentReq, startDocID, endDocID, previous, isBrokerSearch, absoluteRanker.getRanks());
	}
	
	/**
	 * The trigger service shares the filter and sort managers and uses the same bulk size as the
	 * rest of the search.
	 */
	private TriggerService createTriggerFieldService(Query query, int bulkFactor)throws IRException{
		return new TriggerService(query, filterManager,sortManager, bulkFactor);
	}
	
	/**
	 * An empty or null where array returns BLANK at once, even when distance is on. Otherwise the
	 * first non-operator clause whose field index is bit-sentence or position based decides the
	 * type and stops the scan. Distance then overrides any posting type; for example, a
	 * term-position field plus distance gives DISTANCE.
	 */
	private SearchEntryType getSearchType(WhereSet[] whereSet, boolean useDistance, boolean isSimulation) throws IRException {
		SearchEntryType type = isSimulation ? SearchEntryType.FIELD_TERM_SIMULATION_BASE : SearchEntryType.BASE;
		
		if(whereSet == null || whereSet.length == 0) return SearchEntryType.BLANK;
		
		for(int i=0; i<whereSet.length; i++) {				
			if(!whereSet[i].isOperation()) {
				char[] field = whereSet[i].getField();
				IndexPostingType indexType = searchManager.getSearchType(field);
				if(IndexPostingType.BIT_SENTENCE == indexType) {
					type = isSimulation ? SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE : SearchEntryType.BIT_SENTENCE;
					break;
				} else if(IndexPostingType.SENTENCE_POSITION == indexType) {
					type = isSimulation ? SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY : SearchEntryType.POSTION_PROXIMITY;
					break;
				} else if(IndexPostingType.TERM_POSITION == indexType) {
					type = isSimulation ? SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY : SearchEntryType.POSTION_PROXIMITY;
					break;
				}
			}
		}
		if(useDistance){
			type = isSimulation ? SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE : SearchEntryType.DISTANCE;
		} 
		return type;
	}

	/**
	 * The ID filter is required even before the element is checked. Expired entries are dropped
	 * first, and an empty result returns null so that the regular ranking runs. The five
	 * non-simulation entry types get a DocumentRankingFilter; any other type gets the simulation
	 * filter, which honours displayRemoved.
	 */
	private AbstractDocumentRankingFilter createDocumentRankingFilter(SearchEntryType entryType, Query query, WhereSet[] wheres, char[] profileID, char[] searchKeyword, int bulkFactor, DocumentRankingElement documentRankingElement, boolean displayRemoved) throws IRException {
		if(idFieldFilterID == null) {
			throw new IRException(IRException.WARN, "Cannot find ID field FilterIndex", ProfileKey.getKey(collectionID, profileID));
		}
		if(documentRankingElement == null) return null;
		
		// expired 데이타 삭제
		documentRankingElement = documentRankingElement.removeExpiredElement();
		if(documentRankingElement.getDocIDSize() <= 0) return null; // search user select 가 없을 경우 regular condition 실행
		
		AbstractDocumentRankingFilter filter = null;
		if( 
				entryType == SearchEntryType.BASE
				|| entryType == SearchEntryType.BLANK
				|| entryType == SearchEntryType.DISTANCE
				|| entryType == SearchEntryType.BIT_SENTENCE
				|| entryType == SearchEntryType.POSTION_PROXIMITY
				){
			filter = new DocumentRankingFilter(entryType, documentRankingElement, filterManager.getService(idFieldFilterID.toCharArray()), bulkFactor);	
		} else{
			filter = new SimulationDocumentRankingFilter(entryType, documentRankingElement, filterManager.getService(idFieldFilterID.toCharArray()), bulkFactor, displayRemoved);	
		}
		
		return filter;
	}
	
	/**
	 * Returns null when there is no element or no document ids. The query value "clk-weight"
	 * selects the weight type.
	 */
	private ClickDocumentRankingFilter createClickRankingFilter(SearchEntryType entryType, Query query, WhereSet[] wheres, char[] profileID, char[] searchKeyword, int bulkFactor, ClickDocumentRankingFeedbackElement rankingElement) throws IRException {
		if(idFieldFilterID == null) {
			throw new IRException(IRException.WARN, "Cannot find ID field FilterIndex", ProfileKey.getKey(collectionID, profileID));
		}
		if(rankingElement == null) return null;		
		if(rankingElement.getDocIDCount() <= 0) return null;
		
		int weightType = ClickDocumentRankingConstant.getWeightType(query.getValue("clk-weight"));
		return new ClickDocumentRankingFilter(entryType, weightType, rankingElement, filterManager.getService(idFieldFilterID.toCharArray()), bulkFactor);
	}
	
	/**
	 * Expired elements are removed from the set in place before the total category count is
	 * checked, so a set that held only expired entries leaves the where clauses unchanged.
	 */
	private void categoryRanking(Query query, WhereSet[] wheres, char[] searchKeyword, CategoryRankingElementSet categoryRankingElementSet, boolean displayRemoved) throws IRException {
		if(categoryRankingElementSet != null && categoryRankingElementSet.getNumCategoryElements() > 0) {
			categoryRankingElementSet.removeExpiredElement();			
			if(categoryRankingElementSet.getNumAllCategory() > 0) {				
				WhereSet[] newWhere = createNewWhere(wheres, categoryRankingElementSet, displayRemoved);
				query.setWhere(newWhere);
			}
		}
	}

	/**
	 * Returns null when the dictionary has no category-ranking manager. The maker combines the
	 * keyword with the thesaurus managers and the query's category-ranking option, and an
	 * IOException becomes an ERROR IRException.
	 */
	private CategoryRankingElementSet getCategoryRankingElementSet(Query query, char[] profileID, char[] searchKeyword, SearchDictionaryManager searchDictionaryManager) throws IRException {
		CategoryRankingManager categoryRankingManager = searchDictionaryManager.getCategoryRankingManager();
		if(categoryRankingManager == null) return null;
		
		int categoryRankingOption = query.getCategoryRankingOption();			
		ThesaurusManagers thesaurusManagers = searchDictionaryManager.getThesaurusManagers();
		CategoryRankingElementSetMaker rankingMaker = new CategoryRankingElementSetMaker(categoryRankingManager, thesaurusManagers, searchKeyword, categoryRankingOption);
		
		CategoryRankingElementSet categoryRankingElementSet = null; 			
		try {
			categoryRankingElementSet = rankingMaker.makeElementSet();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot get CategoryRanking", ProfileKey.getKey(collectionID, profileID), e);
		}
		return categoryRankingElementSet;
	}

	/**
	 * Returns null when no document-ranking manager exists; otherwise it returns the entry stored
	 * for the search keyword, and an IOException becomes an ERROR IRException.
	 */
	private DocumentRankingElement getDocumentRankingElement(SearchDictionaryManager searchDictionaryManager, char[] profileID, char[] searchKeyword) throws IRException {
		DocumentRankingElement documentRankingElement = null;
		try {
			DocumentRankingManager documentRankingManager = searchDictionaryManager.getDocumentRankingManager();
			if(documentRankingManager == null) return null;
			documentRankingElement = searchDictionaryManager.getDocumentRankingManager().get(searchKeyword);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot get DocumentRanking", ProfileKey.getKey(collectionID, profileID), e);
		}
		return documentRankingElement;
	}

	/**
	 * Entries are keyed by both the extra-info group and the keyword. A missing dictionary gives
	 * null.
	 */
	private ClickDocumentRankingFeedbackElement getClickRankingElement(SearchDictionaryManager searchDictionaryManager, char[] profileID, char[] extInfos, char[] searchKeyword) throws IRException {
		ClickDocumentRankingDictionaryManager dicManager = searchDictionaryManager.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager();
		if(dicManager == null) return null;
		
		ClickDocumentRankingFeedbackElement documentRankingElement = null;
		try {
			documentRankingElement = dicManager.get(extInfos, searchKeyword);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot get ClickDocumentRanking", ProfileKey.getKey(collectionID, profileID), e);
		}
		return documentRankingElement;
	}

	/**
	 * The checks run in this order, and the first failure wins: start, size, select fields, where
	 * fields. They carry the codes 47, 47, 17 and 18.
	 */
	private void validateQuery(Query query, int start, int size, WhereSet[] wheres, char[] profileID) throws SearchException {
		if(start < 0){
			throw new SearchException("Requested start num is negative in Query. [start = "+start+"]", (short)47, ProfileKey.getKey(collectionID, profileID));
		}
		if(size < 1) {
			throw new SearchException("Requested document size is 0 or negative in Query. [size = "+size+"]", (short)47, ProfileKey.getKey(collectionID, profileID));
		}
		if(query.getSelectFields() == null) {
			throw new SearchException("Requested SelectSet is null in Query.", (short)17, ProfileKey.getKey(collectionID, profileID));
		}
		if(wheres == null) {
			throw new SearchException("Requested WhereSet is null in Query.", (short)18, ProfileKey.getKey(collectionID, profileID));
		}
	}

	private DocumentReq makeDocumentReq(Query query) {
		SelectSet[] selects = query.getSelectFields();
		DocumentReq documentReq = new DocumentReq();
		// A negative maximum-highlight value means "unset" and becomes 10.
		documentReq.setHighlightThreshold( query.getMaxHighlight()<0? 10 : query.getMaxHighlight() );
		documentReq.setSelectSet(selects);
		
		boolean[] thesaurusExtend = Query.isThesaurusExtend(query.getThesaurusOption());
		documentReq.setThesaurusExtend(thesaurusExtend);
		
		boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption());
		documentReq.setStopwordExtend(stopwordExtend);
		
		boolean percentage = Query.isUsePercentage(query.getSearchOption());
		documentReq.setUsePercentage(percentage);
		
		boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption());
		documentReq.setBannedWordExtend(bannedWordExtend);
		
		documentReq.setProfile(query.getProfile());
		
		int rankingOption = query.getRankingOption();
		documentReq.setCategoryRanking(Query.isCategoryRanking(rankingOption));
		documentReq.setDocumentRanking(Query.isDocumentRanking(rankingOption));		
		documentReq.setRankingModel(Query.isRankingModel(rankingOption));
		
		// One row per select field, all false initially.
		documentReq.setSymbolMapOptions(new boolean[selects.length][NUM_SYMBOLMAP_OPTIONS]);
		documentReq.setPhraseExact(Query.isPhraseExact(query.getSearchOption()));
		documentReq.setThesaurusWeights(getThesaurusWeights(query));
		documentReq.setUseThesaurusAnyoneWeight(getThesaurusesUseAnyoneWeight(query));
		
		// FULL_HIGHLIGHT is false unless present and "true". PROXIMITY_MAX and TRIGGER_FIELDS are
		// copied as an empty string when absent.
		boolean fullyHighlight = query.getValue(QueryConstant.FULL_HIGHLIGHT) == null ? false : Boolean.valueOf(query.getValue(QueryConstant.FULL_HIGHLIGHT));
		documentReq.setFullyHighlight(fullyHighlight);
		documentReq.setValue(QueryConstant.PROXIMITY_MAX, query.getValue(QueryConstant.PROXIMITY_MAX) == null ? "" : query.getValue(QueryConstant.PROXIMITY_MAX));
		documentReq.setUseIDFWeighting(Query.isUseIDFWeight(query.getSearchOption()));		
		// Includes deleted documents because lastDocumentId counts every id assigned.
		documentReq.setTotalDocNum(this.lastDocumentId);
		
		// Trigger 적용
		documentReq.setValue(QueryConstant.TRIGGER_FIELDS, query.getValue(QueryConstant.TRIGGER_FIELDS) == null ? "" : query.getValue(QueryConstant.TRIGGER_FIELDS));
		
		return documentReq;
	}
	
	/**
	 * Returns null when the query has no distance set. The distance field must have a filter
	 * index.
	 */
	private AbstractDistanceService createDistanceService(Query query, char[] profileID, int bulkFactor, boolean serviceQuery) throws IRException{
		DistanceSet distanceSet = query.getDistance();

		if(distanceSet == null) return null;
		FilterInfoService filterService = filterManager.getService(distanceSet.getField());
		if(filterService == null){
			throw new IRException(serviceQuery ? (byte)2 : (byte)1,
					"Cannot create distance service for input field : "+new String(distanceSet.getField())+" (Filter index does not exist.)", 
					ProfileKey.getKey(collectionID, profileID));
		}
		// LOCATION-BASED-SERVICE is compared ignoring case. GREAT-CIRCLE-DISTANCE selects the LBS
		// service, VINCENTYS-FORMULAE selects the VA service with the ELLIPSOID-TYPE value
		// (possibly null), and any other value, or none, gives the plain DistanceService.
		boolean useLbsDistance = 	query.getValue("LOCATION-BASED-SERVICE") != null && 
									query.getValue("LOCATION-BASED-SERVICE").equalsIgnoreCase("GREAT-CIRCLE-DISTANCE");
		
		boolean useVADistance =  query.getValue("LOCATION-BASED-SERVICE") != null && 
		 							query.getValue("LOCATION-BASED-SERVICE").equalsIgnoreCase("VINCENTYS-FORMULAE");		
		
		String ellipsoidValue = query.getValue("ELLIPSOID-TYPE");		
		
		
		if(useLbsDistance){
			return new LBSDistanceService(filterService, distanceSet.getCoordinates(), bulkFactor);
		}else{
			if(useVADistance){
				return new VADistanceService(filterService, distanceSet.getCoordinates(), bulkFactor, ellipsoidValue);
			}else{
				return new DistanceService(filterService, distanceSet.getCoordinates(), bulkFactor);
			}			
		}
	}
	
	/**
	 * A "price-range-max-num" value switches to the range-aware counter; the zero-allow value is
	 * passed along even when it is null.
	 */
	private GroupInfoCounter createGroupInfoCounter(Query query, int bulkFactor) throws IRException {
		GroupBySet[] groups = query.getGroupSelectFields();
		String rangeNum = query.getValue("price-range-max-num");
		String rangeZeroAllow = query.getValue("price-range-zero-allow");
		GroupInfoCounter groupCounter = null;
		
		if(rangeNum != null) {
			groupCounter = groupManager.createCounter(groups, bulkFactor, new String[]{rangeNum, rangeZeroAllow});
		} else {
			groupCounter = groupManager.createCounter(groups, bulkFactor);			
		}
		
		setGroupOperation(query, groups, groupCounter);
		return groupCounter;
	}
	
	/**
	 * groups[i] and the counter at position i correspond. Example: operation 0x33 has 0x33 & 0x30
	 * = 48 and 0x33 & 0x33 = 51, so every operation field gets a filter service. Operation 0x21
	 * gives 0x20 under 0x30, but 0x21 & 0x20 = 32, so only the first operation field is attached.
	 * In both cases the counter must be a GroupOperation.
	 */
	private void setGroupOperation(Query query, GroupBySet[] groups, GroupInfoCounter groupInfoCounter) throws IRException {
		GroupCounter[] groupCounter = groupInfoCounter.getGroupCounters();
		
		for(int i=0; i<groups.length; i++) {
			if(48 == (groups[i].getOperation() & 0x30)) {
				if( 51 == (groups[i].getOperation() & 0x33)
						|| 54 == (groups[i].getOperation() & 0x36)
						|| 53 == (groups[i].getOperation() & 0x35)
						|| 52 == (groups[i].getOperation() & 0x34)) {
					FilterInfoService[] operationInfos = new FilterInfoService[groups[i].getOperationField().length];
					for(int j=0; j<groups[i].getOperationField().length; j++) {
						operationInfos[j] = filterManager.getService(groups[i].getOperationField()[j]);
					}
					((GroupOperation)groupCounter[i]).setFilterInfo(operationInfos);
				}
			} else {
				if((groups[i].getOperation() & 0x20) == 32) {
					// Operation Group 처리
					FilterInfoService operationInfo = filterManager.getService(groups[i].getOperationField()[0]);
					((GroupOperation)groupCounter[i]).setFilterInfo(operationInfo);
				}
			}
		}		
	}
	
	/**
	 * Uses the first document-info service with the option "weight-BM25" and throws WARN when none
	 * exists. Each weight in [from, to) is replaced by the service's value for that document and
	 * its original weight.
	 */
	private void adjustWeightModel(SearchEntryType entryType, BulkEntry entry) throws IRException {
		List<AbstractDocumentInfoService> services = documentInfoManager.getDocumentInfoServiceWithOption("weight-BM25");
		if(services.isEmpty()){
			throw new IRException(IRException.WARN, "DocumentInfo field does not exist.", ProfileKey.getKey(collectionID));
		}
		DocumentWeightInfoService documentWeightInfoService = (DocumentWeightInfoService)services.get(0);
		int from = entry.getFrom();
		int to = entry.getTo();
		
		// In simulation entries the per-term breakdown is rebuilt: the terms are kept and every
		// term weight is zeroed except the first term of the first field, which receives the new
		// document weight, so the breakdown sums to that weight.
		if(entryType == SearchEntryType.FIELD_TERM_SIMULATION_BASE) {
			for(int i=from; i<to; i++){
				int docid = entry.getDoc(i);
				int weight = entry.getWeight(i);
				int newWeight = (int)documentWeightInfoService.getWeight(docid, weight);
				entry.setWeight(newWeight, i);
				
				TermInfo[] termInfo = ((FieldTermSimulationBulkEntry)entry).getFieldTermInfo(i).termInfos;
				for(int j=0; j<termInfo.length; j++) {
					char[][] terms = new char[termInfo[j].getTerms().length][];
					int[] weights = new int[termInfo[j].getWeights().length];
					
					System.arraycopy(termInfo[j].getTerms(), 0, terms, 0, terms.length);
					Arrays.fill(weights, 0);
					
					if(j == 0) weights[0] = newWeight;
					
					((FieldTermSimulationBulkEntry)entry).getFieldTermInfo(i).termInfos[j] = new TermInfo(terms, weights);
				}
			}			
		} else {
			for(int i=from; i<to; i++){
				int docid = entry.getDoc(i);
				int weight = entry.getWeight(i);
				int newWeight = (int)documentWeightInfoService.getWeight(docid, weight);
				entry.setWeight(newWeight, i);	
				
			}						
		}
	}
	
	/**
	 * Rescales each weight to a share of maxWeight out of 10000. Example: weight 250 with
	 * maxWeight 500 gives 250 * 10000 / 500 = 5000. Weight 300000 exceeds 214748, so the float
	 * path gives (300000 / 600000) * 10000 = 5000 for maxWeight 600000. The integer path needs a
	 * nonzero maxWeight.
	 */
	private void adjustPercentage(BulkEntry entry, int maxWeight){
		int from = entry.getFrom();
		int to = entry.getTo();
		for(int i = from; i<to; i++){
			int tempWeight = entry.getWeight(i);
			if(tempWeight > MAX_INT_WEIGHT){
				tempWeight = (int)(((float)tempWeight / maxWeight) * PERCENT_FACTOR);
			}else {
				tempWeight = tempWeight * PERCENT_FACTOR / maxWeight;
			}
			entry.setWeight(tempWeight, i);
		}
	}
	
	/**
	 * Runs every pipeline stage over repeated bulks of the iterator. A positive resultCutOffSize
	 * stops the loop once that many documents have passed every stage; without it, the loop runs
	 * until the iterator is exhausted.
	 */
	private int searchSortPrecision(SearchEntryType entryType, Query query, IRankService ranker, GroupInfoCounter groupCounter, DocumentFilter filter, AbstractDocumentRankingFilter documentRankingFilter, ClickDocumentRankingFilter clickRankingFilter, AbstractDistanceService distanceService, TriggerService tfService, OperatedPostingIterator iterator, DocumentReq documentReq, int bulkFactor) throws IRException {
		int searched = 0;
		int iteratedSize = 0;
		int cutOffSize = query.getResultCutOffSize();
		boolean useCutOff = (cutOffSize > 0);
		// Bits 1 and 2 of the distance option request distance filtering and distance sorting;
		// either one makes the distance service visit each bulk.
		boolean distanceFilter = Protocol.checkOption((byte)1, query.getDistanceOption());
		boolean distanceSort = Protocol.checkOption((byte)2, query.getDistanceOption());
		
		BulkEntry entry = SearchEntryFactory.createBulk(entryType, bulkFactor, lastDocumentId);
		DocumentFilter groupFilter = filterManager.createFilter(groupCounter.getGroupFilterSet(), tfService, bulkFactor);
		boolean useDocumentInfoWeighting = documentReq.isUseDocumentInfoWeighting();
		boolean usePercentage = documentReq.isUsePercentage();
		int maxWeight = iterator.getMaxWeight();
		
		do {
			// The same entry is reused for each bulk, so its end is reset to the bulk size before
			// the iterator refills it.
			entry.setTo(bulkFactor);
			entry.accept(iterator);
			
			// Counts documents pulled from the iterator before any filtering; this is the
			// denominator of the final estimate.
			iteratedSize += entry.getTo();			
			if(useDocumentInfoWeighting) {
				adjustWeightModel(entryType, entry);
			}
			if (usePercentage) {
				adjustPercentage(entry, maxWeight);
			}			
			// Checked after the weight adjustments. An exhausted iterator returns the exact count
			// here, so the estimate below applies only when the cut-off ends the loop.
			if(entry.getTo() == 0) {
				return searched;
			}
			if((tfService.isUse())){
				entry.accept(tfService.getVisitor());
			}
			if(distanceFilter|distanceSort){
				entry.accept(distanceService);	
			}
			
			entry.accept(filter);
			
			filterDeletedDocuments(entry);
			
			if(clickRankingFilter != null) {
				entry.accept(clickRankingFilter);
			}
			
			if(documentRankingFilter != null) {
				entry.accept(documentRankingFilter);
			}
			
			// Groups are counted after every other filter but before the group filter, so group
			// counts include documents that the group filter then drops.
			groupCounter.counting(entry);
			entry.accept(groupFilter);
			// The document-ranking filter visits the bulk again after group filtering and before
			// ranking.
			if(documentRankingFilter != null) {
				entry.accept(documentRankingFilter);
			}
			
			entry.accept(ranker);
			searched += entry.getTo();	
		} while(!useCutOff || searched < cutOffSize);

		// Extrapolates from the pass rate. Example: with cut-off 1000, eleven bulks pull 1100
		// documents and 1050 pass; guessedSize 20000 then gives 20000 * 1050 / 1100, which
		// truncates to 19090.
		searched = (int) (iterator.guessedSize() * (((float)searched) / iteratedSize));
		return searched;
	}
	
	/**
	 * Broker paging starts just past the ranked entry whose id equals endDocID when endDocID is
	 * not negative and previous is not set. If no entry matches, the start is the end of the array
	 * and the page is empty; in every other broker case the page starts at 0. Positional paging
	 * starts at start.
	 */
	private RepositoryReqT getSearchResult(int searched, Query query, GroupInfoCounter groupCounter, IRankService ranker, IRankElement[] rankedResult, AbstractDistanceService distanceService, TriggerService tfService, int start, int size, DocumentReq documentReq, int startDocID, int endDocID, boolean previous, boolean isBrokerSearch, Map<Integer, Integer> rankInfo) throws IRException {
		int rankedResultPos = 0;
		if(isBrokerSearch){
			if(!previous && endDocID >= 0){
				for(; rankedResultPos<rankedResult.length; rankedResultPos++){
					if(rankedResult[rankedResultPos].getId() == endDocID){
						rankedResultPos++;
						break;
					}
				}
			}			
		}else{
			rankedResultPos = start;
		}		
		
		// 'R' is used when a cut-off was set and reached, so searched is an estimate; otherwise
		// the result is marked 'Q'.
		byte totalResultSizeMethod = (query.getResultCutOffSize() > 0 && searched >= query.getResultCutOffSize()) ? (byte)'R' : (byte)'Q';
		GroupResult[] groupResult = groupCounter.getResult();			
		int docSize = getSearchDocSize(rankedResultPos, size, rankedResult.length);

		DistanceBulkEntry entry = new DistanceBaseBulkEntry(docSize);
		
		byte distanceOption = query.getDistanceOption();
		boolean distanceFilter = Protocol.checkOption((byte)1, distanceOption);
		boolean distanceSort = Protocol.checkOption((byte)2, distanceOption);		
		boolean distanceSelect = Protocol.checkOption((byte)4, distanceOption);
		// When filtering or sorting by distance, the ranked elements already carry distances and
		// are copied whole. Otherwise the ids and weights are copied, and distances are computed
		// afterwards only if the select bit (4) is set.
		if(distanceFilter|distanceSort){
			IDistanceRankElement[] distanceRank =(IDistanceRankElement[])rankedResult;
			for(int i=rankedResultPos,pos=0; pos<docSize; i++, pos++) {
				entry.setResult(distanceRank[i], pos);	
			}
		}else{
			for(int i=rankedResultPos,pos=0; pos<docSize; i++, pos++) {
				entry.setResult(rankedResult[i].getId(), rankedResult[i].getWeight(), pos);	
			}
			if ( distanceSelect ) {
				entry.accept(distanceService);
			}
		}

		int[] docs = entry.getDocs();
		documentReq.setDocIDs(docs);
		RepositoryReqT result = null;
		if(isBrokerSearch){
			int currStartDocId = -1;
			int currEndDocId = -1;
			if(rankedResult.length > 0){
				// With an empty broker page, both boundary ids repeat endDocID, so the next
				// request continues from the same point.
				if(docSize == 0){
					currStartDocId = endDocID;
					currEndDocId = endDocID;
				}else if(docSize > 0){
					currStartDocId = rankedResult[rankedResultPos].getId();
					currEndDocId = rankedResult[rankedResultPos + docSize - 1].getId(); 
				}
			}
			// Each returned document gets its absolute rank from rankInfo, or -1 when the absolute
			// ranker placed none for it.
			int[] ranks = new int[docs.length];
			for(int i=0; i<ranks.length; i++){
				if(rankInfo.containsKey(docs[i])){
					ranks[i] = rankInfo.get(docs[i]);
				}else{
					ranks[i] = -1;
				}
			}
			
			byte[][] triggerOrderData = tfService.getTriggerOrderData(query, rankedResult);
			
			float[][] triggerSelectData =  tfService.getTriggerSelectData(entry.getDocs());
			result = new RepositorySubReqT(query, searched, totalResultSizeMethod, documentReq, groupResult, entry.getWeights(), entry.getDistances(), triggerSelectData ,currStartDocId, currEndDocId, ranks, triggerOrderData);
		}else{
			result = new RepositoryReqT(query, searched, totalResultSizeMethod, documentReq, groupResult, entry.getWeights(), entry.getDistances(), tfService.getTriggerSelectData(entry.getDocs()));
		}
		return result;
	}
	
	/**
	 * Example: 25 ranked results, start 20 and size 10 give 5; start 30 gives 0 rather than a
	 * negative count.
	 */
	private int getSearchDocSize(int start, int size, int rankedLength) {
		int docSize;
		
		if(rankedLength < start) docSize = 0; // end - start < 0 인 경우 방지
		else docSize = rankedLength - start;
		
		if(docSize > size) docSize = size;
		return docSize;
	}
	
	/**
	 * Builds one DocumentResult per page entry, containing its field-term breakdown, its sort or
	 * model columns, its document-ranking info and the category rankings that match its field
	 * values.
	 */
	private SimulationIndexResult getSimulationResult(RepositoryReqT repositoryReq, IRankElement[] rankedResult, RankingModel rankingModel, OrderBySet orderby, int start, int size, DocumentReq documentReq, CategoryRankingElementSet categoryRankingElementSet) throws IRException {
		int docSize = getSearchDocSize(start, size, rankedResult.length);
		
		DocumentResult[] documentResults = new DocumentResult[docSize];
		char[][][] sortInfoData = null;
		String[] fieldNames = null;
		byte[] fieldTypes = null;
		
		int sortFieldSize = 0;
		int[] sortFieldModelingWeights = null;
		boolean useRankingModel = rankingModel != null;
		
		int[] rankedDocs = new int[rankedResult.length];
		for(int rr=0; rr<rankedResult.length; rr++){
			rankedDocs[rr] = rankedResult[rr].getId();
		}
		
		// With a ranking model, per-document values are fetched only for model fields of type 2;
		// the data is field-major, indexed [field][ranked position].
		if(useRankingModel) {
			RankingModel sortRankingModel = rankingModel.getSortTypeRankingModel();
			char[][] fields = sortRankingModel.getFields();
			fieldTypes = sortRankingModel.getTypes();
			fieldNames = new String[fields.length];
			for(int i=0; i<fields.length; i++) fieldNames[i] = new String(fields[i]);
			sortFieldModelingWeights = sortRankingModel.getWeights();
			
			sortInfoData = new char[fields.length][][];
			for(int i=0; i<fields.length; i++){
				if(fieldTypes[i] == 2){
					sortInfoData[i] = sortManager.getSortInfoValues(fields[i], rankedDocs);
				}
			}
			sortFieldSize = fields.length;
		} else if(orderby != null && sortManager.getSortInfoServiceIndex(orderby.getField()) > 0) {
			sortInfoData = sortManager.getSortInfoValues(orderby, rankedDocs);			
			fieldNames = sortManager.getSortFieldNames(orderby);
			sortFieldSize = fieldNames.length;
		}
		
		
		CategoryRankingInfo[] categoryRankingInfos = null;
		
		
		RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
		HashMap<String,IndexSetting> fieldSettingMap = new HashMap<String,IndexSetting>();
		// Maps each category-ranking field to the index setting with the same id; the extractor
		// and schema field for the per-document check come from these settings.
		if(categoryRankingElementSet != null) {
			categoryRankingInfos = CategoryRankingInfo.makeInfoFromElementSet(categoryRankingElementSet);
			List<IndexSetting> indexSettingList = CoreService.getInstance().getCollectionService(collectionID).getSetting().getIndexSetting();
					
			for(int i=0; i<categoryRankingInfos.length; i++) {
				String field = String.valueOf(categoryRankingInfos[i].getField());
				for(int j=0; j<indexSettingList.size(); j++) {
					IndexSetting singleSetting = indexSettingList.get(j);
					if(singleSetting.getId().equals(field)) {
						fieldSettingMap.put(field, singleSetting);
					}
				}
			}			
		}
		
		IFieldTermSimulationRankElement[] simulationRankedResult  = (IFieldTermSimulationRankElement[])rankedResult;
		// i runs over absolute ranked positions, which match the indices of rankedDocs and of the
		// sort data, while pos runs over the page.
		for(int i=start, pos=0; i<simulationRankedResult.length && pos<docSize; i++, pos++) {
			FieldTermInfo fieldTermInfo = simulationRankedResult[i].getFieldTermInfo();
			DocumentRankingInfo documentRankingInfo = simulationRankedResult[i].getDocumentRankingInfo();
			
			CategoryRankingInfo[] categoryRankingInfo = makeCategoryRankingInfo(simulationRankedResult[i].getId(), categoryRankingInfos, fieldSettingMap, repositoryManager);
			
			FieldResult[] fieldResult = new FieldResult[fieldTermInfo.fields.length + sortFieldSize];
			int fOffset = 0;
			for(int f=0; f<fieldTermInfo.fields.length; f++) {
				byte type = 1;
				String fieldName = new String(fieldTermInfo.fields[f]);
				char[][] fieldTerms = fieldTermInfo.termInfos[f].getTerms();
				int[] termWeights = fieldTermInfo.termInfos[f].getWeights();
				String[] terms =  new String[fieldTerms.length];
				for(int tt=0; tt<fieldTerms.length; tt++) {
					terms[tt] = new String(fieldTerms[tt]);
				}
				int weightSum = fieldTermInfo.termInfos[f].getWeightSum();
				fieldResult[fOffset] = new FieldResult(type, fieldName, terms, termWeights, weightSum);
				fOffset++;
			}
			
			if(useRankingModel) {
				for(int f=0; f<sortFieldSize; f++) {
					byte type = fieldTypes[f];
					if(type == 2){
						String term = new String(sortInfoData[f][i]);
						// Example: term "12" with model weight 3 gives weightSum 36. A term that
						// is not numeric makes parseInt throw.
						int weightSum = Integer.parseInt(term) * sortFieldModelingWeights[f];
						fieldResult[fOffset] = new FieldResult(type, fieldNames[f], new String[] {term}, new int[] {sortFieldModelingWeights[f]}, weightSum);
						fOffset++;
					} else {
						int weightSum = sortFieldModelingWeights[f];
						fieldResult[fOffset] = new FieldResult(type, fieldNames[f], new String[] {""}, new int[]{weightSum}, weightSum);
						fOffset++;
					}
				}
			} else {
				for(int f=0; f<sortFieldSize; f++) {
					byte type = 2;            	
	            	String[] terms = new String[] { new String(sortInfoData[i][f]) };
	            	fieldResult[fOffset] = new FieldResult(type, fieldNames[f], terms, new int[0], 0);
	            	fOffset++;
				}
			}				
			documentResults[pos] = new DocumentResult(fieldResult, documentRankingInfo, categoryRankingInfo, simulationRankedResult[pos+start].getWeight());
		}
		
		SimulationDocuments simulationDocuments = new SimulationDocuments(documentResults);		
		return new SimulationIndexResult(simulationDocuments, repositoryReq);
	}
	
	/**
	 * Checks one document. For each configured field it reads the document's value for the first
	 * schema field, splits it with that setting's extractor and delimiter, and keeps every
	 * category whose name equals an extracted term. Returns an empty array when there is no
	 * category info.
	 */
	private CategoryRankingInfo[] makeCategoryRankingInfo(int docs, CategoryRankingInfo[] categoryRankingInfos, Map<String, IndexSetting> fieldSettingMap, RepositoryManager repositoryManager) throws IRException {
		if(categoryRankingInfos == null) return new CategoryRankingInfo[0];
		
		TermExtractorPool pool = null;
		TermExtractor extractor = null;
		CharVector termResult = new CharVector();		
		List<CategoryRankingInfo> currentRankingInfoList = new ArrayList<CategoryRankingInfo>();		
		HashMap<String, List<String>> fieldValueMap = new HashMap<String, List<String>>();	// <필드명, 필드 값> 카테고리랭킹에 셋팅된 필드값에 한하여 해당하는 DocId의 값을 받아온다.
		
		// 내가 조사해야할 DocId에 대한 필드 값을 가져와서 HashMap에 저장한다.
		Set<String> fieldSet = fieldSettingMap.keySet();
		Iterator<String> iter = fieldSet.iterator();
		while(iter.hasNext()) {
			String field = iter.next();
			IndexSetting singleSetting = fieldSettingMap.get(field);
			List<IndexField> indexFieldList = singleSetting.getIndexField();
			IndexField indexField = indexFieldList.get(0);
			String schemaFields = (indexField.getId());
			
			char[][][] fieldValues = repositoryManager.getMultiFieldDocument(docs, new String[]{schemaFields});
			// If the repository returns several rows, each put overwrites the previous one, so
			// only the last row's values are kept for the field.
			for(int i=0; i<fieldValues.length; i++) {
				List<String> values = new ArrayList<String>();
				for(int j=0; j<fieldValues[i].length; j++) {					
					values.add(String.valueOf(fieldValues[i][j]));
				}
				fieldValueMap.put(field, values);
			}
		}
		
		// 뽑아 놓은 Field의 값을 가져와서 Extractor를 얻고 Term을 뽑아 내야 한다. 그 리스트 중에서 Category랑 일치하는 Term이 있을 경우 이 Category가 존재한다고 판단한다.
		for(int i=0; i<categoryRankingInfos.length; i++) {
			String field = String.valueOf(categoryRankingInfos[i].getField());
			String category = String.valueOf(categoryRankingInfos[i].getCategory());
			IndexSetting singleSetting = fieldSettingMap.get(field);
			if(fieldValueMap.containsKey(field)) {
				List<String> schemaValues = fieldValueMap.get(field);
				// 새로운 문장을 extract 하기 위해서 필요한 extractor 와 pool을 반환받는다.
				pool = TermExtractorPool.getPool(singleSetting.getExtractor(), singleSetting.getExtractorOption());			
				extractor = pool.acquireExtractor();
				extractor.setValue("DELIMITER", singleSetting.getDelim());
				
				for(String sv : schemaValues) {
					char[] schemaValue = sv.toCharArray();
					extractor.setInput(schemaValue);
					// termResult is reused across terms. A category is added once per matching
					// term, so the value "a,b,a" adds category "a" twice.
					while(extractor.next(termResult)) {
						String term = new String(termResult.vector, termResult.start, termResult.length);
						if(term.equals(category)) {
							currentRankingInfoList.add(categoryRankingInfos[i]);
						}
					}
				}
				// The extractor goes back to its pool before the next category is processed.
				pool.releaseExtractor(extractor);
			}
		}
		
		CategoryRankingInfo[] currentInfos = new CategoryRankingInfo[currentRankingInfoList.size()];
		for(int i=0; i<currentInfos.length; i++) {
			currentInfos[i] = currentRankingInfoList.get(i);
		}
		return currentInfos;
	}	

	/**
	 * Unlike createSearchIterator, an empty where array is an error here. A valid infix array
	 * alternates operands and operators, so an even length is rejected.
	 */
	private OperatedPostingIterator createSimulationIterator(WhereSet[] wheres, DocumentReq documentReq, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		IteratorFactory iteratorFac = new SimulationPostingIteratorFactory();
		Stack<OperatedPostingIterator> stack = new Stack<OperatedPostingIterator>();
		if(wheres == null || wheres.length == 0){
			throw new SearchException("WhereSet is empty.", (short)18, ProfileKey.getKey(collectionID));
		}
		if(wheres.length % 2 == 0) {
			throw new SearchException("Illegal WhereSet format [wheres.length = "+wheres.length+"]", (short)18, ProfileKey.getKey(collectionID));
		}
		
		byte lastOperation = 0;
		WhereSet[] whereSets = getPostfix(wheres);
		
		char[] profileID = documentReq.getProfile();
		// A ranking model overwrites, in place, the weights of where clauses whose field matches a
		// used type-1 model field, compared ignoring case. The query's clauses keep these weights.
		if(documentReq.isRankingModel() && profileID != null && profileID.length > 0) {
			RankingModel rankingModel = null;
			if(fromDB == true) rankingModel = dbDictionary.getRankingModel();
			else {
				SearchProfile profile = profileManager.getSearchProfile(profileID);
				if(profile != null)
					rankingModel = profile.getRankingModelManager().get();
			}
			
			if(rankingModel != null) {
				char[][] fields = rankingModel.getFields();
				byte[] types = rankingModel.getTypes();
				boolean[] uses = rankingModel.getUse();
				int[] weights = rankingModel.getWeights();
				for(WhereSet where  : whereSets) {
					if(where.isOperation()) continue;
					char[] whereField = where.getField();
					for(int i=0; i<fields.length; i++) {
						if(uses[i] && types[i] == 1 && CharUtil.equalsIgnoreCase(whereField, 0, whereField.length, fields[i], 0, fields[i].length)) {
							int[] whereWeights = where.getWeight();
							Arrays.fill(whereWeights, weights[i]);
							break;
						}
					}
				}
			}
		}
		
		// Evaluates the postfix array on a stack: operands push their postings, and each operator
		// pops two iterators and pushes the combination. The factory receives the most recently
		// pushed operand first, and operation 10 is skipped.
		for(int i=0; i<whereSets.length; i++) {
			if(whereSets[i].isOperation()) {
				lastOperation = whereSets[i].getOperation();
				if(lastOperation != 10){ 
					OperatedPostingIterator iterator = stack.pop();
					OperatedPostingIterator iterator2 = stack.pop();
					iterator = iteratorFac.create(lastOperation, iterator, iterator2);
					stack.push(iterator);
				}
			} else {
				char[] field = whereSets[i].getField();
				char[][] keyword = whereSets[i].getKeywords();
				int[] weight = whereSets[i].getWeight();
				byte method = whereSets[i].getOperation();
				int proximityMax = whereSets[i].getProximityMax();
				// Each clause's proximity maximum is set on the shared request just before its
				// postings are fetched, so the request keeps the value of the last operand
				// processed.
				documentReq.setProximityMax(proximityMax);
				
				if(field == null || keyword == null || weight == null) {
					throw new SearchException("WhereSet contains NULL : "+i, (short)18, ProfileKey.getKey(collectionID, profileID));
				}
				stack.push(searchManager.getSimulationPostings(field, keyword, weight, documentReq, method, fromDB, dbDictionary));
			}
		}
		OperatedPostingIterator pop = stack.pop();
		SearchWarningType warning = pop.getWarning();
		// When both bits of 0x84 are set in the warning code, the result is replaced by an empty
		// simulation iterator that carries the warning.
		if(warning != null && (warning.getErrorCode(true) & 0x84) == 0x84) {
			return new FieldAndSimulationZeroTermPostingIterator(warning);
		}
		return pop;
	}

	/**
	 * Same build as createSimulationIterator, but an empty where array gives a zero-term iterator,
	 * and a ranking-model query without its profile throws ERROR.
	 */
	private OperatedPostingIterator createSearchIterator(WhereSet[] wheres, DocumentReq documentReq) throws IRException {
		IteratorFactory iteratorFac = new PostingIteratorFactory();
		Stack<OperatedPostingIterator> stack = new Stack<OperatedPostingIterator>();

		if(wheres == null || wheres.length == 0) {
			return new ZeroTermPostingIterator(null);
		}
		if(wheres.length % 2 == 0) {
			throw new SearchException("Illegal WhereSet format [wheres.length = "+wheres.length+"]", (short)18, ProfileKey.getKey(collectionID));
		}
		
		byte lastOperation = 0;
		WhereSet[] whereSets = getPostfix(wheres);
		char[] profileID = documentReq.getProfile();
		
		// Here the model is applied only when the profile exists. Matching clause weights are
		// overwritten in place, exactly as in the simulation path.
		if(documentReq.isRankingModel() && profileID != null && profileID.length > 0) {			
			SearchProfile profile = profileManager.getSearchProfile(profileID);
			if(profile == null) {
				throw new IRException(IRException.ERROR, "Profile does not exist.", ProfileKey.getKey(collectionID, profileID));
			}
			RankingModel rankingModel = profile.getRankingModelManager().get();
			char[][] fields = rankingModel.getFields();
			byte[] types = rankingModel.getTypes();
			boolean[] uses = rankingModel.getUse();
			int[] weights = rankingModel.getWeights();
			for(WhereSet where  : whereSets) {
				if(where.isOperation()) continue;
				char[] whereField = where.getField();
				for(int i=0; i<fields.length; i++) {
					if(uses[i] && types[i] == 1 && CharUtil.equalsIgnoreCase(whereField, 0, whereField.length, fields[i], 0, fields[i].length)) {
						int[] whereWeights = where.getWeight();
						Arrays.fill(whereWeights, weights[i]);
						break;
					}
				}
			}			
		}
		
		// Same stack evaluation as the simulation build, but with the regular posting factory and
		// regular postings.
		for(int i=0; i<whereSets.length; i++) {
			if(whereSets[i].isOperation()) {
				lastOperation = whereSets[i].getOperation();
				if(lastOperation != 10){ 
					OperatedPostingIterator iterator = stack.pop();
					OperatedPostingIterator iterator2 = stack.pop();
					iterator = iteratorFac.create(lastOperation, iterator, iterator2);
					stack.push(iterator);
				}
			} else {
				char[] field = whereSets[i].getField();
				char[][] keyword = whereSets[i].getKeywords();
				int[] weight = whereSets[i].getWeight();
				byte method = whereSets[i].getOperation();
				int proximityMax = whereSets[i].getProximityMax();
				documentReq.setProximityMax(proximityMax);
				
				if(field == null || keyword == null || weight == null) {
					throw new SearchException("WhereSet contains NULL : "+i, (short)18, ProfileKey.getKey(collectionID, profileID));
				}
				
				stack.push(searchManager.getPostings(field, keyword, weight, documentReq, method));
			}
		}
		OperatedPostingIterator pop = stack.pop();
		SearchWarningType warning = pop.getWarning();
		// The same 0x84 test as the simulation build; it yields a zero-term iterator that carries
		// the warning.
		if(warning != null && (warning.getErrorCode(true) & 0x84) == 0x84) {
			return new ZeroTermPostingIterator(warning);
		}		
		return pop;
	}

	// 중위 표기의 WhereSet 배열을 후위 표기로 변환한다. (9: 괄호 시작, 10: 괄호 끝)
	private WhereSet[] getPostfix(WhereSet[] before) {
		// Example: A op5 B op6 C becomes A B op5 C op6, and A op5 ( B op6 C ) becomes A B C op6
		// op5. Brackets never reach the output, which is why the result is cut down to cnt.
		WhereSet[] whereSet = new WhereSet[before.length];
		Stack<WhereSet> stack = new Stack<WhereSet>();
		int cnt = 0;
		
		for(int i=0; i<whereSet.length; i++) {
			if(!before[i].isOperation()) {
				whereSet[cnt++] = before[i];
			} else if(before[i].getOperation() == 9) {
				stack.push(before[i]);
			} else if(before[i].getOperation() == 10) {
				WhereSet popOp = stack.pop();
				while(popOp.getOperation() != 9) {
					whereSet[cnt++] = popOp;
					popOp = stack.pop();
				}
			} else {
				cnt = doOperation(before[i], stack, whereSet, cnt);
			}
		}
		
		while(!stack.isEmpty()) {
			whereSet[cnt++] = stack.pop();
		}
		
		WhereSet[] newWhere = new WhereSet[cnt];
		System.arraycopy(whereSet, 0, newWhere, 0, cnt);
		return newWhere;
	}
	
	/**
	 * Pops every consecutive operator 5, 6, 7 or 8 from the top of the stack into the output,
	 * stopping at an opening bracket or an empty stack, then pushes the new operator. All four
	 * operators therefore share one precedence level and group left to right.
	 */
	private int doOperation(WhereSet whereSet, Stack<WhereSet> stack, WhereSet[] newWhereSet, int currentCnt) {
		int cnt = currentCnt;
		
		if(!stack.isEmpty()) {
			WhereSet popOp = stack.peek();
			while(isOperationNotBrace(popOp.getOperation())) {
				popOp = stack.pop();
				newWhereSet[cnt++] = popOp;
				if(stack.isEmpty()) break;
				popOp = stack.peek();
			}
		}
		
		stack.push(whereSet);
		return cnt;
	}

	/**
	 * Operators that take part in precedence popping; brackets 9 and 10 are excluded.
	 */
	private boolean isOperationNotBrace(byte operation) {
		return (operation == 5 || operation == 6 || operation == 7 || operation == 8);
	}
	
	public boolean isDirty(){
		return this.dirtyCheck.isDirty();
	}
	
	public char[][] getIndexKeyList(char[] indexId, char[] key, int start, int length) throws IRException{
		return this.searchManager.getIndexKeyList(indexId, key, start, length);
	}
	
	public char[][] getSearchIndexKeyList(char[] indexId, char[] key, int start, int length) throws IRException{
		return this.searchManager.getSearchIndexKeyList(indexId, key, start, length);
	}
	
	/**
	 * Parallel to the returned ids, each mark tells whether that document is in the deleted set.
	 */
	public IndexKeyDocsResult getIndexKeyDocList(char[] indexId, char[] key, int start, int length) throws IRException{
		IndexKeyDocsResult docResult = this.searchManager.getIndexKeyDocList(indexId, key, start, length);
		// Delete List Mark
		int[] docids  = docResult.getDocIds();
		int reqLen = docids.length;
		boolean[] delListMark = new boolean[reqLen];
		for(int i = 0; i < reqLen; i++){
			delListMark[i] = this.deletedList.get(docids[i]);
		}
		
		docResult.setDelListMark(delListMark);
		return docResult;
	}
	
	public int getLastDocumentId() {
		return this.lastDocumentId;
	}
	
	/**
	 * Does not mark the index dirty; the value is persisted only by the next writeInfoFile.
	 */
	public void setLastDocumentId(int lastDocumentId) {
		this.lastDocumentId = lastDocumentId;
	}
	
	public SortInfoManager getSortManager() {
		return this.sortManager;
	}
	
	public ExtensionIndexManager getCategoryManager() {
		return this.categoryManager;
	}
	
	public FilterInfoManager getFilterManager() {
		return this.filterManager;
	}
	
	public SearchIndexManager getSearchManager() {
		return this.searchManager;
	}
	
	public GroupInfoManager getGroupManager() {
		return this.groupManager;
	}
	
	public DocumentInfoManager getDocumentLengthInfoManager() {
		return this.documentInfoManager;
	}
	
	/**
	 * Sets the threshold that addDocument compares with workBufferSize.
	 */
	public void setBusinessBufferSize(long size){
		this.indexBufferSize = size;
	}
	
	public String getCollectionID() {
		return collectionID;
	}
	
	/**
	 * Boosts each index, filter, group and sort field flagged in its setting. Each helper catches
	 * its own IRException, so one failing field does not stop the rest.
	 */
	public void boostUp(){
		for(IndexSettingType index : indexSetting){
			if(index.isUseBoostUp()){
				boostIndex(index.getId().toCharArray());
			}
		}
		
		for(FilterSettingType filter : filterSetting){
			if(filter.isUseBoostUp()){
				boostFilter(filter.getId().toCharArray());
			}
		}
		
		for(GroupSettingType group : groupSetting){
			if(group.isUseBoostUp()){
				boostGroup(group.getId().toCharArray());
			}
		}
		
		for(SortSettingType sort : sortSetting){
			if(sort.isUseBoostUp()){
				boostSort(sort.getId().toCharArray());
			}
		}
		
	}
	
	private void boostIndex(char[] field){
		try {
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Dynamic Index boosting is started");		
			this.getSearchManager().getService(field).boostUp();
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Dynamic Index boosting is finished");
		
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads every element from 0 to lastDocumentId - 1 into a scratch buffer and discards the
	 * bytes; the group and sort variants below do the same.
	 */
	private void boostFilter(char[] field){
		try {
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Filter boosting is started");		
			FilterInfoService service = this.getFilterManager().getService(field);
			byte[] result = new byte[service.getDataFile().elemSize()];
			for(int i = 0; i < lastDocumentId; i++){
				service.getDataFile().get(i, result);
			}
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Filter boosting is finished");		
			
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
	
	private void boostGroup(char[] field){
		try {
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Group boosting is started");		
			GroupInfoService service = this.getGroupManager().getGroupService(field);
			byte[] result = new byte[service.getDataFile().elemSize()];
			for(int i = 0; i < lastDocumentId; i++){
				service.getDataFile().get(i, result);
			}
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Group boosting is finished");
			
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
	
	private void boostSort(char[] field){
		try {
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Sort boosting is started");		
			SortInfoService service = this.getSortManager().getSortInfoService(field);
			byte[] result = new byte[service.getDataFile().elemSize()];
			for(int i = 0; i < lastDocumentId; i++){
				service.getDataFile().get(i, result);
			}
			System.out.println("[" + collectionID + "(" + String.valueOf(field) + ")] Sort boosting is finished");
			
		} catch (IRException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Clamps a requested start to the live-document count so the search's start never passes it.
	 */
	private int getStartConsiderLastDocument(int start, int docMax){
		if(start > docMax)
			start = docMax;
		return start;
	}
	
	/**
	 * Clamps the requested end the same way; size is then computed from the clamped start and end.
	 */
	private int getEndConsiderLastDocument(int end, int docMax){
		if(end > docMax)
			end = docMax;
		return end;
	}
}
