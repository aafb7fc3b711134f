/*
 * Matches each document's stored field bytes against a configured list of (field, category) pairs,
 * and acts on every match according to the pair's type: type 2 adds the highest matching weight,
 * type 3 drops the document, and type 1 moves it into a separate absolute-rank store keyed by the
 * smallest matching weight. The constructors collapse repeated fields so that each distinct field
 * is read once, through its filter service, into a per-field buffer. They also turn each category
 * into comparable bytes. Callers go through filterWithWeight or filterWithDistance, which load the
 * buffers with getBulk before scanning; filter(int[],int,int) only throws and the operate methods
 * do nothing. Kept documents are compacted to the front of the range, and absolute-ranked ones are
 * read back through the two getters.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingSingleElement;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 어떤 field index들과 해당 field들에 대한 카테고리를 등록해 놓고, 또한 그 카테고리에 카테고리 운영자 정보를
 * 포함하고 있다. 그 정보로 조건을 만족하는 문서에 weight를 더하거나, 그 문서를 필터링한다.
 * 타입 1인 카테고리에 해당하는 문서는 절대 순위(CategoryAbsoluteRank)로 옮겨진다.
 */
public class CategoryRankingFilter implements DocumentFilter {
	/**
	 * Encoded category values, one per category, produced by makeValueToBytes. The array is
	 * indexed in parallel with categoryTypes, categoryWeights, serviceIndex and
	 * categoryBytesRealLength.
	 */
	private byte[][] categoryBytes;

	/**
	 * Per-category action code read by the scans: 1 moves the document to absolute rank, 2 adds
	 * weight, 3 removes the document; any other value matches but does nothing.
	 */
	private byte[] categoryTypes;
	private int[] categoryWeights;

	/**
	 * For category v, the position of its field in services, elemsize and buffer, filled by
	 * makeFieldIndex.
	 */
	private int[] serviceIndex;
	private int categorySize;

	//Byte 라인의 길이를 각각 계산 해야 함(partial field 서비스의 경우 각각 다른 값이 bb에 들어옴! 그대로 쓰면 안됨!)
	private int[] categoryBytesRealLength;

	/**
	 * One entry per distinct field, so categories on the same field share a service and a buffer.
	 */
	private FilterInfoService[] services;
	/**
	 * Bytes per record for a single-value field, or the MultiValueField size for a multi-value
	 * field.
	 */
	private int[] elemsize;
	
	//실제 데이터의 byte precision (multi일 때 의미 있음)
	private int[] singleFieldBytePrecision;
	
	/**
	 * Per-service bulk read buffers, allocated once as elemsize times bulkFactor and overwritten
	 * by each getBulk call.
	 */
	private byte[][] buffer;
	private int serviceSize;

	/**
	 * Receive type-1 matches from filterWithWeight and filterWithDistance respectively; they
	 * persist across calls and are exposed by the getters.
	 */
	private CategoryAbsoluteRank absoluteRank;
	private CategoryAbsoluteRankWithDistance absoluteRankDistance;

	private final String collectionID;

