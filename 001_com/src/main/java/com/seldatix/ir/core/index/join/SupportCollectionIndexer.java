/*
 * Indexes one support collection of a join so that its postings and info fields address the join's
 * target documents. convertSearchIndex walks every term of the original support index and converts
 * its posting list through PostingListConverter, using the field map and basis mapper for this
 * joinIdx. It stores only non-empty results through updatePost. indexInfoMaker walks this join's
 * mapping table key by key and hands each key's id list to every JoinIndexMaker. Sort indexes are
 * always refused.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.ReferenceSortType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.core.structure.btree.BTreeTermIteratorReader;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.List;
import java.util.Map;

public class SupportCollectionIndexer extends JoinCollectionIndexer {
	/**
	 * Shared with the JoinRelationMaker that built the map data, so the mappers and mapping tables
	 * read here are the ones it wrote.
	 */
	private final JoinRelationInfoMaker mapManager;
	private final int joinIdx;

	public SupportCollectionIndexer(final CollectionSettingType joinSetting,
			final String supportId, final String joinBaseDir,
			final JoinRelationMaker relationMaker, final int joinIdx) throws IRException {
		super(joinSetting, supportId, joinBaseDir);
		this.joinIdx = joinIdx;
		this.mapManager = relationMaker.getInfoMaker();
	}

	
	@Override
	protected void convertSearchIndex(AbstractTotalSearchIndex<? extends Posting> originalIndex,
			BTreeBulkBuilder btree, StablePostingRepository stable) throws IRException {
		//SupportMapper에 저장된 map data를 사용하여 원본 index를 검색할 index로 변환 
		final TotalIntToByteMap fieldMap = mapManager.getSupportMapper(joinIdx).getFieldMap();
		final ByteVector key = new ByteVector();
		final BTreeTermIteratorReader reader = new BTreeTermIteratorReader(originalIndex);
		final int elemsize= fieldMap.elemSize();
		// The basis mapper for the same joinIdx is used, so the field values and the basis lookup
		// belong to one join.
		final PostingListConverter converter= new PostingListConverter(fieldMap, mapManager.getBasisMapper(joinIdx), elemsize);
		try {
			while (reader.hasNext()) {
				final int cnt = converter.convert(reader.getIterator());
				// Terms whose converted list is empty are skipped, so no empty postings are
				// written.
				if (cnt > 0) {
					reader.getKeyVector(key);
					updatePost(key, btree, stable, converter.getPostingList(), cnt);
				}
			}
		} finally {
			// The nested finally closes the converter even if reader.close throws.
			try {
				reader.close();
			} finally {
				converter.close();
			}
		}		
	}
	
	@Override
	public void indexSort(final Map<String, SortSettingType> settings, List<ReferenceSortType> references) throws IRException {
		throw new IRException("support collection cannot have sort index.");
	}
	
	@Override
	protected void indexInfoMaker(JoinIndexMaker[] infoMakers) throws IRException {
		// A 4-byte buffer that receives each int key; find is given the raw array.
		final ByteVector basisId = new ByteVector(new byte[4], 0, 0);
		final ByteVector result = new ByteVector();
		
		final BTreeRepository mapTable = mapManager.getMapTable(joinIdx).getMapTable().getFull();
		// Grown when a key maps to more ids and never shrunk, so entries past expectedCnt may be
		// stale.
		int[] ids = new int[16];
		// Keys are expected to run densely from 0 to size-1; any key that cannot be found aborts
		// the whole pass.
		final int size = mapTable.getTotalKeySize();
		final int infoSize = infoMakers.length;
		for (int i = 0; i < size; i++) {
			VectorUtil.writeInt(basisId.vector, 0, i);
			if (!mapTable.find(basisId.vector, result)) {
				throw new IRException("Fail to read mapping table.[docId=" + i +", File : " + mapTable.getName());
			}
			// The value is a packed list of 4-byte ints: a 12-byte value yields 3 ids.
			final int expectedCnt = result.length / 4;
			if (ids.length < expectedCnt) {
				ids = new int[expectedCnt];
			}
			for(int j=0, pos= result.start; pos < result.start+result.length; pos+=4, j++) {
				ids[j] = VectorUtil.readInt(result.vector, pos);
			}
			for (int k = 0; k < infoSize; k++) {
				// Every maker receives the same id range [0, expectedCnt) for target i.
				infoMakers[k].add(i, ids, 0, expectedCnt);
			}
		}
	}
	
	public boolean isBasis() {
		return false;
	}	
}
