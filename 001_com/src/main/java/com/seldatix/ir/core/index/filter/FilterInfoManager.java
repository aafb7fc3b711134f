/*
 * Builds and owns one FilterInfoService per configured filter index of a collection. It resolves
 * filter names to those services and turns query FilterSet entries into document filters or their
 * simulation counterparts. The constructor checks the configured ids and maps the reserved name
 * "weight" to slot 0 and each index to its list position plus one. open() then fills the service
 * array in the same order, so settings position i, name slot i+1 and service[i] always refer to
 * the same index. Filter creation decodes each operation code in stages: distance codes, then a 32
 * flag on multi-value indexes, then a 16 flag for weight-adjusted variants, then a base code
 * picked by a switch. Document add and update, flush, clear and close pass each call to the
 * services in array order; flush, clear and close wrap failures in an IRException tagged with this
 * collection's profile key.
 */
package com.seldatix.ir.core.index.filter;

import com.seldatix.dqdic.util.CharUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.index.filter.impl.MixedDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.addweight.AddWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.distance.DistanceFarFilter;
import com.seldatix.ir.core.index.filter.impl.distance.DistanceNearFilter;
import com.seldatix.ir.core.index.filter.impl.distance.DistanceRangeFilter;
import com.seldatix.ir.core.index.filter.impl.distance.WeightAdjustDistanceFarFilter;
import com.seldatix.ir.core.index.filter.impl.distance.WeightAdjustDistanceNearFilter;
import com.seldatix.ir.core.index.filter.impl.distance.WeightAdjustDistanceRangeFilter;
import com.seldatix.ir.core.index.filter.impl.match.MatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.match.MatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.match.NotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.match.NotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.match.WeightAdjustMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.match.WeightAdjustMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.match.WeightAdjustNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.match.WeightAdjustNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.mergeweight.MergeWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.partial.PartialNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.partial.PartialNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.partial.WeightAdjustPartialMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.partial.WeightAdjustPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.partial.WeightAdjustPartialNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.partial.WeightAdjustPartialNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.PrefixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.PrefixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.PrefixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.PrefixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.WeightAdjustPrefixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.WeightAdjustPrefixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.WeightAdjustPrefixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.prefix.WeightAdjustPrefixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketDoubleRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketDoubleRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketFloatRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketFloatRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketLongRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketLongRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.BracketRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.DoubleRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.DoubleRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.FloatRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.FloatRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.LongRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.LongRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.RangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.RangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustDoubleRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustDoubleRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustFloatRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustFloatRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustLongRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustLongRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.WeightAdjustRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.secure.SecureDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.secure.SecureEcmDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.secure.SecureNotEcmDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.SuffixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.SuffixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.SuffixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.SuffixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.WeightAdjustSuffixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.WeightAdjustSuffixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.WeightAdjustSuffixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.suffix.WeightAdjustSuffixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.weight.WeightFilter;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.index.filter.simulation.SimulationMixedDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.SimulationSecureDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.SimulationSecureEcmDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.addweight.SimulationAddWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationDistanceFarFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationDistanceNearFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationDistanceRangeFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationWeightAdjustDistanceFarFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationWeightAdjustDistanceNearFilter;
import com.seldatix.ir.core.index.filter.simulation.distance.SimulationWeightAdjustDistanceRangeFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationWeightAdjustMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationWeightAdjustMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationWeightAdjustNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.match.SimulationWeightAdjustNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.mergeweight.SimulationMergeWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationWeightAdjustPartialMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationWeightAdjustPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationWeightAdjustPartialNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationWeightAdjustPartialNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationPrefixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationPrefixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationPrefixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationPrefixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationWeightAdjustPrefixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationWeightAdjustPrefixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationWeightAdjustPrefixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.prefix.SimulationWeightAdjustPrefixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationDoubleRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationFloatRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationLongRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationWeightAdjustDoubleRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationWeightAdjustFloatRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationWeightAdjustLongRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationWeightAdjustRangeDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.range.SimulationWeightAdjustRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationSuffixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationSuffixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationSuffixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationSuffixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationWeightAdjustSuffixMatchDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationWeightAdjustSuffixMatchDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationWeightAdjustSuffixNotDocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.suffix.SimulationWeightAdjustSuffixNotDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.simulation.weight.SimulationWeightFilter;
import com.seldatix.ir.core.index.trigger.TriggerService;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterInfoManager implements IndexService {
	/**
	 * Passed unchanged to each FilterInfoService when open() creates it, together with the
	 * matching entry of setting.
	 */
	private final CollectionSettingType collectionSetting;
	/**
	 * Used only to build ProfileKey.getKey(collectionID) for the IRExceptions thrown here, so each
	 * of those errors names the collection.
	 */
	private final String collectionID;
	/**
	 * Built once from the collection setting in the constructor and shared by every service that
	 * open() creates.
	 */
	private final DocumentSchema schema;
	/**
	 * Copy of the configured filter indexes in configuration order, kept only after the duplicate
	 * check passes. Its size fixes the service array length and the loop bounds in open, close,
	 * flush, flushUpdate and clear.
	 */
	private final List<FilterSettingType> setting;	
	/**
	 * Maps a filter name to a slot: 0 for the weight pseudo-filter and i+1 for setting.get(i).
	 * Callers subtract one to reach the service array, so slot 0 never addresses a real service.
	 */
	private final FieldNameTrieIndex nameIndex;
	/**
	 * One entry per setting, null until open() creates it. close, flush, flushUpdate, clear and
	 * getGroupService skip or reject null slots. getService returns a null slot as is, and
	 * addDocument, updateDocument and toString dereference every slot.
	 */
	private final FilterInfoService[] service;
	/**
	 * Base directory handed to every FilterInfoService created in open().
	 */
	private final String baseDir;
	
	/**
	 * Same text as the literal that the constructor registers at slot 0 of nameIndex.
	 */
	private static final String FILTER_INDEX_WEIGHT = "weight";
	
	/**
	 * Only checks the settings and builds the name mapping; no service is created here. open()
	 * must therefore run before documents are added or filters are built. Throws an IRException
	 * when two filter ids are equal ignoring case.
	 */
	public FilterInfoManager(CollectionSettingType cs, String serverName, String baseDir) throws IRException{
		this.collectionSetting = cs;
		this.collectionID = cs.getId();
		this.schema = new DocumentSchema(cs);
		this.baseDir = baseDir; 
		
		// 필터공유인덱스 전체 설정
		List<FilterSettingType> fullSet = cs.getFilterSetting();		
		// Holds upper-cased ids, so configured ids "Price" and "PRICE" collide and the second one
		// raises the duplicate error.
		HashSet<String> idMap = new HashSet<String>();
		
		//중복체크
		setting = new ArrayList<FilterSettingType>();
		for (int i = 0; i < fullSet.size(); i++) {
			// HashSet.add returns false for an id already seen. The exception aborts construction,
			// so a manager with duplicate filter ids is never produced.
			if (!idMap.add(fullSet.get(i).getId().toUpperCase())) {
				throw new IRException(IRException.ERROR, "Specified filter index already exists. [" + fullSet.get(i).getId()+ "]", ProfileKey.getKey(collectionID));
			}
			// Entries are appended in configuration order; that order later decides both the name
			// slot and the service array position.
			setting.add(fullSet.get(i));
		}
				
        // 필터공유인덱스 ID 셋팅 (0 은 weight, 필터 인덱스는 1부터)
		nameIndex = new FieldNameTrieIndex();
		// Slot 0 is reserved so that a lookup result of 0 means the weight filter and never a real
		// service.
		nameIndex.put("weight", 0);
		for(int i=0; i < setting.size(); i++){
			// With configured ids A and B, A maps to 1 and B to 2, and they are reached as
			// service[0] and service[1].
			nameIndex.put(setting.get(i).getId(), i+1);
		}		
		
		// Sized to the number of settings but left empty; open() fills it.
		service = new FilterInfoService[setting.size()];
	}
	
	public FilterInfoService getService(char[] fieldName) throws IRException{
		// Converts the name slot to an array position by subtracting one. The weight name (slot 0)
		// or any lower result gives a negative index and the exception below.
		int index = (nameIndex.get(fieldName) - 1);
		if( index < 0 ) throw new IRException(IRException.ERROR, "Cannot get Service : " + new String(fieldName), ProfileKey.getKey(collectionID));
		// A known name whose service has not been opened yields null here rather than an error,
		// unlike getGroupService.
		return service[index];
	}
	
	public void open(boolean create) throws IRException {
		// Delegates with incClean set to false.
		open(create, false);
	}
	
	/**
	 * Creates the services in settings order, replacing whatever the array held. If a constructor
	 * fails, the slots before it stay filled and the later ones keep their previous value (null on
	 * the first open). The failure is rethrown wrapped with this collection's key.
	 */
	public void open(boolean create, boolean incClean) throws IRException {
		try{
			int n = setting.size();
			for (int i = 0; i < n; i++) {
				FilterSettingType s = setting.get(i);
				// Each service receives the shared schema, its own setting and the create and
				// incClean flags unchanged.
				service[i] = new FilterInfoService(collectionSetting, s, schema, create, incClean, baseDir);
			}
		}catch(IRException e){
			throw new IRException(IRException.ERROR, "Cannot open filter info index file.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Reads only the first keyword, trims it with CharUtil.trim and parses it as a double. Callers
	 * that pass several keywords have the rest ignored. A keyword "2.5" gives 2.5, while "abc"
	 * raises an IRException whose cause is the NumberFormatException.
	 */
	private double convertDouble(char[][] input) throws IRException{
		char[] trimmedInput = CharUtil.trim(input[0]);
		String doubleKeyword = String.valueOf(trimmedInput);
		try{
			return Double.parseDouble(doubleKeyword);
		} catch (NumberFormatException e) {
			throw new IRException(IRException.ERROR, "Cannot convert double for input keyword : " + doubleKeyword, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Turns keywords into a flat array of lower and upper bounds, one double per keyword, so the
	 * result has the same length as the input and pairs sit at positions (0,1), (2,3) and so on.
	 */
	private double[] convertDoublePair(char[][] input) throws IRException{
		//pair에 맞지 않는 input.
		if(input.length < 2 || input.length % 2 == 1) throw new IRException(IRException.ERROR, "Cannot make range pair for input keyword length = " + input.length , ProfileKey.getKey(collectionID));
		
		// Only reached when the length is even and at least two: two keywords give one pair, four
		// give two pairs, and three were rejected by the check above.
		double[]doubles = new double[input.length];
		for(int i = 0; i < input.length; i++){
			// An empty entry becomes an open bound: an empty lower bound (even position) becomes
			// negative infinity and an empty upper bound (odd position) becomes positive infinity.
			// For example, {"", "5"} becomes [-Infinity, 5.0] and {"1", ""} becomes [1.0,
			// +Infinity].
			char[] trimmedInput = CharUtil.trim(input[i]);
			// 빈 값은 열린 범위(무한대)로 처리
			if(trimmedInput.length == 0 )
				doubles[i] = (i % 2 == 0) ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
			else{
				String doubleValue = String.valueOf(trimmedInput);
				try{
					// A value that does not parse stops the whole conversion; the error message
					// shows the trimmed text that failed.
					doubles[i] = Double.parseDouble(doubleValue);
				} catch (NumberFormatException e) {
					throw new IRException(IRException.ERROR, "Cannot convert double for input keyword : " + doubleValue, ProfileKey.getKey(collectionID), e);
				}
			}
		}
		
		return doubles;
	}
	
	/**
	 * Returns a distance filter for base codes 11, 12 and 13, with or without weight adjustment.
	 * For any other code it returns null, so the caller goes on to the index-based filters. These
	 * filters are built only from the keywords and the weight and take no FilterInfoService.
	 */
	private DocumentFilter createDistancefilter(byte operation, char[][] keywords, int weight) throws IRException{
		// When checkOption reports option 16, the base code is the operation minus 16. A code that
		// comes out as 12 this way picks WeightAdjustDistanceFarFilter, while a plain 12 picks
		// DistanceFarFilter.
		boolean weightAdjust = Protocol.checkOption((byte) 16, operation);
		byte noperation = operation;
		if(weightAdjust) noperation = (byte) (noperation - 16);
		if(12 == noperation){
			// Codes 12 and 11 take a single distance from the first keyword, parsed by
			// convertDouble.
			double distance = convertDouble(keywords);
			// The FilterSet weight reaches only the weight-adjusted variant; the plain variant
			// gets the distance alone.
			return weightAdjust ? new WeightAdjustDistanceFarFilter(distance,weight) : new DistanceFarFilter(distance);    		
		}else if(11 == noperation){
			double distance = convertDouble(keywords);
			return weightAdjust ? new WeightAdjustDistanceNearFilter(distance,weight) : new DistanceNearFilter(distance);
		}else if(13 == noperation){
			// Code 13 takes bound pairs from convertDoublePair, so an odd keyword count fails and
			// an empty bound leaves that side open.
			double[] distances = convertDoublePair(keywords);
			return weightAdjust ? new WeightAdjustDistanceRangeFilter(distances,weight) : new DistanceRangeFilter(distances);
		}else{
			//거리 필터가 아니면 null
			return null;
		}
	}
	
	/**
	 * Resolves one FilterSet to a DocumentFilter. The checks run in a fixed order: trigger filter,
	 * weight pseudo-field, field lookup and service presence, distance codes, and then multi-value
	 * or single-value decoding. Every SearchException thrown in this method carries code 36.
	 */
	private DocumentFilter createSingleFilter(FilterSet fs, TriggerService tfService, int bulkFactor) throws IRException {
		final int errorCode = 36;		
		char[] field = fs.getField();
		
		// The trigger check runs before the field lookup, so a FilterSet that the trigger service
		// claims is returned without needing an entry in nameIndex.
		if (tfService.isTriggerFilter(fs)) { 
			return tfService.createTriggerFilter(fs, bulkFactor); 
		}
		
		int index = nameIndex.get(field);
		//weight 필터라면
		if (index == 0) {
			// The weight pseudo-field ignores keyword and operation and carries only the FilterSet
			// weight.
			int weight = fs.getWeight();
			return new WeightFilter(weight);
		}
		//weight 필터가 아닌 컬럼필터 구성
		index -= 1;
		// Slot 0 was handled above, so a negative index here means the name mapped below 1 and is
		// reported as an unknown field.
		if (index < 0) throw new SearchException("Unknown filtering field : " + new String(field), errorCode);		
		// A configured field whose service has not been opened gets its own message, separate from
		// an unknown name.
		if( service[index] == null ) throw new SearchException("Filter service is not initialized. filtering field : " + new String(field), errorCode);		
		
		char[][] keyword = fs.getKeyword();
		byte operation = fs.getOperation();
		int weight = fs.getWeight();
		
		// Distance codes are checked before the multi-value branch, so the 32 flag is not stripped
		// for them. A code carrying 32 matches no distance branch here and is decoded below
		// instead.
		DocumentFilter distanceFilter = createDistancefilter(operation, keyword, weight);
		if(distanceFilter != null ) return distanceFilter;
		
		//multi-value field인지 체크
		if( service[index].isMultiple() ) {
			boolean conditionAll = false;
			// Bit 32 turns on conditionAll for multi-value indexes and is removed before the
			// switch. For example, 33 becomes 1 with conditionAll true and yields a
			// MatchDocumentMultiFilter.
			if ( (operation & 32) == 32 ) conditionAll = true;
			if ( conditionAll ) operation = (byte) (operation - 32);
			//클래식한 필터의 옵션일 때
			if( (operation & 16) == 0 ){
				switch (operation) {
				case 1: return new MatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 2: return new NotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 3:
					// Range on a multi-value index reads the first field setting as a
					// MultiValueField; its base field decides the numeric type.
					FieldSetting[] fieldSetting = service[index].getFieldSetting();
					MultiValueField f = (MultiValueField)fieldSetting[0]; 
					//multi-value field에 range filter를 적용할 때는 index의 field가 1개여야 한다.
					if(fieldSetting.length != 1)
						throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
					
					// Bracketed keywords try the bracket range variant first. It returns null for
					// a non-numeric base field, and the typed checks below then fail too.
					if (isKeywordContainsBracket(keyword)) {
						DocumentFilter filter = createBracketDocumentMultiFilter(f, service[index], keyword, bulkFactor, conditionAll);
						if (filter != null) return filter;
					}
					
					// The base field type picks the range variant. When none of the four numeric
					// types matches, control falls through into case 4, so a range request on a
					// non-numeric multi-value field is served as a partial match.
					if(f.getBaseField() instanceof IntegerConvertableField) return new RangeDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
					if(f.getBaseField() instanceof LongConvertableField) return new LongRangeDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
					if(f.getBaseField() instanceof FloatConvertableField) return new FloatRangeDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
					if(f.getBaseField() instanceof DoubleConvertableField) return new DoubleRangeDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
					//숫자 필드가 아니면 partial match 로 넘어간다.
				case 4: return new PartialMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 5: return new PrefixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 6: return new SuffixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 7: return new PartialNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 8: return new PrefixNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 9: return new SuffixNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				// Add-weight (65) and merge-weight (66) have no multi-value form and are rejected
				// here.
				case 65: throw new SearchException("Cannot support multi value with add weight filter.", errorCode);
				case 66: throw new SearchException("Cannot support multi value with merge weight filter.", errorCode);
				// Any other code leaves the switch and reaches the unknown-operation error after
				// the if-else.
				default:
				}
			} else{
				//가중치 조절 필터의 옵션일 때
				//Operator 를 minus 해준다.
				operation = (byte) (operation - 16);
				
				// Bit 16 has been removed, so 49 = 32 + 16 + 1 arrives here as 1 with conditionAll
				// true and builds a WeightAdjustMatchDocumentMultiFilter carrying the FilterSet
				// weight.
				switch (operation) {
				case 1: return new WeightAdjustMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 2: return new WeightAdjustNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 3:
					FieldSetting[] fieldSetting = service[index].getFieldSetting();
					// Same single-field requirement as the plain branch, checked after the cast.
					MultiValueField f = (MultiValueField)fieldSetting[0]; 
					//multi-value field에 range filter를 적용할 때는 index의 field가 1개여야 한다.
					if(fieldSetting.length != 1)
						throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
					
					// This branch has no bracket check, so bracketed keywords go straight to the
					// numeric weight-adjusted range variants. A non-numeric base field again falls
					// through to case 4.
					if(f.getBaseField() instanceof IntegerConvertableField) return new WeightAdjustRangeDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
					if(f.getBaseField() instanceof LongConvertableField) return new WeightAdjustLongRangeDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
					if(f.getBaseField() instanceof FloatConvertableField) return new WeightAdjustFloatRangeDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
					if(f.getBaseField() instanceof DoubleConvertableField) return new WeightAdjustDoubleRangeDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
					//숫자 필드가 아니면 partial match 로 넘어간다.
				case 4: return new WeightAdjustPartialMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 5: return new WeightAdjustPrefixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 6: return new WeightAdjustSuffixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 7: return new WeightAdjustPartialNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 8: return new WeightAdjustPrefixNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 9: return new WeightAdjustSuffixNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				// Weight adjustment does not lift the multi-value restriction on codes 65 and 66.
				case 65: throw new SearchException("Cannot support multi value and weightadjust with add weight filter.", errorCode);
				case 66: throw new SearchException("Cannot support multi value and weightadjust with merge weight filter.", errorCode);
				default:
				}
			}
			
			// Reports the code after the flags are removed, so 48 (32 + 16 + 0) on a multi-value
			// index is reported as 0.
			throw new SearchException("Unknown filter operation : " + operation, errorCode);									
		}
		
		//클래식한 필터의 옵션일 때
		if( (operation & 16) == 0 ){
			// Single-value indexes do not strip bit 32, so a code such as 33 matches no case and
			// is reported as unknown with the value 33.
			switch (operation) {
			case 1: return new MatchDocumentFilter(service[index], keyword, bulkFactor);
			case 2: return new NotDocumentFilter(service[index], keyword, bulkFactor);
			case 3:
				// Range needs exactly one field. Unlike the multi-value path, a non-numeric field
				// here is an error rather than a fall-through to partial match.
				FieldSetting[] fieldSetting = service[index].getFieldSetting();
				if(fieldSetting.length != 1)
					throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
				
				if (isKeywordContainsBracket(keyword)) {
					// The bracket variant is tried first; a null result (non-numeric field) falls
					// back to the typed checks, which then end in the not-numeric error.
					DocumentFilter filter = createBracketDocumentFilter(fieldSetting[0], service[index], keyword, bulkFactor);
					if (filter != null) return filter;
				}
				
				if(fieldSetting[0] instanceof IntegerConvertableField) return new RangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof LongConvertableField) return new LongRangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof FloatConvertableField) return new FloatRangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof DoubleConvertableField) return new DoubleRangeDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create RangeFilter with not numarical field.", errorCode);
			case 4: return new PartialMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 5: return new PrefixMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 6: return new SuffixMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 7: return new PartialNotDocumentFilter(service[index], keyword, bulkFactor);
			case 8: return new PrefixNotDocumentFilter(service[index], keyword, bulkFactor);
			case 9: return new SuffixNotDocumentFilter(service[index], keyword, bulkFactor);
			// Within this method, codes 10, 14 and 15 are built only in this plain single-value
			// switch. On a multi-value index, or with bit 16 set, they are reported as unknown.
			case 10: 	return new SecureDocumentFilter(service[index], keyword, bulkFactor);
			case 14: return new SecureEcmDocumentFilter(service[index], keyword, bulkFactor);
			case 15: return new SecureNotEcmDocumentFilter(service[index], keyword, bulkFactor);
			case 65:
				// Only fieldSetting[0] is inspected, so the other fields of a combined index are
				// not checked for the add-weight filter.
				fieldSetting = service[index].getFieldSetting();
				if( fieldSetting[0] instanceof IntegerConvertableField) return new AddWeightDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create WeightAdd Filter with not integer field.", errorCode);
			case 66:
				fieldSetting = service[index].getFieldSetting();
				// Merge-weight uses the same rule as add-weight: the first field must be
				// integer-convertible, or the request fails.
				if( fieldSetting[0] instanceof IntegerConvertableField) return new MergeWeightDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create WeightMerge Filter with not integer field.", errorCode);
			default:
			}
		} else{
			//가중치 조절 필터의 옵션일 때
			//Operator 를 minus 해준다.
			operation = (byte) (operation - 16);
			
			// Bit 16 has been removed, so 17 = 16 + 1 arrives here as 1 and builds a
			// WeightAdjustMatchDocumentFilter carrying the FilterSet weight.
			switch (operation) {
			case 1: return new WeightAdjustMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 2: return new WeightAdjustNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 3:
				// The weight-adjusted range needs exactly one field and has no bracket branch; the
				// field type alone chooses among the four variants.
				FieldSetting[] fieldSetting = service[index].getFieldSetting();
				if(fieldSetting.length != 1)
					throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
				
				if(fieldSetting[0] instanceof IntegerConvertableField) return new WeightAdjustRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof LongConvertableField) return new WeightAdjustLongRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof FloatConvertableField) return new WeightAdjustFloatRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof DoubleConvertableField) return new WeightAdjustDoubleRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				throw new SearchException("Cannot create RangeFilter with not numarical field.", errorCode);
				
			case 4: return new WeightAdjustPartialMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 5: return new WeightAdjustPrefixMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 6: return new WeightAdjustSuffixMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 7: return new WeightAdjustPartialNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 8: return new WeightAdjustPrefixNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 9: return new WeightAdjustSuffixNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			// Weight adjustment cannot be combined with add-weight (65) or merge-weight (66) on
			// any index type.
			case 65: throw new SearchException("Cannot support Add weight with weightAdjust filter.", errorCode);
			case 66: throw new SearchException("Cannot support Merge Weight with weightAdjust filter.", errorCode);
			default:
			}
		}
		
		// Reached from either default branch; the reported value is the code after bit 16 was
		// removed on the weight-adjusted path.
		throw new SearchException("Unknown filter operation : " + operation, errorCode);				
	}
	
	/**
	 * Range 검색 시 괄호로 치환되어 진행되어진 Keyword 는 해당 메소드로 처리되며, 괄호안의 내용을 기반으로 DocumentFilter 반환
	 * @param fs - 필드 설정
	 * @param service - filter info service
	 * @param keyword - 괄호가 포함된 keyword
	 * @param bulkFactor - bulk 전략 factor
	 * @return DocumentFilter - bracket filter, 숫자 필드가 아니면 null
	 * @throws IRException
	 */
	private DocumentFilter createBracketDocumentFilter(FieldSetting fs, FilterInfoService service, char[][] keyword, int bulkFactor) throws IRException {
		// The types are checked in the order integer, long, float, double, so a field matching
		// several of them gets the first variant. Returning null lets the caller fall back instead
		// of failing here.
		if (fs instanceof IntegerConvertableField) {
			return new BracketRangeDocumentFilter(service, keyword, bulkFactor);
		} else if(fs instanceof LongConvertableField) {
			return new BracketLongRangeDocumentFilter(service, keyword, bulkFactor);
		} else if(fs instanceof FloatConvertableField) {
			return new BracketFloatRangeDocumentFilter(service, keyword, bulkFactor);
		} else if(fs instanceof DoubleConvertableField) {
			return new BracketDoubleRangeDocumentFilter(service, keyword, bulkFactor);
		}
		return null;
	}
	
	/**
	 * Multi Value 검색 시 Range 검색을 위해서 bracket document multi filter 생성
	 * @param f - multi value
	 * @param service - filter info service
	 * @param keyword - keyword
	 * @param bulkFactor - bulk 전략 factor
	 * @param conditionAll - all search 인지 아닌지 여부
	 * @return DocumentFilter - bracket multi document filter, 숫자 필드가 아니면 null
	 * @throws IRException
	 */
	private DocumentFilter createBracketDocumentMultiFilter(MultiValueField f, FilterInfoService service, char[][] keyword, int bulkFactor, boolean conditionAll) throws IRException {
		// Same order and null contract as createBracketDocumentFilter, but applied to the base
		// field of the multi-value field, with conditionAll passed through.
		if (f.getBaseField() instanceof IntegerConvertableField) {
			return new BracketRangeDocumentMultiFilter(service, keyword, bulkFactor, conditionAll);
		} else if(f.getBaseField() instanceof LongConvertableField) {
			return new BracketLongRangeDocumentMultiFilter(service, keyword, bulkFactor, conditionAll);
		} else if(f.getBaseField() instanceof FloatConvertableField) {
			return new BracketFloatRangeDocumentMultiFilter(service, keyword, bulkFactor, conditionAll);
		} else if(f.getBaseField() instanceof DoubleConvertableField) {
			return new BracketDoubleRangeDocumentMultiFilter(service, keyword, bulkFactor, conditionAll);
		}
		return null;
	}
	
	/**
	 * keyword 가 [ { 로 시작하거나 ] } 로 끝나는지 체크
	 * @param keyword - keyword
	 * @return boolean - 괄호 여부
	 */
	private boolean isKeywordContainsBracket(char[][] keyword) {
		// Keywords are checked untrimmed, and one bracketed keyword is enough. {"[1", "5"} gives
		// true, {"1", "5"} gives false, and an empty array gives false.
		for (char[] k : keyword) {
			String s = String.valueOf(k);
			if (s.startsWith("[") || s.startsWith("{") || s.endsWith("]") || s.endsWith("}")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Null or empty input gives an empty MixedDocumentFilter rather than null. A single FilterSet
	 * is returned unwrapped, and several are built in order and combined. A failure on any entry
	 * aborts the whole call, so no partial combination is returned.
	 */
	public DocumentFilter createFilter( FilterSet[] fs, TriggerService tfService, int bulkFactor ) throws IRException{
		if( fs == null || fs.length == 0 ) return new MixedDocumentFilter(new DocumentFilter[0]);
		
		int nFilter = fs.length;
		if( nFilter == 1 ) return createSingleFilter(fs[0], tfService, bulkFactor);
			
		DocumentFilter[] filters = new DocumentFilter[nFilter];
		for(int i=0; i < nFilter; i++){
			// Every entry shares the same trigger service and bulkFactor.
			filters[i] = createSingleFilter(fs[i], tfService, bulkFactor);
		}
			
		return new MixedDocumentFilter(filters);
	}
	
	/**
	 * Same decoding as createSingleFilter but produces SimulationFilter objects. It has no
	 * trigger-filter check and no bracket handling, and it also uses error code 36.
	 */
	private SimulationFilter createSingleSimulationFilter(FilterSet fs, int bulkFactor) throws IRException {
		final int errorCode = 36;		
		char[] field = fs.getField();
		int index = nameIndex.get(field);
		//weight 필터라면
		if (index == 0) {
			int weight = fs.getWeight();
			return new SimulationWeightFilter(weight);
		}
		//weight 필터가 아닌 컬럼필터 구성
		index -= 1;
		if (index < 0) throw new SearchException("Unknown filtering field : " + new String(field), errorCode);		
		if( service[index] == null ) throw new SearchException("Filter service is not initialized. filtering field : " + new String(field), errorCode);		
		char[][] keyword = fs.getKeyword();
		byte operation = fs.getOperation();
		int weight = fs.getWeight();
		
		// As in createSingleFilter, distance codes are tried before the multi-value branch and the
		// 32 flag is not stripped for them.
		SimulationFilter distanceSimulationFilter = createDistanceSimulationFilter(operation, keyword, weight);
		if(distanceSimulationFilter != null ) return distanceSimulationFilter;
		
		//multi-value field인지 체크
		if( service[index].isMultiple() ) {
			boolean conditionAll = false;
			if ( (operation & 32) == 32 ) conditionAll = true;
			// Bit 32 sets conditionAll and is removed, in the same way as in createSingleFilter.
			if ( conditionAll ) operation = (byte) (operation - 32);
			//클래식한 필터의 옵션일 때
			if( (operation & 16) == 0 ){
				switch (operation) {
				case 1: return new SimulationMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 2: return new SimulationNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				// Multi-value range here checks neither the field count nor the base field type;
				// every such request, plain or weight-adjusted, becomes the matching
				// SimulationRangeDocumentMultiFilter class.
				case 3: return new SimulationRangeDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 4: return new SimulationPartialMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 5: return new SimulationPrefixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 6: return new SimulationSuffixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 7: return new SimulationPartialNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 8: return new SimulationPrefixNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				case 9: return new SimulationSuffixNotDocumentMultiFilter(service[index], keyword, bulkFactor, conditionAll);
				// As in createSingleFilter, codes 65 and 66 are rejected on multi-value indexes.
				case 65: throw new SearchException("Cannot support multi value with add weight filter.", errorCode);
				case 66: throw new SearchException("Cannot support multi value with merge weight filter.", errorCode);
				default:
				}
			} else{
				//가중치 조절 필터의 옵션일 때
				//Operator 를 minus 해준다.
				operation = (byte) (operation - 16);
				
				switch (operation) {
				case 1: return new SimulationWeightAdjustMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 2: return new SimulationWeightAdjustNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 3: return new SimulationWeightAdjustRangeDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 4: return new SimulationWeightAdjustPartialMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 5: return new SimulationWeightAdjustPrefixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 6: return new SimulationWeightAdjustSuffixMatchDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 7: return new SimulationWeightAdjustPartialNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 8: return new SimulationWeightAdjustPrefixNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 9: return new SimulationWeightAdjustSuffixNotDocumentMultiFilter(service[index], keyword, bulkFactor, weight, conditionAll);
				case 65: throw new SearchException("Cannot support multi value and weightadjust with add weight filter.", errorCode);
				case 66: throw new SearchException("Cannot support multi value and weightadjust with merge weight filter.", errorCode);
				default:
				}
			}
			
			// Reports the code after the flags are removed.
			throw new SearchException("Unknown filter operation : " + operation, errorCode);									
		}
		
		//클래식한 필터의 옵션일 때
		if( (operation & 16) == 0 ){
			switch (operation) {
			case 1: return new SimulationMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 2: return new SimulationNotDocumentFilter(service[index], keyword, bulkFactor);
			case 3:
				// Single-value range keeps the one-field and numeric-type rules of
				// createSingleFilter, but without the bracket variants.
				FieldSetting[] fieldSetting = service[index].getFieldSetting();
				if(fieldSetting.length != 1)
					throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
				
				if(fieldSetting[0] instanceof IntegerConvertableField) return new SimulationRangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof LongConvertableField) return new SimulationLongRangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof FloatConvertableField) return new SimulationFloatRangeDocumentFilter(service[index], keyword, bulkFactor);
				if(fieldSetting[0] instanceof DoubleConvertableField) return new SimulationDoubleRangeDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create RangeFilter with not numarical field.", errorCode);
			case 4: return new SimulationPartialMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 5: return new SimulationPrefixMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 6: return new SimulationSuffixMatchDocumentFilter(service[index], keyword, bulkFactor);
			case 7: return new SimulationPartialNotDocumentFilter(service[index], keyword, bulkFactor);
			case 8: return new SimulationPrefixNotDocumentFilter(service[index], keyword, bulkFactor);
			case 9: return new SimulationSuffixNotDocumentFilter(service[index], keyword, bulkFactor);
			// Only codes 10 and 14 are built here; 15, which createSingleFilter accepts, reaches
			// the unknown-operation error in the simulation path.
			case 10: 	return new SimulationSecureDocumentFilter(service[index], keyword, bulkFactor);
			case 14: return new SimulationSecureEcmDocumentFilter(service[index], keyword, bulkFactor);
			case 65:
				// Add-weight and merge-weight still require the first field to be
				// integer-convertible.
				fieldSetting = service[index].getFieldSetting();
				if( fieldSetting[0] instanceof IntegerConvertableField) return new SimulationAddWeightDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create add weight Filter with not integer field.", errorCode);
			case 66:
				fieldSetting = service[index].getFieldSetting();
				if( fieldSetting[0] instanceof IntegerConvertableField) return new SimulationMergeWeightDocumentFilter(service[index], keyword, bulkFactor);
				throw new SearchException("Cannot create merge weight Filter with not integer field.", errorCode);
			default:
			}
		} else{
			//가중치 조절 필터의 옵션일 때
			//Operator 를 minus 해준다.
			operation = (byte) (operation - 16);
			
			// Bit 16 has been removed; codes 10 and 14 are not listed, so with weight adjustment
			// they are unknown.
			switch (operation) {
			case 1: return new SimulationWeightAdjustMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 2: return new SimulationWeightAdjustNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 3:
				FieldSetting[] fieldSetting = service[index].getFieldSetting();
				if(fieldSetting.length != 1)
					throw new SearchException("Cannot create RangeFilter with combined filter index.", errorCode);
				
				if(fieldSetting[0] instanceof IntegerConvertableField) return new SimulationWeightAdjustRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof LongConvertableField) return new SimulationWeightAdjustLongRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof FloatConvertableField) return new SimulationWeightAdjustFloatRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				if(fieldSetting[0] instanceof DoubleConvertableField) return new SimulationWeightAdjustDoubleRangeDocumentFilter(service[index], keyword, bulkFactor, weight);
				throw new SearchException("Cannot create RangeFilter with not numarical field.", errorCode);
			case 4: return new SimulationWeightAdjustPartialMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 5: return new SimulationWeightAdjustPrefixMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 6: return new SimulationWeightAdjustSuffixMatchDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 7: return new SimulationWeightAdjustPartialNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 8: return new SimulationWeightAdjustPrefixNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 9: return new SimulationWeightAdjustSuffixNotDocumentFilter(service[index], keyword, bulkFactor, weight);
			case 65: throw new SearchException("Cannot support Add Weight  with weightAdjust filter.", errorCode);
			case 66: throw new SearchException("Cannot support Merge Weight with weightAdjust filter.", errorCode);
			default:
			}
		}
		
		// Same unknown-operation error and code as the regular builder.
		throw new SearchException("Unknown filter operation : " + operation, errorCode);				
	}
	
	/**
	 * Mirrors createDistancefilter with the simulation classes: codes 11, 12 and 13 with the same
	 * keyword rules, and null for any other code.
	 */
	private SimulationFilter createDistanceSimulationFilter(byte operation, char[][] keywords, int weight) throws IRException{
		boolean weightAdjust = Protocol.checkOption((byte) 16, operation);
		byte noperation = operation;
		if(weightAdjust) noperation = (byte) (noperation - 16);
		if(12 == noperation){
			double distance = convertDouble(keywords);
			return weightAdjust ? new SimulationWeightAdjustDistanceFarFilter(distance,weight) : new SimulationDistanceFarFilter(distance);    		
		}else if(11 == noperation){
			double distance = convertDouble(keywords);
			return weightAdjust ? new SimulationWeightAdjustDistanceNearFilter(distance,weight) : new SimulationDistanceNearFilter(distance);
		}else if(13 == noperation){
			double[] distances = convertDoublePair(keywords);
			return weightAdjust ? new SimulationWeightAdjustDistanceRangeFilter(distances,weight) : new SimulationDistanceRangeFilter(distances);
		}else{
			//거리 필터가 아니면 null
			return null;
		}
	}
		
	/**
	 * Same contract as createFilter: an empty combined filter for null or empty input, the single
	 * filter unwrapped for one entry, and an in-order combination otherwise.
	 */
	public SimulationFilter createSimulationFilter( FilterSet[] fs, int bulkFactor ) throws IRException{
		if( fs == null || fs.length == 0 ) return new SimulationMixedDocumentFilter(new SimulationFilter[0]);
		
		int nFilter = fs.length;
		if(nFilter == 1){
			return createSingleSimulationFilter(fs[0], bulkFactor);
		}else{
			SimulationFilter[] filters = new SimulationFilter[nFilter];
			for(int i=0; i < nFilter; i++){
				// A failure on any entry aborts the whole call.
				filters[i] = createSingleSimulationFilter(fs[i], bulkFactor);
			}
			return new SimulationMixedDocumentFilter(filters);
		}
	}
	
	/**
	 * Calls every slot in array order with no null check, so open() must have filled the array
	 * first. A failure stops the loop, and services after the failing one do not receive the
	 * document.
	 */
	public void addDocument(int docid, Document d) throws IRException {
		int n = service.length;
		for (int i=0; i < n; i++){
			service[i].addDocument(docid, d);
		}
	}

	/**
	 * Same order and precondition as addDocument; a failure leaves later services without the
	 * update.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		int n = service.length;
		for (int i=0; i < n; i++){
			service[i].updateDocument(docid, d);
		}
	}
	
	public void close() throws IRException {
		try{
			IRException first = null;
			int n = setting.size();
			for(int i=0; i < n; i++){
				// Null slots are skipped, so closing after a partial or missing open() still
				// reaches the opened services. A failure does not stop the loop; the first one is
				// rethrown after all services and wrapped with code 2.
				if(service[i] != null){
					try{
						service[i].close();
					}catch(IRException e){
						if(first == null) first = e;
					}
				}
			}			
			if(first != null) throw first;
		}catch(IRException e){
			// The first failure rethrown from the loop is caught here too and becomes the cause of
			// this wrapper.
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing FilterInfoServices.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Unlike close, the first failing flush ends the loop, so later services are not flushed. Null
	 * slots are skipped.
	 */
	public void flush() throws IRException {
		try{
			int n = setting.size();
			for(int i=0; i < n; i++){
				if(service[i] != null) service[i].flush();				
			}
		}catch(IRException e){
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing FilterInfoServices.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Calls flushFull on each opened service and stops at the first failure, which is wrapped with
	 * this collection's key.
	 */
	public void flushUpdate() throws IRException {
		try{
			int n = setting.size();
			for(int i=0; i < n; i++){
				if(service[i] != null) service[i].flushFull();
			}
		}catch(IRException e){
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing FilterInfoServices.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Clears each opened service in order; the first failure stops the loop and is wrapped.
	 */
	public void clear() throws IRException {
		try{
			int n = setting.size();
			for(int i=0; i < n; i++){
				if(service[i] != null)	service[i].clear();
			}
		}catch(IRException e){
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing FilterInfoServices.", ProfileKey.getKey(collectionID), e);
		}
	}

	@Override
	public String toString() {
		// Concatenates an HTML header with each service's own text in array order. Every slot is
		// dereferenced, so all services must be open.
		StringBuilder buf = new StringBuilder();
		
		buf.append("<b>Filter Indexes</b><br>");
		for(int i=0; i < service.length; i++){
			buf.append(service[i].toString());
		}
		
		return buf.toString();
	}
	
	public int workBufferSize() {
		return 0;
	}
	
	public FilterInfoService getGroupService(char[] indexId) throws IRException{
		// Looks up the whole id with the range form of get and applies the same minus-one slot
		// arithmetic as getService. It also rejects unopened slots, so callers always receive a
		// non-null service or an IRException.
		int index = nameIndex.get(indexId, 0, indexId.length) - 1;		
		if (index >= 0 && service[index] != null) {			
			return service[index];
		}else{
			//존재하지 않는 필터 index를 질의하는 경우.
			throw new IRException(IRException.ERROR, "FilterInfoService does not exist : [" + new String(indexId) + "]", ProfileKey.getKey(collectionID));
		}		
	}
}