	/**
	 * Builds the filter from one element whose field, category, type and weight arrays are
	 * parallel; their order is the category order used in every scan.
	 */
	public CategoryRankingFilter(CollectionSettingType cs, CategoryRankingElement categoryRankingElement, FilterInfoManager manager, int bulkFactor) throws IRException {
		char[][] fields = categoryRankingElement.getField();
		char[][] categories = categoryRankingElement.getCategory();

		collectionID = cs.getId();
		categoryTypes = categoryRankingElement.getType();
		categoryWeights = categoryRankingElement.getWeight();

		categorySize = categories.length;
		categoryBytes = new byte[categorySize][];
		categoryBytesRealLength = new int[categorySize];
		
		serviceIndex = new int[fields.length];
		// Must run before the service arrays are sized, since serviceSize is the number of
		// distinct fields it returns.
		char[][] outputFields = makeFieldIndex(fields, serviceIndex);

		serviceSize = outputFields.length;
		services = new FilterInfoService[serviceSize];
		elemsize = new int[serviceSize];
		singleFieldBytePrecision = new int[serviceSize];

		buffer = new byte[serviceSize][];

		for( int i = 0; i < serviceSize; i++ ) {
			services[i] = manager.getService(CoreSettingService.getFieldFilterID(cs, outputFields[i]));

			// Multi-value fields also record the width of one value, used to step through the
			// values that follow each record's 2-byte count.
			if( services[i].isMultiple() ) {
				MultiValueField fieldSetting = (MultiValueField) services[i].getFieldSetting()[0];
				elemsize[i] = fieldSetting.size();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
				
				singleFieldBytePrecision[i] = fieldSetting.getBaseField().size();
			} else {
				elemsize[i] = services[i].getDataFile().elemSize();
				buffer[i] = new byte[elemsize[i] * bulkFactor]; 
			}
		}

		// Encoding a category needs the service of its field, so this loop runs only after all
		// services are resolved.
		for( int i = 0; i < categorySize; i++ ) {
			categoryBytes[i] = makeValueToBytes(services[serviceIndex[i]], categories[i]);
			categoryBytesRealLength[i] = makeValueToPartialByte(categories[i], 0, categories[i].length);
		}

		absoluteRank = new CategoryAbsoluteRank(1);
		absoluteRankDistance = new CategoryAbsoluteRankWithDistance(1);
	}

	/**
	 * Returns the byte length of the value after trimming leading and trailing spaces, at two
	 * bytes per char; for example " AB " trims to 2 chars and yields 4. The filtering scans
	 * compare only this many bytes, so a stored value longer than the category still matches on
	 * its leading bytes. An empty or all-space value yields 0, which makes every record match.
	 */
	private int makeValueToPartialByte(char[] in, int offset, int len) {
		while (len > 0 && CharUtil.isSpace(in[offset])) {
			offset++;
			len--;
		}

		int backOffset = offset + len - 1;
		while (len > 0 && CharUtil.isSpace(in[backOffset])) {
			backOffset--;
			len--;
		}

		byte[] b = new byte[len * 2];
		int limit = offset + len;
		int pos = 0;

		for (int i = offset; i < limit; i++) {
			b[pos++] = (byte) ((in[i] & 0xFF00) >>> 8);
			b[pos++] = (byte) (in[i] & 0x00FF);
		}

		return b.length;

	}

