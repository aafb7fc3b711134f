/*
 * Computes, for each document in a distance bulk entry, the EuclideanDistance between the parsed
 * query values and the values stored in the data file, and writes each result into the entry at
 * the document's index. An operate call for a distance entry goes to getDistances, which splits
 * the entry's from–to range into chunks of at most bulkFactor documents. getDistanceInternal then
 * reads each chunk into the shared buffer and decodes it by the type flags set up in the
 * superclass. Non-distance entries are rejected with an IRException.
 */
package com.seldatix.ir.core.index.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.util.EuclideanDistance;
import com.seldatix.ir.util.common.VectorUtil;

public class DistanceService extends AbstractDistanceService {

	public DistanceService(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		super(service, charValue, bulkFactor);
	}

	/**************************
	 * operate()
	 *************************/
	private void getDistanceInternal(DistanceBulkEntry entry, int from, int to) throws IRException {
		// Reads the records of docs[from..to) into buffer in one call and decodes them in order.
		// to - from must not exceed bulkFactor, or the records would not fit in the buffer.
		int[] docs = entry.getDocs();
		
		if ( dataFile.getBulk(docs, from, to, buffer) == true ) {
			
			// Read offset inside buffer. It resets to zero for every chunk because each getBulk
			// call fills buffer from its start.
			int bufferPos = 0;
			// Starts at from on every call, so the distances for this chunk go to index i.
			int writePos = from;
			
			if ( multiple ) {
			
				if ( isInt ) {
				
					for ( int i = from; i < to; ++i ) {
						// Each multi-valued record starts with a 2-byte count followed by that
						// many values, each singleValueBytePrecision bytes wide. For example, a
						// count of 3 with 4-byte ints advances bufferPos by 2 + 3*4 = 14.
						int nVal = VectorUtil.readShortInt(buffer, bufferPos);
						bufferPos += 2;
	
						// A fresh array per document lets each record hold a different number of
						// values, which is then compared with the whole query array.
						int[] values = new int[nVal];
						for ( int v = 0; v < nVal; ++v ) {
							values[v] = intField.fromByteToInt(buffer, bufferPos, elemsize);
							bufferPos += singleValueBytePrecision;
						}
						
						entry.setDistance(EuclideanDistance.calcDistance(intValue, values), writePos);
						writePos++;
					}
				} 
				else if ( isLong ) {
				
					for ( int i = from; i < to; ++i ) {
						int nVal = VectorUtil.readShortInt(buffer, bufferPos);
						bufferPos += 2;
	
						long[] values = new long[nVal];
						for ( int v = 0; v < nVal; ++v ) {
							values[v] = longField.fromByteToLong(buffer, bufferPos, elemsize);
							bufferPos += singleValueBytePrecision;
						}
						
						entry.setDistance(EuclideanDistance.calcDistance(longValue, values), writePos);
						writePos++;
					}
				}
				else if ( isFloat ) {
				
					for ( int i = from; i < to; ++i ) {
						int nVal = VectorUtil.readShortInt(buffer, bufferPos);
						bufferPos += 2;
	
						float[] values = new float[nVal];
						for ( int v = 0; v < nVal; ++v ) {
							values[v] = floatField.fromByteToFloat(buffer, bufferPos, elemsize);
							bufferPos += singleValueBytePrecision;
						}
						
						entry.setDistance(EuclideanDistance.calcDistance(floatValue, values), writePos);
						writePos++;
					}
				}
				else if ( isDouble ) {
				
					for ( int i = from; i < to; ++i ) {
						int nVal = VectorUtil.readShortInt(buffer, bufferPos);
						bufferPos += 2;
	
						double[] values = new double[nVal];
						for ( int v = 0; v < nVal; ++v ) {
							values[v] = doubleField.fromByteToDouble(buffer, bufferPos, elemsize);
							bufferPos += singleValueBytePrecision;
						}
						
						entry.setDistance(EuclideanDistance.calcDistance(doubleValue, values), writePos);
						writePos++;
					}
				}
			}
			else {
				
				if ( isInt ) {
					// Single-valued fields are compared with the first query value only. An empty
					// query array makes this index throw ArrayIndexOutOfBoundsException.
					int singleIntValue = intValue[0];
					for ( int i = from; i < to; ++i ) {

						// Records here have a fixed width, so bufferPos advances by
						// singleValueBytePrecision after each document.
						int value = intField.fromByteToInt(buffer, bufferPos, elemsize);
						
						entry.setDistance(EuclideanDistance.calcDistance(singleIntValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isLong ) {

					long singleLongValue = longValue[0];
					for ( int i = from; i < to; ++i ) {
						
						long value = longField.fromByteToLong(buffer, bufferPos, elemsize);
						
						entry.setDistance(EuclideanDistance.calcDistance(singleLongValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isFloat ) {

					 float singleFloatValue = floatValue[0];
					for ( int i = from; i < to; ++i ) {
						
						float value = floatField.fromByteToFloat(buffer, bufferPos, elemsize);
						
						entry.setDistance(EuclideanDistance.calcDistance(singleFloatValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isDouble ) {

					double singleDoubleValue = doubleValue[0];
					for ( int i = from; i < to; ++i ) {
						
						double value = doubleField.fromByteToDouble(buffer, bufferPos, elemsize);
						
						entry.setDistance(EuclideanDistance.calcDistance(singleDoubleValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
			}
		}
		else {
			// A false return from getBulk aborts the whole request. Distances already written by
			// earlier chunks stay in the entry.
			throw new IRException(IRException.ERROR, "Cannot find filtering information: " + fs.getName());
		}
	}
	/**************************
	 * OperationVisitor
	 *************************/
	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		// Only the two distance entry types are accepted; the other entry kinds fail at once.
		throw new IRException("Bulk entry has to be type of distance");
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}
	
	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		getDistances(entry);
	}
	
	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		getDistances(entry);
	}
	
	private void getDistances(DistanceBulkEntry entry) throws IRException {
		int nFrom = entry.getFrom();
		int nTo = entry.getTo();
		
		// Splits the range into bulkFactor-sized chunks. For example, from 0, to 250 and
		// bulkFactor 100 give [0,100) and [100,200) in the loop, then the final call covers
		// [200,250). A range of exactly bulkFactor, or an empty one, goes straight to the single
		// final call.
		while ( (nTo - nFrom) > bulkFactor ) {
			nTo = nFrom + bulkFactor;
			getDistanceInternal(entry, nFrom, nTo);
			
			nFrom += bulkFactor;
			nTo = entry.getTo();
		}
		getDistanceInternal(entry, nFrom, nTo);
		
		// After the loop nTo equals entry.getTo() again, or it was never changed, so this writes
		// back the entry's original end bound.
		entry.setTo(nTo);
	}
}
