/*
 * Builds a join collection's index files from the indexes of one referenced collection, whose
 * settings and IndexManager are looked up by id in the constructor. indexSearchIndex walks each
 * referenced search index, opens a bulk btree and a stable posting file under the join base
 * directory, and leaves the term conversion to a subclass through convertSearchIndex, which can
 * write each term through updatePost. indexSort, indexGroup and indexFilter match each reference
 * to the join's own setting and to the referenced collection's setting, build one JoinIndexMaker
 * per reference, pass them all to the subclass's indexInfoMaker, and then close every maker.
 * Groups also copy key and inverted key files directly, and sorts are processed only when isBasis
 * returns true.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.ReferenceFilterType;
import com.seldatix.ir.common.setting.collection.ReferenceGroupType;
import com.seldatix.ir.common.setting.collection.ReferenceIndexType;
import com.seldatix.ir.common.setting.collection.ReferenceSortType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.index.IndexType;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupInfoServiceFactory;
import com.seldatix.ir.core.index.search.SearchIndexService;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory.SearchIndexServiceType;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.posting.ChainedPosting;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.core.structure.btree.BTreeTermReader;
import com.seldatix.ir.core.structure.btree.TotalBtreeRepository;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.List;
import java.util.Map;

public abstract class JoinCollectionIndexer {
	protected final CollectionSettingType joinSetting;
	protected final String joinBaseDir;
	private final DocumentSchema joinSchema;
	
	protected final CollectionSettingType collectionSetting;
	protected final IndexManager indexManager;
	protected final CarryOverPostingEncoder encoder;
	
	/**
	 * Page size from the referenced collection's setting, converted by UnitUtil.toInt; it is used
	 * for every btree built or opened here.
	 */
	protected int btreesize;
	
	// reused buffer for writing posting data into the btree
	protected final WritableByteVector updateWbv = new WritableByteVector(new byte[0], 0, 0);

	/**
	 * referenceId names the referenced collection, which supplies the source indexes, settings and
	 * page size. joinSetting supplies the schema and the target settings.
	 */
	public JoinCollectionIndexer(CollectionSettingType joinSetting,
			String referenceId, String joinBaseDir) throws IRException {
		this.joinSetting = joinSetting;
		
		CollectionService cs = CoreService.getInstance().getCollectionService(referenceId);
		this.collectionSetting = cs.getSetting();
		this.indexManager = cs.getIndex();
		this.joinBaseDir = joinBaseDir;
		this.joinSchema = new DocumentSchema(joinSetting);
		
		encoder = new CarryOverPostingEncoder();
		
		this.btreesize = UnitUtil.toInt(collectionSetting
				.getBTreePageSize());
	}
	
	/**
	 * Each reference is handled fully, with its files closed, before the next one starts. A
	 * missing join setting throws and stops the loop, leaving the files of earlier references
	 * already written.
	 */
	public void indexSearchIndex(
			Map<String, IndexSettingType> settings,
			List<ReferenceIndexType> references) throws IRException {
		String filename, incFilename;
		for(ReferenceIndexType idx : references) {
			String originalId = idx.getOriginalId();
			
			IndexSettingType setting = settings.get(idx.getId());
			if(setting == null) {
				throw new IRException(IRException.ERROR, "Cannot find an index setting. Setting name : " + idx.getId());
			}

			// Both the full and the incremental file names get this suffix, so a phrase index
			// lands in "index.<id>.phrase" files.
			String postFix = getSearchIndexName(setting.getExtractor());
			
			// The source index is looked up by originalId, its name in the referenced collection,
			// while the target files are named by the join setting's id.
			SearchIndexService service = indexManager.getSearchManager().getService(originalId.toCharArray());
			filename = CollectionFileNames.getFullIndexDir(joinBaseDir) + "index." + setting.getId() + postFix;
			// Built before the try so that, if this constructor throws, nothing else has been
			// opened that would need closing.
			BTreeBulkBuilder btree = new BTreeBulkBuilder(filename + ".dynamic", btreesize, 1.0F);
			StablePostingRepository stable = null;
			BTreeRepository incDynamicIndex = null;
			StablePostingRepository incStableIndex = null;
			
			try {
				stable = new StablePostingRepository(filename + ".stable", true, false);
				
				// The incremental dynamic and stable files are only opened and closed here; no
				// data is written to them in this method.
				incFilename = CollectionFileNames.getIndexFile(joinBaseDir, setting.getId() + postFix, false);
				incDynamicIndex = new BTreeRepository(CollectionFileNames.getDynamicFile(incFilename), true, btreesize);
				incStableIndex = new StablePostingRepository(CollectionFileNames.getStableFile(incFilename), true);
				
				System.out.println("started to index search index file[filename=" + "index." + setting.getId() + postFix + "]");
				convertSearchIndex(service.getSearchIndex(), btree, stable);
				System.out.println("finished to index search index file[filename=" + "index." + setting.getId() + postFix + "]");
			} finally {
				// Each close sits in its own finally, so later files are still closed when an
				// earlier close throws. The null checks cover repositories whose constructor never
				// ran or failed.
				try {
					btree.close();
				} finally {
					try {
						if (stable != null) stable.close();
					} finally {
						try {
							if (incDynamicIndex != null) incDynamicIndex.close();
						} finally {
							if (incStableIndex != null) incStableIndex.close();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Subclasses read every term and posting of searchIndex and write the result into btree and
	 * stable, usually through updatePost.
	 */
	protected abstract void convertSearchIndex(AbstractTotalSearchIndex<? extends Posting> searchIndex, BTreeBulkBuilder btree, 
			StablePostingRepository stable) throws IRException;
	
	/**
	 * Unknown extractor names fall back to NON instead of throwing. For example, "PHRASE" or
	 * "EPHRASE" gives ".phrase", and any other name gives "".
	 */
	protected String getSearchIndexName(String extractor) {
		SearchIndexServiceType type = null;
		
		try {
			type = SearchIndexServiceType.valueOf(extractor);
		} catch(IllegalArgumentException e) {
			type = SearchIndexServiceType.NON;
		}
		
		if((SearchIndexServiceType.PHRASE == type) || (SearchIndexServiceType.EPHRASE == type)) {
			return ".phrase";
		} else {
			return "";
		}
	}
	
	/**
	 * Adds the first plLength ids of postingList to a ChainedPosting for key. If the encoded size
	 * exceeds the btree's data size limit, makeStable moves data into the stable repository and
	 * the size is measured again. insert then receives the final size together with updateWbv, and
	 * only after that is the vector rewound to its start and the posting written into it. Writing
	 * before the insert, or with a size taken before makeStable, would not match the space given
	 * to insert.
	 */
	protected void updatePost(ByteVector key, BTreeBulkBuilder btree,
			StablePostingRepository stable, int[] postingList, int plLength) throws IRException {
		ChainedPosting cp = new ChainedPosting(key, stable, this.encoder);
		try {
			for (int i = 0; i < plLength; i++) {
				cp.add(postingList[i]);
			}

			int dsize = cp.byteSize();
			if (dsize > btree.dataSizeLimit()) {
				cp.makeStable();
				dsize = cp.byteSize();
			}

			btree.insert(key.vector, key.start, key.length, dsize, updateWbv);
			updateWbv.position(updateWbv.start);
			cp.writeTo(updateWbv);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot update Posting information.", ProfileKey
							.getKey(joinSetting.getId()), e);
		}
	}
	
	public void indexSort(
			Map<String, SortSettingType> settings,
			List<ReferenceSortType> references) throws IRException {
		/*** Only the basis collection processes reference sorts.
		 */
		if(!isBasis()) return;	
		
		int refSize = references.size();
		
		// Only used to check that the referenced collection defines a sort with originalId.
		List<SortSettingType> sorts = collectionSetting.getSortSetting();
		JoinIndexMaker[] infoMakers = new JoinIndexMaker[refSize];
		try {
		for (int i = 0; i < refSize; i++) {
			ReferenceSortType reference = references.get(i);
			
			String originalId = reference.getOriginalId();
			
			SortSettingType setting = settings.get(reference.getId());
			if (setting == null) {
				throw new IRException(IRException.ERROR,
						"Cannot find a group setting. Setting name : "
								+ reference.getId());
			}

			SortSettingType cs = null;
			for (SortSettingType sort : sorts) {
				if (sort.getId().equals(originalId)) {
					cs = sort;
					break;
				}
			}
			// A reference to a sort that the referenced collection lacks fails the whole call, and
			// the makers built so far are closed by the finally.
			if (cs == null) {
				throw new IRException(IRException.ERROR,
						"Cannot find a group setting. Setting name : "
								+ reference.getId() + ", support collection name :"
								+ collectionSetting.getId() + ")");
			}

			// The target sort is written under joinBaseDir with the join schema, and the source is
			// the referenced collection's existing sort info.
			SortInfoService targetInfo = new SortInfoService(
					joinSetting, setting, joinSchema, true, true, joinBaseDir, false);
			SortInfoService originalInfo = indexManager.getSortManager().getSortInfoService(
					originalId.toCharArray());

			infoMakers[i] = JoinIndexMakerFactory.create(IndexType.SORT, targetInfo,
					originalInfo, isBasis());
		}

			// All makers are built before any of them runs. The finally closes whichever slots
			// were filled, so if an exception occurs partway, the slots not yet reached stay null
			// and are skipped.
			indexInfoMaker(infoMakers);
		} finally {
			closeAll(infoMakers);
		}
	}
	
	/**
	 * Unlike indexSort, this runs for both basis and support indexers. The key and inverted key
	 * files of each reference are copied right away, before indexInfoMaker runs on the makers.
	 */
	public void indexGroup(
			Map<String, GroupSettingType> settings,
			List<ReferenceGroupType> references) throws IRException {
		int refSize = references.size();
		
		List<GroupSettingType> groups = collectionSetting.getGroupSetting();
		JoinIndexMaker[] infoMakers = new JoinIndexMaker[refSize];
		try {
		for (int i = 0; i < refSize; i++) {
			ReferenceGroupType reference = references.get(i);
			
			String originalId = reference.getOriginalId();
			
			GroupSettingType setting = settings.get(reference.getId());
			if (setting == null) {
				throw new IRException(IRException.ERROR,
						"Cannot find a group setting. Setting name : "
								+ reference.getId());
			}

			GroupSettingType cg = null;
			for (GroupSettingType group : groups) {
				if (group.getId().equals(originalId)) {
					cg = group;
					break;
				}
			}
			if (cg == null) {
				throw new IRException(IRException.ERROR,
						"Cannot find a group setting. Setting name : "
								+ reference.getId() + ", support collection name :"
								+ collectionSetting.getId() + ")");
			}

			GroupInfoService targetInfo = GroupInfoServiceFactory.create(
					joinSetting, setting, joinSchema, true, true, joinBaseDir, false);
			GroupInfoService originalInfo = indexManager.getGroupManager().getGroupService(
					originalId.toCharArray());

			infoMakers[i] = JoinIndexMakerFactory.create(IndexType.GROUP, targetInfo,
					originalInfo, isBasis());
			
			indexGroupKeyFile(targetInfo, originalInfo);
		}

			indexInfoMaker(infoMakers);
		} finally {
			closeAll(infoMakers);
		}
	}
	
	private void indexGroupKeyFile(GroupInfoService targetInfo, GroupInfoService originalInfo) throws IRException {		
		makeGroupKeyfile(targetInfo, originalInfo.getKeyFile());
		
		makeGroupInvertedFile(targetInfo, originalInfo);
	}
	
	/**
	 * Reads entries from the merged full and incremental key files of the source and inserts them
	 * into the target's full key file. insertIfAbsent keeps the first data seen for a key that
	 * appears more than once.
	 */
	private void makeGroupKeyfile(GroupInfoService targetInfo,
			TotalBtreeRepository originalKeyFile) throws IRException {
		BTreeRepository targetKeyFile = targetInfo.getKeyFile().getFull();
		
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();
		
		BTreeTermReader reader = new BTreeTermReader(originalKeyFile.getFull(), originalKeyFile.getInc());
		try {
			while(reader.hasNext()) {
				reader.getEntry(key, data);
				targetKeyFile.insertIfAbsent(key.vector, key.start, key.length, data.vector, data.start, data.length);
			}
		} finally {
			reader.close();
		}
	}
	
	/**
	 * Copies the inverted value of each document id from 0 up to, but not including, getLastDocID.
	 * With last = 3, ids 0, 1 and 2 are copied. The single buffer is sized by the target's element
	 * size and is reused for every id.
	 */
	private void makeGroupInvertedFile(GroupInfoService targetInfo, GroupInfoService originalInfo) throws IRException {	
		final TotalIntToByteMap originalInverted = originalInfo.getInvertedKeyFile();
		final TotalIntToByteMap targetInverted = targetInfo.getInvertedKeyFile();
		
		final int last = originalInverted.getLastDocID();
		final byte[] result = new byte[targetInfo.getElementSize()];
		for(int i = 0; i < last; i++) {
			// A missing source value aborts the copy, leaving the ids before it already written to
			// the target.
			if(!originalInverted.get(i, result)) {
				throw new IRException("cannot find inverted value in original collection. InvertedKeyFile=" + originalInverted.getName());
			}
			
			targetInverted.put(i, result);
		}
	}
	
	/**
	 * Same flow as indexSort, but with no basis check, so support indexers also build filter
	 * makers.
	 */
	public void indexFilter(
			Map<String, FilterSettingType> settings,
			List<ReferenceFilterType> references) throws IRException {
		
		int refSize = references.size();		
		
		List<FilterSettingType> filters = collectionSetting.getFilterSetting();
		JoinIndexMaker[] infoMakers = new JoinIndexMaker[refSize];
		try {
		for (int i = 0; i < refSize; i++) {
			ReferenceFilterType reference = references.get(i);
			
			String originalId = reference.getOriginalId();
			
			FilterSettingType setting = settings.get(reference.getId());
			if (setting == null) {
				throw new IRException(IRException.ERROR,
						"Filter setting is null. Setting name : " + reference.getId());
			}
			
			FilterSettingType cf = null;
			for (FilterSettingType filter : filters) {
				if (filter.getId().equals(originalId)) {
					cf = filter;
					break;
				}
			}
			if (cf == null) {
				throw new IRException(IRException.ERROR,
						"Cannot find a filter setting. Setting name : " + reference.getId()
								+ ", support collection name : "
								+ collectionSetting.getId());
			}
			
			FilterInfoService targetInfo = new FilterInfoService(
					joinSetting, setting, joinSchema, true, true, joinBaseDir, false);
			FilterInfoService originalInfo = indexManager.getFilterManager().getService(originalId.toCharArray());
			
			infoMakers[i] = JoinIndexMakerFactory.create(IndexType.FILTER, targetInfo, originalInfo, isBasis());				
		}

			indexInfoMaker(infoMakers);
		} finally {
			closeAll(infoMakers);
		}
	}
	
	/**
	 * Runs the makers built by indexSort, indexGroup or indexFilter. The makers are closed by the
	 * caller afterwards, not here.
	 */
	protected abstract void indexInfoMaker(JoinIndexMaker[] makers) throws IRException;
	public abstract boolean isBasis();
	
	/**
	 * A null or empty array closes nothing.
	 */
	private void closeAll(JoinIndexMaker[] makers) throws IRException {
		if (makers == null || makers.length <= 0)
			return;
		
		closeAll(makers, 0);
	}
	
	// closes the remaining makers even if one of them fails
	private void closeAll(JoinIndexMaker[] makers, int index) throws IRException {
		try {
			for (; index < makers.length; index++) {
				if (makers[index] != null) {
					makers[index].close();
				}
			}
		} finally {
			if ((index + 1) < makers.length) {				
				closeAll(makers, index + 1);
			}
		}
	}
}
