package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Tests each filter value as a prefix of a document's slots: without conditionAll one value
 * starting one slot keeps the document, with it every value must start some slot.
 */
public class PrefixMatchDocumentMultiFilter extends PartialMatchDocumentMultiFilter {

	public PrefixMatchDocumentMultiFilter(final FilterInfoService service,
	    final char[][] charValue, final int bulkFactor, final boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
	}

	@Override
	public int filter(final int[] docs, final int from, final int to)
			throws IRException {
		
		if (conditionAll) {
			return filterConditionAll(docs, from, to);
		}

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			// A slot's byte j is at bufferPos + nv * singleFieldBytePrecision + j; with 8-byte
			// slots, slot 2 byte 1 is 17 bytes past the count.
			bufferPos += 2;
			
			for (int v = 0; v < nValue; v++) {
				
				// get character sequence from value.
				byte[] currentValue = value[v];
				
				boolean found = false;
				// first, search value in doc filter information.
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					// A slot matches when all currentLength bytes agree; an empty value matches
					// the first slot, but a document with nVal 0 never matches.
					for (j = 0; j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + j] == currentValue[j]; ++j);
					
					// find value in doc filter information.
					if (j == currentLength) {
						found = true;
						break;
					}
				}
				
				// if find value then set doc to write.
				if (found) {
					// writePos never passes i, so in-place compaction only overwrites entries
					// already read; the break writes each document at most once.
					docs[writePos++] = docs[i];
					break;
				}
			}
			
			// Always skip every slot, even after an early match, or the next count would be read
			// from slot data.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
	}

	@Override
	public int filterWithWeight(final int[] docs, final int[] weights,
			final int from, final int to) throws IRException {
		
		if (conditionAll) {
			return filterWithWeightConditionAll(docs, weights, from, to);
		}

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				
				boolean found = false;
				// first, search value in doc filter information.
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + j] == currentValue[j]; ++j);
					
					// find value in doc filter information.
					if (j == currentLength) {
						found = true;
						break;
					}
				}
				
				// if find value then set doc to write.
				if (found) {
					// Weights move with their documents so both arrays stay aligned by index.
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					++writePos;
					break;
				}
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
	}
	
	@Override
  public int filterConditionAll(final int[] docs, final int from, final int to)
      throws IRException {
	  
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			// Starting true with no filter values keeps every document, while the any-value forms
			// keep none for the same input.
			boolean found = true;
			boolean subFound = false;
			// first, search value in doc filter information.
			int v;
			// A value longer than a slot is never found here, so such a value drops every
			// document.
			for (v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength; j++) {
						if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
							subFound  = false;
							break;
						};
					}

					// find value in doc filter information.
					if (j == currentLength) {
						subFound = true;
						break;
					}
				}
				
				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}
			
			// if all value found then set doc to write.
			if (found && v == nValue) {
				docs[writePos++] = docs[i];
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
  }

	@Override
  public int filterWithWeightConditionAll(final int[] docs, final int[] weights, final int from,
      final int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			// first, search value in doc filter information.
			int v;
			for (v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength; j++) {
						if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
							subFound  = false;
							break;
						};
					}

					// find value in doc filter information.
					if (j == currentLength) {
						subFound = true;
						break;
					}
				}
				
				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}
			
			// if all value found then set doc to write.
			if (found && v == nValue) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				++writePos;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
  }
	
	@Override
  public int filterWithDistance(final int[] docs, final int[] weights,
      final double[] distances, final int from, final int to) throws IRException {
		
		if (conditionAll) {
			return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		}

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				
				boolean found = false;
				// first, search value in doc filter information.
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + j] == currentValue[j]; ++j);
					
					// find value in doc filter information.
					if (j == currentLength) {
						found = true;
						break;
					}
				}
				
				// if find value then set doc to write.
				if (found) {
					// Docs, weights and distances move together so all three stay aligned by
					// index.
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					++writePos;
					break;
				}
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
  }
	
	@Override
	public int filterWithDistanceConditionAll(final int[] docs, final int[] weights,
      final double[] distances, final int from, final int to) throws IRException {
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			// first, search value in doc filter information.
			int v;
			for (v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength; j++) {
						if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
							subFound  = false;
							break;
						};
					}

					// find value in doc filter information.
					if (j == currentLength) {
						subFound = true;
						break;
					}
				}
				
				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}
			
			// if all value found then set doc to write.
			if (found && v == nValue) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				++writePos;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
  }

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		// With conditionAll the private BulkEntry form applies the all-values rule and compacts
		// the entry.
		if (conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}

		final int from = entry.getFrom();
		final int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			
			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			for (int v = 0; v < nValue; v++) {
				
				// get character sequence from value.
				byte[] currentValue = value[v];
				
				boolean found = false;
				// first, search value in doc filter information.
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}
					
					int j;
					for (j = 0; j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + j] == currentValue[j]; ++j);
					
					// find value in doc filter information.
					if (j == currentLength) {
						found = true;
						break;
					}
				}
				
				// if find value then set doc to write.
				if (found) {
					// moveResult brings result i down to writePos; setTo below then cuts the range
					// at the last kept document.
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}
		
		entry.setTo(writePos);
  }

	/**
	 * Bulk-entry form of the all-values rule: a document is kept only when every filter value is a
	 * prefix of one of its slots.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		final int from = entry.getFrom();
		final int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {

			// read number of value in this document's value.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			// first, search value in doc filter information.
			int v;
			for (v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; nv++) {
					final int currentLength = currentValue.length;

					// doc filter does not have enough precision for value.
					if (currentLength > singleFieldBytePrecision) {
						continue;
					}

					int j;
					for (j = 0; j < currentLength; j++) {
						if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
							subFound  = false;
							break;
						};
					}

					// find value in doc filter information.
					if (j == currentLength) {
						subFound = true;
						break;
					}
				}

				// all value must be found. if found is false then exit loop.
				found = (found && subFound);
				if (!found) break;
			}

			// if all value found then set doc to write.
			if (found && v == nValue) {
				entry.moveResult(writePos, i);
				++writePos;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		// Shrinks the entry's range to the kept documents.
		entry.setTo(writePos);
	}
}
