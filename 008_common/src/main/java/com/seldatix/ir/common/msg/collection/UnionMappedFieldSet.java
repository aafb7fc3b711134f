/*
 * Holds five lists of named field mappings (schema, index, filter, sort and group) plus optional
 * broker details, and writes them to or reads them from a byte stream. Callers add mappings
 * through the setMapped methods, which skip any id already present, and read them back either as
 * whole lists, as one mapping by id, or as the plain field id strings of one mapping. The broker
 * flag set by setBrokerInfo decides how much serialize writes: with no broker only the flag goes
 * out, and deserialize mirrors that by reading the five lists only when the flag is true. The two
 * methods must keep the same order: flag, broker bytes, then schema, index, filter, sort and group
 * sections.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.commons.io.FastByteArrayOutputStream;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.setting.collection.FilterFieldIdType;
import com.seldatix.ir.common.setting.collection.GroupFieldIdType;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.MappedFilterType;
import com.seldatix.ir.common.setting.collection.MappedGroupType;
import com.seldatix.ir.common.setting.collection.MappedIndexType;
import com.seldatix.ir.common.setting.collection.MappedSchemaType;
import com.seldatix.ir.common.setting.collection.MappedSortType;
import com.seldatix.ir.common.setting.collection.SchemaFieldIdType;
import com.seldatix.ir.common.setting.collection.SortFieldIdType;
import com.seldatix.ir.common.setting.collection.impl.FilterFieldIdTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupFieldIdTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexFieldIdTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MappedFilterTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MappedGroupTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MappedSchemaTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MappedSortTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each list holds implementation objects of its mapped type, and each mapped object's field list
 * holds the matching field id type, which the casts in the lookups and in serialize rely on.
 */
public class UnionMappedFieldSet extends Transmitable {
	
	/**
	 * Kept equal to brokerInfo != null by setBrokerInfo, and read back from the stream by
	 * deserialize; serialize tests this flag rather than brokerInfo itself.
	 */
	private boolean hasBroker;
	private BrokerInfo brokerInfo;
	/**
	 * Raw lists replaced wholesale by deserialize, so a list reference taken from a getter before
	 * deserializing no longer reflects this object afterwards.
	 */
	private List mappedSchemaList = new ArrayList();
	private List mappedIndexList = new ArrayList();
	private List mappedFilterList = new ArrayList();
	private List mappedSortList = new ArrayList();
	private List mappedGroupList = new ArrayList();
	
	public UnionMappedFieldSet() {}
	
	/**
	 * Returns the live backing list, not a copy, and it is the same object getUnionSchemaList
	 * returns; changes made through it bypass the duplicate check in setMappedSchema.
	 */
	public List getMappedSchemaList() {
		return mappedSchemaList;
	}
	
	public List getMappedIndexList() {
		return mappedIndexList;
	}
	
	public List getMappedFilterList() {
		return mappedFilterList;
	}
	
	public List getMappedSortList() {
		return mappedSortList;
	}
	
	public List getMappedGroupList() {
		return mappedGroupList;
	}
	
	/**
	 * A non-null broker sets hasBroker. A null argument clears both brokerInfo and hasBroker.
	 */
	public void setBrokerInfo(BrokerInfo brokerInfo) {
		hasBroker = brokerInfo != null;
		this.brokerInfo = brokerInfo;
	}
	
	/**
	 * Adds a mapping only if no stored mapping has exactly this id; contains uses equals, so ids
	 * differing only in case are both kept, while the getMapped lookups match case-insensitively
	 * and return the first. The elements of schemaFieldList are stored as given and must be
	 * SchemaFieldIdType, since later casts depend on it.
	 */
	public void setMappedSchema(String schemaID, List schemaFieldList, boolean isIdField) {
		if (!getUnionSchemaIdList().contains(schemaID)) {
			MappedSchemaType mappedSchema = new MappedSchemaTypeImpl();
			mappedSchema.setId(schemaID);
			List fieldIdList = mappedSchema.getSchemaFieldId();
			// Clearing first makes the new mapping hold exactly the caller's fields, whatever the
			// implementation's list started with.
			fieldIdList.clear();
			fieldIdList.addAll(schemaFieldList);
			mappedSchema.setIdField(isIdField);
			mappedSchemaList.add(mappedSchema);
		}
	}
	
