/*
 * Matches documents against a list of field/category pairs by comparing each document's stored
 * filter bytes with pre-encoded category values, and applies each category's action during a
 * simulated search. The constructors resolve every distinct field to a FilterInfoService, give
 * each service one bulk read buffer and encode every category value into that service's byte form.
 * getFilterInfo, filterWithWeight and filterWithDistance each fill the buffers with getBulk for a
 * document range, then walk every document and category with per-category read cursors. Along the
 * way they record matches in CategoryRankingInfo arrays and add weights. The two filter methods
 * also drop type-3 matches, hand type-1 matches to the absoluteRank or absoluteRankDistance
 * collector, and compact the remaining documents in place.
 */
package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingSingleElement;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SimulationCategoryRankingFilter {

	/**
	 * fields, categories, categoryTypes and categoryWeights are parallel arrays indexed by
	 * category position v, and the same field may appear at several positions.
	 */
	private char[][] fields;
	private char[][] categories;
	/**
	 * categoryBytes[v] is categories[v] encoded by makeValueToBytes, so matching is a plain byte
	 * comparison against the raw buffer contents.
	 */
	private byte[][] categoryBytes;
	private byte[] categoryTypes;
	private int[] categoryWeights;
	
	/**
	 * Maps category position v to the index of its field's distinct service, which is also the
	 * index into services, elemsize, singleFieldBytePrecision and buffer.
	 */
	private int[] serviceIndex;
	private int categorySize;
	private FilterInfoService[] services;
	/**
	 * Record size per service, used to size the bulk buffer and, for single-value fields, as the
	 * width of both the comparison and the cursor step.
	 */
	private int[] elemsize;
	/**
	 * Width of one value inside a multi-value record; set only for multi-value services and left 0
	 * for the others.
	 */
	private int[] singleFieldBytePrecision;
	
	/**
	 * buffer[i] has room for bulkFactor records of service i, so a single getBulk range is
	 * expected to hold at most bulkFactor documents.
	 */
	private byte[][] buffer;
	
	private int serviceSize;

	/**
	 * Holds the constructor's deleteRemoved argument as is; when true, type-3 matches are still
	 * recorded but the document is not dropped.
	 */
	private boolean displayRemoved;
	
	/**
	 * Uses the element's arrays directly. makeFieldIndex reads fields[0], so an element with no
	 * fields throws ArrayIndexOutOfBoundsException there.
	 */
	public SimulationCategoryRankingFilter(CollectionSettingType cs, CategoryRankingElement categoryRankingElement, FilterInfoManager manager, int bulkFactor, boolean deleteRemoved) throws IRException {
		fields = categoryRankingElement.getField();
		categories = categoryRankingElement.getCategory();
		categoryTypes = categoryRankingElement.getType();
		categoryWeights = categoryRankingElement.getWeight();
		
		categorySize = categories.length;
		categoryBytes = new byte[categorySize][];
		
		serviceIndex = new int[fields.length];
		// Collapses repeated fields so that each field gets one service and one buffer; for
		// example, fields [a, b, a] give outputFields [a, b] and serviceIndex [0, 1, 0].
		char[][] outputFields = makeFieldIndex(fields, serviceIndex);
		
		serviceSize = outputFields.length;
		services = new FilterInfoService[serviceSize];
		elemsize = new int[serviceSize];
		singleFieldBytePrecision = new int[serviceSize];

		buffer = new byte[serviceSize][];
		for (int i = 0; i < serviceSize; i++) {
			services[i] = manager.getService(CoreSettingService.getFieldFilterID(cs, outputFields[i]));
			// A multi-value service takes its record size from the MultiValueField setting and its
			// per-value width from the base field; a single-value service takes its record size
			// from the data file.
			if (services[i].isMultiple()) {
				MultiValueField fieldSetting = (MultiValueField)services[i].getFieldSetting()[0];
				elemsize[i] = fieldSetting.size();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
				singleFieldBytePrecision[i] = fieldSetting.getBaseField().size();
			} else {
				elemsize[i] = services[i].getDataFile().elemSize();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
			}
		}
		
		
		// Runs after the services are resolved, because encoding needs each service's symbol map
		// and field setting.
		for (int i = 0; i < categorySize; i++) {
			categoryBytes[i] = makeValueToBytes(services[serviceIndex[i]], categories[i]);
		}
		this.displayRemoved = deleteRemoved;
	}
	
	public SimulationCategoryRankingFilter(CollectionSettingType cs, CategoryRankingElementSet categoryRankingElementSet, FilterInfoManager manager, int bulkFactor, boolean deleteRemoved) throws IRException {
		// The temporary arrays are sized by getNumAllCategory as an upper bound, because duplicate
		// type-1 entries are skipped and index may end lower.
		int numTotalCategory = categoryRankingElementSet.getNumAllCategory();
		char[][] tempFields = new char[numTotalCategory][];
		char[][] tempCategories = new char[numTotalCategory][];
		byte[] tempCategoryTypes = new byte[numTotalCategory];
		int[] tempCategoryWeights = new int[numTotalCategory];
		int index = 0;
		CategoryRankingElement[] elements = categoryRankingElementSet.getCategoryElements();
		
		List<CategoryRankingSingleElement> rankingCategoryList = new ArrayList<CategoryRankingSingleElement>();
		
		// Null elements in the set are skipped; the surviving entries keep element order and,
		// within each element, category order.
		for(int i = 0; i < elements.length; i++) {
			if(elements[i] != null) {
				char[][] elementFields = elements[i].getField();
				char[][] elementCategories = elements[i].getCategory();
				byte[] elementCategoryTypes = elements[i].getType();
				int[] elementCategoryWeights = elements[i].getWeight();

				for(int j = 0; j < elements[i].getCategories(); j++) {
					// absolute-rank categories are kept only once per field/category pair
					if(elementCategoryTypes[j] == 1) {
						CategoryRankingSingleElement rankingTypeCate = new CategoryRankingSingleElement(elementFields[j], elementCategories[j]);
						
						Iterator<CategoryRankingSingleElement> iter = rankingCategoryList.iterator();
						boolean has = false;
						while(iter.hasNext()) {
							// Only type-1 pairs are ever added to rankingCategoryList, so a type-1
							// pair repeated later is dropped even if its weight differs: the first
							// one wins, and entries of other types are never deduplicated.
							if(rankingTypeCate.equalsIgnoreType(iter.next())) {
								has = true;
								break;
							}
						}
						if(has) {
							continue;
						} else {
							rankingCategoryList.add(rankingTypeCate);
						}
					}
					
					tempFields[index] = elementFields[j];
					tempCategories[index] = elementCategories[j];
					tempCategoryTypes[index] = elementCategoryTypes[j];
					tempCategoryWeights[index] = elementCategoryWeights[j];
					index++;
				}
			}
		}
		
		// Trims the arrays to the index entries actually kept; from here on the setup matches the
		// single-element constructor.
		fields = new char[index][];
		categories = new char[index][];
		categoryTypes = new byte[index];
		categoryWeights = new int[index];
		
		System.arraycopy(tempFields, 0, fields, 0, index);
		System.arraycopy(tempCategories, 0, categories, 0, index);
		System.arraycopy(tempCategoryTypes, 0, categoryTypes, 0, index);
		System.arraycopy(tempCategoryWeights, 0, categoryWeights, 0, index);

		categorySize = categories.length;
		categoryBytes = new byte[categorySize][];
		
		serviceIndex = new int[fields.length];
		char[][] outputFields = makeFieldIndex(fields, serviceIndex);
		
		serviceSize = outputFields.length;
		services = new FilterInfoService[serviceSize];
		elemsize = new int[serviceSize];
		singleFieldBytePrecision = new int[serviceSize];

		buffer = new byte[serviceSize][];
		for (int i = 0; i < serviceSize; i++) {
			services[i] = manager.getService(CoreSettingService.getFieldFilterID(cs, outputFields[i]));
			if (services[i].isMultiple()) {
				MultiValueField fieldSetting = (MultiValueField)services[i].getFieldSetting()[0];
				elemsize[i] = fieldSetting.size();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
				singleFieldBytePrecision[i] = fieldSetting.getBaseField().size();
			} else {
				elemsize[i] = services[i].getDataFile().elemSize();
				buffer[i] = new byte[elemsize[i] * bulkFactor];
			}
		}
		
		for (int i = 0; i < categorySize; i++) {
			categoryBytes[i] = makeValueToBytes(services[serviceIndex[i]], categories[i]);
		}
		
		this.displayRemoved = deleteRemoved;
	}

	
	/**
	 * Reads docs[0..docs.length) in one bulk read, so docs.length must fit within bulkFactor.
	 * Every match is recorded, but only type 2 changes anything: it adds to weights[i] in place.
	 * Types 1 and 3 are recorded only, and categoryRankingInfo[i] stays null for a document with
	 * no match.
	 */
	public CategoryRankingInfo[][] getFilterInfo(int[] docs, int[] weights) throws IRException {
		CategoryRankingInfo[][] categoryRankingInfo = new CategoryRankingInfo[docs.length][];

		getBulk(docs, 0, docs.length);

		// There is one cursor per category rather than per service. Each category walks its
		// service's buffer on its own, so categories sharing a field read the same records at the
		// same offsets.
		int[] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);
		for (int i = 0; i < docs.length; i++) {
			for (int v = 0; v < categorySize; v++) {
				byte[] currentValue = categoryBytes[v];

				if (services[serviceIndex[v]].isMultiple()) {
					// A multi-value record is a 2-byte count followed by nVal fixed-width values.
					// With width 4 and nVal 3, values are compared at cursor+2, +6 and +10, and
					// the cursor then ends 14 bytes further on.
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;
					
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int j = 0;
						int cp = bufferPos[v]+nv*singleFieldBytePrecision[serviceIndex[v]];
						// Compares byte by byte and stops at the first difference, so j reaches
						// the value width only on a full match.
						for (; j < singleFieldBytePrecision[serviceIndex[v]] && buffer[serviceIndex[v]][cp+j] == currentValue[j]; j++);
						if (j == singleFieldBytePrecision[serviceIndex[v]]) {
							found = true;
							break;
						}
					}
					
					if (found) {
						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							// Grows the document's array by one copy per match, so entries appear
							// in category order.
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						}
						
					}
					// Skips every value whether or not one matched, so the cursor lands on the
					// next document's record.
					bufferPos[v] += nVal*singleFieldBytePrecision[serviceIndex[v]];
				} else {
					int j = 0;
					// A single-value record matches only if all elemsize bytes equal the encoded
					// category bytes.
					for (; j < elemsize[serviceIndex[v]] && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j]; j++);
					if (j == elemsize[serviceIndex[v]]) {

						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						}
					}
					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}
		}
		return categoryRankingInfo;
	}
	
	/**
	 * When the service uses a symbol map, the value is mapped before encoding. For a multi-value
	 * field, toByte yields the count-prefixed form; the copy drops those 2 bytes and keeps the
	 * value bytes in an array of fs.size() length, of which the scan compares only the first
	 * singleFieldBytePrecision bytes.
	 */
	private byte[] makeValueToBytes(FilterInfoService service, char[] value) throws IRException {
		if (service.useSymbolMap()) {
			value = service.getSymbolMap().get(value);
		}

		FieldSetting fs = service.getFieldSetting()[0];
		if (service.isMultiple()) {
			byte[] byteTerm = new byte[fs.size()];
			int pos = 0;

			// skip the 2-byte value count prefix of the multi-value encoding
 			byte[] data = fs.toByte(value, 0, value.length);
			System.arraycopy(data, 2, byteTerm, pos, data.length - 2);
			pos += data.length - 2;

			return byteTerm;
		} else {
			return fs.toByte(value, 0, value.length);
		}
	}
	
	/**
	 * Fills every service buffer with the records of docs[from..to), so buffer position 0 always
	 * belongs to docs[from].
	 */
	private void getBulk(int[] docs, int from, int to) throws IRException {
		for (int i = 0; i < serviceSize; i++) {
			getBulk(services[i], docs, from, to, buffer[i]);
		}
	}
	
	/**
	 * Throws IRException whenever the data file reports that the bulk read failed.
	 */
	private void getBulk(FilterInfoService service, int[] docs, int from, int to, byte[] buffer) throws IRException {
		if (service.isMultiple()) {
			if (!service.getDataFile().getBulk(docs, from, to, buffer)) {
				throw new IRException(IRException.ERROR, "Cannot find filtering information.");
			}
		} else {
			if (!service.getDataFile().getBulk(docs, from, to, buffer)) {
				throw new IRException(IRException.ERROR, "Cannot find filtering information.");
			}
		}
	}

	/**
	 * Always throws, so callers must go through filterWithWeight or filterWithDistance.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("filter() method is not supported, use filterWithWeight() method.");
	}
	
	/**
	 * One collector per filter instance, fed by every filterWithWeight call and exposed through
	 * getAbsoluteRank.
	 */
	private SimulationCategoryAbsoluteRank absoluteRank = new SimulationCategoryAbsoluteRank(1);
	
	/**
	 * Loads the range first, because filter reads the buffers assuming they hold exactly
	 * docs[from..to).
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		getBulk(docs, from, to);
		return filter(docs, weights, termInfo, documentRankingInfo, categoryRankingInfo, from, to);
	}
	
	private int filter(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) {
		// The cursors start at 0 for docs[from], which matches what getBulk loaded.
		int[] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);
		
		// Holds the chosen absolute rank per document, relative to from; -1 means the document has
		// no type-1 match.
		int[] absoulte = new int[to - from];
		Arrays.fill(absoulte, -1);
		
		// category types: 1 = absolute rank, 2 = weight boost, 3 = remove document
		for (int i = from; i < to; i++) {
			for (int v = 0; v < categorySize; v++) {
				byte[] currentValue = categoryBytes[v];

				if (services[serviceIndex[v]].isMultiple()) {
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;
					
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int j = 0;
						int cp = bufferPos[v]+nv*singleFieldBytePrecision[serviceIndex[v]];
						for (; j < singleFieldBytePrecision[serviceIndex[v]] && buffer[serviceIndex[v]][cp+j] == currentValue[j]; j++);
						if (j == singleFieldBytePrecision[serviceIndex[v]]) {
							found = true;
							break;
						}
					}
					
					if (found) {
						
						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						} else if (categoryTypes[v] == 3) {
							if(!this.displayRemoved) {
								// Marks the document for removal. The remaining categories are
								// still checked for it, but the compaction loop skips it, so a
								// removed document never reaches absoluteRank.
								docs[i] = -1;
							}
						} else if (categoryTypes[v] == 1) {
							// Keeps the smallest type-1 weight; a document matching type-1
							// categories with weights 5 and 2 gets rank 2.
							if(absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) {
								absoulte[i - from] = categoryWeights[v];
							}
						}
						
					}
					bufferPos[v] += nVal*singleFieldBytePrecision[serviceIndex[v]];
				} else {
					int j = 0;
					for (; j < elemsize[serviceIndex[v]] && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j]; j++);
					if (j == elemsize[serviceIndex[v]]) {

						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						} else if (categoryTypes[v] == 3) {
							if(!this.displayRemoved) {
								docs[i] = -1;
							}
						} else if (categoryTypes[v] == 1) {
							if(absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) {
								absoulte[i - from] = categoryWeights[v];
							}
						}
					}
					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}
		}
		
		
		// The write index trails the read index, so surviving documents keep their order in all
		// five arrays. For example, with from=0 and docs [7, removed, 9 with rank 2, 11], docs
		// becomes [7, 11, ...], 9 goes to absoluteRank and the method returns 2.
		int writeCount = from;
		for (int i = from; i < to; i++) {
			if (docs[i] >= 0) {
				if(absoulte[i - from] >= 0) {
					absoluteRank.addDoc(absoulte[i - from], docs[i], weights[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
				} else {
					docs[writeCount] = docs[i];
					weights[writeCount] = weights[i];
					termInfo[writeCount] = termInfo[i];
					documentRankingInfo[writeCount] = documentRankingInfo[i];
					categoryRankingInfo[writeCount] = categoryRankingInfo[i];
					writeCount++;
				}
			}
		}

		// Returns the number of documents kept in place in the range, not counting those sent to
		// the absolute-rank collector.
		return writeCount - from;
	}
	
	/**
	 * Distance counterpart of absoluteRank, fed by filterWithDistance and exposed through
	 * getAbsoluteRankDistance.
	 */
	private SimulationCategoryAbsoluteRankDistance absoluteRankDistance = new SimulationCategoryAbsoluteRankDistance(1);
	
	/**
	 * Follows the same matching and compaction as filter, but moves distances[i] along with the
	 * other arrays and hands absolute-rank documents, together with their distance, to
	 * absoluteRankDistance.
	 */
	public int filterWithDistance(int[] docs, int[] weights, FieldTermInfo[] termInfo, double[] distances, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		getBulk(docs, from, to);
		
		int[] bufferPos = new int[categorySize];
		Arrays.fill(bufferPos, 0);
		
		int[] absoulte = new int[to - from];
		Arrays.fill(absoulte, -1);
		
		for (int i = from; i < to; i++) {
			for (int v = 0; v < categorySize; v++) {
				byte[] currentValue = categoryBytes[v];

				if (services[serviceIndex[v]].isMultiple()) {
					int nVal = VectorUtil.readShortInt(buffer[serviceIndex[v]], bufferPos[v]);
					bufferPos[v] += 2;
					
					boolean found = false;
					for (int nv = 0; nv < nVal; nv++) {
						int j = 0;
						int cp = bufferPos[v]+nv*singleFieldBytePrecision[serviceIndex[v]];
						for (; j < singleFieldBytePrecision[serviceIndex[v]] && buffer[serviceIndex[v]][cp+j] == currentValue[j]; j++);
						if (j == singleFieldBytePrecision[serviceIndex[v]]) {
							found = true;
							break;
						}
					}
					
					if (found) {
						
						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						} else if (categoryTypes[v] == 3) {
							if(!this.displayRemoved) {
								docs[i] = -1;
							}
						} else if (categoryTypes[v] == 1) {
							if(absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) {
								absoulte[i - from] = categoryWeights[v];
							}
						}
						
					}
					bufferPos[v] += nVal*singleFieldBytePrecision[serviceIndex[v]];
				} else {
					int j = 0;
					for (; j < elemsize[serviceIndex[v]] && buffer[serviceIndex[v]][bufferPos[v] + j] == currentValue[j]; j++);
					if (j == elemsize[serviceIndex[v]]) {

						CategoryRankingInfo currentInfo = new CategoryRankingInfo(categories[v], fields[v], categoryTypes[v], categoryWeights[v]);
						
						if(categoryRankingInfo[i] == null) {
							categoryRankingInfo[i] = new CategoryRankingInfo[] { currentInfo };
						} else {
							CategoryRankingInfo[] newInfo = new CategoryRankingInfo[categoryRankingInfo[i].length + 1];
							System.arraycopy(categoryRankingInfo[i], 0, newInfo, 0, categoryRankingInfo[i].length);
							newInfo[categoryRankingInfo[i].length] = currentInfo;
							categoryRankingInfo[i] = newInfo;
						}
						
						if (categoryTypes[v] == 2) {
							weights[i] += categoryWeights[v];
						} else if (categoryTypes[v] == 3) {
							if(!this.displayRemoved) {
								docs[i] = -1;
							}
						} else if (categoryTypes[v] == 1) {
							if(absoulte[i - from] < 0 || absoulte[i - from] > categoryWeights[v]) {
								absoulte[i - from] = categoryWeights[v];
							}
						}
					}
					bufferPos[v] += elemsize[serviceIndex[v]];
				}
			}
		}
		
		
		// Compacts in place, dropping removed documents and holding out absolute-rank ones,
		// exactly as in filter.
		int writeCount = from;
		for (int i = from; i < to; i++) {
			if (docs[i] >= 0) {
				if(absoulte[i - from] >= 0) {
					absoluteRankDistance.addDoc(absoulte[i - from], docs[i], weights[i], distances[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
				} else {
					docs[writeCount] = docs[i];
					weights[writeCount] = weights[i];
					distances[writeCount] = distances[i];
					termInfo[writeCount] = termInfo[i];
					documentRankingInfo[writeCount] = documentRankingInfo[i];
					categoryRankingInfo[writeCount] = categoryRankingInfo[i];
					writeCount++;
				}
			}
		}

		return writeCount - from;
	}
	
	/**
	 * Fills dups with, for each input field, the position of its first occurrence in the returned
	 * list of distinct fields, keeping first-seen order. Lookup is a linear scan, so the cost is
	 * quadratic in the number of fields.
	 */
	private char[][] makeFieldIndex(char[][] fields, int[] dups) {
		int currentFieldOffset = 0;

		char[][] outputFields = new char[fields.length][];

		outputFields[currentFieldOffset] = fields[0];
		currentFieldOffset++;
		dups[0] = 0;

		for (int i = 1; i < fields.length; i++) {
			int j = 0;
			for (; j < currentFieldOffset; j++) {
				if (Arrays.equals(fields[i], outputFields[j])) {
					dups[i] = j;
					break;
				}
			}
			// j reached the end of the list, so the field is new and gets the next slot.
			if (j == currentFieldOffset) {
				outputFields[currentFieldOffset] = fields[i];
				dups[i] = currentFieldOffset;
				currentFieldOffset++;
			}
		}
		
		char[][] output = new char[currentFieldOffset][];
		System.arraycopy(outputFields, 0, output, 0, currentFieldOffset);
		return output;
	}
	
	public SimulationCategoryAbsoluteRank getAbsoluteRank() {
		return absoluteRank;
	}
	
	public SimulationCategoryAbsoluteRankDistance getAbsoluteRankDistance() {
		return absoluteRankDistance;
	}

}
