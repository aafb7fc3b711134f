/*
 * Manages the sort indexes of one collection: it reads the sort settings, maps each sort index
 * name to a slot, opens one SortInfoService per setting and passes index writes and lifecycle
 * calls on to them. Names resolve through a trie where the reserved name "weight" takes slot 0 and
 * configured indexes take slots 1 to n, matching service[slot-1]. The constructor only builds the
 * name map and an empty service array, and open() must run before addDocument, updateDocument,
 * toString or the value readers touch the services. At query time createRanker and its deprecated
 * simulation twin pick a ranker class from the first order-by's operation code and direction,
 * handing it the chosen service and its data file. The getSortInfo methods read stored
 * per-document sort bytes in bulk and split or decode them into per-document values.
 */
package com.seldatix.ir.core.index.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.docinfo.DocumentLengthInfoService;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.impl.DataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.DataAscWeightRanker;
import com.seldatix.ir.core.search.ranker.impl.DataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.DataDescWeightRanker;
import com.seldatix.ir.core.search.ranker.impl.SimpleTopKRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightAddDataRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightAddDocumentLengthRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightMergeDataRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPostAddDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPostAddDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPostMergeDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPostMergeDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPreAddDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPreAddDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPreMergeDataAscRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightPreMergeDataDescRanker;
import com.seldatix.ir.core.search.ranker.impl.WeightRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.DistanceAscRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.DistanceAscWeightRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.DistanceDescRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.DistanceDescWeightRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.WeightDistanceAscRanker;
import com.seldatix.ir.core.search.ranker.impl.distance.WeightDistanceDescRanker;
import com.seldatix.ir.core.search.ranker.profile.RankingModelRanker;
import com.seldatix.ir.core.search.ranker.simulation.ISimulationRankService;
import com.seldatix.ir.core.search.ranker.simulation.SimulationDataAscRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationDataAscWeightRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationDataDescRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationDataDescWeightRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationRankingModelRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationSimpleTopKRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationWeightAddDataRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationWeightDataAscRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationWeightDataDescRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationWeightMergeDataRanker;
import com.seldatix.ir.core.search.ranker.simulation.SimulationWeightRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationDistanceAscRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationDistanceAscWeightRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationDistanceDescRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationDistanceDescWeightRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationWeightDistanceAscRanker;
import com.seldatix.ir.core.search.ranker.simulation.distance.SimulationWeightDistanceDescRanker;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory.SearchEntryType;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SortInfoManager implements IndexService {

	/**
	 * Reserved name that maps to slot 0 of the name index; no entry of service backs it, so slot 0
	 * is handled as ranking by weight.
	 */
	private final static String SORT_INDEX_WEIGHT = "weight";
	private final CollectionSettingType collectionSetting;
	private final DocumentSchema schema;
	/**
	 * Sort settings in configuration order; position i here pairs with service[i] and with
	 * name-index slot i+1.
	 */
	private final List<SortSettingType> setting;
	private final FieldNameTrieIndex nameIndex;
	/**
	 * One service per setting, all null until open() fills them; close, flush, flushUpdate and
	 * clear skip null entries, while addDocument, updateDocument and toString do not.
	 */
	private final SortInfoService[] service;
	private final String baseDir;
	private final String collectionID;
	
	public SortInfoManager(CollectionSettingType cs, String serverName, String baseDir) throws IRException {
		collectionSetting = cs;
		collectionID = cs.getId();
		schema = new DocumentSchema(cs);
		this.baseDir = baseDir;
		
		setting = new ArrayList<SortSettingType>();
		List<SortSettingType> fullSet = cs.getSortSetting();
		// Ids are compared upper-cased, so "Price" and "PRICE" count as duplicates and the
		// constructor fails with a FATAL error.
		HashSet<String> idMap = new HashSet<String>();
		for (int i=0; i<fullSet.size(); i++) {
			if (idMap.add(fullSet.get(i).getId().toUpperCase())==false) {
				throw new IRException(IRException.FATAL, "Sort Index already exists : [" + fullSet.get(i).getId() + "]", ProfileKey.getKey(collectionID));
			}
			setting.add(fullSet.get(i));
		}
		// name index 0 is the weight sort; configured sort indexes start at 1
		nameIndex = new FieldNameTrieIndex();
		nameIndex.put(SORT_INDEX_WEIGHT, 0);
		for (int i=0; i<setting.size(); i++) {
			nameIndex.put(setting.get(i).getId(), i+1);
		}
		// Only allocates the array; every slot stays null until open().
		service = new SortInfoService[setting.size()];	
	}
	
	/**
	 * Returns the raw slot: 0 for the weight name, 1 to n for a configured index; createRanker
	 * treats a negative result as an unknown name.
	 */
	public int getSortInfoServiceIndex(char[] fieldID) {
		return nameIndex.get(fieldID);
	}
	
	public SortInfoService getSortInfoService(char[] fieldID) throws IRException {
		// A slot of zero or below is rejected, so the weight name cannot be fetched here; a valid
		// slot k maps to service[k-1].
		int index = nameIndex.get(fieldID);
		if (index <= 0) {
			throw new IRException(IRException.ERROR, "Unknown SortFieldID : " + new String(fieldID), ProfileKey.getKey(collectionID));
		}
		return service[index-1];
	}
	
	/**
	 * Opens without the incClean flag.
	 */
	public void open(boolean create) throws IRException {
		open(create, false);
	}
	
	public void open(boolean create, boolean incClean) throws IRException {
		try {
			UnitUtil.toInt(collectionSetting.getBTreePageSize());
			UnitUtil.toInt(collectionSetting.getLargeFileChunksize());
					
			int n = setting.size();
			// Each service is built from the shared collection setting, its own sort setting and
			// the schema, with create and incClean passed through. If one constructor fails, the
			// services built earlier in the loop stay in the array, so close() can still release
			// them.
			for (int i=0; i<n; i++) {
				SortSettingType s = setting.get(i);
				service[i] = new SortInfoService(collectionSetting, s, schema, create, incClean, baseDir);
			}			
		} catch (IRException e) {
			// Any IRException from a service is rethrown wrapped as FATAL with the collection's
			// profile key.
			throw new IRException(IRException.FATAL, "Cannot open " + SortInfoManager.class.getSimpleName() + ".", ProfileKey.getKey(collectionID), e);
		}
	}
	
	public void close() throws IRException {
		try {
			IRException first = null;
			int n = setting.size();
			for (int i=0; i<n; i++) {
				// The null check allows close() after a failed or skipped open(). An exception
				// does not stop the loop; the first one is rethrown after all services.
				if (service[i]!=null) {
					try {
						service[i].close();
					} catch (IRException e) {
						if (first == null) first = e;
					}
				}
			}			
			if (first != null) throw first;
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing " + SortInfoManager.class.getSimpleName() + ".", ProfileKey.getKey(collectionID), e);
		}
	}
	
	public void flush() throws IRException {
		try {
			int n = setting.size();
			// Unlike close(), the first failing service ends the loop, so later services are not
			// flushed before the wrapped ERROR is thrown.
			for (int i=0; i<n; i++) {
				if (service[i]!=null) {
					service[i].flush();
				}
			}			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing " + SortInfoManager.class.getSimpleName() + ".", ProfileKey.getKey(collectionID), e);
		}		
	}
	
	public void flushUpdate() throws IRException {
		try {
			int n = setting.size();
			for (int i=0; i<n; i++) {
				if (service[i]!=null) {
					// Same walk as flush(), but each service gets flushFull instead of flush.
					service[i].flushFull();
				}
			}			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing " + SortInfoManager.class.getSimpleName() + ".", ProfileKey.getKey(collectionID), e);
		}		
	}
	
	public void clear() throws IRException {
		try {
			int n = setting.size();
			// As with flush(), the first failure stops the loop and later services are not
			// cleared.
			for (int i=0; i<n; i++) {
				if (service[i]!=null) {
					service[i].clear();
				}
			}			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing " + SortInfoManager.class.getSimpleName() + ".", ProfileKey.getKey(collectionID), e);
		}		
	}
	
	/**
	 * This manager reports no work buffer of its own.
	 */
	public int workBufferSize() {
		return 0;
	}
	
	public void addDocument(int docid, Document d) throws IRException {
		// Every document goes to every sort index in slot order; the loop does not skip null
		// entries, so open() must have succeeded first. An exception from one service leaves the
		// later services without this document.
		int n = service.length;
		for (int i=0; i<n; i++) {
			service[i].addDocument(docid, d);
		}
	}
	
	public void updateDocument(int docid, Document d) throws IRException {
		// Same pass as addDocument, calling updateDocument on each service in slot order.
		int n = service.length;
		for (int i=0; i<n; i++) {
			service[i].updateDocument(docid, d);
		}
	}
	
	public String toString() {
		// Builds an HTML fragment: a bold heading followed by each service's own toString in slot
		// order.
		StringBuffer buf = new StringBuffer();
		buf.append("<b>Sort Index</b><br>");
		for (int i=0; i<service.length; i++) {
			buf.append(service[i].toString());
		}
		return buf.toString();
	}
	
	public boolean isWeightSort(char[] field) {
		// True only when the name resolves to slot 0; configured indexes and unknown names return
		// false.
		if (nameIndex.get(field) == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public IRankService createModelingRanker(RankingModel rankingModel, SearchEntryType entryType, int size, int bulkFactor) throws IRException {
		// The model ranker is given this manager itself together with the model, entry type, size
		// and bulk factor.
		return new RankingModelRanker(rankingModel, this, entryType, size, bulkFactor);
	}
	
	public IRankService createDocumentLengthRanker(String docLenInfoFieldId, SearchEntryType entryType, int size, int bulkFactor) throws IRException {
		// The document-length service is found through the CoreService singleton by this
		// collection's id rather than through this manager, so the collection must be registered
		// there.
		CollectionService colService = CoreService.getInstance().getCollectionService(collectionSetting.getId());
    	DocumentLengthInfoService docLenInfoService = colService.getIndex().getDocumentLengthInfoManager().getDocumentLengthInfoService(docLenInfoFieldId.toCharArray());
		return new WeightAddDocumentLengthRanker(docLenInfoService, entryType, size, bulkFactor);
	}

	public IRankService createRanker(SearchEntryType entryType, OrderBySet[] orderbys, int size, int bulkFactor) throws IRException {
		
		char[] sortId;
		boolean order;
		byte op;
		int index;
		
		// Only the first order-by is used and further entries are ignored. No order-by, or a first
		// one without a field, falls back to a SimpleTopKRanker of the requested size.
		if (orderbys.length==0 || orderbys[0].getField()==null) {
			return new SimpleTopKRanker(entryType, size);
		}
		else {
			sortId = orderbys[0].getField();
			order = orderbys[0].getOrder();
			op = orderbys[0].getOperation();
			
			// Codes 102, 103 and 104 are decided before the field name is looked up, so for them
			// the field is never checked; e.g. op 102 with order true returns DistanceAscRanker
			// even for a name not in the index. These rankers get only entryType and size.
			if (op==102 && order) {
				return new DistanceAscRanker(entryType, size);
			}
			else if (op==102 && !order) {
				return new DistanceDescRanker(entryType, size);
			}
			else if (op==103 && order) {
				return new WeightDistanceAscRanker(entryType, size);
			}
			else if (op==103 && !order) {
				return new WeightDistanceDescRanker(entryType, size);
			}
			else if (op==104 && order) {
				return new DistanceAscWeightRanker(entryType, size);
			}
			else if (op==104 && !order) {
				return new DistanceDescWeightRanker(entryType, size);
			}

			// Unknown names fail with search error code 37. The weight slot returns WeightRanker
			// without looking at op or order, so every operation on "weight" ranks the same way.
			index = nameIndex.get(sortId);
			if (index < 0) {
				throw new SearchException("Unknown Sort Index : " + new String(sortId), 37, ProfileKey.getKey(collectionID));
			}
			else if (index == 0) {
				return new WeightRanker(entryType, size);
			}
			else {
				// A configured slot whose service is still null means open() did not run or
				// failed; a search error is raised before the array entry is used.
				if (service[index-1]==null) {
					throw new SearchException("SortInfoService is not initialized. Sort Index : " + new String(sortId), 37, ProfileKey.getKey(collectionID));
				}
				
				SortInfoService sortInfoService = service[index-1];
				// The data file holds the per-document sort bytes; the data rankers get it
				// together with the service and bulkFactor.
				TotalIntToByteMap data = service[index-1].getDataFile();
				if (op==99 && order) {
					return new DataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==99 && !order) {
					return new DataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==97 && order) {
					return new WeightDataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==97 && !order) {
					return new WeightDataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==98 && order) {
					return new DataAscWeightRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==98 && !order) {
					return new DataDescWeightRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==100){
					return new WeightMergeDataRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==101){
					return new WeightAddDataRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==105 && order) {
					return new WeightPreMergeDataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==105 && !order) {
					return new WeightPreMergeDataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==107 && order) {
					return new WeightPreAddDataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==107 && !order) {
					return new WeightPreAddDataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==106 && order) {
					return new WeightPostMergeDataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==106 && !order) {
					return new WeightPostMergeDataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==108 && order) {
					return new WeightPostAddDataAscRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==108 && !order) {
					return new WeightPostAddDataDescRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else {
					throw new SearchException("Unknown sort operation : " + op, 37, ProfileKey.getKey(collectionID));
				}
			}
		}
	}
	
	/**
	 * Simulation counterpart of createModelingRanker, building a SimulationRankingModelRanker from
	 * the same arguments.
	 */
	@Deprecated
	public ISimulationRankService createSimulationModelingRanker(RankingModel rankingModel, SearchEntryType entryType, int size, int bulkFactor) throws IRException {
		return new SimulationRankingModelRanker(rankingModel, this, entryType, size, bulkFactor);
	}
	
	@Deprecated
	public ISimulationRankService createSimulationRanker(SearchEntryType entryType, OrderBySet[] orderbys, int size, int bulkFactor) throws IRException {
		
		char[] sortId;
		boolean order;
		byte op;
		int index;
		
		// Follows createRanker's dispatch order, but the fallback SimulationSimpleTopKRanker takes
		// only the size.
		if (orderbys.length==0 || orderbys[0].getField()==null) {
			return new SimulationSimpleTopKRanker(size);
		}
		else {
			sortId = orderbys[0].getField();
			order = orderbys[0].getOrder();
			op = orderbys[0].getOperation();
			
			if (op==102 && order) {
				return new SimulationDistanceAscRanker(entryType, size);
			}
			else if (op==102 && !order) {
				return new SimulationDistanceDescRanker(entryType, size);
			}
			else if (op==103 && order) {
				return new SimulationWeightDistanceAscRanker(entryType, size);
			}
			else if (op==103 && !order) {
				return new SimulationWeightDistanceDescRanker(entryType, size);
			}
			else if (op==104 && order) {
				return new SimulationDistanceAscWeightRanker(entryType, size);
			}
			else if (op==104 && !order) {
				return new SimulationDistanceDescWeightRanker(entryType, size);
			}

			index = nameIndex.get(sortId);
			if (index < 0) {
				throw new SearchException("Unknown Sort Index : " + new String(sortId), 37, ProfileKey.getKey(collectionID));
			}
			else if (index == 0) {
				return new SimulationWeightRanker(entryType, size);
			}
			else {
				if (service[index-1]==null) {
					throw new SearchException("SortInfoService is not initialized. Sort Index : " + new String(sortId), 37, ProfileKey.getKey(collectionID));
				}
				
				SortInfoService sortInfoService = service[index-1];
				TotalIntToByteMap data = service[index-1].getDataFile();
				// Only codes 97 to 101 are handled here; 105 to 108, which createRanker accepts,
				// fall through to the unknown-operation error. The rankers for 97 to 99 get the
				// data file without the service, and only 100 and 101 receive it.
				if (op==99 && order) {
					return new SimulationDataAscRanker(entryType, size, data, bulkFactor);
				}
				else if (op==99 && !order) {
					return new SimulationDataDescRanker(entryType, size, data, bulkFactor);
				}
				else if (op==97 && order) {
					return new SimulationWeightDataAscRanker(entryType, size, data, bulkFactor);
				}
				else if (op==97 && !order) {
					return new SimulationWeightDataDescRanker(entryType, size, data, bulkFactor);
				}
				else if (op==98 && order) {
					return new SimulationDataAscWeightRanker(entryType, size, data, bulkFactor);
				}
				else if (op==98 && !order) {
					return new SimulationDataDescWeightRanker(entryType, size, data, bulkFactor);
				}
				else if (op==100){
					return new SimulationWeightMergeDataRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else if (op==101){
					return new SimulationWeightAddDataRanker(sortInfoService, entryType, size, data, bulkFactor);
				}
				else {
					throw new SearchException("Unknown sort operation : " + op, 37, ProfileKey.getKey(collectionID));
				}
			}
		}
		
	}
	
	public byte[][] getSortInfoData(OrderBySet orderby, int[] docIds) throws IRException {
		int index = nameIndex.get(orderby.getField());
		// Slot k reads service[k-1], so the field must name a configured sort index.
		TotalIntToByteMap data = service[index-1].getDataFile();
		int elemSize = data.elemSize();
		
		// Values are read in one bulk call into a flat buffer of docIds.length * elemSize bytes,
		// in the order of docIds.
		byte[] result = new byte[docIds.length * elemSize];
		if (data.getBulkUnsorted(docIds, 0, docIds.length, result)) {
			byte[][] sortInfos = new byte[docIds.length][];
			// The flat buffer is cut into one copy per document; e.g. with 3 ids and elemSize 8,
			// document 1 gets bytes 8 to 15.
			for (int i = 0; i < docIds.length; ++i) {
				sortInfos[i] = new byte[elemSize];
				System.arraycopy(result, elemSize * i, sortInfos[i], 0, elemSize);
			}
			return sortInfos;
		}
		// Null when the bulk read reports failure.
		return null;
	}
	
	/**
	 * 소트정보값을 반환. 여러 필드의 조합으로 구성된 요청은 모두 반환한다. 
	 */
	public char[][][] getSortInfoValues(OrderBySet orderby, int[] docIds) throws IRException {		
		int index = nameIndex.get(orderby.getField());
		TotalIntToByteMap data = service[index-1].getDataFile();
		// One FieldSetting per field combined in this sort index, in record order.
		FieldSetting[] fieldSettings = service[index-1].getSortField();
				
		int elemSize = data.elemSize();
		byte[] result = new byte[docIds.length * elemSize];
		char[][][] sortInfoValues = new char[docIds.length][][];
		if (data.getBulkUnsorted(docIds, 0, docIds.length, result)) {
			// dataOffset is not reset between documents, so it walks the whole buffer, reading
			// each record as its fields laid end to end and adding each field's size in turn.
			int dataOffset = 0;
			for (int i=0; i<docIds.length; i++) {
				char[][] fieldDatum = new char[fieldSettings.length][];
				for (int fs = 0; fs < fieldSettings.length; fs++) {
					int fSize = fieldSettings[fs].size();
					// When the sort-order flag of a field is set, each of its bytes b becomes 0xff
					// - b before decoding, e.g. 0x0A becomes 0xF5; this changes result in place.
					if (service[index-1].getSortOrder()[fs]) {
						for (int j = dataOffset; j < dataOffset + fSize; j++) {
							result[j] = (byte) (0xff - (result[j] & 0xff));
						}
					}
					// Each field's bytes are turned into chars by that field's own FieldSetting.
					fieldDatum[fs] = fieldSettings[fs].fromByteToChar(result, dataOffset, fSize);
					dataOffset += fSize;
				}
				sortInfoValues[i] = fieldDatum;
			}
			return sortInfoValues;
		}
		// Null when the bulk read fails, as in getSortInfoData.
		return null;
	}
	
	public char[][] getSortInfoValues(char[] field, int[] docIds) throws IRException {
		int index = nameIndex.get(field);
		TotalIntToByteMap data = service[index-1].getDataFile();
		FieldSetting[] fieldSettings = service[index-1].getSortField();
		// This form handles exactly one field; a sort index built from zero or several fields
		// throws, and combined indexes are read through the OrderBySet overload.
		if (fieldSettings.length == 0 || fieldSettings.length > 1) {
			throw new IRException(IRException.ERROR, "Cannot get Sort field Values. sortIndex field size = " + fieldSettings.length, ProfileKey.getKey(collectionID));			
		}
		FieldSetting fieldSetting = fieldSettings[0];
		
		int elemSize = data.elemSize();
		byte[] result = new byte[docIds.length * elemSize];
		char[][] sortInfoValues = new char[docIds.length][];
		if (data.getBulkUnsorted(docIds, 0, docIds.length, result)) {
			int dataOffset = 0;
			// With a single field, the flag of field 0 decides for the whole buffer, so every byte
			// is flipped in one pass rather than per field.
			if (service[index-1].getSortOrder()[0]) {
				for (int j = 0; j < result.length; j++) {
					result[j] = (byte) (0xff - (result[j] & 0xff));
				}
			}
			for (int i=0; i<docIds.length; i++) {
				// Each document's value starts fSize bytes after the previous one; e.g. fSize 4
				// puts document 2 at offset 8.
				int fSize = fieldSetting.size();
				sortInfoValues[i] = fieldSetting.fromByteToChar(result, dataOffset, fSize);
				dataOffset += fSize;
			}
			return sortInfoValues;
		}
		return null;
	}
		
	public String[] getSortFieldNames(OrderBySet orderby) {
		// Names come back upper-cased, in the same field order that getSortInfoValues uses for its
		// per-field arrays.
		int index = nameIndex.get(orderby.getField());
		FieldSetting[] fieldSettings = service[index-1].getSortField();
		String[] fieldNames = new String[fieldSettings.length];
		for (int i = 0; i < fieldSettings.length; i++) {
			fieldNames[i] = fieldSettings[i].getName().toUpperCase();
		}
		return fieldNames;
	}
}