	/**
	 * The catIndex flag is set only when true; when false the implementation's own initial value
	 * is left in place.
	 */
	public void setMappedIndex(String indexID, List indexFieldList, boolean isCatIndex) {
		if (!getUnionIndexIdList().contains(indexID)) {
			MappedIndexType mappedIndex = new MappedIndexTypeImpl();
			mappedIndex.setId(indexID);
			if (isCatIndex) {
				mappedIndex.setCatIndex(true);
			}
			List fieldIdList = mappedIndex.getIndexFieldId();
			fieldIdList.clear();
			fieldIdList.addAll(indexFieldList);
			mappedIndexList.add(mappedIndex);
		}
	}
	
	/**
	 * Filter, sort and group mappings carry just an id and field list, with no flag, which matches
	 * their shorter stream records.
	 */
	public void setMappedFilter(String filterID, List filterFieldList) {
		if (!getUnionFilterIdList().contains(filterID)) {
			MappedFilterType mappedFilter = new MappedFilterTypeImpl();
			mappedFilter.setId(filterID);
			List fieldIdList = mappedFilter.getFilterFieldId();
			fieldIdList.clear();
			fieldIdList.addAll(filterFieldList);
			mappedFilterList.add(mappedFilter);
		}
	}
	
	public void setMappedSort(String sortID, List sortFieldList) {
		if (!getUnionSortIdList().contains(sortID)) {
			MappedSortType mappedSort = new MappedSortTypeImpl();
			mappedSort.setId(sortID);
			List fieldIdList = mappedSort.getSortFieldId();
			fieldIdList.clear();
			fieldIdList.addAll(sortFieldList);
			mappedSortList.add(mappedSort);
		}
	}
	
	public void setMappedGroup(String groupID, List groupFieldList) {
		if (!getUnionGroupIdList().contains(groupID)) {
			MappedGroupType mappedGroup = new MappedGroupTypeImpl();
			mappedGroup.setId(groupID);
			List fieldIdList = mappedGroup.getGroupFieldId();
			fieldIdList.clear();
			fieldIdList.addAll(groupFieldList);
			mappedGroupList.add(mappedGroup);
		}
	}
	
	public BrokerInfo getBrokerInfo() {
		return this.brokerInfo;
	}
	
	/**
	 * Same object as getMappedSchemaList; both return the live list.
	 */
	public List getUnionSchemaList() {
		return mappedSchemaList;
	}
	
	public List getUnionIndexList() {
		return mappedIndexList;
	}
	
	public List getUnionFilterList() {
		return mappedFilterList;
	}
	
	public List getUnionSortList() {
		return mappedSortList;
	}
	
	public List getUnionGroupList() {
		return mappedGroupList;
	}
	
	/**
	 * Builds a new list of ids on every call, in insertion order; each setMapped call uses it for
	 * its duplicate check, so adding n mappings scans the list n times.
	 */
	public List getUnionSchemaIdList() {
		List unionFieldIdList = new ArrayList();
		for (int i = 0; i < mappedSchemaList.size(); i++) {
			unionFieldIdList.add(((MappedSchemaType)mappedSchemaList.get(i)).getId());
		}
		return unionFieldIdList;
	}
	
	public List getUnionIndexIdList() {
		List unionFieldIdList = new ArrayList();
		for (int i = 0; i < mappedIndexList.size(); i++) {
			unionFieldIdList.add(((MappedIndexType)mappedIndexList.get(i)).getId());
		}
		return unionFieldIdList;
	}
	
	public List getUnionFilterIdList() {
		List unionFieldIdList = new ArrayList();
		for (int i = 0; i < mappedFilterList.size(); i++) {
			unionFieldIdList.add(((MappedFilterType)mappedFilterList.get(i)).getId());
		}
		return unionFieldIdList;
	}
	
