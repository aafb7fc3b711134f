/*
 * Computes, for each document in a bulk entry, the distance between the query coordinate values
 * and the document's stored double coordinates, using VincentyDistance on a chosen reference
 * ellipsoid. The operate overloads accept only distance bulk entries and hand them to
 * getDistances. getDistances splits the entry's range into chunks of at most bulkFactor documents
 * and calls getDistanceInternal for each chunk. getDistanceInternal reads a chunk's raw field
 * bytes into the inherited buffer, decodes them and writes one distance per document back into the
 * entry at that document's own position.
 */
package com.seldatix.ir.core.index.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.distance.util.Ellipsoid;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.util.VincentyDistance;
import com.seldatix.ir.util.common.VectorUtil;

public class VADistanceService extends AbstractDistanceService{
	Ellipsoid reference = null;

	public VADistanceService(FilterInfoService filterInfoService, char[][] fieldId, int bulkFactor, String ellipsoid) throws IRException {
		super(filterInfoService, fieldId, bulkFactor, ellipsoid);
		// Names are matched ignoring case, and any name not in this list falls through to WGS84.
		if (ellipsoid.equalsIgnoreCase("GRS67"))
			reference = Ellipsoid.GRS67;
		else if (ellipsoid.equalsIgnoreCase("GRS80"))
			reference = Ellipsoid.GRS80;
		else if (ellipsoid.equalsIgnoreCase("ANS"))
			reference = Ellipsoid.ANS;
		else if (ellipsoid.equalsIgnoreCase("Clarke1858"))
			reference = Ellipsoid.Clarke1858;
		else if (ellipsoid.equalsIgnoreCase("Clarke1880"))
			reference = Ellipsoid.Clarke1880;
		else if (ellipsoid.equalsIgnoreCase("Sphere"))
			reference = Ellipsoid.Sphere;
		else if (ellipsoid.equalsIgnoreCase("WGS72"))
			reference = Ellipsoid.WGS72;
		else  reference = Ellipsoid.WGS84;

		// Integer, long and float fields are rejected after the ellipsoid is chosen, because the
		// readers below only decode doubles.
		if (isInt || isLong || isFloat) throw new IRException(IRException.FATAL, "Cannot make distance service, field type is not DOUBLE : " + fs.getName());
	}
	
	private void getDistanceInternal(DistanceBulkEntry bulkEntry, int from, int to) throws IRException{
		int[] docs = bulkEntry.getDocs();
		
		// Values for docs[from, to) are read into the shared buffer, which the loops below then
		// parse starting at offset 0.
		if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information: " + fs.getName());

		int bufferPos = 0;
		// writePos starts at from, so each distance is stored at the same index its document has
		// in docs.
		int writePos = from;
		
		if(multiple) {
			if(isDouble) {
				for(int i = from; i < to; ++i) {
					// In the multi-valued layout each document has a 2-byte count followed by that
					// many values of singleValueBytePrecision bytes each; a count of 0 gives an
					// empty array.
					int nVal = VectorUtil.readShortInt(buffer, bufferPos);
					bufferPos += 2;
					
					double[] values = new double[nVal];
					
					for(int v=0; v<nVal; ++v) {
						values[v] = doubleField.fromByteToDouble(buffer, bufferPos, elemsize);
						bufferPos += singleValueBytePrecision;
					}
					
					double d = VincentyDistance.calcDistance(doubleValue, values, ellipsoidValue, reference);
					bulkEntry.setDistance(d, writePos++);
				}
			}
		} else {
			if(isDouble) {
				// A single-valued field is compared against the first query value only, and each
				// document occupies exactly singleValueBytePrecision bytes.
				final double singleDoubleValue = doubleValue[0];
				for(int i = from; i < to; ++i) {
					double value = doubleField.fromByteToDouble(buffer, bufferPos, elemsize);
					double d = VincentyDistance.calcDistance(singleDoubleValue, value, ellipsoidValue, reference);
					bulkEntry.setDistance(d, writePos++);
					bufferPos += singleValueBytePrecision;
				}
			}
		}
	}

	/**
	 * Only distance bulk entries are supported, so this overload always throws.
	 */
	public void operate(BaseBulkEntry bulkEntry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}

	public void operate(FieldTermSimulationBulkEntry bulkEntry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}

	public void operate(DistanceBaseBulkEntry bulkEntry) throws IRException {
		getDistances(bulkEntry);
	}

	public void operate(FieldTermSimulationDistanceBulkEntry bulkEntry) throws IRException {
		getDistances(bulkEntry);
	}

	private void getDistances(DistanceBulkEntry bulkEntry) throws IRException {
		int nFrom = bulkEntry.getFrom();
		int nTo = bulkEntry.getTo();
		
		// Example with from 0, to 250 and bulkFactor 100: the loop runs chunks 0-100 and 100-200,
		// and the call after the loop runs 200-250. A range of exactly bulkFactor documents runs
		// as one chunk.
		while(nTo - nFrom > bulkFactor) {
			nTo = nFrom + bulkFactor;
			getDistanceInternal(bulkEntry, nFrom, nTo);
			nFrom = nTo;
			nTo = bulkEntry.getTo();
		}
		getDistanceInternal(bulkEntry, nFrom, nTo);
		// Writes the end of the processed range back to the entry.
		bulkEntry.setTo(nTo);
	}
}