	//타입 1 카테고리는 같은 field/category가 중복되면 처음 것만 사용한다
	public CategoryRankingFilter(CollectionSettingType cs, CategoryRankingElementSet categoryRankingElementSet, FilterInfoManager manager, int bulkFactor) throws IRException {
		// Flattens all non-null elements into temporary arrays sized for the total category count,
		// then trims them to the number actually kept; from there it builds the same state as the
		// other constructor.
		int numTotalCategory = categoryRankingElementSet.getNumAllCategory();

		char[][] tempFields = new char[numTotalCategory][];
		char[][] tempCategories = new char[numTotalCategory][];
		byte[] tempCategoryTypes = new byte[numTotalCategory];
		int[] tempCategoryWeights = new int[numTotalCategory];

		CategoryRankingElement[] elements = categoryRankingElementSet.getCategoryElements();

		List<CategoryRankingSingleElement> rankingCategoryList = new ArrayList<CategoryRankingSingleElement>();

		int index = 0;
		for(int i=0; i<elements.length; i++) {
			if(elements[i] != null) {
				char[][] elementFields = elements[i].getField();
				char[][] elementCategories = elements[i].getCategory();
				byte[] elementCategoryTypes = elements[i].getType();
				int[] elementCategoryWeights = elements[i].getWeight();

				for(int j=0; j<elements[i].getCategories(); j++) {
					// A type-1 pair equal to an earlier kept type-1 pair (ignoring type) is
					// skipped entirely, so its weight is never considered; type 2 and 3 pairs are
					// kept even when repeated.
					if(elementCategoryTypes[j] == 1) {
						CategoryRankingSingleElement rankingTypeCate = new CategoryRankingSingleElement(elementFields[j], elementCategories[j]);

						Iterator<CategoryRankingSingleElement> iter = rankingCategoryList.iterator();
						boolean has = false;
						while(iter.hasNext()) {
							if(rankingTypeCate.equalsIgnoreType(iter.next())) {
								has = true;
								break;
							}
						}

						if(has) {
							continue;
						}

						rankingCategoryList.add(rankingTypeCate);
					}

					tempFields[index] = elementFields[j];
					tempCategories[index] = elementCategories[j];
					tempCategoryTypes[index] = elementCategoryTypes[j];
					tempCategoryWeights[index] = elementCategoryWeights[j];

					index++;
				}
			}
		}

		// index is the count kept, so the four arrays below, and with them categorySize, exclude
		// the skipped duplicates.
		char[][] fields = new char[index][];
		char[][] categories = new char[index][];

		collectionID = cs.getId();
		categoryTypes = new byte[index];
		categoryWeights = new int[index];

		System.arraycopy(tempFields, 0, fields, 0, index);
		System.arraycopy(tempCategories, 0, categories, 0, index);
		System.arraycopy(tempCategoryTypes, 0, categoryTypes, 0, index);
		System.arraycopy(tempCategoryWeights, 0, categoryWeights, 0, index);

		categorySize = categories.length;
		categoryBytes = new byte[categorySize][];
		categoryBytesRealLength = new int[categorySize];

		serviceIndex = new int[fields.length];
		char[][] outputFields = makeFieldIndex(fields, serviceIndex);

		serviceSize = outputFields.length;
		services = new FilterInfoService[serviceSize];
		elemsize = new int[serviceSize];
		singleFieldBytePrecision = new int[serviceSize];

		buffer = new byte[serviceSize][];

		for( int i = 0; i < serviceSize; i++ ) {
			services[i] = manager.getService(CoreSettingService.getFieldFilterID(cs, outputFields[i]));

			if( services[i].isMultiple() ) {
				MultiValueField fieldSetting = (MultiValueField) services[i].getFieldSetting()[0];
				elemsize[i] = fieldSetting.size();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
				
				singleFieldBytePrecision[i] = fieldSetting.getBaseField().size();
			} else {
				elemsize[i] = services[i].getDataFile().elemSize();
				buffer[i] = new byte[elemsize[i] * bulkFactor]; 
			}
		}

		for( int i = 0; i < categorySize; i++ ) {
			categoryBytes[i] = makeValueToBytes(services[serviceIndex[i]], categories[i]);
			categoryBytesRealLength[i] = makeValueToPartialByte(categories[i], 0, categories[i].length);
		}

		absoluteRank = new CategoryAbsoluteRank(1);
		absoluteRankDistance = new CategoryAbsoluteRankWithDistance(1);
	}

	/**
	 * 입력받은 필터서비스가 symbolmap을 사용하면 그 값으로 바꾼 후 byte화시켜서 리턴한다.
	 * multi 필드일 때는 앞의 2 byte를 뺀 값을 필드 크기의 배열에 담는다.
	 */
	private byte[] makeValueToBytes(FilterInfoService service, char[] value) throws IRException {
		if(service.useSymbolMap()) {
			value = service.getSymbolMap().get(value);
		}

		FieldSetting fs = service.getFieldSetting()[0];

		// For a multi-value field, the 2 bytes that toByte puts in front are dropped, and the rest
		// is placed at the start of an array of the field's full size, the remainder staying zero;
		// for example a 6-byte result becomes 4 data bytes followed by zeros.
		if( service.isMultiple() ) {
			byte[] byteTerm = new byte[fs.size()];
			int pos = 0;

			byte[] data = fs.toByte(value, 0, value.length);
			System.arraycopy(data, 2, byteTerm, pos, data.length - 2);
			pos += data.length - 2;

			return byteTerm;
		} else {
			return fs.toByte(value, 0, value.length);
		}
	}

