/*
 * Builds a document-frequency map from a list of B-tree repository paths and then saves it. The
 * first path creates the map from the prefix. Each later path is passed the map built so far, so
 * counts accumulate across paths. Every repository is closed in a finally block before the next
 * one opens.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.structure.CharToIntMap;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.UnitUtil;

public class DFInfoMaker implements KeywordInfoMaker {

	private String[] btreeRepository;
	private String prefix;
	private CollectionSettingType cs;
	
	public DFInfoMaker(CollectionSettingType cs, String[] btreeRepository, String prefix) {
		this.btreeRepository = btreeRepository;
		this.prefix = prefix;
		this.cs = cs;
	}

	public void make() throws IRException {
		
		// A null or empty path array fails at once, because the map cannot be created without the
		// first path.
		if (btreeRepository == null || btreeRepository.length < 1) {
			throw new IRException(IRException.ERROR, "Cannot make DF information file. BTreeRepository does not exist.", ProfileKey.getKey(cs.getId()));
		}
		
		CharToIntMap dfMap = null;
		// The page size is converted once and reused for every repository.
		int bTreePageSize = UnitUtil.toInt(cs.getBTreePageSize());
		
		BTreeRepository repository = new BTreeRepository(btreeRepository[0], false, bTreePageSize);
		try {
			dfMap = repository.getDfMap(prefix, 2);
		}
		finally {
			repository.close();
		}
		
		// The loop starts at 1 because path 0 was already read above.
		for (int i = 1; i < btreeRepository.length; i++) {
			repository = new BTreeRepository(btreeRepository[i], false, bTreePageSize);
			
			try {
				dfMap = repository.getDfMap(dfMap, 2);
			}
			finally {
				repository.close();
			}
		}
		
		// Save runs only after every repository has been read; an exception from any of them
		// propagates first.
		dfMap.save();
	}
}
