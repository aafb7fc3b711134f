/*
 * Pairs a category string with an integer level, orders instances by ascending level, and offers
 * substring search and character equality on the string.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.util.common.vector.CharVector;

public class RecommendCategory implements Comparable<RecommendCategory> {

	CharVector cv;
	public CharVector getCv() {
		return cv;
	}

	int level;
	
	public RecommendCategory(CharVector cv, int level) {
		this.cv = cv;
		this.level = level;
	}
	
	public int compareTo(RecommendCategory o) {
		return level - o.level;
	}
	
	/**
	 * The search starts at offset, an absolute index into cv.vector, and the returned position is
	 * also absolute, or -1. For cv "ABCAB" at start 0 and pattern "CA", max is 3 and the first 'C'
	 * is at 2. The rest of the pattern matches there, so 2 is returned.
	 */
	public int indexOf(CharVector pattern, final int offset) {
	    
	      final char[] thisVector =  cv.vector;
	      
	      final char[] thatVector = pattern.vector;
	      
	      int thisStart = cv.start;      
	      int thisLength =  cv.length;
	      
	      int thatStart = pattern.start;
	      int thatLength =  pattern.length;
	      
	      
	      final int max = thisStart + (thisLength - thatLength);
	  
	      // Look for first character.
	      char first = thatVector[thatStart];
	      
	      int i = offset;
	NEXT_CHAR_CHECK:
	      while (i <= max) {
	          // Find first character.
	          while ( i <= max && thisVector[i] != first) {
	        	  i ++;
	          }
	  
	          // Check if pattern matches this starting at i
	          if ( i <= max) {
	            i ++;
	            int j = i;
	            // Calculate end of match
	            final int end = j + thatLength - 1;
	            // Calculate start offset of pattern vector
	            int k = thatStart + 1;
	            
	            while (j < end) {            	
	              // On a mismatch the scan resumes just after the candidate start, because i was
	              // already advanced past it.
	              if ( thisVector[j ++] != thatVector[k ++]) {
	                // Fast forward to next possible start
	                continue NEXT_CHAR_CHECK;
	              }
	            }
	            // Whole pattern matched at i - 1
	            return i - 1;
	          }	          
	      }	  
	      return -1;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, and compares only the characters, not level.
	 */
	public boolean equals(RecommendCategory rc)
	{
		CharVector casted = rc.getCv();

		final int len = cv.length;
		
		if (len != casted.length) return false;
		
		int castedStart = casted.start;
		
		for (int i = cv.start; i < cv.start + cv.length; i++) {
			
			if (cv.vector[i] != casted.vector[castedStart++]) {				
				return false;
			}
		}
		
		return true;
		
	}
}
