/*
 * Stores DRAMA postings in a B-tree repository keyed by term id. get turns the id into bytes with
 * VectorUtil.intToByte, looks it up with find, and decodes the found bytes with
 * DramaPosting.readFrom; an unknown id gives null.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;

public class DramaIndex extends BTreeRepository {
	private static final long   serialVersionUID = 4040304244968793654L;

	public DramaIndex(String prefix, boolean create, int pagesize) throws IRException {
		super(prefix, create, pagesize);
	}
	
	public DramaPosting get(int termID) throws IRException, IOException {
		byte[] key = VectorUtil.intToByte(termID);
		ByteVector bv = new ByteVector();
		if( find(key, bv) ) {
			return DramaPosting.readFrom(bv);
		} else {
			return null;
		}
	}

}
