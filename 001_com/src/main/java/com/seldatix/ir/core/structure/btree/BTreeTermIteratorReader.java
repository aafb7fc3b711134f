/*
 * Builds a posting iterator for the term that the inherited merge cursor currently points at.
 * getIterator reads curKey, which BTreeTermReader.hasNext sets, and picks the full side, the
 * incremental side, or both. Each side's leaf data is loaded into the reusable wbv buffer and
 * decoded by a ChainedPosting that uses that side's stable repository and the shared encoder.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.ChainedOrPostingIterator;
import com.seldatix.ir.core.posting.ChainedPosting;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.util.common.vector.WritableByteVector;

/**
 * 하나의 텀에 대한 전체포스팅과 증분포스팅을 처리하기 위한 클래스
 * BTreeTermIteratorReader에서는 전체 또는 증분 중에 BTreeTermReader가 가리키는 것에 대한 Iterator를 반환한다.
 * 두개다 있는 경우에는 두개의 Iterator를 가리키는 ChainedOrPostingIterator를 반환한다.
 *
 */
public class BTreeTermIteratorReader extends BTreeTermReader {

	/**
	 * Reused for every call: each getter repoints it at the current entry's data rather than
	 * allocating a new buffer.
	 */
	private final WritableByteVector wbv = new WritableByteVector(new byte[0], 0,0);

	private StablePostingRepository fullStable;
	private StablePostingRepository incStable;

	private final CarryOverPostingEncoder encoder;

	public BTreeTermIteratorReader( AbstractTotalSearchIndex<? extends Posting> searchIndex) throws IRException {
		super(searchIndex.getFullDynamic(), searchIndex.getIncDynamic());
		fullStable 	= searchIndex.getFullStable();
		incStable	= searchIndex.getIncStable();
		encoder = new CarryOverPostingEncoder();
	}

	/**
	 * curKey 비교 결과에 따라 전체(curKey < 0), 증분(curKey > 0), 또는 둘 다(curKey == 0)의 Iterator를 반환한다.
	 */
	public TermPostingIterator getIterator() throws IRException {
		// curKey only has meaning after hasNext has returned true; for example, full key "a"
		// against incremental key "b" gives a negative value, so only the full postings are read.
		if (curKey < 0) {
			return getFullIterator();
		} else if (curKey > 0) {
			return getIncIterator();
		} else {
			return getTotalIterator();
		}
	}

	@SuppressWarnings("unchecked")
	private WeightedTermPostingIterator<IDWeight> getFullIterator() throws IRException {
		// Resetting the position to start makes the ChainedPosting decode from the first byte of
		// this entry's data.
		wbv.init(curFullData.vector, curFullData.start, curFullData.length);
		wbv.position(wbv.start);

		ChainedPosting cp = new ChainedPosting(curFullKey, wbv, fullStable, encoder);
		return cp.getWeightedIterator();
	}

	@SuppressWarnings("unchecked")
	private WeightedTermPostingIterator<IDWeight> getIncIterator() throws IRException {
		wbv.init(curIncData.vector, curIncData.start, curIncData.length);
		wbv.position(wbv.start);

		ChainedPosting cp = new ChainedPosting(curIncKey, wbv, incStable, encoder);
		return cp.getWeightedIterator();
	}

	private TermPostingIterator getTotalIterator() throws IRException {
		// Used when both trees hold the term, so the OR iterator yields postings from both sides;
		// the full iterator is built first.
		return new ChainedOrPostingIterator( getFullIterator(), getIncIterator());
	}


}