	/**
	 * Loads each distinct field's records for docs[from..to) into its buffer; the scans expect
	 * each document's record to start where the previous one ended.
	 */
	private void getBulk(int[] docs, int from, int to) throws IRException {
		for( int i = 0; i < serviceSize; i++ ) {
			getBulk(services[i], docs, from, to, buffer[i]);
		}
	}

	/**
	 * A false result from the data file becomes an IRException tagged with this collection's
	 * profile key.
	 */
	private void getBulk(FilterInfoService service, int[] docs, int from, int to, byte[] buffer) throws IRException {
		if( !service.getDataFile().getBulk(docs, from, to, buffer) ) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.", ProfileKey.getKey(collectionID));
		}
	}

	/**
	 * Filter() method is not supported(use only filterWithWeight() method)
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException(IRException.ERROR, "Filter() method is not supported", ProfileKey.getKey(collectionID)); 
	}
	
	/**
	 * Adds to weights[i] the weight of every matching type-2 category, summing rather than taking
	 * the maximum, across the whole docs array; types 1 and 3 have no effect here and docs is left
	 * unchanged. Unlike the filtering scans, it compares the full record width (elemsize, or the
	 * value width for multi-value fields) instead of the trimmed category length.
	 */
	public void getFilterInfo(int[] docs, int[] weights) throws IRException {
		getBulk(docs, 0, docs.length);

		// One read cursor per category, not per field, so categories sharing a field each walk the
		// same buffer independently and stay aligned on document i.
		int [] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);

		for( int i = 0; i < docs.length; i++ ) {
			for( int v = 0; v < categorySize; v++ ) {
				byte[] currentValue = categoryBytes[v];

				if(services[serviceIndex[v]].isMultiple()) 
				{
					// A multi-value record is a 2-byte value count followed by that many
					// fixed-width values; the cursor moves past the whole record whether or not a
					// value matched.
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;

					boolean found = false;

					for(int nv=0;nv<nVal;nv++) 
					{
						int j = 0;

						int cp = bufferPos[v] + (nv * singleFieldBytePrecision[serviceIndex[v]]);

						for(; j < singleFieldBytePrecision[serviceIndex[v]] && buffer[serviceIndex[v]][cp + j] == currentValue[j] ; j++) {}
						if(j == singleFieldBytePrecision[serviceIndex[v]]) { found = true; break; }
					}

					if( found && categoryTypes[v] == 2 ) 
					{
						weights[i] += categoryWeights[v];
					}

					bufferPos[v] += (nVal * singleFieldBytePrecision[serviceIndex[v]]);
				} else 
				{
					// 비교값이 다를 경우 false.
					// all byte compare
					int j=0;
					for(; j < elemsize[serviceIndex[v]] && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j] ; j++) {}
					if(j == elemsize[serviceIndex[v]] && categoryTypes[v] == 2) 
					{
						weights[i] += categoryWeights[v];
					}

					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}
		}
	}

	/**
	 * Reads the fields for the range first, since the private filter only scans the buffers.
	 * Returns n, the number of kept non-absolute documents, which now sit at docs[from..from+n).
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to);
		return filter(docs, weights, from, to);
	}

	/**
	 * For each document, every category is checked. Among matches, the largest non-negative type-2
	 * weight is added once, a type-3 match sets the document to -1, and the smallest type-1 weight
	 * becomes its absolute rank. Example: type-2 matches weighted 5 and 8 add 8; type-1 matches
	 * weighted 3 and 1 give rank 1.
	 */
	private int filter(int[] docs, int[] weights, int from, int to) {
		int [] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);

		// Indexed relative to from; -1 means no type-1 match.
		int[] absoulte = new int[to - from];
		Arrays.fill(absoulte, -1);

		for( int i = from; i < to; i++ ) {
			int maxWeight = -1;

			for( int v = 0; v < categorySize; v++ ) {
				byte[] currentValue = categoryBytes[v];
				int currentValuelen = categoryBytesRealLength[v];

				
				if(services[serviceIndex[v]].isMultiple()) 
				{
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;

					boolean found = false;

					for(int nv=0;nv<nVal;nv++) 
					{
						int j = 0;

						int cp = bufferPos[v] + (nv * singleFieldBytePrecision[serviceIndex[v]]);

						// Only the trimmed category length is compared, starting at each value's
						// slot.
						for(; j < currentValuelen && buffer[serviceIndex[v]][cp + j] == currentValue[j] ; j++) {}
						if(j == currentValuelen) { found = true; break; }
					}

					if( found ) {
						if( categoryTypes[v] == 2 ) {
							// 조건 카테고리중 상위 가중치만 더해준다.
							if( categoryWeights[v] > maxWeight ) maxWeight = categoryWeights[v];
						} else if( categoryTypes[v] == 3 ) {
							docs[i] = -1;
						} else if( categoryTypes[v] == 1 && (absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) ) {
							absoulte[i - from] = categoryWeights[v];
						}
					}

					bufferPos[v] += (nVal * singleFieldBytePrecision[serviceIndex[v]]);
				} else 
				{
					// 비교값이 다를 경우 false.
					// all byte compare
					int j=0;
					for(; j < currentValuelen && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j] ; j++) {}

					//이러지 않으면 Partial필드를 사용할 때 마지막에 빈공간이 남기도 한다(partial에 지정된 byte보다 큰 문자가 들어오면)
					boolean found = false;
					if(j == currentValuelen) 
					{
						found = true; 
					}

					if( found ) {
						if( categoryTypes[v] == 2 ) {
							// 조건 카테고리중 상위 가중치만 더해준다.
							if( categoryWeights[v] > maxWeight ) maxWeight = categoryWeights[v];
						} else if( categoryTypes[v] == 3 ) {
							docs[i] = -1;
						} else if( categoryTypes[v] == 1 && (absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) ) {
							absoulte[i - from] = categoryWeights[v];
						}
					}
					
					

					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}

			if( maxWeight > -1 ) {
				weights[i] += maxWeight;
			}
		}

		// Removed documents are skipped first, so a type-3 match wins over a type-1 match.
		// Absolute-ranked documents go to absoluteRank with their weight, and the rest shift down
		// in place with their weights, keeping their order.
		int writeCount = from;
		for( int i = from; i < to; i++ ) {
			if( docs[i] < 0 ) continue;

			if( absoulte[i - from] >= 0 ) {
				absoluteRank.addDoc(absoulte[i - from], docs[i], weights[i]);
			} else {
				docs[writeCount] = docs[i];
				weights[writeCount] = weights[i];

				writeCount++;
			}
		}

		return writeCount - from;
	}

	/**
	 * Deduplicates field names by content: returns the distinct fields in first-seen order and
	 * writes into dups each input field's output index. For example fields A, B, A give output A,
	 * B and dups 0, 1, 0. fields must be non-empty, since fields[0] is read unconditionally.
	 */
	private char[][] makeFieldIndex( char[][] fields, int[] dups ) {
		int currentFieldOffset = 0;
		char[][] outputFields = new char[fields.length][];

		outputFields[currentFieldOffset] = fields[0];
		currentFieldOffset = currentFieldOffset+1;
		dups[0] = 0;

		for( int i = 1; i < fields.length; i++ )
		{
			int j = 0;
			for(; j < currentFieldOffset; j++ ) {
				if( Arrays.equals(fields[i], outputFields[j]) ) {
					dups[i] = j;
					break;
				}
			}

			if( j == currentFieldOffset ) {
				outputFields[currentFieldOffset] = fields[i];
				dups[i] = currentFieldOffset;
				currentFieldOffset = currentFieldOffset+1;
			}
		}

		char[][] output = new char[currentFieldOffset][];
		System.arraycopy(outputFields, 0, output, 0, currentFieldOffset);

		return output;
	}

	/**
	 * Same scan and decisions as filterWithWeight, but distances[i] travels with each document:
	 * kept ones are compacted with their distance, and absolute-ranked ones are handed to
	 * absoluteRankDistance with it.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		getBulk(docs, from, to);

		int [] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);

		int[] absoulte = new int[to - from];
		Arrays.fill(absoulte, -1);

		for( int i = from; i < to; i++ ) {
			int maxWeight = -1;

			for( int v = 0; v < categorySize; v++ ) {
				byte[] currentValue = categoryBytes[v];
				int currentValuelen = categoryBytesRealLength[v];
				
				if(services[serviceIndex[v]].isMultiple()) 
				{
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;

					boolean found = false;

					for(int nv=0;nv<nVal;nv++) 
					{
						int j = 0;

						int cp = bufferPos[v] + (nv * singleFieldBytePrecision[serviceIndex[v]]);

						for(; j < currentValuelen && buffer[serviceIndex[v]][cp + j] == currentValue[j] ; j++) {}
						if(j == currentValuelen) { found = true; break; }
					}

					if( found ) {
						if( categoryTypes[v] == 2 ) {
							// 조건 카테고리중 상위 가중치만 더해준다.
							if( categoryWeights[v] > maxWeight ) maxWeight = categoryWeights[v];
						} else if( categoryTypes[v] == 3 ) {
							docs[i] = -1;
						} else if( categoryTypes[v] == 1 && (absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) ) {
							absoulte[i - from] = categoryWeights[v];
						}
					}

					bufferPos[v] += (nVal * singleFieldBytePrecision[serviceIndex[v]]);
				} else 
				{
					// 비교값이 다를 경우 false.
					// all byte compare
					int j=0;
					for(; j < currentValuelen && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j] ; j++) {}

					//이러지 않으면 Partial필드를 사용할 때 마지막에 빈공간이 남기도 한다(partial에 지정된 byte보다 큰 문자가 들어오면)
					boolean found = false;
					if(j == currentValuelen) 
					{
						found = true; 
					}

					if( found ) {
						if( categoryTypes[v] == 2 ) {
							// 조건 카테고리중 상위 가중치만 더해준다.
							if( categoryWeights[v] > maxWeight ) maxWeight = categoryWeights[v];
						} else if( categoryTypes[v] == 3 ) {
							docs[i] = -1;
						} else if( categoryTypes[v] == 1 && (absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) ) {
							absoulte[i - from] = categoryWeights[v];
						}
					}

					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}

			if( maxWeight > -1 ) {
				weights[i] += maxWeight;
			}
		}

		int writeCount = from;
		for( int i = from; i < to; i++ ) {
			if( docs[i] < 0 ) continue;

			if( absoulte[i - from] >= 0 ) {
				absoluteRankDistance.addDoc(absoulte[i - from], docs[i], weights[i], distances[i]);
			} else {
				docs[writeCount] = docs[i];
				weights[writeCount] = weights[i];
				distances[writeCount] = distances[i];

				writeCount++;
			}
		}

		return writeCount - from;
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * This filter acts only through filterWithWeight and filterWithDistance; the bulk-entry
	 * callbacks leave entries unchanged.
	 */
	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		//do nothing
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		//do nothing
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry)
			throws IRException {
		//do nothing
		
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry)
			throws IRException {
		//do nothing
		
	}

	/**
	 * Absolute-ranked documents accumulate here across calls; nothing in this class clears them.
	 */
	public CategoryAbsoluteRank getAbsoluteRank() {
		return absoluteRank;
	}

	public CategoryAbsoluteRankWithDistance getAbsoluteRankDistance() {
		return absoluteRankDistance;
	}
}
