/*
 * Manages the group indexes of one collection. The constructor rejects duplicate group ids and
 * gives each setting a position. open() then creates one GroupInfoService per position, and the
 * lifecycle and indexing methods pass each call on to every service in that order. At query time
 * createCounter decodes each GroupBySet's operation byte into a specific GroupCounter bound to the
 * matching service, so counters can only be built after open(). The setting list, the trie and the
 * service array share one index space: position i in each refers to the same group index.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.group.average.DoubleGroupAverage;
import com.seldatix.ir.core.index.group.average.FloatGroupAverage;
import com.seldatix.ir.core.index.group.average.IntegerGroupAverage;
import com.seldatix.ir.core.index.group.average.LongGroupAverage;
import com.seldatix.ir.core.index.group.date.DateMatchGroupCounter;
import com.seldatix.ir.core.index.group.date.average.DateMultiGroupAverage;
import com.seldatix.ir.core.index.group.date.ingroup.DateGroupInGroupCounter;
import com.seldatix.ir.core.index.group.date.maximum.DateMultiGroupMaximum;
import com.seldatix.ir.core.index.group.date.minimum.DateMultiGroupMinimum;
import com.seldatix.ir.core.index.group.date.summation.DateMultiGroupSummation;
import com.seldatix.ir.core.index.group.ingroup.GroupInGroupCounter;
import com.seldatix.ir.core.index.group.maximum.DoubleGroupMaximum;
import com.seldatix.ir.core.index.group.maximum.FloatGroupMaximum;
import com.seldatix.ir.core.index.group.maximum.IntegerGroupMaximum;
import com.seldatix.ir.core.index.group.maximum.LongGroupMaximum;
import com.seldatix.ir.core.index.group.minimum.DoubleGroupMinimum;
import com.seldatix.ir.core.index.group.minimum.FloatGroupMinimum;
import com.seldatix.ir.core.index.group.minimum.IntegerGroupMinimum;
import com.seldatix.ir.core.index.group.minimum.LongGroupMinimum;
import com.seldatix.ir.core.index.group.summation.DoubleGroupSummation;
import com.seldatix.ir.core.index.group.summation.FloatGroupSummation;
import com.seldatix.ir.core.index.group.summation.IntegerGroupSummation;
import com.seldatix.ir.core.index.group.summation.LongGroupSummation;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GroupInfoManager implements IndexService {
	
	// back reference 
	private final CollectionSettingType collectionSetting;
	
	/**
	 * Built once from the collection setting and handed to every service the factory creates.
	 */
	private final DocumentSchema schema;
	/**
	 * Group settings in configuration order; a setting's position here is its slot in service and
	 * the value stored for its id in groupInfoTrie.
	 */
	private final List<GroupSettingType> setting;
	private final FieldNameTrieIndex groupInfoTrie;
	/**
	 * One service per setting, all null until open() assigns them.
	 */
	private final GroupInfoService[] service;
	private final String baseDir;
	private final String collectionID;
	
	public GroupInfoManager(CollectionSettingType cs, String serverName, String baseDir) throws IRException {
		collectionSetting = cs;
		collectionID = cs.getId();
		schema = new DocumentSchema(cs);
		this.baseDir = baseDir;
		setting = new ArrayList<GroupSettingType>();
		List<GroupSettingType> fullSet = cs.getGroupSetting();
		HashSet<String> idMap = new HashSet<String>();
		
		for (int i = 0; i < fullSet.size(); i++) {
			// Ids are compared upper-cased, so "price" and "PRICE" collide, and the constructor
			// throws before any trie entry is made.
			if (!idMap.add(fullSet.get(i).getId().toUpperCase())) { // 지정한 group index 객체가 이미 존재
				throw new IRException(IRException.ERROR, "Specified group index already exists. ["+fullSet.get(i).getId()+"]", ProfileKey.getKey(collectionID) );
			} else {
				setting.add(fullSet.get(i));
			}
		}
		
		groupInfoTrie = new FieldNameTrieIndex();
		for (int i = 0; i < setting.size(); i++) {
			groupInfoTrie.put(setting.get(i).getId(), i);
		}
		
		// The array is sized to match the settings but left empty here; every method that reads a
		// slot depends on open() having run.
		service = new GroupInfoService[setting.size()];
	}
	
	public void open(boolean create) throws IRException {
		open(create, false);
	}
	
	/**
	 * A factory failure on any setting is rethrown as FATAL, and the slots filled before it stay
	 * open, so close() is still needed; its null check covers the slots never reached.
	 */
	public void open(boolean create, boolean incClean) throws IRException {
		
		try {
			// group info file open
			int numGroup = setting.size();
			for (int i = 0; i < numGroup; i++) {
				GroupSettingType s = setting.get(i);
				service[i] = GroupInfoServiceFactory.create(collectionSetting, s, schema, create, incClean, baseDir, true);
			}
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot open group info index file.", ProfileKey.getKey(collectionID), e);
		}
	}

	public void close() throws IRException {
		try {
			IRException first = null;
			int numGroup = setting.size();
			for (int i = 0; i < numGroup; i++) {
				// A slot can be null when open() was not called or stopped partway. An exception
				// does not stop the loop; the first one is rethrown after all services.
				if (service[i] != null) {
					try {
						service[i].close();
					} catch (IRException e) {
						if (first == null) first = e;
					}
				}
			}
			if (first != null) throw first;
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing group info index file.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Unlike close(), the first failing service ends the loop, so services after it are not
	 * flushed.
	 */
	public void flush() throws IRException {
		try {
			int n = setting.size();
			for (int i = 0; i < n; i++) {
				if (service[i] != null) service[i].flush();
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing group info index file.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Same traversal and failure behaviour as flush(), but calls flushFull() on each service.
	 */
	public void flushUpdate() throws IRException {
		try {
			int n = setting.size();
			for (int i = 0; i < n; i++) {
				if (service[i] != null) service[i].flushFull();
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing group info index file.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * As in flush(), an exception from one service leaves the later services uncleared.
	 */
	public void clear() throws IRException {
		try {
			int n = setting.size();
			for (int i = 0; i < n; i++) {
				if (service[i] != null) service[i].clear();
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing group info index file.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * The document goes to every group service in setting order, which requires open() to have
	 * filled every slot; an exception from one service stops the later services from receiving the
	 * document.
	 */
	public void addDocument(int docid, Document d) throws IRException {
		int n = service.length;
		for (int i = 0; i < n; i++) {
			service[i].addDocument(docid, d);
		}
	}
	
	public void updateDocument(int docid, Document d) throws IRException {
		int n = service.length;
		for (int i = 0; i < n; i++) {
			service[i].updateDocument(docid, d);
		}
	}
	
	/**
	 * Returns one counter per request, in request order; a null or empty request yields a
	 * GroupInfoCounter over an empty array rather than null, and any invalid request aborts the
	 * whole call.
	 */
	public GroupInfoCounter createCounter(GroupBySet[] groupReq, int bulkFactor, String[] rangeOption) throws IRException {
		if (groupReq == null || groupReq.length == 0) {
			return new GroupInfoCounter(new GroupCounter[0]);
		}

		int nGroupReq = groupReq.length;
		GroupCounter[] counter = new GroupCounter[nGroupReq];
		for (int i = 0; i < groupReq.length; i++) {
			counter[i] = createSingleCounter(groupReq[i], bulkFactor, rangeOption);
		}
		
		return new GroupInfoCounter(counter);
	}
	
	public GroupInfoCounter createCounter(GroupBySet[] groupReq, int bulkFactor) throws IRException {
		return createCounter(groupReq, bulkFactor, null);
	}
	
	private GroupCounter createSingleCounter(GroupBySet groupReq, int bulkFactor, String[] rangeOption) throws IRException {
		char[] field = groupReq.getField();
		char[] argument = groupReq.getArgument();
		byte operation = groupReq.getOperation();
		char[][] groupFilter = groupReq.getGroupFilter();
		// A filter counts as absent unless at least one entry is non-empty, so a filter of two
		// empty strings is handled like no filter and null is passed on to the counter.
		boolean isNull = true;
		if ( groupFilter != null && groupFilter.length > 0 ) {
			for( int i = 0; i < groupFilter.length; i++ ) {
				if ( groupFilter[i].length != 0 ) isNull = false;
			}
		}
		if ( isNull ) groupFilter = null;

		// An unknown id and a known id whose service has not been opened are reported separately,
		// both as SearchException.
		int index = groupInfoTrie.get(field);
		if ( index < 0 ) {
			throw new SearchException("Unknown Group Index: " + new String(field), 38);
		}
		if ( service[index] == null ) {
			throw new SearchException("Group service is not initialized. Group Index : " + new String(field), 38);
		}

		GroupInfoService groupService = service[index];
		
		// plain match count
		if ( operation == 0 ) {
			return new MatchGroupCounter(groupService, bulkFactor);
		}
		
		//dateGroup
		if ( 48 == ( operation & 0x30 ) ) {
			
			// The sign bit takes precedence over 0x40: 0xC4 as a byte is negative, so operation &
			// ~0x7f is -128 and orderOperation becomes -128 even though 0x40 is also set.
			byte orderOperation = 0;
			if ( -128 == ( operation & ~0x7f ) ) {
				orderOperation = -128;
			} else if( 64 == ( operation & 0x40 ) ){
				orderOperation = 64;
			}
			
			// Each test needs every bit of its mask, and the masks are tried from 0x36 down, so
			// low bits 1 to 6 each pick their own case; 0x37 contains 0x36 and therefore builds a
			// minimum.
			if(54 == ( operation & 0x36)){
				return new DateMultiGroupMinimum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if(53 == ( operation & 0x35)){
				return new DateMultiGroupMaximum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if(52 == ( operation & 0x34)){
				return new DateMultiGroupAverage(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			}else if(51 == ( operation & 0x33)){
				return new DateMultiGroupSummation(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			}
			else if(50 == ( operation & 0x32)) {
				// Each secondary field must name an opened group index; otherwise getGroupService
				// throws IRException before any counter is built.
				char[][] operationField = groupReq.getOperationField();
				GroupInfoService[] subGroupService = new GroupInfoService[operationField.length];
				for (int i = 0; i < operationField.length ; i++) {
					subGroupService[i] = getGroupService(operationField[i]);
				}
				return new DateGroupInGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter, subGroupService);			
			}
			else if(49 == ( operation & 0x31)) {
				return new DateMatchGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			}
		} 
		//countGroup
		if ( 16 == ( operation & 0x10 ) ) {
			
			byte orderOperation = 0;
			if ( -128 == ( operation & ~0x7f ) ) {
				orderOperation = -128;
			} else if( 64 == ( operation & 0x40 ) ){
				orderOperation = 64;
			}
			
			// Bit 0x01 is tested before 0x02 and 0x04, so 0x13 builds a match counter; a count
			// code with none of the three bits, such as 0x18, ends in the unknown-operation
			// exception.
			if (17 == ( operation & 0x11 ) ) {
				return new MatchGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if(18 == ( operation & 0x12 )) {
				// Range counting rejects a group index with more than one field. Its field, after
				// a multi-value field is unwrapped to its base field, must convert to int or long,
				// and the int form is checked first.
				int fieldCount = groupService.getFieldSetting().length;
				if( fieldCount > 1){
					throw new SearchException("Illegal group operation. Operation [OP_RANGE_COUNT] can be work with Group Index contains only one field.", 
							38);
				}
				FieldSetting fs = groupService.getFieldSetting()[0];
				if( fs.isMultiple() ) {
					fs = ((MultiValueField) fs).getBaseField();
				}
				if ( !(fs instanceof IntegerConvertableField) && !(fs instanceof LongConvertableField) ) {
					throw new SearchException("Illegal group operation. Operation [OP_RANGE_COUNT] can be work with Group Index contains numeric convertable field.", 
							38);
				}
				if (fs instanceof IntegerConvertableField) {
					// When rangeOption is null, the counter constructor that takes no range
					// options is used.
					if(rangeOption != null){
						return new IntPriceRangeGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter, rangeOption);
					} else {
						return new IntPriceRangeGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
					}
				} else {
					if(rangeOption != null){
						return new LongPriceRangeGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter, rangeOption);
					} else {
						return new LongPriceRangeGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
					}
				}
			} else if(20 == ( operation & 0x14)) {
				char[][] operationField = groupReq.getOperationField();
				GroupInfoService[] subGroupService = new GroupInfoService[operationField.length];
				for (int i = 0; i < operationField.length ; i++) {
					subGroupService[i] = getGroupService(operationField[i]);
				}
				return new GroupInGroupCounter(groupService, bulkFactor, orderOperation, argument, field, groupFilter, subGroupService);
			} else {
				throw new SearchException("Unknown group operation : " + operation, 38);
			}
		}
		
		//numeric aggregation
		if (32 == ( operation & 0x20 ) ) {
			byte orderOperation = 0;
			if ( -128 == ( operation & ~0x7f ) ) {
				orderOperation = -128;
			} else if( 64 == ( operation & 0x40 ) ){
				orderOperation = 64;
			}
			
			// Masks are tried from 0x2f down, so the first mask fully contained in the code equals
			// its low four bits. For example, 0x26 skips 0x2f through 0x27, since each needs a bit
			// 0x26 lacks, and builds IntegerGroupMinimum; 0x20 alone builds LongGroupMinimum.
			if (47 == ( operation & 0x2f ) ) {
				return new LongGroupMaximum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} 
			else if (46 == ( operation & 0x2e ) ) {
				return new LongGroupAverage(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} 
			else if (45 == ( operation & 0x2d) ) {
				return new LongGroupSummation(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} 
			else if (44 == ( operation & 0x2c ) ) {
				return new DoubleGroupMinimum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (43 == ( operation & 0x2b ) ) {
				return new DoubleGroupMaximum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (42 == ( operation & 0x2a ) ) {
				return new DoubleGroupAverage(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (41 == ( operation & 0x29 ) ) {
				return new DoubleGroupSummation(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (40 == ( operation & 0x28 ) ) {
				return new FloatGroupMinimum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (39 == ( operation & 0x27 ) ) {
				return new FloatGroupMaximum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (38 == ( operation & 0x26 ) ) {
				return new IntegerGroupMinimum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (37 == ( operation & 0x25 ) ) {
				return new IntegerGroupMaximum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (36 == ( operation & 0x24 ) ) {
				return new FloatGroupAverage(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (35 == ( operation & 0x23 ) ) {
				return new IntegerGroupAverage(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (34 == ( operation & 0x22) ) {
				return new FloatGroupSummation(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (33 == ( operation & 0x21) ) {
				return new IntegerGroupSummation(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else if (32 == ( operation & 0x20 ) ) {
				return new LongGroupMinimum(groupService, bulkFactor, orderOperation, argument, field, groupFilter);
			} else {
				throw new SearchException("Unknown group operation : " + operation, 38);
			}
		} 
		
		// Nonzero codes with neither 0x10 nor 0x20 set, such as 0x40, end here.
		throw new SearchException("Unknown group operation : " + operation, 38);
	}
	
	/**
	 * Passes a null rangeOption, so a range count uses the counter constructors that take no range
	 * options.
	 */
	private GroupCounter createSingleCounter(GroupBySet groupReq, int bulkFactor) throws IRException {
		return createSingleCounter(groupReq, bulkFactor, null);
	}

	@Override
	public String toString() {
		// Produces an HTML fragment: a bold heading followed by each service's own text, which
		// requires every slot to be opened.
		StringBuffer buf = new StringBuffer();
		buf.append("<b>Group Indexes</b><br>");
		for (int i = 0; i < service.length; i++) {
			buf.append(service[i].toString());
		}
		return buf.toString();
	}

	/**
	 * Sums the work buffer sizes of all services; like addDocument, it reads every slot and so
	 * needs open() first.
	 */
	public int workBufferSize() {
		int n = service.length;
		int size = 0;
		for (int i = 0; i < n; i++) {
			size += service[i].workBufferSize();
		}
		return size;
	}
 
	/**
	 * Looks up the id over its whole char array. An unknown id and an unopened slot both raise
	 * IRException at ERROR level, whereas createSingleCounter reports the same cases as
	 * SearchException.
	 */
	public GroupInfoService getGroupService(char[] indexId) throws IRException {
		int index = groupInfoTrie.get(indexId, 0, indexId.length);

		if (index == -1 || service[index] == null) {
			throw new IRException(IRException.ERROR, "GroupInfoService does not exist : ["
					+ new String(indexId) + "]", ProfileKey.getKey(collectionID));
		}

		return service[index];
	}
}
