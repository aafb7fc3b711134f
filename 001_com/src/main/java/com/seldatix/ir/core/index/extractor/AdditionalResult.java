/*
 * Holds one extra pre-analyzed result from an extractor: a character vector plus an ordered
 * integer set named constitution. Equality, hashing, copying and printing use only cv and
 * constitution, and ignore the deprecated from, to and weight fields.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.commons.collection.OrderedIntSet;
import com.seldatix.commons.collection.SparseOrderedIntSet;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * extractor에서 기분석값을 추가로 결과 값을 가져올 때 쓰이는 클래스
 *
 */

public class AdditionalResult {
	
	public CharVector cv;
	// from/to/weight values shouldn't be used.
	@Deprecated
	public int from;
	@Deprecated
	public int to;
	@Deprecated
	public int weight;
	
	public OrderedIntSet constitution;
	
	public AdditionalResult() {
		this(new CharVector());
	}
	
	public AdditionalResult(CharVector cv) {
		this.cv = cv;
		// Each new instance gets its own empty set, so constitution is non-null until copyOf
		// brings in another object's value.
		this.constitution = new SparseOrderedIntSet();
	}
	
	/**
	 * References are shared, not cloned, so later changes to the source's cv or constitution also
	 * show through this object.
	 */
	public void copyOf(AdditionalResult additionalResult) {
		this.cv = additionalResult.cv;
		this.constitution = additionalResult.constitution;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field hashes as 0, consistent with equals treating two null fields as equal.
		result = prime * result
				+ ((constitution == null) ? 0 : constitution.hashCode());
		result = prime * result + ((cv == null) ? 0 : cv.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdditionalResult other = (AdditionalResult) obj;
		if (constitution == null) {
			if (other.constitution != null)
				return false;
		} else if (!constitution.equals(other.constitution))
			return false;
		if (cv == null) {
			if (other.cv != null)
				return false;
		} else if (!cv.equals(other.cv))
			return false;
		return true;
	}

	@Override
	public String toString() {
		final String TAB = ", ";
		
	    StringBuilder retValue = new StringBuilder();
	    
	    retValue.append( "[" )
	        .append( "cv=" ).append( this.cv ).append( TAB )
	        .append( TAB )
	        .append( "constitution=" ).append( this.constitution )
	        .append( "]" );
	    
	    return retValue.toString();
	}
}
