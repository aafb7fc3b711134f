/*
 * Fills a distance bulk entry with one CircleDistance value per document, comparing the parsed
 * query values against the values stored for that document. It follows the same flow as the
 * Euclidean service: operate hands distance entries to getDistances, which cuts the range into
 * chunks no longer than bulkFactor. Each chunk is loaded into the shared buffer and decoded per
 * the superclass type flags. Only the three-argument superclass constructor is used, so
 * ellipsoidValue is null here.
 */
package com.seldatix.ir.core.index.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.util.CircleDistance;
import com.seldatix.ir.util.common.VectorUtil;

public class LBSDistanceService extends AbstractDistanceService {

	public LBSDistanceService(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		super(service, charValue, bulkFactor);
	}

	/**************************
	 * operate()
	 *************************/
	private void getDistanceInternal(DistanceBulkEntry entry, int from, int to) throws IRException {
		// Loads docs[from..to) into buffer with a single getBulk call. A chunk longer than
		// bulkFactor would overflow the buffer, which is why getDistances limits chunk length.
		int[] docs = entry.getDocs();
		
		if ( dataFile.getBulk(docs, from, to, buffer) == true ) {
			
			// Offset of the next unread byte in buffer. It starts at zero per chunk since buffer
			// is refilled from its start.
			int bufferPos = 0;
			// Starts at from on every call, so the distances for this chunk go to index i.
			int writePos = from;
			
			if ( multiple ) {
			
				if ( isInt ) {
				
					for ( int i = from; i < to; ++i ) {
						// The 2-byte count prefix gives how many values follow. For example, a
						// count of 2 with 8-byte doubles means this record spans 2 + 2*8 = 18
						// bytes.
						int nVal = VectorUtil.readShortInt(buffer, bufferPos);
						bufferPos += 2;
	
						// The array is sized per document because the value count varies between
						// records.
						int[] values = new int[nVal];
						for ( int v = 0; v < nVal; ++v ) {
							values[v] = intField.fromByteToInt(buffer, bufferPos, elemsize);
							bufferPos += singleValueBytePrecision;
						}
						
						entry.setDistance(CircleDistance.calcDistance(intValue, values), writePos);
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
						
						entry.setDistance(CircleDistance.calcDistance(longValue, values), writePos);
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
						
						entry.setDistance(CircleDistance.calcDistance(floatValue, values), writePos);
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
						
						entry.setDistance(CircleDistance.calcDistance(doubleValue, values), writePos);
						writePos++;
					}
				}
			}
			else {
				
				if ( isInt ) {
					// Only the first query value is used for single-valued fields. If charValue
					// was empty, this throws ArrayIndexOutOfBoundsException.
					int singleIntValue = intValue[0];
					for ( int i = from; i < to; ++i ) {

						// Fixed-width records: one value per document, with bufferPos stepping by
						// singleValueBytePrecision.
						int value = intField.fromByteToInt(buffer, bufferPos, elemsize);
						
						entry.setDistance(CircleDistance.calcDistance(singleIntValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isLong ) {

					long singleLongValue = longValue[0];
					for ( int i = from; i < to; ++i ) {
						
						long value = longField.fromByteToLong(buffer, bufferPos, elemsize);
						
						entry.setDistance(CircleDistance.calcDistance(singleLongValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isFloat ) {

					 float singleFloatValue = floatValue[0];
					for ( int i = from; i < to; ++i ) {
						
						float value = floatField.fromByteToFloat(buffer, bufferPos, elemsize);
						
						entry.setDistance(CircleDistance.calcDistance(singleFloatValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
				else if ( isDouble ) {

					double singleDoubleValue = doubleValue[0];
					for ( int i = from; i < to; ++i ) {
						
						double value = doubleField.fromByteToDouble(buffer, bufferPos, elemsize);
						
						entry.setDistance(CircleDistance.calcDistance(singleDoubleValue, value), writePos);
						writePos++;
						bufferPos += singleValueBytePrecision;
					}
				}
			}
		}
		else {
			// Thrown when getBulk returns false for this chunk. Results from chunks already
			// processed remain set in the entry.
			throw new IRException(IRException.ERROR, "Cannot find filtering information: " + fs.getName());
		}
	}
	/**************************
	 * OperationVisitor
	 *************************/
	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		// Non-distance entry kinds are refused, because this visitor only handles entries that
		// accept setDistance.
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
		
		// Each pass handles exactly bulkFactor documents and resets nTo to the real end for the
		// next length test. For example, a range of 30 with bulkFactor 10 gives two loop passes,
		// and the last 10 documents are handled by the final call.
		while ( (nTo - nFrom) > bulkFactor ) {
			nTo = nFrom + bulkFactor;
			getDistanceInternal(entry, nFrom, nTo);
			
			nFrom += bulkFactor;
			nTo = entry.getTo();
		}
		getDistanceInternal(entry, nFrom, nTo);
		
		// nTo equals the entry's end bound at this point, so the stored end bound is unchanged.
		entry.setTo(nTo);
	}
}
