/*
 * A posting list for one term, kept as a chain: a dynamic in-memory group for recent documents
 * plus a count (nSequence) of blocks already stored in a StablePostingRepository, where nextOffset
 * points at the most recently stored block. The serialized form is a variable-byte length, a
 * variable-byte nSequence, nextOffset only when nSequence is above zero, and then the dynamic
 * group. byteSize, the two writeTo methods and the two readFrom methods all follow that same
 * layout, so a change to one must be made in all five. Subclasses pick the dynamic group format
 * and define how groups move into stable storage.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractChainedPosting implements DynamicPosting {
	
	protected ByteVector term;
	/**
	 * Number of blocks already written to the repository; 0 means nextOffset is not serialized.
	 */
	protected int nSequence;
	/**
	 * Total number of documents in the posting, counting both stored blocks and the dynamic group.
	 */
	protected int length;
	protected long nextOffset;
	protected DynamicPosting dynamic;
	protected DynamicPostingFactory dynamicFac;
	protected StablePostingRepository repository;
	protected StablePostingEncoder encoder;
	
	public AbstractChainedPosting(ByteVector term, StablePostingRepository repository, StablePostingEncoder encoder) {
		this.term = term;
		this.repository = repository;
		this.encoder = encoder;
		this.nSequence = 0;
		this.length = 0;
		this.nextOffset = 0;
		// getDynamicFactory runs from this constructor before any subclass field is initialized,
		// so overrides must not depend on subclass fields.
		this.dynamicFac = getDynamicFactory();
		this.dynamic = dynamicFac.create();
	}
	
	public AbstractChainedPosting(
			ByteVector term, 
			VectorReader v, 
			StablePostingRepository repository, 
			StablePostingEncoder encoder) throws IRException {
		this.term = term;
		this.repository = repository;
		this.encoder = encoder;
		// The factory has to be set before readFrom, which uses it to rebuild the dynamic group.
		this.dynamicFac = getDynamicFactory();
		this.readFrom(v);
	}
	
	public AbstractChainedPosting(
			ByteVector term, 
			InputStream in, 
			StablePostingRepository repository, 
			StablePostingEncoder encoder) throws IRException {
		this.term = term;
		this.repository = repository;
		this.encoder = encoder;
		this.dynamicFac = getDynamicFactory();
		this.readFrom(in);
	}
	
	protected abstract DynamicPostingFactory getDynamicFactory();
	
	public abstract void makeStable() throws IRException;

	@Override
	public int length() {
		return length;
	}

	@Override
	public int last() {
		return dynamic.last();
	}

	/**
	 * Mirrors writeTo byte for byte; for example, length 300 (two variable-byte bytes), nSequence
	 * 0 (one byte) and no offset add three bytes to the dynamic group's size.
	 */
	@Override
	public int byteSize() {
		int len = 
			ByteUtil.checkVbLengthInt(length) +
			ByteUtil.checkVbLengthInt(nSequence) +
			dynamic.byteSize();
		if (nSequence > 0) {
			len += ByteUtil.checkVbLengthLong(nextOffset);
		}
		return len;
	}


	@Override
	public void writeTo(VectorWriter v) throws IRException {
		try {
			v.writeVbInt(length);
			v.writeVbInt(nSequence);
			if (nSequence > 0) v.writeVbLong(nextOffset);
			dynamic.writeTo(v);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : length = " + length + ", nSequence = " + nSequence, e);
		}
	}
	
	@Override
	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeVbInt(out, length);
			ByteUtil.writeVbInt(out, nSequence);
			if (nSequence > 0) ByteUtil.writeVbLong(out, nextOffset);
			dynamic.writeTo(out);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : length = " + length + ", nSequence = " + nSequence, e);
		}
	}

	@Override
	public void readFrom(VectorReader v) throws IRException {
		try {
			length = v.readVbInt();
			nSequence = v.readVbInt();
			if (nSequence > 0) {
				nextOffset = v.readVbLong();
			} else {
				// Reset explicitly so that an object read twice does not keep an offset from a
				// previous chain.
				nextOffset = 0;
			}
			dynamic = dynamicFac.create(v);
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
		
	}
	
	@Override
	public void readFrom(InputStream in) throws IRException {
		try {			
			length = ByteUtil.readVbInt(in);
			nSequence = ByteUtil.readVbInt(in);
			if (nSequence > 0) {
				nextOffset = ByteUtil.readVbLong(in);
			} else {
				nextOffset = 0;
			}
			dynamic = dynamicFac.create(in);
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}

	/**
	 * All three index overloads reject indexing here; a subclass overrides the one it supports.
	 */
	@Override
	public int index(BaseIndexPosting posting) throws IRException {
		throw new IRException("This method is not supported");
	}

	@Override
	public int index(PositionIndexPosting posting) throws IRException {
		throw new IRException("This method is not supported");
	}

	@Override
	public int index(ProximityPosting posting) throws IRException {
		throw new IRException("This method is not supported");
	}

}