	public List getUnionSortIdList() {
		List unionFieldIdList = new ArrayList();
		for (int i = 0; i < mappedSortList.size(); i++) {
			unionFieldIdList.add(((MappedSortType)mappedSortList.get(i)).getId());
		}
		return unionFieldIdList;
	}
	
	public List getUnionGroupIdList() {
		List unionFieldIdList = new ArrayList();
		for (int i = 0; i < mappedGroupList.size(); i++) {
			unionFieldIdList.add(((MappedGroupType)mappedGroupList.get(i)).getId());
		}
		return unionFieldIdList;
	}

	/**
	 * Linear search returning the first mapping whose id equals schemaID ignoring case, or null if
	 * none does; a null schemaID matches nothing, because equalsIgnoreCase(null) is false.
	 */
	public MappedSchemaType getMappedSchemaField(String schemaID) {
		MappedSchemaType mappedType;
		for (int i = 0; i < mappedSchemaList.size(); i++) {
			mappedType = (MappedSchemaType)mappedSchemaList.get(i);
			if (mappedType.getId().equalsIgnoreCase(schemaID)) {
				return mappedType;
			}
		}
		return null;
	}

	/**
	 * Same first-match, case-insensitive search as getMappedSchemaField, over the index mappings.
	 */
	public MappedIndexType getMappedIndexField(String indexID) {
		MappedIndexType mappedType;
		for (int i = 0; i < mappedIndexList.size(); i++) {
			mappedType = (MappedIndexType)mappedIndexList.get(i);
			if (mappedType.getId().equalsIgnoreCase(indexID)) {
				return mappedType;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match, case-insensitive search, over the sort mappings.
	 */
	public MappedSortType getMappedSortField(String sortID) {
		MappedSortType mappedType;
		for (int i = 0; i < mappedSortList.size(); i++) {
			mappedType = (MappedSortType)mappedSortList.get(i);
			if (mappedType.getId().equalsIgnoreCase(sortID)) {
				return mappedType;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match, case-insensitive search, over the filter mappings.
	 */
	public MappedFilterType getMappedFilterField(String filterID) {
		MappedFilterType mappedType;
		for (int i = 0; i < mappedFilterList.size(); i++) {
			mappedType = (MappedFilterType)mappedFilterList.get(i);
			if (mappedType.getId().equalsIgnoreCase(filterID)) {
				return mappedType;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match, case-insensitive search, over the group mappings.
	 */
	public MappedGroupType getMappedGroupField(String groupID) {
		MappedGroupType mappedType;
		for (int i = 0; i < mappedGroupList.size(); i++) {
			mappedType = (MappedGroupType)mappedGroupList.get(i);
			if (mappedType.getId().equalsIgnoreCase(groupID)) {
				return mappedType;
			}
		}
		return null;
	}

	/**
	 * Returns a new list of the field id strings of the first mapping matching schemaID ignoring
	 * case; a match with no fields gives an empty list, while no match gives null, so callers can
	 * tell the two apart.
	 */
	public List getMappedSchemaFieldIdList(String schemaID) {
		MappedSchemaType mappedSchema;
		SchemaFieldIdType schemaId;
		for (int i = 0; i < mappedSchemaList.size(); i++) {
			mappedSchema = (MappedSchemaType)mappedSchemaList.get(i);
			if (mappedSchema.getId().equalsIgnoreCase(schemaID)) {
				// A fresh list per call, so the caller may change it without touching the stored
				// mapping.
				List fieldIds = new ArrayList();
				List schemaFieldIdList = mappedSchema.getSchemaFieldId();
				for (int j = 0; j < schemaFieldIdList.size(); j++) {
					schemaId = (SchemaFieldIdType)schemaFieldIdList.get(j);
					fieldIds.add(schemaId.getId());
				}
				return fieldIds;
			}
		}
		return null;
	}

	/**
	 * Same as getMappedSchemaFieldIdList, for index mappings.
	 */
	public List getMappedIndexFieldIdList(String indexID) {
		MappedIndexType mappedIndex;
		IndexFieldIdType indexId;
		for (int i = 0; i < mappedIndexList.size(); i++) {
			mappedIndex = (MappedIndexType)mappedIndexList.get(i);
			if (mappedIndex.getId().equalsIgnoreCase(indexID)) {
				List fieldIds = new ArrayList();
				List indexFieldIdList = mappedIndex.getIndexFieldId();
				for (int j = 0; j < indexFieldIdList.size(); j++) {
					indexId = (IndexFieldIdType)indexFieldIdList.get(j);
					fieldIds.add(indexId.getId());
				}
				return fieldIds;
			}
		}
		return null;
	}
	
	/**
	 * Same as getMappedSchemaFieldIdList, for filter mappings.
	 */
	public List getMappedFilterFieldIdList(String filterID) {
		MappedFilterType mappedFilter;
		FilterFieldIdType filterId;
		for (int i = 0; i < mappedFilterList.size(); i++) {
			mappedFilter = (MappedFilterType)mappedFilterList.get(i);
			if (mappedFilter.getId().equalsIgnoreCase(filterID)) {
				List fieldIds = new ArrayList();
				List filterFieldIdList = mappedFilter.getFilterFieldId();
				for (int j = 0; j < filterFieldIdList.size(); j++) {
					filterId = (FilterFieldIdType)filterFieldIdList.get(j);
					fieldIds.add(filterId.getId());
				}
				return fieldIds;
			}
		}
		return null;
	}
	
	/**
	 * Same as getMappedSchemaFieldIdList, for sort mappings.
	 */
	public List getMappedSortFieldIdList(String sortID) {
		MappedSortType mappedSort;
		SortFieldIdType sortId;
		for (int i = 0; i < mappedSortList.size(); i++) {
			mappedSort = (MappedSortType)mappedSortList.get(i);
			if (mappedSort.getId().equalsIgnoreCase(sortID)) {
				List fieldIds = new ArrayList();
				List sortFieldIdList = mappedSort.getSortFieldId();
				for (int j = 0; j < sortFieldIdList.size(); j++) {
					sortId = (SortFieldIdType)sortFieldIdList.get(j);
					fieldIds.add(sortId.getId());
				}
				return fieldIds;
			}
		}
		return null;
	}
	
	/**
	 * Same as getMappedSchemaFieldIdList, for group mappings.
	 */
	public List getMappedGroupFieldIdList(String groupID) {
		MappedGroupType mappedGroup;
		GroupFieldIdType groupId;
		for (int i = 0; i < mappedGroupList.size(); i++) {
			mappedGroup = (MappedGroupType)mappedGroupList.get(i);
			if (mappedGroup.getId().equalsIgnoreCase(groupID)) {
				List fieldIds = new ArrayList();
				List groupFieldIdList = mappedGroup.getGroupFieldId();
				for (int j = 0; j < groupFieldIdList.size(); j++) {
					groupId = (GroupFieldIdType)groupFieldIdList.get(j);
					fieldIds.add(groupId.getId());
				}
				return fieldIds;
			}
		}
		return null;
	}
	
	/**
	 * Always false, so this object never reports itself as the null value.
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * Every section is a count followed by that many records, and each record is id, field count,
	 * then one string per field, so the reader knows how many strings to consume; for example a
	 * schema "s1" with fields f1 and f2 and isIdField true is written as "s1", 2, "f1", "f2",
	 * true.
	 */
	public void serialize(OutputStream out) throws IOException {
		Iterator itrSchema, itrIndex, itrFilter, itrSort, itrGroup;
		
		// write broker information
		ByteUtil.writeBoolean(out, hasBroker);
		if (hasBroker) {
			// The broker is serialized into its own buffer first so that it can go out as one
			// length-carrying byte block, which deserialize reads back with readBytes.
			FastByteArrayOutputStream baos = new FastByteArrayOutputStream();
			brokerInfo.serialize(baos);
			byte[] brkByte = baos.array;
			ByteUtil.writeBytes(out, brkByte, 0, brkByte.length);

    		// write mapped schema information
    		itrSchema = mappedSchemaList.iterator();
    		// The count goes before the records so the reader can loop a fixed number of times.
    		ByteUtil.writeInt(out, mappedSchemaList.size());
    		MappedSchemaType mapped;
    		while (itrSchema.hasNext()) {
    			mapped = (MappedSchemaType)itrSchema.next();
    			
    			// mapping id
    			String mappingId = mapped.getId();
    			
    			// mapping field information
    			List fieldIdList = mapped.getSchemaFieldId();
    			
    			// mapping field size
    			int fieldListSize = fieldIdList.size(); //count of schema field of mapping object
    			
    			ByteUtil.writeString(out, mappingId);
    			ByteUtil.writeInt(out, fieldListSize);
    			
    			SchemaFieldIdType schemaId;
    			for(int i=0; i< fieldListSize; i++){
    				schemaId = (SchemaFieldIdType)fieldIdList.get(i);
    				ByteUtil.writeString(out, schemaId.getId());
    			}

    			// Only schema records end with a boolean; deserialize reads it after the field
    			// strings, so the two must stay in this position.
    			ByteUtil.writeBoolean(out, mapped.isIdField());
    		}
    		
    		// write mapped index information
    		itrIndex = mappedIndexList.iterator();
    		ByteUtil.writeInt(out, mappedIndexList.size());
    		MappedIndexType mapped1;
    		while (itrIndex.hasNext()) {
    			mapped1 = (MappedIndexType)itrIndex.next();
    			
    			// mapping id
    			String mappingId = mapped1.getId();
    			
    			// mapping field information
    			List fieldIdList = mapped1.getIndexFieldId();
    			
    			// mapping field size
    			int fieldListSize = fieldIdList.size(); //count of index field of mapping object
    			
    			ByteUtil.writeString(out, mappingId);
    			ByteUtil.writeInt(out, fieldListSize);
    			
    			IndexFieldIdType indexId;
    			for(int i=0;i< fieldListSize;i++){
    				indexId = (IndexFieldIdType)fieldIdList.get(i);
    				ByteUtil.writeString(out, indexId.getId());
    			}
    			
    			// Index records likewise end with the catIndex boolean, read back in the same
    			// place.
    			ByteUtil.writeBoolean(out, mapped1.isCatIndex());
    		}
    		
    		// write mapped filter information
    		itrFilter = mappedFilterList.iterator();
    		// Filter, sort and group records have no trailing flag.
    		ByteUtil.writeInt(out, mappedFilterList.size());
    		MappedFilterType mapped2;
    		while (itrFilter.hasNext()) {
    			mapped2 = (MappedFilterType)itrFilter.next();
    			
    			// mapping id
    			String mappingId = mapped2.getId();
    			
    			// mapping field information
    			List fieldIdList = mapped2.getFilterFieldId();
    			
    			// mapping field size
    			int fieldListSize = fieldIdList.size(); //count of filter field of mapping object
    			
    			ByteUtil.writeString(out, mappingId);
    			ByteUtil.writeInt(out, fieldListSize);
    			
    			FilterFieldIdType filterId;
    			for(int i=0;i< fieldListSize;i++){
    				filterId = (FilterFieldIdType)fieldIdList.get(i);
    				ByteUtil.writeString(out, filterId.getId());
    			}
    		}
    		
    		// write mapped sort information
    		itrSort = mappedSortList.iterator();
    		ByteUtil.writeInt(out, mappedSortList.size());
    		MappedSortType mapped3;
    		while (itrSort.hasNext()) {
    			mapped3 = (MappedSortType)itrSort.next();
    			
    			// mapping id
    			String mappingId = mapped3.getId();
    			
    			// mapping field information
    			List fieldIdList = mapped3.getSortFieldId();
    			
    			// mapping field size
    			int fieldListSize = fieldIdList.size(); //count of sort field of mapping object
    			
    			ByteUtil.writeString(out, mappingId);    			
    			ByteUtil.writeInt(out, fieldListSize);
    			
    			SortFieldIdType sortId;
    			for(int i=0;i< fieldListSize;i++){
    				sortId = (SortFieldIdType)fieldIdList.get(i);
    				ByteUtil.writeString(out, sortId.getId());
    			}
    		}
    		
    		// write mapped group information
    		itrGroup = mappedGroupList.iterator();
    		ByteUtil.writeInt(out, mappedGroupList.size());
    		MappedGroupType mapped4;
    		while (itrGroup.hasNext()) {
    			mapped4 = (MappedGroupType)itrGroup.next();
    			
    			// mapping id
    			String mappingId = mapped4.getId();
    			
    			// mapping field information
    			List fieldIdList = mapped4.getGroupFieldId();
    			
    			// mapping field size
    			int fieldListSize = fieldIdList.size(); //count of group field of mapping object
    			
    			ByteUtil.writeString(out, mappingId);
    			ByteUtil.writeInt(out, fieldListSize);
    			
    			GroupFieldIdType groupId;
    			for(int i=0;i< fieldListSize;i++){
    				groupId = (GroupFieldIdType)fieldIdList.get(i);
    				ByteUtil.writeString(out, groupId.getId());
    			}
    		}
		}
	}

	/**
	 * Reads fields in exactly the order serialize wrote them; when the flag is false nothing more
	 * is read and the current brokerInfo and lists are left unchanged.
	 */
	public void deserialize(InputStream in) throws IOException {
		MappedSchemaType mapped;
		MappedIndexType mapped1;
		MappedFilterType mapped2;
		MappedSortType mapped3;
		MappedGroupType mapped4;

		hasBroker = ByteUtil.readBoolean(in);
		if (hasBroker) {
			byte[] brkBytes = ByteUtil.readBytes(in);
			FastByteArrayInputStream bais = new FastByteArrayInputStream(brkBytes);
			// An existing BrokerInfo is reused and filled in place, so any holder of the old
			// reference sees the new values.
			if (brokerInfo == null) 
				brokerInfo = new BrokerInfo();
			brokerInfo.deserialize(bais);
			
			// MappedSchemaType deserialization
			int mappedSize = ByteUtil.readInt(in);
			// A new list replaces the old one, so the incoming records are not appended to earlier
			// mappings.
			mappedSchemaList = new ArrayList();
			for (int i = 0; i < mappedSize; i++) {
				mapped = (MappedSchemaType)new MappedSchemaTypeImpl();
				
				// read mapping id
				String mappingId = ByteUtil.readString(in);
				
				// set mapping id
				mapped.setId(mappingId);
				
				// read mapping field size
				int fieldListSize = ByteUtil.readInt(in);					
	
				// read mapping field information
				List fieldIdList = mapped.getSchemaFieldId(); 

				// Each field string becomes a new SchemaFieldIdTypeImpl; add at index j places
				// fields in stream order as long as the new mapping's list starts empty.
				for(int j=0; j < fieldListSize; j++){
					SchemaFieldIdType field = new SchemaFieldIdTypeImpl();
					String fieldId = ByteUtil.readString(in);
					
					field.setId(fieldId);
					fieldIdList.add(j, field);
				}
				
				// read id-field flag information
				boolean isIdField = ByteUtil.readBoolean(in);
				// The flag is read only after all field strings, matching its position in
				// serialize.
				mapped.setIdField(isIdField);
	
				mappedSchemaList.add(mapped);
			}
			
			// MappedIndexType deserialization
			mappedSize = ByteUtil.readInt(in);
			// Replaced with a new list so index mappings from the stream do not mix with earlier
			// ones.
			mappedIndexList = new ArrayList();
			for (int i = 0; i < mappedSize; i++) {
				mapped1 = (MappedIndexType)new MappedIndexTypeImpl();
				
				// read mapping id
				String mappingId = ByteUtil.readString(in);
				
				// set mapping id
				mapped1.setId(mappingId);
				
				// read mapping field size
				int fieldListSize = ByteUtil.readInt(in);
				
				// read mapping field information
				List fieldIdList = mapped1.getIndexFieldId();
				// Rebuilds the index field ids in stream order, one IndexFieldIdTypeImpl per
				// string.
				for (int j = 0; j < fieldListSize; j++) {
					IndexFieldIdType field = new IndexFieldIdTypeImpl();
					String fieldId = ByteUtil.readString(in);
					
					field.setId(fieldId);
					fieldIdList.add(j, field);
				}
				
				// read catIndex flag information
				boolean isCatIndex = ByteUtil.readBoolean(in);
				
				// Unlike setMappedIndex, this sets the flag for both true and false.
				mapped1.setCatIndex(isCatIndex);
	
				mappedIndexList.add(mapped1);
			}
        
			// MappedFilterType deserialization
			mappedSize = ByteUtil.readInt(in);
			// Replaced with a new list for the incoming filter mappings.
			mappedFilterList = new ArrayList();
			for (int i = 0; i < mappedSize; i++) {
				mapped2 = (MappedFilterType)new MappedFilterTypeImpl();
				
				// read mapping id
				String mappingId = ByteUtil.readString(in);
							
				// set mapping id
				mapped2.setId(mappingId);
				
				// read mapping field size
				int fieldListSize = ByteUtil.readInt(in);
				
				// read mapping field information
				List fieldIdList = mapped2.getFilterFieldId();
				// Rebuilds filter field ids in stream order; no flag follows these records.
				for (int j = 0; j < fieldListSize; j++) {
					FilterFieldIdType field = new FilterFieldIdTypeImpl();
					String fieldId = ByteUtil.readString(in);
					
					field.setId(fieldId);
					fieldIdList.add(j, field);
				}
	
				mappedFilterList.add(mapped2);
			}

			// MappedSortType deserialization
			mappedSize = ByteUtil.readInt(in);
			// Replaced with a new list for the incoming sort mappings.
			mappedSortList = new ArrayList();
			for (int i = 0; i < mappedSize; i++) {
				mapped3 = (MappedSortType)new MappedSortTypeImpl();
				
				// read mapping id
				String mappingId = ByteUtil.readString(in);
				
				// set mapping id
				mapped3.setId(mappingId);
				
				// read mapping field size
				int fieldListSize = ByteUtil.readInt(in);
				
				// read mapping field information
				List fieldIdList = mapped3.getSortFieldId(); 
				// Rebuilds sort field ids in stream order; no flag follows these records.
				for (int j = 0; j < fieldListSize; j++ ) {
					SortFieldIdType field = new SortFieldIdTypeImpl();
					String fieldId = ByteUtil.readString(in);
					
					field.setId(fieldId);
					fieldIdList.add(j, field);
				}
	
				mappedSortList.add(mapped3);
			}

			// MappedGroupType deserialization
			mappedSize = ByteUtil.readInt(in);
			// Replaced with a new list for the incoming group mappings.
			mappedGroupList = new ArrayList();
			for (int i = 0; i < mappedSize; i++) {
				mapped4 = (MappedGroupType)new MappedGroupTypeImpl();
				
				// read mapping id
				String mappingId = ByteUtil.readString(in);
                
				// set mapping id
				mapped4.setId(mappingId);
				
				// read mapping field size
				int fieldListSize = ByteUtil.readInt(in);
				
				// read mapping field information
				List fieldIdList = mapped4.getGroupFieldId();
				// Rebuilds group field ids in stream order; the group section is the last one in
				// the stream.
				for (int j = 0; j < fieldListSize; j++) {
					GroupFieldIdType field = new GroupFieldIdTypeImpl();
					String fieldId = ByteUtil.readString(in);					
					
					field.setId(fieldId);
					fieldIdList.add(j, field);
				}
				
				mappedGroupList.add(mapped4);
			}
		}
    }
	
	/**
	 * Returns a new empty instance with no broker and five empty lists.
	 */
	@Override
	public Transmitable getInstance() {
		return new UnionMappedFieldSet();
	}

}
