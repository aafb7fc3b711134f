/*
 * Copies a source search index into a join collection's B-tree and posting store, then copies
 * per-document info through join index makers. convertSearchIndex walks every term with a
 * BTreeTermIteratorReader, reads that term's postings into an array in reverse order, and passes
 * the key, the array and its used length to updatePost. indexInfoMaker calls addAll on each maker
 * in array order, and isBasis always reports true.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.BTreeTermIteratorReader;
import com.seldatix.ir.util.common.vector.ByteVector;

public class BasisCollectionIndexer extends JoinCollectionIndexer {

	public BasisCollectionIndexer(CollectionSettingType joinSetting,
			String basisId, String joinBaseDir) throws IRException
	{
		super(joinSetting, basisId, joinBaseDir);
	}

	protected void convertSearchIndex(
			AbstractTotalSearchIndex<? extends Posting> originalIndex,
			BTreeBulkBuilder btree, StablePostingRepository stable)
			throws IRException
	{
		ByteVector key = new ByteVector();
		// Starts at 100 slots and is replaced only when a term has more postings, never shrunk, so
		// slots past size can hold ids from an earlier term; size is passed along to bound them.
		int[] reveredIds = new int[100];
		BTreeTermIteratorReader reader = new BTreeTermIteratorReader(
				originalIndex);
		TermPostingIterator iter = null;

		try
		{
			while (reader.hasNext())
			{
				reader.getKeyVector(key);
				iter = reader.getIterator();

				// left() is read before any next() call, so it counts every posting of the term.
				final int size = iter.left();
				if (reveredIds.length < size)
					reveredIds = new int[size];
				// Filling from the end reverses the iterator order: ids returned as 3, 7, 9 with
				// size 3 end up as {9, 7, 3}.
				for (int j = size - 1; j >= 0; j--)
				{
					reveredIds[j] = iter.next();
				}

				updatePost(key, btree, stable, reveredIds, size);
			}
		}
		finally
		{
			// The reader is closed even when updatePost or the iterator throws.
			reader.close();
		}
	}

	protected void indexInfoMaker(JoinIndexMaker[] infoMakers)
			throws IRException
	{
		int infoSize = infoMakers.length;
		for (int j = 0; j < infoSize; j++)
		{
			infoMakers[j].addAll();
		}
	}

	public boolean isBasis()
	{
		return true;
	}
}
