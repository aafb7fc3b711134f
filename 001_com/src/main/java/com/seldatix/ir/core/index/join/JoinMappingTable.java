/*
 * Stores, for each joined document id, the list of support document ids it maps to, in a B-tree
 * whose keys and values are raw bytes. Keys are 4-byte ints, and values are concatenated 4-byte
 * support ids. The class builds these lists from basis join records, copies them to new ids, and
 * removes or filters deleted ids. It uses shared scratch buffers (ids, workBuffer, joinIdBuffer),
 * so its methods are not reentrant.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.service.join.JoinId;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.btree.TotalBtreeRepository;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

public class JoinMappingTable {
	private TotalBtreeRepository mapTable;
	private MemoryIntSet supportDelList;
	
	/**
	 * Scratch area for one value list, sized for idsMax 4-byte ids; every write path builds its
	 * list here before insertOverride.
	 */
	private byte[] ids;
	private final int idsMax;
	private ByteVector workBuffer;
	/**
	 * Holds the current 4-byte key, which is written just before each B-tree call.
	 */
	private final byte[] joinIdBuffer;
	
	public JoinMappingTable(CollectionSettingType cSetting, JoinMappingType setting, MemoryIntSet delList, String baseDir, boolean create, boolean incCreate, boolean isService) throws IRException {
		this.supportDelList = delList;
		
		final int btreeSize = UnitUtil.toInt(cSetting.getBTreePageSize());
		final String mapTablename = "mapping." + setting.getSupportId();
		mapTable = new TotalBtreeRepository(baseDir, create, incCreate, btreeSize, mapTablename, isService);
		
		this.idsMax = setting.getBasisMapping().getJoinFieldMaxSize();
		int elemsize = this.idsMax * 4;
		this.ids = new byte[elemsize];
		workBuffer = new ByteVector();
		
		this.joinIdBuffer = new byte[4];
	}
	
	/**
	 * Records lie back to back in result, so each call starts at the offset the previous call
	 * returned.
	 */
	public void add(AbstractTotalSearchIndex<? extends Posting> searcher, int[] docid, int size, byte[] result, int elemsize, int basisSingleSize) throws IRException {
		int nextOffset = 0;
		for ( int i=0;i<size;i++ ) {
			nextOffset = this.add(searcher, docid[i], result, nextOffset, basisSingleSize);
		}
	}
	
	/**
	 * A record is a 2-byte count n followed by n keys of basisSingleSize bytes each. Each key is
	 * looked up in searcher, and every posting id not marked deleted is appended to one list
	 * stored under docId. For example, with n=2, size 8 and offset 0, the method reads bytes 2–17
	 * and returns 18.
	 */
	public int add(AbstractTotalSearchIndex<? extends Posting> searcher, int docId, byte[] result, int offset, int basisSingleSize) throws IRException {
		int nValue = VectorUtil.readShortInt(result, offset);
		int midOffset = offset + 2;
		// A zero count writes nothing to the table, so the document keeps no mapping entry.
		if ( nValue == 0 ) return midOffset;
		int pos = 0;
		TermPostingIterator iter;
		int left;
		int postingId;
		int singleLength = basisSingleSize;
		for ( int i=0;i<nValue;i++ ) {
			workBuffer.init(result, midOffset, singleLength);
			iter = searcher.getIterator(workBuffer, 0);
			postingId = 0;
				left = iter.left();
				// Checks a single key's posting count against idsMax. The check at the next guard
				// limits the total across all keys of the document.
				if ( left > idsMax ) throw new IRException("the number of mapped support docs cannot be exceeded "+idsMax);
				VectorUtil.writeInt(joinIdBuffer, 0, docId);

				while ( left --> 0 ) {
					postingId = iter.next();
					if ( supportDelList.get(postingId) ) continue;
					if ( pos + 4 > this.ids.length ) throw new IRException("the number of mapped support docs cannot be exceeded "+idsMax);
					VectorUtil.writeInt(this.ids, pos, postingId);
					pos += 4;
				}

			midOffset += singleLength;
		}

		// Overwrites any list already stored for docId.
		mapTable.insertOverride(joinIdBuffer, 0, 4, ids, 0, pos);

		return midOffset;
	}
	
	/**
	 * Copies the list stored under the before id to the new join id and keeps the old entry. A
	 * missing source entry is an error.
	 */
	public void addBySupport(JoinId newId) throws IRException {
		VectorUtil.writeInt(this.joinIdBuffer, 0, newId.getBeforeId());
		if(!this.mapTable.find(this.joinIdBuffer, this.workBuffer)) 
			throw new IRException(IRException.ERROR, "Cannot find mapping data.");
		
		VectorUtil.writeInt(this.joinIdBuffer, 0, newId.getJoinId());
		this.mapTable.insertOverride(joinIdBuffer, 0, 4, this.workBuffer.vector, this.workBuffer.start, this.workBuffer.length);
		
		return ;
	}
	
	/**
	 * Removes the first occurrence of supportId from targetId's list and rewrites the entry. If
	 * the id is absent, the list is stored unchanged.
	 */
	public void delete(int targetId, int supportId) throws IRException {
		
		VectorUtil.writeInt(this.joinIdBuffer, 0, targetId);
		if(!this.mapTable.find(this.joinIdBuffer, this.workBuffer)) {
			throw new IRException("cannot find join docID[join docID="+targetId+", mapped supportID="+supportId+"]");
		}
		
		// remove support docID from list

		int destPos = 0;
		
		byte[] values = this.workBuffer.vector;
		int srcPos = this.workBuffer.start;
		
		int cmpId;
		int srcCnt = this.workBuffer.length / 4;
		boolean isDelete = false;

		for (int i = 0; i < srcCnt; i++) {
			cmpId = VectorUtil.readInt(values, srcPos);
			if(cmpId == supportId) {
				isDelete = true;
				srcPos += 4;
				break;
			}
			
			for (int j = 0; j < 4; j++) {
				this.ids[destPos++] = values[srcPos++];
			}
			
		}
		
		// Example: the list is [A,B,C] (12 bytes) and B is removed. The loop leaves destPos=4 with
		// the source just past B, so remainStart=8 < 12 and the 4 bytes of C move to ids[4]. The
		// stored length is 8.
		int remainStart = destPos + 4;
		if ( remainStart < this.workBuffer.length ) {
			System.arraycopy(values, srcPos, this.ids, destPos, workBuffer.length - remainStart);
		}

		this.mapTable.insertOverride(this.joinIdBuffer, 0, 4, this.ids, 0, isDelete ? (workBuffer.length - 4) : workBuffer.length);
	}
	
	public void update(JoinId joinId) throws IRException {
		
		VectorUtil.writeInt(this.joinIdBuffer, 0, joinId.getBeforeId());
		if(!this.mapTable.find(this.joinIdBuffer, this.workBuffer)) {
			throw new IRException("cannot find join docID[join docID="+joinId.getBeforeId()+"");
		}
		// The stored count plus the trigger id must fit in idsMax. With idsMax 10 and 10 ids
		// stored, 11 > 10 throws.
		if(this.workBuffer.length / 4 + 1 > this.idsMax) throw new IRException("the number of mapped support docs cannot be exceeded "+this.idsMax);
		
		// drop deleted support docIDs from list, leaving room for the trigger id in front
		
		int destPos = 4;
		
		byte[] values = this.workBuffer.vector;
		int srcPos = this.workBuffer.start;
		
		int cmpId;
		int srcCnt = this.workBuffer.length / 4;
		

		// Ids in the support delete list are skipped, and the survivors are packed after the
		// reserved first 4 bytes.
		for (int i = 0; i < srcCnt; i++) {
			cmpId = VectorUtil.readInt(values, srcPos);
			if(this.supportDelList.get(cmpId)) srcPos += 4;
			else {
				for (int j = 0; j < 4; j++) {
					this.ids[destPos++] = values[srcPos++];
				}
			}
		}
		
		VectorUtil.writeInt(this.joinIdBuffer, 0, joinId.getJoinId());
		// The trigger id fills the reserved first slot, and the result goes under the new join id.
		// The before-id entry is left as it was.
		VectorUtil.writeInt(this.ids, 0, joinId.getTriggerId());
		
		this.mapTable.insertOverride(this.joinIdBuffer, 0, 4, this.ids, 0, destPos);
	}
	
	public boolean find(byte[] joinDocID, ByteVector result) throws IRException {
		return mapTable.find(joinDocID, result);
	}
	
	public TotalBtreeRepository getMapTable() {
		return mapTable;
	}
	
	public void flush() throws IRException {
		mapTable.flush();
	}
	
	public void close() throws IRException {
		if(mapTable != null) {
			mapTable.close();
		}
		// Clearing the reference makes a second close a no-op.
		mapTable = null;
	}
}
