/*
 * Filters on a multi-valued field in which each document record holds several fixed-width slots.
 * In any-value mode a document is kept when some search value is a suffix of some slot; when
 * conditionAll is set, every search value must be a suffix of at least one slot. The converted
 * search values, the shared buffer, blankBytes, getBulk and the slot width
 * singleFieldBytePrecision are inherited, and this class supplies only the matching loops. Each
 * public entry point first hands off to its all-values variant when conditionAll is set. Every
 * loop reads a record's two-byte slot count, scans its slots, then steps past them, and kept
 * documents are packed to the front of the range in input order.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class SuffixMatchDocumentMultiFilter extends PartialMatchDocumentMultiFilter{

	public SuffixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		
		// When conditionAll is set the whole call is handled by filterConditionAll; the code below
		// is the any-value mode.
		if (conditionAll)
			return filterConditionAll(docs, from, to);

		// Fills buffer with the records for docs[from, to) from offset 0: each record is a
		// two-byte slot count followed by that many slots of singleFieldBytePrecision bytes.
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found;
		
		for (int i = from; i < to; ++i) {
			// After the count is consumed, bufferPos points at slot 0 and stays there while every
			// value is tried, so slot nv always starts at bufferPos + nv *
			// singleFieldBytePrecision.
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				found = false;
				for (int nv = 0; nv < nVal; ++nv) {
					// End of slot nv. With a width of 6 and one blank pair at the end of the slot,
					// bufferEndPos moves from slot offset 5 to 3 and reduceSize becomes -2,
					// leaving 4 content bytes.
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						// Stops when the slot is fully trimmed, measured from the slot's own
						// start, so trimming never runs into the previous slot or the count.
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					// In the example above, a 2-byte value gets bias 4 - 2 = 2 and is compared
					// with slot bytes 2 and 3; an empty value matches any slot.
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j])
								break;
						if( j == currentLength) {
							found = true;
							break;
						}
					}
				}
				// The first value found in any slot keeps the document and skips the remaining
				// values.
				if (found) { 
					docs[writePos++] = docs[i];
					break;
				} 
			}
			// Steps past the slots whether or not the document was kept, so the next count is read
			// at the right offset; a record with a count of 0 has no slots and is dropped.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// With no search values, nothing is kept in this mode.
		return writePos - from;
	}

	/**
	 * Any-value matching as in filter, moving each kept document's weight with it.
	 */
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		
		if (conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		}

		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				found = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j])
								break;
						if( j == currentLength) {
							found = true;
							break;
						} 
					}
				}
				if (found) {
					docs[writePos] = docs[i];
					weights[writePos++] = weights[i];
					break;
				} 
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * A document is kept only if each search value is a suffix of at least one of its slots;
	 * different values may match the same slot.
	 */
	@Override
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {

		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found, subFound;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			found = true;
			int v = 0;
			// v is declared outside the loop so the check after it can tell whether every value
			// was tried.
			for (; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						if (j == currentLength) {
							subFound = true;
							break;
						} 
					}
				}
				found = found && subFound;
				// Stops at the first value that no slot matches, leaving v below nValue.
				if (!found) break;
			}
			// With no search values the loop never runs, found stays true and v equals 0, so every
			// document is kept, whereas the any-value mode keeps none.
			if (found && v == nValue) { 
				docs[writePos++] = docs[i];
			} 
			// Skips this record's slots on both the kept and dropped paths.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * All-values matching as in filterConditionAll, moving each kept document's weight with it.
	 */
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {

		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found, subFound;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			found = true;
			int v = 0;
			for (; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						if( j == currentLength) {
							subFound = true;
							break;
						} 
					}
				}
				found = found && subFound;
				if (!found) break;
			}
			if (found && v == nValue) { 
				docs[writePos] = docs[i];
				weights[writePos++] = weights[i];
			} 
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;		
	}

	/**
	 * Any-value matching as in filter, moving the weight and the distance with each kept document.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		
		if (conditionAll) {
			return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		}

		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				found = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j])
								break;
						if( j == currentLength) {
							found = true;
							break;
						} 
					}
				}
				if (found) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos++] = distances[i];
					break;
				} 
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * All-values matching as in filterConditionAll, moving the weight and the distance with each
	 * kept document.
	 */
	@Override
	public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {

		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found, subFound;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			found = true;
			int v = 0;
			for (; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						if( j == currentLength) {
							subFound = true;
							break;
						} 
					}
				}
				found = found && subFound;
				if (!found) break;
			}
			if (found && v == nValue) { 
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos++] = distances[i];
			} 
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * In all-values mode this hands the entry to the private all-values loop; otherwise it runs
	 * any-value matching and moves kept rows with entry.moveResult.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException  {
		
		if (conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}

		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (int v = 0; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				found = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j])
								break;
						if( j == currentLength) {
							found = true;
							break;
						} 
					}
				}
				if (found) {
					entry.moveResult(writePos++, i);
					break;
				} 
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Shortens the entry to the kept rows; the start of the range is unchanged.
		entry.setTo(writePos);
	}

	/**
	 * All-values matching for a BulkEntry with the same rule as filterConditionAll, moving kept
	 * rows with entry.moveResult.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {

		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		int nVal, currentLength, reduceSize, bufferEndPos;
		byte[] currentValue;
		boolean found, subFound;
		
		for (int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			found = true;
			int v = 0;
			for (; v < nValue; ++v) {
				currentValue = value[v];
				currentLength = currentValue.length;
				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					bufferEndPos = bufferPos + (nv + 1) * singleFieldBytePrecision - 1;
					reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1] ) {
						bufferEndPos -= 2;
						reduceSize -= 2;
						if (bufferEndPos+1 == bufferPos + nv * singleFieldBytePrecision) 
							break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize){
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j )
							if(buffer[bufferPos + nv*singleFieldBytePrecision + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						if( j == currentLength) {
							subFound = true;
							break;
						} 
					}
				}
				found = found && subFound;
				if (!found) break;
			}
			// Reached only when the value loop ran to completion with every value found in some
			// slot.
			if (found && v == nValue) { 
				entry.moveResult(writePos++, i);
			} 
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Shortens the entry to the rows kept by the all-values rule.
		entry.setTo(writePos);
	}

}
